/*
 * Hosts a web page inside a screen that supplies its own title bar. newInstance stores the address
 * in the fragment arguments, and onViewCreated reads it back, configures the WebView, and wires
 * one client for loading and links and another for progress and location prompts before loading
 * the address. Location access is granted only to pages on the same host as the starting address.
 * onDestroyView destroys the WebView when the view goes away.
 */
package com.tj.kheze.ui.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tj.kheze.R;
import com.tj.kheze.ui.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 志愿服务网页：VolServiceActivity 的内容区，打开志愿服务平台的网址(带用户标识)。
 */
@ContentView(R.layout.fragment_web_page)
public class WebVolServiceFragment extends BaseFragment {

    private static final String ARG_URL = "url";

    @ViewInject(R.id.progress_bar)
    private ProgressBar progressBar;
    @ViewInject(R.id.webview)
    private WebView webView;

    public static WebVolServiceFragment newInstance(String url) {
        WebVolServiceFragment fragment = new WebVolServiceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hosting activity has its own title bar.
        view.findViewById(R.id.rl_web_title).setVisibility(View.GONE);
        // Arguments can be absent when the fragment is built without newInstance; the resulting
        // null address skips loading and makes every location request be denied.
        final String url = getArguments() == null ? null : getArguments().getString(ARG_URL);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                if (!TextUtils.isEmpty(link) && link.startsWith("http")) {
                    view.loadUrl(link);
                }
                // Returning true keeps every navigation in this view: http and https links are
                // loaded here by hand, and any other scheme is dropped.
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
                // The second argument grants or denies the request, and false means the answer is
                // not remembered, so each later request is checked again.
                callback.invoke(origin, isSameHost(origin, url), false);
            }
        });
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private static boolean isSameHost(String origin, String url) {
        if (TextUtils.isEmpty(origin) || TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        // Hosts are compared ignoring case, and a starting address without a host never matches.
        // Example: a prompt from a page served by the same host as the starting address is
        // granted, while one from a frame on another host is denied.
        return host != null && host.equalsIgnoreCase(Uri.parse(origin).getHost());
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
