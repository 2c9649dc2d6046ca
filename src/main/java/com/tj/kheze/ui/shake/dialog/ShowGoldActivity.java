/*
 * Shows a dialog-styled notice for an awarded amount such as coins or points. It takes the award
 * name and count from intent extras and closes on the OK text or the close icon.
 */
package com.tj.kheze.ui.shake.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tj.kheze.R;

/**
 * 摇一摇中了金币、积分等（对话框样式）：extra awardName 为奖品名，awardNum 为数量。
 */
public class ShowGoldActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_gold);
        String awardName = getIntent().getStringExtra("awardName");
        // A missing awardNum reads as 0 and is shown as +0; a value of 50 is shown as +50.
        int awardNum = getIntent().getIntExtra("awardNum", 0);
        TextView message = findViewById(R.id.tv_shake_dialog_message);
        // A missing awardName becomes an empty string, so only the prefix is shown.
        message.setText("恭喜您获得：" + (awardName == null ? "" : awardName));
        TextView num = findViewById(R.id.tv_shake_gold_num);
        num.setText("+" + awardNum);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        findViewById(R.id.tv_shake_dialog_ok).setOnClickListener(close);
        findViewById(R.id.iv_dialog_close).setOnClickListener(close);
    }
}
