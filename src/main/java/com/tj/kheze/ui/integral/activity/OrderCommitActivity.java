/*
 * Collects quantity and address for one product passed in as an extra, checks them locally, then
 * places the exchange order. A score lookup at start fills myScore, which the check uses only once
 * it is known. If the created order is already paid, the screen finishes at once. Otherwise it
 * requests a WeChat payment and points WXPayEntryActivity at this screen. finishWithOrder returns
 * the order id to the caller, and onDestroy clears the WXPayEntryActivity link.
 */
package com.tj.kheze.ui.integral.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.GetIntegralBean;
import com.tj.kheze.bean.Result;
import com.tj.kheze.listener.CallBack;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.integral.bean.OrderBean;
import com.tj.kheze.ui.integral.bean.ProductBean;
import com.tj.kheze.utils.GlideUtils;
import com.tj.kheze.wxapi.WXPayEntryActivity;
import com.tj.kheze.wxapi.WXPayUtil;
import com.tj.tjbase.bean.User;

import org.json.JSONObject;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 积分兑换下单：商品、数量、收货地址和我的积分；积分不够时不提交。
 * 下单成功（需要付款的订单付款后）以 resultCode 100 和 orderFormId 返回。
 */
public class OrderCommitActivity extends BaseActivityByDust {

    public static final String EXTRA_PRODUCT = "product";

    @ViewInject(R.id.userHeaderText)
    private TextView userHeaderText;
    @ViewInject(R.id.iv_photo)
    private ImageView iv_photo;
    @ViewInject(R.id.tv_product_name)
    private TextView tv_product_name;
    @ViewInject(R.id.tv_product_score)
    private TextView tv_product_score;
    @ViewInject(R.id.tv_my_score)
    private TextView tv_my_score;
    @ViewInject(R.id.et_number)
    private EditText et_number;
    @ViewInject(R.id.et_address)
    private EditText et_address;

    private ProductBean product;
    /**
     * -1 means the score is unknown: not loaded yet, failed, or not a number. The exchange check
     * then skips the score test, so the client does not block the exchange.
     */
    private int myScore = -1;
    private String orderId;

    @Override
    protected int getLayout() {
        return R.layout.activity_integral_order_commit;
    }

    @Override
    protected void initEventAndData() {
        userHeaderText.setText("积分兑换");
        product = (ProductBean) getIntent().getSerializableExtra(EXTRA_PRODUCT);
        if (product == null) {
            finish();
            return;
        }
        tv_product_name.setText(product.getName());
        tv_product_score.setText(product.getScore() + "积分    库存 " + product.getStock());
        GlideUtils.loaderImage(this, product.getImgUrl(), iv_photo);
        et_number.setText("1");
        loadScore();
    }

    private void loadScore() {
        Api.getMemberScoreBymemberId(User.getInstance().getUserId(), new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                GetIntegralBean bean = new Gson().fromJson(result, GetIntegralBean.class);
                if (bean != null && bean.getSuc() == 1 && bean.getData() != null) {
                    try {
                        // The score arrives as a string, and parsing it as a double accepts forms
                        // like "120.0". The cast then truncates, so "120.9" becomes 120.
                        myScore = (int) Double.parseDouble(bean.getData().getScore());
                    } catch (Exception e) {
                        myScore = -1;
                    }
                    tv_my_score.setText("我的积分：" + bean.getData().getScore());
                }
            }
        });
    }

    @Event(R.id.btn_exchange)
    private void onExchangeClicked(View view) {
        int number;
        try {
            number = Integer.parseInt(et_number.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Blank, non-numeric or out-of-int-range input becomes 0, which the first check below
            // rejects.
            number = 0;
        }
        String address = et_address.getText().toString().trim();
        // Checks run in this order and only the first failure is shown. For example, 3 of a
        // 10-score product need 30 points, so a known score of 25 is refused, while -1 passes.
        if (number < 1) {
            showToast("请输入兑换数量");
        } else if (number > product.getStock()) {
            showToast("库存不足");
        } else if (TextUtils.isEmpty(address)) {
            showToast("请填写收货地址");
        } else if (myScore >= 0 && myScore < number * product.getScore()) {
            showToast("您的积分不足，无法兑换");
        } else {
            exchange(number, address);
        }
    }

    private void exchange(int number, String address) {
        showDialog("正在兑换…");
        Api.exchangeProduct(product.getId(), number, address, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // Each branch that ends the flow closes the dialog itself; only the unpaid branch
                // leaves it open for pay().
                Result r = JsonParser.getResult(result);
                if (!r.isSuccess()) {
                    dismissDialog();
                    showToast(r.getMsg());
                    return;
                }
                try {
                    OrderBean order = JsonParser.gson.fromJson(new JSONObject(result).getJSONObject("data").toString(), OrderBean.class);
                    orderId = order.getOrderNo();
                    if (order.isPaid()) {
                        dismissDialog();
                        showToast(r.getMsg());
                        finishWithOrder();
                    } else {
                        pay();
                    }
                } catch (Exception e) {
                    dismissDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();
                showToast("兑换失败");
            }
        });
    }

    /** 需要付款的订单：微信支付，结果由 WXPayEntryActivity 交回 */
    private void pay() {
        Api.payOrder(orderId, BaseOrderPayActivity.PAY_TYPE_WECHAT, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (!JsonParser.getResult(result).isSuccess()) {
                    // The order already exists, so a refused payment or a network error (onError)
                    // still returns its id, and the caller opens its detail.
                    dissClose();
                    showToast(JsonParser.getResult(result).getMsg());
                    finishWithOrder();
                    return;
                }
                // Must be set before WXPayUtil.pay so that WXPayEntryActivity can reach this
                // screen when the result arrives. If WeChat cannot be opened, the link stays until
                // onDestroy clears it.
                WXPayEntryActivity.setShopactivity(OrderCommitActivity.this);
                if (!WXPayUtil.pay(OrderCommitActivity.this, result)) {
                    dissClose();
                    showToast("未能打开微信支付，订单未支付");
                    finishWithOrder();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dissClose();
                finishWithOrder();
            }
        });
    }

    private void finishWithOrder() {
        Intent intent = new Intent();
        intent.putExtra(BaseOrderPayActivity.EXTRA_ORDER_ID, orderId);
        // RESULT_ORDER is the code IntegralMainActivity waits for before it reloads and opens the
        // order detail.
        setResult(IntegralMainActivity.RESULT_ORDER, intent);
        finish();
    }

    /** 关掉提交中的提示框 */
    public void dissClose() {
        dismissDialog();
    }

    public String getOrderId() {
        return orderId;
    }

    @Event(R.id.userHeaderBackIcon)
    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clears the link so that WXPayEntryActivity is not left pointing at a destroyed screen.
        WXPayEntryActivity.setShopactivity(null);
        super.onDestroy();
    }
}
