/*
 * Builds a WeChat SendMessageToWX request from a title, subtitle, URL and optional thumbnail, and
 * sends it to either the chat scene or the Moments scene. The two scene methods differ only in the
 * scene constant they pass to shareToWX, which registers the app, sends the request and then
 * unregisters. All errors are caught inside, so callers never learn whether the send worked.
 */
package com.tj.kheze.ui.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tj.kheze.utils.ImageLoaderInterface;
import com.tj.kheze.utils.Utils;

public class WeChatUtil implements ImageLoaderInterface {

    private Context context;
    /**
     * Used both to create the API object and to register with WeChat on each share.
     */
    private String appId;

    public WeChatUtil(Context context) {
        this(context,"YOUR_WECHAT_APP_ID");
    }

    public WeChatUtil(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /**
     * Shares to a WeChat chat picked by the user.
     */
    public void shareToWXSceneSession(String title, String subTitle, String url, final Bitmap bitmap) {
        shareToWX(title, subTitle, url, bitmap, SendMessageToWX.Req.WXSceneSession);
    }

    /**
     * Shares to the user's WeChat Moments timeline.
     */
    public void shareToWXSceneTimeline(String title, String subTitle, String url, final Bitmap bitmap) {
        shareToWX(title, subTitle, url, bitmap, SendMessageToWX.Req.WXSceneTimeline);
    }

    public void shareToWX(String title, String subTitle, String url, final Bitmap bitmap, int wxSceneMode) {

        // The missing-app and registration failures are thrown as exceptions and caught below,
        // which only prints the stack trace.
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
            if (!api.isWXAppInstalled()) {
                throw new Exception("微信未安装!");
            }
            if (!api.registerApp(appId)) {
                throw new Exception("微信API注册失败!");
            }

            WXMediaMessage msg = new WXMediaMessage();
            // A null URL gives a plain text message carrying the title; an empty but non-null URL
            // still becomes a webpage object.
            if (url != null) {
                WXWebpageObject webpage = new WXWebpageObject(url);
                msg.mediaObject = webpage;
            } else {
                WXTextObject textObj = new WXTextObject();
                textObj.text = title;
                msg.mediaObject = textObj;
            }
            msg.title = title;
            // The description falls back to the title when the subtitle is null or empty.
            if (!TextUtils.isEmpty(subTitle)) {
                msg.description = subTitle;
            }else {
                msg.description = title;
            }
            if (bitmap != null) {
                // The thumbnail is scaled to a 100 by 100 image before encoding, so a large source
                // bitmap is not sent at full size.
                msg.thumbData = Utils.bmpToByteArray(Bitmap.createScaledBitmap(bitmap, 100, 100, true), true);
            }

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // Makes an id such as "web" followed by the current millisecond count; two sends
            // within the same millisecond would share it.
            req.transaction = buildTransaction("web");
            req.message = msg;
            req.scene = wxSceneMode;
            // A false return is only printed; the result broadcast is the only signal the dialog
            // gets.
            boolean b = api.sendReq(req);
            if (!b ) {
                System.out.println("短消息发送失败！");
            }
            // Runs only when nothing above threw; after a failure the API stays registered.
            api.unregisterApp();
        } catch (Exception e) {e.printStackTrace();}

    }

    private String buildTransaction(final String type) {
        // A null type gives just the millisecond count as the id.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
