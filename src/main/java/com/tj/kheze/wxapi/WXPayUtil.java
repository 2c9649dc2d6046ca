/*
 * Turns a payment response JSON into a WeChat PayReq and hands it to the installed WeChat app.
 */
package com.tj.kheze.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信支付：把后台返回的支付字段（data 中的 appid、partnerid、prepayid、noncestr、timestamp、package、sign）
 * 交给微信；结果由 WXPayEntryActivity 交回发起支付的页面。
 */
public class WXPayUtil {

    /**
     * Used both to create the API object and to register with WeChat before any request is sent.
     */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    /**
     * 发起支付。返回 false 表示没能交给微信（未安装微信或支付字段不全），这时不会有支付结果。
     */
    public static boolean pay(Context context, String payJson) {
        try {
            // A payJson that is not an object holding a "data" object throws here and ends in
            // false.
            JSONObject data = new JSONObject(payJson).getJSONObject("data");
            IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID);
            api.registerApp(WX_APP_ID);
            if (!api.isWXAppInstalled()) {
                return false;
            }
            PayReq req = new PayReq();
            req.appId = data.optString("appid");
            req.partnerId = data.optString("partnerid");
            req.prepayId = data.optString("prepayid");
            req.nonceStr = data.optString("noncestr");
            req.timeStamp = data.optString("timestamp");
            req.packageValue = data.optString("package");
            req.sign = data.optString("sign");
            // Returns sendReq's own answer on whether the request was handed over.
            return api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
