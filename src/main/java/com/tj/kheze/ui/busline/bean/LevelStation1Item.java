/*
 * Child entry for ExpandableStationItemAdapter that reports TYPE_LEVEL_1 and carries the RouteBean
 * that is passed to the listener on tap.
 */
package com.tj.kheze.ui.busline.bean;

import com.chad.library1.adapter.base.entity.MultiItemEntity;
import com.tj.kheze.ui.busline.adapter.ExpandableStationItemAdapter;

public class LevelStation1Item  implements MultiItemEntity {
    @Override
    public int getItemType() {
        return ExpandableStationItemAdapter.TYPE_LEVEL_1;
    }

    private RouteBean mRouteBean;

    public RouteBean getmRouteBean() {
        return mRouteBean;
    }

    public void setmRouteBean(RouteBean mRouteBean) {
        this.mRouteBean = mRouteBean;
    }
}
