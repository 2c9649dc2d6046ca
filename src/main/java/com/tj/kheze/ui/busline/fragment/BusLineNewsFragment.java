/*
 * Configures BusSearchFragment with the line hint, the tip for blank input and the line result
 * screen.
 */
package com.tj.kheze.ui.busline.fragment;

import com.tj.kheze.ui.busline.BusLineListSearchActivity;

/**
 * 公交首页的“线路”页：输入关键字，打开 BusLineListSearchActivity 列出结果
 */
public class BusLineNewsFragment extends BusSearchFragment {

    public BusLineNewsFragment() {
        super("请输入线路名称，如：1路", "请输入线路名称", BusLineListSearchActivity.class);
    }
}
