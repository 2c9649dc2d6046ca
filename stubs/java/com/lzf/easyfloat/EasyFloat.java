// Stand-in for the EasyFloat library (not served by the registry): a floating view inside an activity.
// The layout is added over the activity's content at the given position, can be dragged (settling at an
// edge by its SidePattern), and is found again by activity and tag to show, hide or dismiss it.
package com.lzf.easyfloat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;

public class EasyFloat {
    private static final String DEFAULT_TAG = "default";

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static void dismiss(Activity activity, String tag) {
        FloatLayout floatLayout = find(activity, tag);
        if (floatLayout != null) {
            ((ViewGroup) floatLayout.getParent()).removeView(floatLayout);
            if (floatLayout.callbacks != null) {
                floatLayout.callbacks.dismiss();
            }
        }
    }

    public static void hide(Activity activity, String tag) {
        FloatLayout floatLayout = find(activity, tag);
        if (floatLayout != null && floatLayout.getVisibility() == View.VISIBLE) {
            floatLayout.setVisibility(View.GONE);
            if (floatLayout.callbacks != null) {
                floatLayout.callbacks.hide(floatLayout.content);
            }
        }
    }

    public static void show(Activity activity, String tag) {
        FloatLayout floatLayout = find(activity, tag);
        if (floatLayout != null && floatLayout.getVisibility() != View.VISIBLE) {
            floatLayout.setVisibility(View.VISIBLE);
            if (floatLayout.callbacks != null) {
                floatLayout.callbacks.show(floatLayout.content);
            }
        }
    }

    /** Whether the activity has a floating view with this tag that is visible. */
    public static boolean isShow(Activity activity, String tag) {
        FloatLayout floatLayout = find(activity, tag);
        return floatLayout != null && floatLayout.getVisibility() == View.VISIBLE;
    }

    private static ViewGroup contentOf(Activity activity) {
        return activity == null ? null : (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
    }

    private static FloatLayout find(Activity activity, String tag) {
        ViewGroup content = contentOf(activity);
        if (content == null) {
            return null;
        }
        String key = tag == null ? DEFAULT_TAG : tag;
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof FloatLayout && key.equals(((FloatLayout) child).floatTag)) {
                return (FloatLayout) child;
            }
        }
        return null;
    }

    public static class Builder {
        private final Activity activity;
        private int layoutId;
        private OnInvokeView invokeView;
        private SidePattern sidePattern = SidePattern.DEFAULT;
        private String tag;
        private int x;
        private int y;
        private OnFloatCallbacks callbacks;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            this.layoutId = layoutId;
            this.invokeView = invokeView;
            return this;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            this.sidePattern = sidePattern;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /** Top-left corner of the floating view in the activity content, in px. */
        public Builder setLocation(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder registerCallbacks(OnFloatCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        /** Adds the floating view; a second one with the same tag is refused. */
        public void show() {
            ViewGroup content = contentOf(activity);
            String key = tag == null ? DEFAULT_TAG : tag;
            if (content == null || layoutId == 0) {
                if (callbacks != null) {
                    callbacks.createdResult(false, content == null ? "No activity content to float over" : "No layout", null);
                }
                return;
            }
            if (find(activity, key) != null) {
                if (callbacks != null) {
                    callbacks.createdResult(false, "Tag exception. You need to set different EasyFloat tag.", null);
                }
                return;
            }
            FloatLayout floatLayout = new FloatLayout(activity, key, sidePattern, callbacks);
            View view = LayoutInflater.from(activity).inflate(layoutId, floatLayout, false);
            floatLayout.content = view;
            floatLayout.addView(view);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            content.addView(floatLayout, lp);
            floatLayout.setX(x);
            floatLayout.setY(y);
            if (invokeView != null) {
                invokeView.invoke(view);
            }
            if (callbacks != null) {
                callbacks.createdResult(true, null, view);
            }
        }
    }

    /** Holds the floating layout and moves it with the finger. */
    @SuppressLint("ViewConstructor")
    private static final class FloatLayout extends FrameLayout {
        final String floatTag;
        final SidePattern sidePattern;
        final OnFloatCallbacks callbacks;
        View content;
        private float downRawX;
        private float downRawY;
        private float startX;
        private float startY;
        private boolean dragging;
        private final int touchSlop;

        FloatLayout(Activity activity, String floatTag, SidePattern sidePattern, OnFloatCallbacks callbacks) {
            super(activity);
            this.floatTag = floatTag;
            this.sidePattern = sidePattern;
            this.callbacks = callbacks;
            this.touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            handle(ev);
            return dragging;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            handle(ev);
            return true;
        }

        private void handle(MotionEvent ev) {
            if (callbacks != null) {
                callbacks.touchEvent(content, ev);
            }
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = ev.getRawX();
                    downRawY = ev.getRawY();
                    startX = getX();
                    startY = getY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float dx = ev.getRawX() - downRawX;
                    float dy = ev.getRawY() - downRawY;
                    if (!dragging && Math.hypot(dx, dy) < touchSlop) {
                        break;
                    }
                    dragging = true;
                    View parent = (View) getParent();
                    setX(clamp(startX + dx, 0, parent.getWidth() - getWidth()));
                    setY(clamp(startY + dy, 0, parent.getHeight() - getHeight()));
                    if (callbacks != null) {
                        callbacks.drag(this, ev);
                    }
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        settle();
                        if (callbacks != null) {
                            callbacks.dragEnd(this);
                        }
                    }
                    dragging = false;
                    break;
                default:
                    break;
            }
        }

        private static float clamp(float v, float min, float max) {
            return Math.max(min, Math.min(v, Math.max(min, max)));
        }

        private void settle() {
            // In this stub, LEFT jumps the view to the left edge at once when the drag ends. The
            // library animates the view across to its side.
            if (sidePattern == SidePattern.LEFT) {
                setX(0);
            }
        }
    }
}
