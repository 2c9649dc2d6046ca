// Stand-in for the Weibo sign-in/share SDK (not served by the registry): plain stand-in, no Weibo client or server.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Sharing. There is no Weibo client here: shareMessage() checks the message and answers the way
 * the client does, by starting the sharing activity again (single top) with the result in the
 * intent, which the activity hands to doResultIntent() from onNewIntent().
 */
public class WbShareHandler {
    private static final String TAG = "WbShareHandler";
    private static final String RESULT_KEY = "_weibo_resp_errcode";
    private static final int ERR_OK = 0;
    private static final int ERR_CANCEL = 1;
    private static final int ERR_FAIL = 2;

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean registered;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean registerApp() {
        registered = true;
        return true;
    }

    /** A message shares if it holds some text, an image or a web page with a link. */
    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (!registered) {
            throw new IllegalStateException("registerApp must be called first");
        }
        boolean hasText = message.textObject != null && !TextUtils.isEmpty(message.textObject.text);
        boolean hasImage = message.imageObject != null && message.imageObject.imageData != null;
        boolean hasPage = message.mediaObject != null && !TextUtils.isEmpty(message.mediaObject.actionUrl);
        final int result = hasText || hasImage || hasPage ? ERR_OK : ERR_FAIL;
        Log.i(TAG, "stand-in share " + (result == ERR_OK ? "done" : "refused (empty message)"));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Intent back = new Intent(activity, activity.getClass());
                back.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                back.putExtra(RESULT_KEY, result);
                activity.startActivity(back);
            }
        });
    }

    /** Hands a share result carried by the intent to the callback; other intents are ignored. */
    public void doResultIntent(Intent intent, WbShareCallback callback) {
        if (intent == null || callback == null || !intent.hasExtra(RESULT_KEY)) {
            return;
        }
        switch (intent.getIntExtra(RESULT_KEY, ERR_FAIL)) {
            case ERR_OK:
                callback.onWbShareSuccess();
                break;
            case ERR_CANCEL:
                callback.onWbShareCancel();
                break;
            default:
                callback.onWbShareFail();
                break;
        }
    }
}
