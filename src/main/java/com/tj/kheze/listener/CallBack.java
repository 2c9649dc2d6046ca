package com.tj.kheze.listener;

import com.tj.kheze.tjwrap.util.LogApp;

import org.xutils.common.Callback;

/**
 * xUtils request callback for the Api calls. The answer always arrives as the response text;
 * callers override what they need and may call super, which logs failures and cancellations.
 *
 * @param <T> the type callers name for the result (always String)
 */
public class CallBack<T> implements Callback.CommonCallback<String> {

    private static final String TAG = "CallBack";

    @Override
    public void onSuccess(String result) {
        LogApp.d(TAG, "onSuccess: " + result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        LogApp.e(TAG, "onError" + (isOnCallback ? " (in callback)" : ""), ex);
    }

    @Override
    public void onCancelled(CancelledException cex) {
        LogApp.w(TAG, "onCancelled: " + (cex == null ? "" : cex.getMessage()));
    }

    /**
     * Runs last, after success, error or cancellation.
     */
    @Override
    public void onFinished() {
    }
}
