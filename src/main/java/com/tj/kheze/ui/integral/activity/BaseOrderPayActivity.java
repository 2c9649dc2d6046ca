/*
 * initEventAndData reads the order id from the intent and calls loadOrder, which fills the views
 * and shows the pay button only for an unpaid order. Pressing pay asks the server for payment
 * parameters, registers the subclass for the result and passes the answer to WXPayUtil. When the
 * result comes back, the subclass calls checkPayResult; the reload it starts reports the confirmed
 * state through onPayResultChecked. onDestroy unregisters whatever registerPayResult set up.
 */
package com.tj.kheze.ui.integral.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Result;
import com.tj.kheze.listener.CallBack;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.integral.bean.OrderBean;
import com.tj.kheze.utils.GlideUtils;
import com.tj.kheze.wxapi.WXPayUtil;

import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 一张订单的页面（团购、抢购、积分兑换共用）：按 intent 的 orderFormId 从后台读订单并显示；
 * 未支付时可用微信支付。支付结果由 WXPayEntryActivity 交回子类，子类再调 {@link #checkPayResult()}
 * 向后台确认订单状态并显示。
 */
public abstract class BaseOrderPayActivity extends BaseActivityByDust {

    public static final String EXTRA_ORDER_ID = "orderFormId";
    public static final String PAY_TYPE_WECHAT = "WeChat";

    @ViewInject(R.id.userHeaderText)
    protected TextView userHeaderText;
    @ViewInject(R.id.iv_photo)
    protected ImageView iv_photo;
    @ViewInject(R.id.tv_order_name)
    protected TextView tv_order_name;
    @ViewInject(R.id.tv_order_no)
    protected TextView tv_order_no;
    @ViewInject(R.id.tv_order_info)
    protected TextView tv_order_info;
    @ViewInject(R.id.tv_order_address)
    protected TextView tv_order_address;
    @ViewInject(R.id.tv_order_time)
    protected TextView tv_order_time;
    @ViewInject(R.id.tv_order_status)
    protected TextView tv_order_status;
    @ViewInject(R.id.btn_pay)
    protected TextView btn_pay;

    protected String orderId;
    protected OrderBean order;
    /** 正在向后台确认支付结果 */
    private boolean checkingPay;

    /** 标题 */
    protected abstract String getTitleText();

    /** 让 WXPayEntryActivity 把支付结果交给本页 */
    protected abstract void registerPayResult();

    /** 不再接收支付结果 */
    protected abstract void unregisterPayResult();

    @Override
    protected int getLayout() {
        return R.layout.activity_order_pay;
    }

    @Override
    protected void initEventAndData() {
        userHeaderText.setText(getTitleText());
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        // Hidden until the order is loaded, so nobody can press pay while the paid state is
        // unknown.
        btn_pay.setVisibility(View.GONE);
        loadOrder();
    }

    public String getOrderId() {
        return orderId;
    }

    /** 读订单 */
    protected void loadOrder() {
        Api.getOrderStatus(orderId, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Result r = JsonParser.getResult(result);
                // On a failed result checkingPay stays set, so a later successful load will still
                // report the pay result.
                if (!r.isSuccess()) {
                    showToast(r.getMsg());
                    return;
                }
                try {
                    // The order is read from the JSON key data. A parse failure is only logged:
                    // the previous order and views stay, and checkingPay stays true.
                    order = JsonParser.gson.fromJson(new JSONObject(result).getJSONObject("data").toString(), OrderBean.class);
                    showOrder(order);
                    // Only a load started by checkPayResult reports back; the flag is cleared
                    // first so that a later plain reload does not report again.
                    if (checkingPay) {
                        checkingPay = false;
                        onPayResultChecked(order.isPaid());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                // Runs after success or failure and closes the dialog that checkPayResult opened;
                // the first load from initEventAndData opens none.
                dismissDialog();
            }
        });
    }

    protected void showOrder(OrderBean o) {
        tv_order_name.setText(o.getName());
        tv_order_no.setText("订单号：" + o.getOrderNo());
        StringBuilder info = new StringBuilder("数量：").append(o.getNumber());
        // Score and amount appear only when positive. For example, number 2, score 100 and amount
        // 0 give "数量：2    积分：100".
        if (o.getScore() > 0) info.append("    积分：").append(o.getScore());
        if (o.getAmount() > 0) info.append("    金额：¥").append(String.format("%.2f", o.getAmount()));
        tv_order_info.setText(info);
        tv_order_address.setVisibility(TextUtils.isEmpty(o.getAddress()) ? View.GONE : View.VISIBLE);
        tv_order_address.setText("收货地址：" + o.getAddress());
        tv_order_time.setText("下单时间：" + o.getCreateTime());
        tv_order_status.setText(o.isPaid() ? "已支付" : "未支付");
        btn_pay.setVisibility(o.isPaid() ? View.GONE : View.VISIBLE);
        if (TextUtils.isEmpty(o.getImgUrl())) {
            iv_photo.setVisibility(View.GONE);
        } else {
            iv_photo.setVisibility(View.VISIBLE);
            GlideUtils.loaderImage(this, o.getImgUrl(), iv_photo);
        }
    }

    @Event(R.id.btn_pay)
    private void onPayClicked(View view) {
        showDialog("正在提交支付…");
        Api.payOrder(orderId, PAY_TYPE_WECHAT, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Result r = JsonParser.getResult(result);
                if (!r.isSuccess()) {
                    showToast(r.getMsg());
                    return;
                }
                // Registering before WeChat opens means this screen is already listening when
                // WXPayEntryActivity delivers the result.
                registerPayResult();
                // false means WeChat could not be opened. The registration above then stays in
                // place until onDestroy.
                if (!WXPayUtil.pay(BaseOrderPayActivity.this, result)) {
                    showToast("未能打开微信支付，订单未支付");
                    tv_order_status.setText("未支付");
                }
            }

            @Override
            public void onFinished() {
                dismissDialog();
            }
        });
    }

    /**
     * 微信说已支付后，向后台确认订单状态
     */
    protected void checkPayResult() {
        // The flag must be set before loadOrder, because the load callback checks it to decide
        // whether to call onPayResultChecked.
        checkingPay = true;
        showDialog("正在确认支付结果…");
        loadOrder();
    }

    /** 确认后的支付状态 */
    protected void onPayResultChecked(boolean paid) {
        showToast(paid ? "支付成功" : "订单尚未支付");
    }

    @Event(R.id.userHeaderBackIcon)
    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Runs on every destroy, even when registerPayResult never ran, so each subclass must
        // handle unregistering with nothing registered.
        unregisterPayResult();
        super.onDestroy();
    }
}
