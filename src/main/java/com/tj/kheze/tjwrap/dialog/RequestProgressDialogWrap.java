/*
 * Creates a spinner ProgressDialog that a touch outside cannot close, and shows or hides it with
 * guards for a null dialog, one already showing and a finishing activity.
 */
package com.tj.kheze.tjwrap.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Builds, shows and hides the request progress dialog. Show and dismiss are safe on a null dialog
 * and on one whose activity is finishing.
 */
public class RequestProgressDialogWrap {

    public static ProgressDialog createProgressDialog(Context context, String msg, boolean cancelable) {
        // No context gives a null dialog, which the show and dismiss methods quietly ignore.
        if (context == null) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        // Touching outside never closes it; with cancelable true only the back key can.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void showProgressDialog(ProgressDialog dialog) {
        if (dialog == null || dialog.isShowing() || isFinishing(dialog.getContext())) {
            return;
        }
        dialog.show();
    }

    public static void dismissProgressDialog(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static boolean isFinishing(Context context) {
        // Walks the ContextWrapper chain through base contexts until an Activity appears, such as
        // a ContextThemeWrapper around an activity; a chain with no Activity counts as not
        // finishing.
        while (context instanceof android.content.ContextWrapper) {
            if (context instanceof Activity) {
                return ((Activity) context).isFinishing();
            }
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return false;
    }
}
