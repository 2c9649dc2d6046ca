/*
 * Configures BusSearchFragment with the station hint, the tip for blank input and the station
 * result screen.
 */
package com.tj.kheze.ui.busline.fragment;

import com.tj.kheze.ui.busline.BusStationListSearchActivity;

/**
 * 公交首页的“站点”页：输入关键字，打开 BusStationListSearchActivity 列出结果
 */
public class BusStationNewsFragment extends BusSearchFragment {

    public BusStationNewsFragment() {
        super("请输入站点名称，如：人民广场", "请输入站点名称", BusStationListSearchActivity.class);
    }
}
