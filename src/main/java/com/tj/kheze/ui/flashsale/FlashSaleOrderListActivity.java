/*
 * Lists the user's flash-sale orders on top of the generic record list screen. That screen calls
 * requestPage for each page, parses the items as OrderBean and binds each one through bindItem.
 * Tapping an order opens its pay page, and coming back to this screen reloads the list so that a
 * payment made there shows up.
 */
package com.tj.kheze.ui.flashsale;

import android.content.Intent;

import com.chad.library1.adapter.base.BaseViewHolder;
import com.tj.kheze.api.Api;
import com.tj.kheze.bean.Page;
import com.tj.kheze.ui.integral.activity.BaseOrderPayActivity;
import com.tj.kheze.ui.integral.bean.OrderBean;
import com.tj.kheze.ui.user.RecordListActivity;

import org.xutils.common.Callback;

/**
 * 我的抢购：抢购订单，点击查看订单，未支付的可去支付
 */
public class FlashSaleOrderListActivity extends RecordListActivity<OrderBean> {

    @Override
    protected String getTitleText() {
        return "我的抢购";
    }

    @Override
    protected String getEmptyText() {
        return "暂无抢购订单";
    }

    @Override
    protected void requestPage(Page page, Callback.CommonCallback<String> callback) {
        // The "flash" argument selects flash-sale orders from the shared order-list call.
        Api.listMyOrder("flash", page, callback);
    }

    @Override
    protected Class<OrderBean> getItemClass() {
        return OrderBean.class;
    }

    @Override
    protected void bindItem(BaseViewHolder holder, OrderBean item) {
        // The amount is shown with two decimals, for example 12.5 becomes ¥12.50; String.format
        // uses the default locale for the decimal mark.
        setRecord(holder, item.getName(), "订单号：" + item.getOrderNo() + "    ¥" + String.format("%.2f", item.getAmount()), item.getCreateTime(), item.isPaid() ? "已支付" : "未支付", item.getImgUrl());
    }

    @Override
    protected void onItemClick(OrderBean item, int position) {
        Intent intent = new Intent(this, FlashSalePayActivity.class);
        // The pay page receives only the order number, under BaseOrderPayActivity's order-id key.
        intent.putExtra(BaseOrderPayActivity.EXTRA_ORDER_ID, item.getOrderNo());
        startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the user returns from the pay page, so the paid or unpaid label is
        // refreshed.
        reload();
    }
}
