/*
 * Shows the result of a sign-in request as a title and a description, and closes itself from its
 * OK button.
 */
package com.tj.kheze.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tj.kheze.R;

/**
 * 签到结果弹窗：isSignedSuccess 为 1 时显示签到成功和所得积分，否则显示今天已签过或签到未成功
 */
public class UserBookInSucDialog extends Dialog {

    public UserBookInSucDialog(Context context, int themeResId, int isSignedSuccess, int point) {
        super(context, themeResId);
        setContentView(R.layout.dialog_userbookin_suc);
        TextView title = findViewById(R.id.dialog_bookin_result_title);
        TextView des = findViewById(R.id.dialog_bookin_result_des);
        // Only 1 means success; any other value shows the failure text. A point of 5 shows the
        // earned count, while 0 or less shows an encouragement instead.
        if (isSignedSuccess == 1) {
            title.setText("签到成功");
            des.setText(point > 0 ? "获得 " + point + " 积分" : "明天继续来签到吧");
        } else {
            title.setText("签到未成功");
            des.setText("今天可能已经签过了，明天再来吧");
        }
        findViewById(R.id.dialog_bookin_result_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
