/*
 * Shows a fixed win message in a dialog-styled activity that closes when the OK text or the close
 * icon is tapped.
 */
package com.tj.kheze.ui.shake.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tj.kheze.R;

/**
 * 摇一摇中奖的提示（对话框样式）。
 */
public class DialogWinActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_win);
        TextView message = findViewById(R.id.tv_shake_dialog_message);
        message.setText("恭喜您中奖了！");
        // Both close targets share this listener, and finishing the activity is all either of them
        // does.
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
