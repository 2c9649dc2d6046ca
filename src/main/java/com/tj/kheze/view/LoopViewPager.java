/*
 * Wraps every requested page index into the adapter's range, so moving past the last page lands on
 * the first, and moving before the first lands on the last.
 */
package com.tj.kheze.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 循环翻页的 ViewPager：翻过最后一页回到第一页，第一页往前到最后一页。
 */
public class LoopViewPager extends ViewPager {

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(loop(item), smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(loop(item));
    }

    private int loop(int item) {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        if (count == 0) return item;
        // With 5 pages, item -1 gives ((-1 % 5) + 5) % 5 = 4 and item 5 gives 0; adding count
        // undoes Java's negative remainder.
        return ((item % count) + count) % count;
    }
}
