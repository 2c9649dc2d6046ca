/*
 * Gives nested ViewPagers inside a page the first chance at a horizontal drag.
 */
package com.tj.kheze.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 栏目页的 ViewPager：页面里能横向滑动的子 View(轮播图、横滑列表)先处理横滑，滑到头才翻页。
 */
public class ViewPagerCompat extends ViewPager {

    public ViewPagerCompat(Context context) {
        super(context);
    }

    public ViewPagerCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v != this && v instanceof ViewPager) {
            // A drag to the left gives a negative dx, so -dx asks whether the inner pager has a
            // later page; on its last page this returns false and this pager turns instead.
            return v.canScrollHorizontally(-dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
