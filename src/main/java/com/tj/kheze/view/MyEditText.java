/*
 * Keeps drags inside a scrollable multi-line input from being taken over by a scrolling ancestor.
 */
package com.tj.kheze.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 多行输入框：放在可滚动的页面里时，正在输入框里拖动的手指由输入框自己滚动内容，而不让外层滚动。
 */
public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // It claims the gesture only when the text can actually scroll; otherwise the parent may
        // still scroll the page.
        if (canScrollVertically(1) || canScrollVertically(-1)) {
            // The request passes up through the ancestors and is released on UP or CANCEL, so the
            // next gesture starts normally.
            getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
                    && event.getAction() != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
