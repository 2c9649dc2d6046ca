/*
 * Order-detail screen for the points mall that hooks into the inherited pay flow: while registered
 * it puts itself in the WeChat pay entry activity's static slot, and pay result codes arrive
 * through callReturnPayment.
 */
package com.tj.kheze.ui.integral.activity;

import com.tj.kheze.wxapi.WXPayEntryActivity;

/**
 * 积分商城的订单详情；未支付的订单可在此支付
 */
public class OrderDetailActivity extends BaseOrderPayActivity {

    /** 支付宝/微信支付成功的结果码 */
    public static final String PAY_SUCCESS = "9000";

    @Override
    protected String getTitleText() {
        return "订单详情";
    }

    @Override
    protected void registerPayResult() {
        WXPayEntryActivity.setActivityOrderDetail(this);
    }

    @Override
    protected void unregisterPayResult() {
        WXPayEntryActivity.setActivityOrderDetail(null);
    }

    /**
     * 支付结果：成功时向后台确认订单状态
     */
    public void callReturnPayment(String resultStatus) {
        // Calling equals on the constant sends a null or any other code to the failure toast
        // instead of throwing.
        if (PAY_SUCCESS.equals(resultStatus)) {
            checkPayResult();
        } else {
            showToast("支付失败");
        }
    }
}
