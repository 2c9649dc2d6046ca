/*
 * ViewPager transformer that shrinks page height toward 0.85 as pages move away from the centre.
 */
package com.tj.kheze.utils;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 轮播翻页效果：两侧的页面在高度上缩小，当前页为原大小
 */
public class PageScaleYTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setScaleY(MIN_SCALE);
        } else {
            // Linear between the two sizes: position 0 gives 1.0, ±0.5 gives 0.925 and ±1 gives
            // 0.85.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            page.setScaleY(scale);
        }
    }
}
