/*
 * Scales each page linearly, from full size at the centre down to minScale one page away.
 */
package com.tj.kheze.view;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 轮播翻页效果：两侧的页面按 minScale 缩小，当前页为原大小
 */
public class ScaleInTransformer implements ViewPager.PageTransformer {

    private final float minScale;

    public ScaleInTransformer(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void transformPage(View page, float position) {
        float scale;
        if (position < -1 || position > 1) {
            scale = minScale;
        } else {
            // With minScale 0.8, a page at position 0.5 gets 0.8 + 0.2 x 0.5 = 0.9; beyond one
            // page it stays at minScale.
            scale = minScale + (1 - minScale) * (1 - Math.abs(position));
        }
        page.setScaleX(scale);
        page.setScaleY(scale);
    }
}
