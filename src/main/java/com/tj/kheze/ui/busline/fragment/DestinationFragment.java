/*
 * Configures BusSearchFragment with the destination hint, the tip for blank input and the
 * destination result screen.
 */
package com.tj.kheze.ui.busline.fragment;

import com.tj.kheze.ui.busline.BusLineDesSearchActivity;

/**
 * 公交首页的“目的地”页：输入关键字，打开 BusLineDesSearchActivity 列出结果
 */
public class DestinationFragment extends BusSearchFragment {

    public DestinationFragment() {
        super("请输入目的地，如：市民广场", "请输入目的地", BusLineDesSearchActivity.class);
    }
}
