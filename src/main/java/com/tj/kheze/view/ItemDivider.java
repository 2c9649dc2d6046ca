/*
 * Draws a horizontal divider under every item of a vertical RecyclerView except the last adapter
 * item. getItemOffsets reserves the divider's height below each qualifying item, and onDraw paints
 * the drawable into that reserved strip. Both therefore have to use the same position rule and the
 * same height().
 */
package com.tj.kheze.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖直列表的分隔线：在每一行下面画给定的 drawable（高度取它的 intrinsicHeight，至少 1px），最后一行不画。
 */
public class ItemDivider extends RecyclerView.ItemDecoration {
    /**
     * Null when the resource cannot be loaded; then no space is reserved and nothing is drawn.
     */
    private final Drawable divider;

    public ItemDivider(Context context, int drawableResId) {
        divider = ContextCompat.getDrawable(context, drawableResId);
    }

    /**
     * A drawable with no intrinsic size reports -1, which is raised to 1px; a null drawable gives
     * 0.
     */
    private int height() {
        return divider == null ? 0 : Math.max(1, divider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // With 5 items, positions 0 to 3 get a bottom offset and position 4 gets none; NO_POSITION
        // (-1), seen for views being removed, also gets none.
        outRect.set(0, 0, 0, position >= 0 && position < count - 1 ? height() : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0 || position >= count - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Adding translationY keeps the divider attached to its item while the item animates.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            divider.setBounds(left, top, right, top + height());
            divider.draw(c);
        }
    }
}
