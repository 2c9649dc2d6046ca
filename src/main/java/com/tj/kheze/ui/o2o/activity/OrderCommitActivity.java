/*
 * Group-buy order payment page built on the shared order payment base. While a result is awaited
 * it registers itself with the payment entry activity. A result code becomes either a server
 * status check or a failure toast. Once showSuccessDialog has armed a flag, the checked status is
 * shown in a dialog instead of the base handling.
 */
package com.tj.kheze.ui.o2o.activity;

import android.app.AlertDialog;

import com.tj.kheze.ui.integral.activity.BaseOrderPayActivity;
import com.tj.kheze.wxapi.WXPayEntryActivity;

/**
 * 团购订单：显示订单并用微信支付；支付结果确认后弹出结果
 */
public class OrderCommitActivity extends BaseOrderPayActivity {

    public static final String PAY_SUCCESS = "9000";

    /** 确认支付状态后弹出结果 */
    private boolean showResultDialog;

    @Override
    protected String getTitleText() {
        return "团购订单";
    }

    @Override
    protected void registerPayResult() {
        WXPayEntryActivity.setActivity(this);
    }

    @Override
    protected void unregisterPayResult() {
        WXPayEntryActivity.setActivity(null);
    }

    /**
     * 支付结果：成功时向后台确认订单状态
     */
    public void callReturnPayment(String resultStatus) {
        // Only the exact PAY_SUCCESS code leads to a server check; any other code, including null,
        // shows the failure toast.
        if (PAY_SUCCESS.equals(resultStatus)) {
            checkPayResult();
        } else {
            showToast("支付失败");
        }
    }

    /**
     * 支付结果弹窗：订单状态确认后显示
     */
    public void showSuccessDialog() {
        showResultDialog = true;
    }

    @Override
    protected void onPayResultChecked(boolean paid) {
        // Without the flag the base class handles the checked result. With it, the flag is cleared
        // first, so one arming shows one dialog.
        if (!showResultDialog) {
            super.onPayResultChecked(paid);
            return;
        }
        showResultDialog = false;
        new AlertDialog.Builder(this)
                .setTitle("支付结果")
                .setMessage(paid ? "支付成功，可在我的团购中查看" : "订单尚未支付")
                .setPositiveButton("确定", null)
                .show();
    }
}
