/*
 * Switches an activity's status bar between two looks through window flags and system UI
 * visibility bits. One makes the bar transparent with content drawn beneath it; the other paints
 * the bar in the theme color and lays content out below it. Both do nothing before Lollipop or for
 * a null activity.
 */
package com.tj.kheze.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏：透明(内容延伸到状态栏下)或用主题色做底色
 */
public class BarUtils {

    /**
     * 透明状态栏，内容画到状态栏下面
     */
    public static void setStatusBarTranColor(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The translucent flag is cleared and the bar-background flag added because
        // setStatusBarColor takes effect only when the window draws the system bar backgrounds
        // itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        // Existing bits are kept and only the two layout bits are added, so other visibility
        // settings survive.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 状态栏用主题色做底色，内容不再延伸到状态栏下
     *
     * @param isDarkFont true 为深色状态栏文字和图标，false 为浅色
     */
    public static void setStatusBarBG(boolean isDarkFont, Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(activity.getResources().getColor(ViewUtils.getThemeColor(activity).resourceId));
        View decorView = window.getDecorView();
        // Only the fullscreen layout bit is removed; LAYOUT_STABLE set by the transparent mode
        // stays.
        int flags = decorView.getSystemUiVisibility()
                & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // The light-status-bar bit, which gives dark icons, exists from Marshmallow on; on older
        // versions isDarkFont has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isDarkFont) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        decorView.setSystemUiVisibility(flags);
    }
}
