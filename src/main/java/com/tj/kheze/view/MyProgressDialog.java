package com.tj.kheze.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.tj.kheze.R;

/**
 * Loading dialog: a spinner with a message below it, centred, on a dark rounded panel.
 */
public class MyProgressDialog extends Dialog {

    private MyProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static MyProgressDialog createDialog(Context context) {
        MyProgressDialog dialog = new MyProgressDialog(context, R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.dialog_my_progress);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * The text under the spinner; hidden when empty.
     */
    public MyProgressDialog setMessage(String message) {
        TextView tvMessage = findViewById(R.id.tv_loading_msg);
        if (tvMessage != null) {
            tvMessage.setText(message);
            tvMessage.setVisibility(message == null || message.isEmpty() ? android.view.View.GONE : android.view.View.VISIBLE);
        }
        return this;
    }
}
