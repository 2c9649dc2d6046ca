// Stand-in for the company swipe-back library com.shinyv.lib.swipeback (not served by any registry):
// the base activity that lets the user swipe from the left edge to go back.
package com.shinyv.lib.swipeback;

import android.os.Bundle;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

/**
 * AppCompatActivity with edge swipe-back. Subclasses hand over the Application (which owns the
 * activity stack) with {@link #setOnGetActivityLifecycleHelper}; without it swiping is off.
 */
public class SwipeBackBaseActivity extends AppCompatActivity {

    private SwipeWindowHelper swipeWindowHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeWindowHelper = new SwipeWindowHelper(this);
    }

    public void setOnGetActivityLifecycleHelper(SwipeWindowHelper.OnGetActivityLifecycleHelper onGetActivityLifecycleHelper) {
        if (swipeWindowHelper == null) {
            swipeWindowHelper = new SwipeWindowHelper(this);
        }
        swipeWindowHelper.setOnGetActivityLifecycleHelper(onGetActivityLifecycleHelper);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (swipeWindowHelper != null && swipeWindowHelper.processTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
