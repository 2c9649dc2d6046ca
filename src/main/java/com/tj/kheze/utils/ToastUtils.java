package com.tj.kheze.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tj.kheze.R;
import com.tj.tjbase.TJBase;

/**
 * The app's toasts: those of tjbase's ToastUtils (showToast, showToastCustom with points...) plus
 * a toast with a chosen duration and a centred toast on a dark rounded background.
 */
public class ToastUtils extends com.tj.tjbase.utils.ToastUtils {

    /**
     * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     */
    public static void showToast(String msg, int duration) {
        Toast.makeText(TJBase.getInstance().getContext(), msg, duration).show();
    }

    /**
     * Centred toast on a dark rounded background.
     *
     * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     */
    public static void showToastCustomCenterBg(String msg, int duration) {
        Context context = TJBase.getInstance().getContext();
        View rootView = View.inflate(context, R.layout.toast_custom_center_bg, null);
        TextView toastMessage = rootView.findViewById(R.id.toast_message);
        toastMessage.setText(msg);
        Toast toast = new Toast(context);
        toast.setView(rootView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.show();
    }
}
