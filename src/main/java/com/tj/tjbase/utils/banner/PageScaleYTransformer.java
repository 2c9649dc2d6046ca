/*
 * Scales each banner page vertically by its distance from the centred page, so the centred page is
 * at full height and pages one or more steps away shrink to 85%.
 */
package com.tj.tjbase.utils.banner;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 轮播翻页效果：当前页原高，两侧露出的页在竖直方向缩小
 */
public class PageScaleYTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        // ViewPager 的位置包含左内边距，换算成以居中页为 0 的位置
        if (page.getParent() instanceof ViewPager) {
            ViewPager pager = (ViewPager) page.getParent();
            int clientWidth = pager.getMeasuredWidth() - pager.getPaddingLeft() - pager.getPaddingRight();
            if (clientWidth > 0) {
                // The pager's position counts from the left padding edge. For example, padding 40
                // and client width 1000 shift it by 0.04, so the centred page comes out at 0.
                position -= (float) pager.getPaddingLeft() / clientWidth;
            }
        }
        float scale;
        if (position < -1 || position > 1) {
            scale = MIN_SCALE;
        } else {
            // Linear between the limits: position 0.5 gives 0.85 + 0.5*0.15 = 0.925.
            scale = MIN_SCALE + (1 - Math.abs(position)) * (1 - MIN_SCALE);
        }
        // The pivot at mid-height makes the page shrink evenly from top and bottom.
        page.setPivotY(page.getHeight() / 2f);
        page.setScaleY(scale);
    }
}
