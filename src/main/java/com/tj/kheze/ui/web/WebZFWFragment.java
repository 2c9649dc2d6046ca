/*
 * Opens a web address as a page or tab. newInstance puts the address, title and a hide-title flag
 * into the arguments, and onViewCreated reads them, sets up the title bar, configures the WebView
 * and its two clients, and loads the address. The page's own title fills the title bar only when
 * no title was passed. Progress is shown while loading, and links stay inside the same view.
 * onDestroyView destroys the WebView.
 */
package com.tj.kheze.ui.web;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tj.kheze.R;
import com.tj.kheze.ui.base.BaseFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 网页页签：在页面内打开一个网址(如报纸)，链接在本页内跳转。
 */
@ContentView(R.layout.fragment_web_page)
public class WebZFWFragment extends BaseFragment {

    private static final String ARG_URL = "url";
    private static final String ARG_TITLE = "title";
    private static final String ARG_HIDE_TITLE = "hide_title";

    @ViewInject(R.id.rl_web_title)
    private View titleBar;
    @ViewInject(R.id.web_title)
    private TextView titleText;
    @ViewInject(R.id.progress_bar)
    private ProgressBar progressBar;
    @ViewInject(R.id.webview)
    private WebView webView;

    /**
     * @param url       要打开的网址
     * @param title     标题栏文字，空时用网页标题
     * @param hideTitle 为 true 时不显示标题栏(作为页签嵌入时)
     */
    public static WebZFWFragment newInstance(String url, String title, boolean hideTitle) {
        WebZFWFragment fragment = new WebZFWFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        args.putBoolean(ARG_HIDE_TITLE, hideTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        String url = args == null ? null : args.getString(ARG_URL);
        final String title = args == null ? null : args.getString(ARG_TITLE);
        // With no arguments the flag reads as false, so the title bar stays visible; the back
        // button below is hidden in every case.
        boolean hideTitle = args != null && args.getBoolean(ARG_HIDE_TITLE);

        titleBar.setVisibility(hideTitle ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.btn_back).setVisibility(View.GONE);
        // A null title shows as empty text until onReceivedTitle fills it in.
        titleText.setText(title);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // The bar is shown at each page start, including pages reached through links, and
                // hidden when that page finishes; onProgressChanged meanwhile moves its value from
                // 0 to 100.
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Only web links open inside the tab.
                if (!TextUtils.isEmpty(link) && link.startsWith("http")) {
                    view.loadUrl(link);
                }
                // Returning true cancels the original navigation in every case, so non-web schemes
                // go nowhere while web links are reloaded here.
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
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // title is captured from the arguments, so a passed title always stays; an empty
                // one lets each loaded page replace the bar text with its own title.
                if (TextUtils.isEmpty(title) && pageTitle != null) {
                    titleText.setText(pageTitle);
                }
            }
        });
        if (TextUtils.isEmpty(url)) {
            // An empty address loads nothing and only shows a toast, leaving the page blank.
            showToast("没有可供打开的链接");
        } else {
            webView.loadUrl(url);
        }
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
