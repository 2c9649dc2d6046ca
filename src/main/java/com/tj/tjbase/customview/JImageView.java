/*
 * Adds no behaviour to AppCompatImageView; each constructor passes its arguments straight to the
 * matching superclass constructor, so it inflates from XML like the base class.
 */
package com.tj.tjbase.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 图片控件（列表、轮播中由 GlideUtils 加载图片）
 */
public class JImageView extends AppCompatImageView {

    public JImageView(Context context) {
        super(context);
    }

    public JImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
