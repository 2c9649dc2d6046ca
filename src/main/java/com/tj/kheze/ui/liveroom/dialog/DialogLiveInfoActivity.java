/*
 * Activity shown as a dialog that displays the "info" extra as compact HTML, or a fixed
 * placeholder when the extra is missing or empty, and finishes when the close icon is tapped.
 */
package com.tj.kheze.ui.liveroom.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tj.kheze.R;

/**
 * 直播介绍（对话框样式）：显示 extra "info" 的介绍，点关闭或外面返回。
 */
public class DialogLiveInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_live_info);
        String info = getIntent().getStringExtra("info");
        TextView tvInfo = findViewById(R.id.tv_live_info);
        // TextUtils.isEmpty covers both a missing extra (null) and an empty string, so either case
        // shows 暂无介绍.
        if (TextUtils.isEmpty(info)) {
            tvInfo.setText("暂无介绍");
        } else {
            tvInfo.setText(Html.fromHtml(info, Html.FROM_HTML_MODE_COMPACT));
        }
        findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
