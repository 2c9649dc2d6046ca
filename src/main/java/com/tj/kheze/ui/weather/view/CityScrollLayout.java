/*
 * Pages horizontally: children sit side by side, each the container's size, and paging scrolls the
 * container. currentScreen holds the shown screen. snapToScreen sets it and notifies the listener,
 * onMeasure scrolls to it, and the touch code drags freely, then snaps by fling speed or to the
 * nearest screen. Scroller animates snaps, advanced through computeScroll.
 */
package com.tj.kheze.ui.weather.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分屏的容器：每个子 View 占满一屏，左右滑动或 snapToScreen 切到某一屏。
 * 天气页每个城市一屏。
 */
public class CityScrollLayout extends ViewGroup {

    public interface OnScreenChangeListener {
        void onScreenChange(int screen);
    }

    /**
     * Release speed in pixels per second; above it, a release moves exactly one screen whatever
     * the scroll position.
     */
    private static final int SNAP_VELOCITY = 600;

    private final Scroller scroller;
    /**
     * Horizontal distance a finger must move before the gesture is taken from the children.
     */
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    private float lastMotionX;
    /**
     * True while this view owns the gesture; onInterceptTouchEvent returns it.
     */
    private boolean dragging;
    private int currentScreen;
    private OnScreenChangeListener onScreenChangeListener;

    public CityScrollLayout(Context context) {
        this(context, null);
    }

    public CityScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScreenChangeListener(OnScreenChangeListener listener) {
        onScreenChangeListener = listener;
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children get exactly this size, so every screen is one full width and screen i starts at
        // i * width.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // The scroll after this also applies a snap requested before the first layout, when width
        // was still 0.
        setMeasuredDimension(width, height);
        // 宽度变化后保持在当前屏
        scrollTo(currentScreen * width, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // GONE children take no space, so they are skipped.
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int w = child.getMeasuredWidth();
                child.layout(left, 0, left + w, child.getMeasuredHeight());
                left += w;
            }
        }
    }

    /**
     * 滚动到第 whichScreen 屏(超出范围时取最近的一屏)
     */
    public void snapToScreen(int whichScreen) {
        // Clamped to an existing screen: 5 with 3 children becomes 2, and with no children it
        // becomes 0.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        int width = getWidth();
        if (width > 0 && getScrollX() != whichScreen * width) {
            int delta = whichScreen * width - getScrollX();
            // Duration equals the distance in milliseconds: from screen 0 to 2 at width 1080, the
            // delta is 2160, so the animation lasts 2160 ms.
            scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta));
            invalidate();
        }
        // Set at once, even without an animation, so getCurrentScreen reports the target
        // immediately.
        currentScreen = whichScreen;
        if (width == 0) {
            // 还没有布局：onMeasure 时滚到这一屏
            requestLayout();
        }
        // Fired on every call, even when already on that screen, so a rebuild in addCityList still
        // retitles.
        if (onScreenChangeListener != null) {
            onScreenChangeListener.onScreenChange(currentScreen);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the next animated position and asks for another frame until the
        // scroller is done.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch during an animation is taken at once so the finger can stop it;
                // otherwise the children get the touch.
                lastMotionX = ev.getX();
                dragging = !scroller.isFinished();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance is checked.
                if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
                    dragging = true;
                    lastMotionX = ev.getX();
                }
                break;
            default:
                // Up and cancel end ownership of the gesture.
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // One tracker per gesture, released again on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left gives a positive delta and scrolls forward. The target
                // stays between the first and last screen, so 3 screens of 1000 px allow 0 to
                // 2000.
                int deltaX = (int) (lastMotionX - x);
                lastMotionX = x;
                int max = Math.max(0, (getChildCount() - 1) * getWidth());
                int target = Math.max(0, Math.min(max, getScrollX() + deltaX));
                scrollTo(target, 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second; a positive value means the finger moved right,
                // toward the previous screen.
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
                    snapToScreen(currentScreen - 1);
                } else if (velocityX < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
                    snapToScreen(currentScreen + 1);
                } else {
                    // A slow release goes to the nearest screen by adding half a width: at width
                    // 1000, scrollX 1400 gives 1 and 1600 gives 2. max(1, …) keeps a zero width
                    // from dividing by zero.
                    int width = Math.max(1, getWidth());
                    snapToScreen((getScrollX() + width / 2) / width);
                }
                velocityTracker.recycle();
                velocityTracker = null;
                dragging = false;
                break;
            default:
                break;
        }
        // Always consumes the event, so the moves and the release keep arriving here.
        return true;
    }
}
