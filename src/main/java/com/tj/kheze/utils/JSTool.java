/*
 * Holds the activity and WebView used to call page JavaScript; invokeJs posts the call to the UI
 * thread because the WebView must be driven from there.
 */
package com.tj.kheze.utils;

import android.app.Activity;
import android.webkit.WebView;

/**
 * 网页与客户端的桥：子类用 @JavascriptInterface 给网页调用，invokeJs 调用网页里的函数
 */
public class JSTool {
    protected final Activity activity;
    protected final WebView webView;

    public JSTool(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * 在主线程调用网页的无参函数，如 invokeJs("setBody")
     */
    public void invokeJs(final String function) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The name is inserted verbatim and the function is called with no arguments.
                webView.loadUrl("javascript:" + function + "()");
            }
        });
    }
}
