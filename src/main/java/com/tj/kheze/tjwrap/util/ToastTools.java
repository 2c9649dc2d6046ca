/*
 * Shows toasts through one shared static Toast, so a new message replaces the text and duration of
 * the current one instead of queuing another. The Toast keeps the context it was first made with
 * until cancel clears it, after which the next call builds a new one.
 */
package com.tj.kheze.tjwrap.util;

import android.content.Context;
import android.widget.Toast;

public class ToastTools {
    /**
     * Null until the first show call and again after cancel.
     */
    private static Toast toast;

    public static Toast showToast(Context context, String string) {
        if (toast == null) {
            toast = Toast.makeText(context, string, Toast.LENGTH_SHORT);
        } else {
            // Reusing the toast changes what is shown in place.
            toast.setText(string);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
        return toast;
    }


    public static Toast showLongToast(Context context, String string) {
        if (toast == null) {
            toast = Toast.makeText(context, string, Toast.LENGTH_LONG);
        } else {
            toast.setText(string);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
        return toast;
    }

    public static Toast showLongToast(Context context, int string) {
        if (toast == null) {
            // Passes the resource id straight to makeText.
            toast = Toast.makeText(context, string, Toast.LENGTH_LONG);
        } else {
            toast.setText(string);
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
        return toast;
    }

    public static Toast showToast(Context context, int resId) {
        if (toast == null) {
            toast = Toast.makeText(context, context.getResources().getString(resId), Toast.LENGTH_SHORT);
        } else {
            toast.setText(context.getResources().getString(resId));
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
        return toast;
    }



    public static void cancel() {
        if (toast == null) {
            return;
        }
        toast.cancel();
        // Dropped so the next call makes a fresh toast with the context given then.
        toast = null;
    }
}
