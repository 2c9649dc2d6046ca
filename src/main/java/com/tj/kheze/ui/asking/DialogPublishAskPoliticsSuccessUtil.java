/*
 * Shows a centered, dimmed dialog built from an inflated layout whose OK view closes it, and tells
 * the caller through the callback each time the dialog is dismissed. showDialog creates the
 * dialog, shows it, and only then adjusts the window and installs the content view. The dismiss
 * listener runs for the OK view, dialogDismiss, an outside touch or back, so close() fires once
 * per dismissal. dialogDismiss clears the stored dialog, so isShowing reports false until
 * showDialog runs again.
 */
package com.tj.kheze.ui.asking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.tj.kheze.R;

public class DialogPublishAskPoliticsSuccessUtil {

    private Activity context;
    private AlertDialog dialog;
    private DialogPublishAskPoliticsSuccessUtil.PublishAskPoliticsCallBack callBack;

    public interface PublishAskPoliticsCallBack {
        void close();
    }

    public DialogPublishAskPoliticsSuccessUtil(Activity context, DialogPublishAskPoliticsSuccessUtil.PublishAskPoliticsCallBack callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    public void showDialog() {
        // Each call builds a new dialog and overwrites the field.
        dialog = generateLoginDialog();
        dialog.show();
        // Layout and content are applied after show(), so they act on the window that show() has
        // already set up.
        setDialoglayout();
        setDialogContentView();
    }

    private AlertDialog generateLoginDialog() {
        return new AlertDialog.Builder(context, R.style.MyDialogStyleBottom).create();
    }

    private void setDialoglayout() {
        context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        params.flags = 2;
        params.dimAmount = 0.5f;// 设置背景的暗度
        // Outside touches and back presses also dismiss, which runs the dismiss listener and so
        // the callback.
        dialog.setCanceledOnTouchOutside(true);// 设置点击dialog外部任意区域关闭dialog
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 设置dialog
     **/
    private void setDialogContentView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_publish_ask_politics_success_layout, null);
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogDismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A null callback is skipped, so the dialog still closes without one.
                if(null != callBack){
                    callBack.close();
                }
            }
        });

        dialog.getWindow().setContentView(view);
    }

    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            // Clearing the field makes isShowing return false and a second call do nothing.
            dialog = null;
        }
    }

    public boolean isShowing() {
        // After an outside touch or back the field stays set, and the dialog's own showing state
        // is returned.
        if (dialog == null) {
            return false;
        } else {
            return dialog.isShowing();
        }
    }

}
