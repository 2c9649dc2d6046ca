/*
 * Binds a flat list of place search results, putting the name and address of each POIResultBean
 * into a single row layout, with no click handling here.
 */
package com.tj.kheze.ui.busline.adapter;

import com.chad.library1.adapter.base.BaseQuickAdapter;
import com.chad.library1.adapter.base.BaseViewHolder;
import com.tj.kheze.R;
import com.tj.kheze.ui.busline.bean.POIResultBean;

import java.util.List;

/**
 * descrption：地点搜索列表适配器
 */
public class POIResultRvAdapter extends BaseQuickAdapter<POIResultBean, BaseViewHolder> {

    public POIResultRvAdapter(List<POIResultBean> data) {
        super(R.layout.bus_detionation_line_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, POIResultBean item) {
        helper.setText(R.id.tv_station, item.getName());
        helper.setText(R.id.tv_address, item.getAddress());
    }
}
