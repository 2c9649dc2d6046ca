/*
 * Implements every ViewPager.OnPageChangeListener method as a no-op, so subclasses override only
 * the callbacks they use.
 */
package com.tj.kheze.listener;

import androidx.viewpager.widget.ViewPager;

/**
 * 只需重写用到的回调的翻页监听
 */
public class SimplePageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
