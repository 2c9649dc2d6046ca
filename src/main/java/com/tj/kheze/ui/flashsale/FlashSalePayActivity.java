/*
 * Pay page for flash-sale orders. It registers itself with WXPayEntryActivity in registerPayResult
 * and clears that reference in unregisterPayResult. The public returnpayment asks the base class
 * to check the pay result.
 */
package com.tj.kheze.ui.flashsale;

import com.tj.kheze.ui.integral.activity.BaseOrderPayActivity;
import com.tj.kheze.wxapi.WXPayEntryActivity;

/**
 * 抢购订单的支付页
 */
public class FlashSalePayActivity extends BaseOrderPayActivity {

    @Override
    protected String getTitleText() {
        return "抢购订单";
    }

    @Override
    protected void registerPayResult() {
        WXPayEntryActivity.setFlashSalePayActivity(this);
    }

    @Override
    protected void unregisterPayResult() {
        WXPayEntryActivity.setFlashSalePayActivity(null);
    }

    /**
     * 微信说已支付：向后台确认订单状态
     */
    public void returnpayment() {
        checkPayResult();
    }
}
