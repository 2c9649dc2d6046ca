/*
 * Shows a dialog-styled notice for a won physical prize. It fills the message and pickup tip from
 * intent extras and closes when the OK text or the close icon is tapped.
 */
package com.tj.kheze.ui.shake.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tj.kheze.R;

/**
 * 摇一摇中了实物奖品（对话框样式）：extra avName 为奖品名，raffleType 为奖品类别。
 */
public class DialogAwardWinActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_award_win);
        String awardName = getIntent().getStringExtra("avName");
        int raffleType = getIntent().getIntExtra("raffleType", 0);
        TextView message = findViewById(R.id.tv_shake_dialog_message);
        // A missing avName shows the generic 奖品 instead of null.
        message.setText("恭喜您获得：" + (awardName == null ? "奖品" : awardName));
        TextView tip = findViewById(R.id.tv_shake_dialog_tip);
        // Only raffleType 1 gets the on-site pickup tip; 0, which is the default, and any other
        // value get the rules tip.
        tip.setText(raffleType == 1 ? "请凭中奖记录到活动现场领取奖品" : "奖品领取方式请查看活动规则");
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
