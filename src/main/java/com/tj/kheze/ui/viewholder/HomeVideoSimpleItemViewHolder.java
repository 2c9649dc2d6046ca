/*
 * Treats a video row as a three-cell row whose third cell is always empty.
 */
package com.tj.kheze.ui.viewholder;

import android.content.Context;
import android.view.View;

import com.tj.kheze.bean.Content;

/**
 * 视频平铺行：两格，每格封面和标题，绑定同三格行(布局里没有第三格)。
 */
public class HomeVideoSimpleItemViewHolder extends ThreeItemViewHolder {

    public HomeVideoSimpleItemViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Passing null for the third cell hides it, or skips it when the layout has no third cell, and
     * the row stays visible as long as either of the two contents is non-null.
     */
    public void setData(Content content1, Content content2, Context context) {
        setData(content1, content2, null, context);
    }
}
