/*
 * Callback for a click on a bus route, receiving its RouteBean.
 */
package com.tj.kheze.ui.busline.adapter;

import com.tj.kheze.ui.busline.bean.RouteBean;

public interface BusStationListener {
    void onClickBusStationListener(RouteBean busRoute);
}
