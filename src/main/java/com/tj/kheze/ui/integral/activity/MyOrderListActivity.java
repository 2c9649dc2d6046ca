/*
 * Lists the member's orders of kind "exchange" through RecordListActivity, which handles paging
 * and calls back here for the request, row binding and taps.
 */
package com.tj.kheze.ui.integral.activity;

import android.content.Intent;

import com.chad.library1.adapter.base.BaseViewHolder;
import com.tj.kheze.api.Api;
import com.tj.kheze.bean.Page;
import com.tj.kheze.ui.integral.activity.BaseOrderPayActivity;
import com.tj.kheze.ui.integral.bean.OrderBean;
import com.tj.kheze.ui.user.RecordListActivity;

import org.xutils.common.Callback;

/**
 * 兑换记录：积分商城的订单，点击查看订单详情
 */
public class MyOrderListActivity extends RecordListActivity<OrderBean> {

    @Override
    protected String getTitleText() {
        return "兑换记录";
    }

    @Override
    protected String getEmptyText() {
        return "暂无兑换记录";
    }

    @Override
    protected void requestPage(Page page, Callback.CommonCallback<String> callback) {
        Api.listMyOrder("exchange", page, callback);
    }

    @Override
    protected Class<OrderBean> getItemClass() {
        return OrderBean.class;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, OrderBean item) {
        setRecord(holder, item.getName(), "订单号：" + item.getOrderNo() + "    " + item.getScore() + "积分", item.getCreateTime(), item.isPaid() ? "已兑换" : "待支付", item.getImgUrl());
    }

    @Override
    protected void onItemClick(OrderBean item, int position) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        // The order number is passed under the orderFormId key, the key BaseOrderPayActivity
        // reads. OrderCommitActivity returns the same kind of value.
        intent.putExtra(BaseOrderPayActivity.EXTRA_ORDER_ID, item.getOrderNo());
        startActivity(intent);
    }

    @Override
    protected void onRestart() {
        // Reloads each time the list comes back into view, so changes made while another screen
        // was on top show up here.
        super.onRestart();
        reload();
    }
}
