/*
 * Collapsing toolbar layout that applies the typeface from TJBase to its title in both the
 * expanded and collapsed states as soon as it is constructed.
 */
package com.tj.tjbase.customview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tj.tjbase.TJBase;

/**
 * 折叠标题栏，展开与收起时的标题都使用应用字体
 */
public class CollapsingToolBarLayoutView extends CollapsingToolbarLayout {

    public CollapsingToolBarLayoutView(Context context) {
        this(context, null);
    }

    public CollapsingToolBarLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsingToolBarLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In the layout editor's edit mode the TJBase font lookup is skipped, so previews keep the
        // default title typeface.
        if (!isInEditMode()) {
            Typeface typeface = TJBase.getInstance().getFontType();
            setCollapsedTitleTypeface(typeface);
            setExpandedTitleTypeface(typeface);
        }
    }
}
