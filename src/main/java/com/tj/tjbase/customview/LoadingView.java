/*
 * Builds its content in code rather than from a layout: a centred vertical column with a 36 dp
 * spinner and grey hint text below it. Nothing can be configured after construction.
 */
package com.tj.tjbase.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tj.tjbase.R;

/**
 * 加载中视图：转圈进度条和“加载中...”文字
 */
public class LoadingView extends LinearLayout {

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);

        ProgressBar progressBar = new ProgressBar(context);
        // Converts 36 dp to pixels for the current screen; at a density of 3 this gives 108 pixels
        // for both width and height.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        addView(progressBar, new LayoutParams(size, size));

        TextView tvText = new TextView(context);
        tvText.setText("加载中...");
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvText.setTextColor(ContextCompat.getColor(context, R.color.tjbase_text_gray));
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The gap scales with the spinner: 108 / 4 gives a 27 pixel top margin, and integer
        // division drops any remainder.
        textParams.topMargin = size / 4;
        addView(tvText, textParams);
    }
}
