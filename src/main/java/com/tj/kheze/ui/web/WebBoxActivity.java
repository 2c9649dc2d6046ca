/*
 * Shows a fixed block of HTML under a title bar. start packs the title and markup into the
 * launching intent, and the base activity inflates the layout from getLayout and then calls
 * initEventAndData, which reads both extras back and renders the markup in the WebView. The back
 * button only finishes the screen, and onDestroy tears the WebView down before the base class
 * cleans up.
 */
package com.tj.kheze.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.tj.kheze.R;
import com.tj.kheze.ui.base.BaseActivityByDust;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 文本网页框：带标题显示一段 HTML 文本(如活动规则)。
 */
public class WebBoxActivity extends BaseActivityByDust {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";

    @ViewInject(R.id.web_title)
    private TextView titleText;
    @ViewInject(R.id.webview)
    private WebView webView;

    public static void start(Context context, String title, String html) {
        if (context == null) return;
        Intent intent = new Intent(context, WebBoxActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, html);
        // Starting an activity from a context that is not an activity, such as the application or
        // a service, needs a new task, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_web_box;
    }

    @Override
    protected void initEventAndData() {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String html = getIntent().getStringExtra(EXTRA_CONTENT);
        titleText.setText(title);
        // A missing or empty extra falls back to a short placeholder paragraph, so the page is
        // never blank.
        if (TextUtils.isEmpty(html)) {
            html = "<p>暂无内容</p>";
        }
        // With a null base URL the markup loads as a standalone document, so relative links and
        // images in it have nothing to resolve against.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @Event(R.id.btn_back)
    private void onClickBack(View v) {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
