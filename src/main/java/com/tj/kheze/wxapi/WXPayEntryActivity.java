/*
 * Receives WeChat Pay results and forwards them to whichever paying screen registered itself
 * through the static setters. The caller stores its activity before launching the payment, plus a
 * pay type for the live room. onResp then checks the registered screens in a fixed order and acts
 * only on the first non-null one. Code 0 triggers that screen's success handling, -1 a failure
 * toast and -2 a cancel toast. The activity finishes for every pay response.
 */
package com.tj.kheze.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tj.kheze.ui.flashsale.FlashSalePayActivity;
import com.tj.kheze.ui.integral.activity.OrderDetailActivity;
import com.tj.kheze.ui.liveroom.LiveRoomTemplateActivity;
import com.tj.kheze.ui.o2o.activity.OrderCommitActivity;

/**
 * 微信支付结果回调界面
 *
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public enum TYPE {
        LIVE_ROOM, O2O, FLASH_BUY;
    }

    public TYPE type = TYPE.LIVE_ROOM;
    /**
     * These static fields outlive this activity and nothing here resets them. A reference
     * registered earlier therefore stays eligible for later results.
     */
    private static IWXAPI api;
    private static OrderDetailActivity activityOrderDetail;
    private static OrderCommitActivity activity;
    private static com.tj.kheze.ui.integral.activity.OrderCommitActivity shopactivity;
    private static FlashSalePayActivity flashSalePayActivity;
    private static LiveRoomTemplateActivity liveroomPayActivity;
    private Context context;
    private static String payType;

    public static void setActivity(OrderCommitActivity aActivity) {
        activity = aActivity;
    }

    public static void setFlashSalePayActivity(FlashSalePayActivity flash) {
        flashSalePayActivity = flash;
    }

    @Deprecated
    public static void setLiveroomPayActivity(LiveRoomTemplateActivity flash) {
        liveroomPayActivity = flash;
    }

    public static void setShopactivity(com.tj.kheze.ui.integral.activity.OrderCommitActivity aActivity) {
        shopactivity = aActivity;
    }

    public static void setActivityOrderDetail(OrderDetailActivity activity) {
        activityOrderDetail = activity;
    }

    /**
     * Read only in the live-room success branch: "flower" calls addFlowerShow, "reward" calls
     * addRewardShow, and any other value does nothing.
     */
    public static void setPayType(String str) {
        payType = str;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Created without a registerApp call. handleIntent passes the launching intent's result to
        // onResp.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent pointing at the newest result when the existing instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored and, unlike responses, do not close this activity.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {

        // 5: 微信支付结果
        if (resp.getType() == 5) {
            System.out.println("打印信息" + resp.errCode);
            if (resp.errCode == 0) {
                // Success goes only to the first registered screen in this order: order commit,
                // flash sale, live room, shop order commit, order detail. Order commit and order
                // detail both receive the code "9000".
                if (activity != null) {
                    activity.callReturnPayment("9000");
                    activity.showSuccessDialog();
                } else if (flashSalePayActivity != null) {
                    flashSalePayActivity.returnpayment();
                } else if (liveroomPayActivity != null) {
                    if (payType.equals("flower")) {
                        liveroomPayActivity.addFlowerShow();
                    } else if (payType.equals("reward")) {
                        liveroomPayActivity.addRewardShow();
                    }
                } else if (shopactivity != null) {
                    // The shop screen closes its dialog and returns result code 100 with its order
                    // id as orderFormId. It then finishes itself.
                    shopactivity.dissClose();
                    //商城跳转
                    Intent intent = new Intent();
                    intent.putExtra("orderFormId", shopactivity.getOrderId());
                    shopactivity.setResult(100, intent);
                    shopactivity.finish();
                } else if (activityOrderDetail != null) {
                    activityOrderDetail.callReturnPayment("9000");
                }
            } else if (resp.errCode == -1) {
                // Failure and cancel follow the same screen order but only show a toast through
                // the chosen screen's application context.
                if (activity != null) {
                    Toast.makeText(activity.getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                } else if (flashSalePayActivity != null) {
                    Toast.makeText(flashSalePayActivity.getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                } else if (liveroomPayActivity != null) {
                    Toast.makeText(liveroomPayActivity.getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                } else if (shopactivity != null) {
                    Toast.makeText(shopactivity.getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                } else if (activityOrderDetail != null) {
                    Toast.makeText(activityOrderDetail.getApplicationContext(), "支付失败", Toast.LENGTH_SHORT).show();
                }
            } else if (resp.errCode == -2) {
                if (activity != null) {
                    Toast.makeText(activity.getApplicationContext(), "取消支付", Toast.LENGTH_SHORT).show();
                } else if (flashSalePayActivity != null) {
                    Toast.makeText(flashSalePayActivity.getApplicationContext(), "取消支付", Toast.LENGTH_SHORT).show();
                } else if (liveroomPayActivity != null) {
                    Toast.makeText(liveroomPayActivity.getApplicationContext(), "取消支付", Toast.LENGTH_SHORT).show();
                } else if (shopactivity != null) {
                    Toast.makeText(shopactivity.getApplicationContext(), "取消支付", Toast.LENGTH_SHORT).show();
                } else if (activityOrderDetail != null) {
                    Toast.makeText(activityOrderDetail.getApplicationContext(), "取消支付", Toast.LENGTH_SHORT).show();
                }
            }
            // Reached for every pay response, including codes other than 0, -1 and -2, which get
            // no other handling. Responses of another type skip this and leave the activity open.
            finish();
        }
    }
}
