/*
 * Turns an order response into a payment: parserData extracts the order object and dispatches by
 * mode to the WeChat or Alipay path. Each path checks the fields it needs and, when one is
 * missing, shows a toast and stops. The WeChat path only launches the request. The Alipay path
 * blocks on a worker thread, then posts the result to the main thread, where onAliPayResult
 * updates the live room or shows a toast. Both paths use the activity field, which setActivity can
 * replace.
 */
package com.tj.kheze.ui.liveroom.handler;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.ui.liveroom.LiveRoomTemplateActivity;
import com.tj.kheze.utils.ToastUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * 直播间送花、打赏的支付：把下单返回（data 为支付订单）交给微信支付（mode 1）或支付宝（mode 2）。
 * 订单只在支付方答复已付款后才算成功：微信的答复经 WXPayEntryActivity 回到直播间，支付宝的答复在这里处理；
 * 没能发起或没有付款时提示未完成。
 */
public class PayHandler {

    public static final int MODE_WECHAT = 1;
    public static final int MODE_ALIPAY = 2;

    private static final String ALIPAY_PAID = "9000";
    private static final String ALIPAY_PENDING = "8000";
    private static final String ALIPAY_CANCELLED = "6001";

    private LiveRoomTemplateActivity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PayHandler(LiveRoomTemplateActivity activity) {
        this.activity = activity;
    }

    public void setActivity(LiveRoomTemplateActivity activity) {
        this.activity = activity;
    }

    /**
     * @param json 下单接口的返回
     * @param mode MODE_WECHAT 或 MODE_ALIPAY
     */
    public void parserData(String json, int mode) {
        JSONObject order = null;
        try {
            // A thrown parse error leaves order null, so it ends in the same toast as a null
            // result.
            order = JsonParser.filterData(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (order == null) {
            ToastUtils.showToast("支付信息有误，支付未完成");
            return;
        }
        // A mode other than the two constants does nothing and shows no message.
        if (mode == MODE_WECHAT) {
            weChatPay(order);
        } else if (mode == MODE_ALIPAY) {
            aliPay(order);
        }
    }

    private void weChatPay(JSONObject order) {
        String appId = order.optString("appid");
        String prepayId = order.optString("prepayid");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(prepayId)) {
            ToastUtils.showToast("支付信息有误，支付未完成");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        // This check runs before registerApp and sendReq, so when WeChat is not installed no
        // request is sent.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast("未安装微信，支付未完成");
            return;
        }
        api.registerApp(appId);
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = order.optString("partnerid");
        req.prepayId = prepayId;
        req.nonceStr = order.optString("noncestr");
        req.timeStamp = order.optString("timestamp");
        req.packageValue = order.optString("package");
        req.sign = order.optString("sign");
        req.extData = order.optString("orderNo");
        if (!api.sendReq(req)) {
            ToastUtils.showToast("微信支付未能发起，支付未完成");
        }
    }

    private void aliPay(JSONObject order) {
        final String orderInfo = order.optString("orderInfo");
        // kind is read here, before the thread starts, so the result handler knows whether to add
        // a flower display or a reward display.
        final boolean flowers = "flowers".equals(order.optString("kind"));
        if (TextUtils.isEmpty(orderInfo)) {
            ToastUtils.showToast("支付信息有误，支付未完成");
            return;
        }
        final LiveRoomTemplateActivity target = activity;
        // payV2 blocks until the Alipay flow ends, so it runs on its own thread. Only the result
        // handling returns to the main looper, where toasts and view updates must run.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(target).payV2(orderInfo, true);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // This passes the activity field as it is when the post runs, not target,
                        // so a setActivity call during payment sends the result to the new
                        // activity.
                        onAliPayResult(activity, result, flowers);
                    }
                });
            }
        }, "alipay").start();
    }

    private void onAliPayResult(LiveRoomTemplateActivity target, Map<String, String> result, boolean flowers) {
        String status = result == null ? null : result.get("resultStatus");
        // Only the paid status adds a flower or reward display; pending, cancelled and every other
        // status, including a null result, only show a toast.
        if (ALIPAY_PAID.equals(status)) {
            if (flowers) {
                target.addFlowerShow();
            } else {
                target.addRewardShow();
            }
        } else if (ALIPAY_PENDING.equals(status)) {
            ToastUtils.showToast("支付结果确认中");
        } else if (ALIPAY_CANCELLED.equals(status)) {
            ToastUtils.showToast("支付未完成");
        } else {
            ToastUtils.showToast("支付失败");
        }
    }
}
