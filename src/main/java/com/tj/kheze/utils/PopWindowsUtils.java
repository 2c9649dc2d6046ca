/*
 * Shows a short tip popup above an anchor view and dismisses it after 2.5 seconds; the popup is
 * returned so callers can dismiss it sooner.
 */
package com.tj.kheze.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tj.kheze.R;

/**
 * 弹出提示
 */
public class PopWindowsUtils {

    /** 提示停留的时间 */
    private static final long SHOW_MS = 2500;

    /**
     * 在 anchor 上方弹出一条提示，过一会儿自动消失；text 为空时提示先同意用户协议和隐私政策
     */
    public static PopupWindow setTopViewPopupWindow(Activity activity, View anchor, String text) {
        View content = View.inflate(activity, R.layout.popup_top_tip, null);
        TextView tip = content.findViewById(R.id.tv_popup_tip);
        tip.setText(TextUtils.isEmpty(text) ? "请先阅读并勾选同意用户协议和隐私政策" : text);
        final PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setOutsideTouchable(true);
        // The popup is sized WRAP_CONTENT, so the content is measured first to learn the height
        // needed to place it above the anchor.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Window coordinates: x is the anchor's left edge and y is the anchor's top minus the tip
        // height, so an anchor top of 800 with a 60 px tip puts the popup at 740.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - content.getMeasuredHeight());
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }, SHOW_MS);
        return popupWindow;
    }
}
