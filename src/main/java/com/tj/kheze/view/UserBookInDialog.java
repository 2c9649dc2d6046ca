/*
 * Builds the sign-in dialog from its layout and relays clicks on the close icon, the sign-in row
 * and the sign-in table entry to one listener, which tells them apart by view id.
 */
package com.tj.kheze.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tj.kheze.R;

/**
 * 签到弹窗：关闭、签到（今天已签到时不可点）、查看签到表，点击交给 {@link MyUserBookInListener}
 */
public class UserBookInDialog extends Dialog {

    /**
     * 弹窗里的点击：close_iv 关闭，dialog_userbookin_text_rl 签到，dialog_userbookin_looktable 查看签到表
     */
    public interface MyUserBookInListener {
        void onClick(View v);
    }

    /**
     * The dialog does not dismiss itself on any click, including close; the listener decides. The
     * layout must be set before the findViewById calls.
     */
    public UserBookInDialog(Context context, int themeResId, boolean isTodaySigned, final MyUserBookInListener listener) {
        super(context, themeResId);
        setContentView(R.layout.dialog_userbookin);
        RelativeLayout signRow = findViewById(R.id.dialog_userbookin_text_rl);
        TextView signText = findViewById(R.id.dialog_userbookin_text);
        signText.setText(isTodaySigned ? "今日已签到" : "立即签到");
        // When today is already signed, the row is disabled and also gets no click listener, so
        // the listener never receives a click from it.
        signRow.setEnabled(!isTodaySigned);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        };
        findViewById(R.id.close_iv).setOnClickListener(click);
        findViewById(R.id.dialog_userbookin_looktable).setOnClickListener(click);
        if (!isTodaySigned) {
            signRow.setOnClickListener(click);
        }
    }
}
