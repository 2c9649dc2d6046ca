/*
 * Applies a gray look to views when the app theme manager reports the gray theme. setGray
 * desaturates everything a view draws through a hardware layer, and the other methods swap text,
 * tab, indicator and background colours for gray or white resources. Every method first checks its
 * arguments and the theme flag, and returns without touching the view when either check fails, so
 * callers can call them unconditionally.
 */
package com.tj.kheze.utils;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.flyco.tablayout.SlidingTabLayout;
import com.tj.kheze.R;
import com.tj.tjbase.config.apptheme.AppThemeManager;

/**
 * 全局置灰(系统配置 appTheme.isGray 为 true 时)：图片去色，文字、背景、标签改用灰色。
 * 不置灰时各方法不改动 view。
 */
public class GrayUitls {

    /**
     * 当前是否为置灰主题
     */
    public static boolean isThemeGrey() {
        return AppThemeManager.getInstance().isGrayTheme();
    }

    /**
     * 把 view 的绘制去色(饱和度 0)
     */
    public static void setGray(View view) {
        if (view == null || !isThemeGrey()) {
            return;
        }
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 makes the matrix map each pixel to its luminance, so colours turn to shades
        // of gray while alpha is kept.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        // The paint's colour filter is applied when the hardware layer is composited, so it covers
        // the view and all its children; this replaces any layer type set on the view before.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    /**
     * 标签栏：选中文字和指示条用灰色主色，未选中用普通灰
     */
    public static void setTabTextColors(SlidingTabLayout tabLayout, Context context) {
        if (tabLayout == null || context == null || !isThemeGrey()) {
            return;
        }
        int gray = ContextCompat.getColor(context, R.color.colorPrimary_gray);
        tabLayout.setTextSelectColor(gray);
        tabLayout.setIndicatorColor(gray);
        tabLayout.setTextUnselectColor(ContextCompat.getColor(context, R.color.main_tab_text_color_normal));
    }

    /**
     * 文字改用灰色主色
     */
    public static void setTextColorGray(TextView textView, Context context) {
        if (textView == null || context == null || !isThemeGrey()) {
            return;
        }
        textView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary_gray));
    }

    /**
     * 背景改为白色(原本是主题色的条块)
     */
    public static void setViewBgWhite(View view, Context context) {
        if (view == null || context == null || !isThemeGrey()) {
            return;
        }
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
    }

    /**
     * 背景改为灰色主色
     */
    public static void setViewGray(View view, Context context) {
        if (view == null || context == null || !isThemeGrey()) {
            return;
        }
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary_gray));
    }
}
