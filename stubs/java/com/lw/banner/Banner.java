// Stand-in for a gallery banner library (not served by the registry): a looping ViewPager that shows
// the given items through an ImageLoaderInterface, with part of the previous and next page visible at
// the sides, a page transformer, and automatic turning. Page positions it reports are pager positions;
// getRealPosition maps them to positions in the items.
package com.lw.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    /** Pages a looping banner offers on each side of its items. */
    private static final int LOOP_COPIES = 500;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> imageUrls = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    private int delayTime = 2000;
    private boolean isAutoPlay = true;
    private int leftPageWidth;
    private int rightPageWidth;
    private OnItemClickListener listener;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (imageUrls.size() > 1 && isAutoPlay) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            int count = imageUrls.size();
            return count > 1 ? count * LOOP_COPIES * 2 : count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int real = getRealPosition(position);
            View view = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), imageUrls.get(real), view);
            if (listener != null) {
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.callBack(real);
                    }
                });
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
        viewPager = new ViewPager(context);
        viewPager.setClipToPadding(false);
        viewPager.setClipChildren(false);
        viewPager.setOffscreenPageLimit(2);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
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

    public Banner setImages(List<?> imageUrls) {
        this.imageUrls.clear();
        if (imageUrls != null) {
            this.imageUrls.addAll(imageUrls);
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

    /** Gap between pages, in px. */
    public Banner setPageMargin(int pageMargin) {
        viewPager.setPageMargin(pageMargin);
        return this;
    }

    /** Width of the previous page left visible at the left, in px. */
    public Banner setLeftPageWidth(int leftPageWidth) {
        this.leftPageWidth = leftPageWidth;
        return this;
    }

    /** Width of the next page left visible at the right, in px. */
    public Banner setRightPageWidth(int rightPageWidth) {
        this.rightPageWidth = rightPageWidth;
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    /** Builds the pages from the settings above and starts turning when auto play is on. */
    public Banner init() {
        if (imageLoader == null) {
            throw new IllegalStateException("setImageLoader must be called before init");
        }
        viewPager.setPadding(leftPageWidth, 0, rightPageWidth, 0);
        viewPager.setAdapter(adapter);
        int count = imageUrls.size();
        viewPager.setCurrentItem(count > 1 ? count * LOOP_COPIES : 0, false);
        startAutoPlay();
        return this;
    }

    private void startAutoPlay() {
        handler.removeCallbacks(turnTask);
        if (isAutoPlay && imageUrls.size() > 1) {
            handler.postDelayed(turnTask, delayTime);
        }
    }

    private void stopAutoPlay() {
        handler.removeCallbacks(turnTask);
    }

    /** Position in the items of a pager position. */
    public int getRealPosition(int position) {
        int count = imageUrls.size();
        return count == 0 ? 0 : position % count;
    }

    public Banner setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        adapter.notifyDataSetChanged();
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
    }

    public interface OnItemClickListener {
        void callBack(int position);
    }
}
