/*
 * Screen-size helpers: converts dp to pixels, reads the screen width, and sizes a view's height
 * from a width:height ratio.
 */
package com.tj.tjbase.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 尺寸与 View 工具
 */
public class ViewUtils {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel: 10dp at
        // density 2.75 is 27.5, plus 0.5 is 28.
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 按宽高比 widthRate:heightRate 设置 view 的高度。宽度取 view 当前宽度，
     * 还未布局时取屏幕宽度减去 view 的左右外边距。
     */
    public static void setViewRate(View view, int widthRate, int heightRate) {
        if (view == null || widthRate <= 0 || heightRate <= 0) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int width = view.getWidth();
        if (width <= 0) {
            // getWidth is 0 before the first layout pass, so the screen width minus the margins
            // stands in for it.
            width = getScreenWidth(view.getContext());
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) params;
                width -= mp.leftMargin + mp.rightMargin;
            }
        }
        // Integer division truncates: width 1080 at 16:9 gives 1080*9/16 = 607, not 607.5.
        int height = width * heightRate / widthRate;
        if (params == null) {
            // A view without params gets full-width params carrying the computed height.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
