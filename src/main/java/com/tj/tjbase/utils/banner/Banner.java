/*
 * Shows a list of items as pages in an inner ViewPager, with the neighbouring pages peeking in at
 * the sides. The fluent setters only store settings, and init applies them: padding, margin, a new
 * adapter and the starting page. With more than one item the adapter reports 1000 times as many
 * pages as there are items and starts in the middle, and getRealPosition maps a page back to its
 * item by modulo. Auto-play posts playTask on a main-thread Handler, and the task moves one page
 * on and posts itself again while playing is true. Touches, attach and detach stop or restart that
 * chain.
 */
package com.tj.tjbase.utils.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：左右可露出相邻页，多于一项时循环翻页并可自动播放。
 * 用法：setImages(...).setImageLoader(...)...init()；页面位置用 getRealPosition 换算成数据下标。
 */
public class Banner extends FrameLayout {

    /**
     * 循环时虚拟页数为数据项数的这个倍数，从中间开始
     */
    private static final int LOOP_MULTIPLE = 1000;

    private final ViewPager viewPager;
    /**
     * The banner's own copy of the list given to setImages; the adapter reads items from here by
     * real position.
     */
    private final List<Object> images = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    /**
     * Milliseconds between automatic page turns.
     */
    private int delayTime = 3000;
    private boolean autoPlay = true;
    private int pageMargin;
    private int leftPageWidth;
    private int rightPageWidth;
    /**
     * Cleared by stopAutoPlay, so a task that is already running does not post itself again.
     */
    private boolean playing;

    /**
     * Uses the main looper, so page changes run on the UI thread whichever thread started
     * playback.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            // Posting again only while playing and with more than one item lets stopAutoPlay or a
            // shrunken list end the chain.
            if (playing && getCount() > 1) {
                // Moves forward through the virtual range; with 3 items there are 3000 pages
                // starting at 1500, which leaves 1499 forward steps.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children are not clipped, so the neighbouring pages drawn in the pager's side padding
        // stay visible.
        setClipChildren(false);
        viewPager = new ViewPager(context);
        viewPager.setClipChildren(false);
        viewPager.setClipToPadding(false);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Forwarding through one fixed listener lets the caller set or replace its listener at any
        // time, even after init; the positions it receives are virtual, so pass them through
        // getRealPosition.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public Banner setImages(List<?> imageList) {
        // The old items are dropped first; a null list leaves the banner empty.
        images.clear();
        if (imageList != null) {
            images.addAll(imageList);
        }
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(reverseDrawingOrder, transformer);
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /**
     * 相邻两页的间距（px）
     */
    public Banner setPageMargin(int pageMargin) {
        this.pageMargin = pageMargin;
        return this;
    }

    /**
     * 左侧露出的上一页宽度（px）
     */
    public Banner setLeftPageWidth(int leftPageWidth) {
        this.leftPageWidth = leftPageWidth;
        return this;
    }

    /**
     * 右侧露出的下一页宽度（px）
     */
    public Banner setRightPageWidth(int rightPageWidth) {
        this.rightPageWidth = rightPageWidth;
        return this;
    }

    /**
     * Despite its name this is a setter; the flag is read by startAutoPlay and by touch handling.
     */
    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
        return this;
    }

    /**
     * 按当前设置建立页面，从第一项开始，需要时开始自动播放
     */
    public Banner init() {
        // Clears any pending page turn before the pages are rebuilt.
        stopAutoPlay();
        // Each side's padding is the peek width plus the margin; for example, left 30 with margin
        // 10 gives 40px, and a page is the pager width minus both paddings.
        viewPager.setPadding(leftPageWidth + pageMargin, 0, rightPageWidth + pageMargin, 0);
        viewPager.setPageMargin(pageMargin);
        // Keeping two pages on each side built means the peeking neighbours already have views.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new BannerPagerAdapter());
        int count = getCount();
        // With 4 items it starts at 4*500 = 2000; 2000 % 4 = 0 is the first item, with 2000 pages
        // on either side. A single item starts at 0.
        viewPager.setCurrentItem(count > 1 ? count * (LOOP_MULTIPLE / 2) : 0, false);
        startAutoPlay();
        return this;
    }

    /**
     * 把 ViewPager 的页面位置换算成数据下标
     */
    public int getRealPosition(int position) {
        int count = getCount();
        if (count == 0) {
            return 0;
        }
        // For example, page 2001 with 4 items is item 1; an empty list gives 0.
        return position % count;
    }

    public void startAutoPlay() {
        handler.removeCallbacks(playTask);
        // Plays only when auto-play is on and there is more than one item; the first turn waits a
        // full delay.
        playing = autoPlay && getCount() > 1;
        if (playing) {
            handler.postDelayed(playTask, delayTime);
        }
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(playTask);
    }

    private int getCount() {
        return images.size();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only when auto-play is on: a finger down pauses, and lifting or cancelling restarts with
        // a full delay.
        if (autoPlay) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                startAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Checking the adapter keeps a banner attached before init from playing; a banner
        // re-attached later resumes.
        if (viewPager.getAdapter() != null) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach keeps the Handler from turning pages of a view that is off screen.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int count = images.size();
            // With zero or one item the real count is used, so there is no looping and no swiping
            // past the single page.
            return count > 1 ? count * LOOP_MULTIPLE : count;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The virtual position is mapped to its item; without an image loader the page is a
            // blank View.
            Object item = images.get(getRealPosition(position));
            View view;
            if (imageLoader != null) {
                view = imageLoader.createImageView(container.getContext());
                imageLoader.displayImage(container.getContext(), item, view);
            } else {
                view = new View(container.getContext());
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
