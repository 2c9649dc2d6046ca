/*
 * Derives its height from the given width and the ratio verticalWeight / horizontalWeight, and
 * measures as an ordinary ImageView until both weights are positive. Each setter requests layout,
 * so a new ratio applies on the next pass.
 */
package com.tj.kheze.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 按宽高比(horizontalWeight : verticalWeight)定高的 ImageView，比例未设时按普通 ImageView 测量
 */
public class RatioImageView extends AppCompatImageView {

    private float horizontalWeight;
    private float verticalWeight;

    public RatioImageView(Context context) {
        super(context);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHorizontalWeight(float horizontalWeight) {
        this.horizontalWeight = horizontalWeight;
        requestLayout();
    }

    public void setVerticalWeight(float verticalWeight) {
        this.verticalWeight = verticalWeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width has no usable size, so that case also falls back to normal
        // measuring.
        if (horizontalWeight > 0 && verticalWeight > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // A width of 1080 with weights 16 and 9 gives 607, with the fraction truncated; the
            // height spec is ignored.
            int height = (int) (width * verticalWeight / horizontalWeight);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
