// Stand-in for the company swipe-back library com.shinyv.lib.swipeback (not served by any registry):
// an edge swipe from the left slides the screen away and finishes it, when there is a screen below.
package com.shinyv.lib.swipeback;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Tracks a drag that starts at the left edge of the window. While it moves sideways the content
 * follows the finger; released past a third of the width the activity finishes, otherwise the
 * content slides back.
 */
public class SwipeWindowHelper {

    /**
     * Implemented by the Application: it owns the one {@link ActivityLifecycleHelper}.
     */
    public interface OnGetActivityLifecycleHelper {
        ActivityLifecycleHelper getActivityLifecycleHelper();
    }

    private static final int EDGE_DP = 24;

    private final Activity activity;
    private final int edgeSize;
    private final int touchSlop;
    private OnGetActivityLifecycleHelper lifecycleHelperOwner;
    private boolean tracking;
    private boolean dragging;
    private float downX;
    private float downY;

    public SwipeWindowHelper(Activity activity) {
        this.activity = activity;
        this.edgeSize = (int) (EDGE_DP * activity.getResources().getDisplayMetrics().density);
        this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public void setOnGetActivityLifecycleHelper(OnGetActivityLifecycleHelper owner) {
        this.lifecycleHelperOwner = owner;
    }

    /**
     * Swiping back only makes sense when another screen of the app lies below this one.
     */
    private boolean canSwipeBack() {
        if (lifecycleHelperOwner == null) {
            return false;
        }
        ActivityLifecycleHelper helper = lifecycleHelperOwner.getActivityLifecycleHelper();
        return helper != null && helper.getPreActivity(activity) != null;
    }

    private View content() {
        View decor = activity.getWindow().getDecorView();
        return decor.findViewById(android.R.id.content);
    }

    /**
     * @return true when the event belongs to a swipe-back drag and must not reach the views.
     */
    public boolean processTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                tracking = ev.getX() <= edgeSize && canSwipeBack();
                downX = ev.getX();
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) {
                    return false;
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (!dragging) {
                    if (dx > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        dragging = true;
                    } else if (Math.abs(dy) > touchSlop) {
                        tracking = false;
                        return false;
                    }
                }
                if (dragging) {
                    View content = content();
                    if (content != null) {
                        content.setTranslationX(Math.max(0, dx));
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                tracking = false;
                dragging = false;
                if (!wasDragging) {
                    return false;
                }
                View content = content();
                float moved = ev.getX() - downX;
                int width = content != null ? content.getWidth() : 0;
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && width > 0 && moved > width / 3f) {
                    content.animate().translationX(width).setDuration(150).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            activity.finish();
                            activity.overridePendingTransition(0, 0);
                        }
                    }).start();
                } else if (content != null) {
                    content.animate().translationX(0).setDuration(150).start();
                }
                return true;
            default:
                return tracking && dragging;
        }
    }
}
