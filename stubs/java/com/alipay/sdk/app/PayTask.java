// Stand-in for the Alipay app-payment SDK (not served by the registry): payV2 hands the order to
// no wallet and answers unpaid (resultStatus 6001, "支付未完成"); the app never learns of a payment
// from it. Must be called off the main thread, like the SDK.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * The SDK's answer map: resultStatus ("9000" paid, "8000" pending, "6001" cancelled, "4000"
     * failed), result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "支付未完成");
        return result;
    }

    public String getVersion() {
        return "15.8.0";
    }
}
