/*
 * Base for rows of up to three cells. Each cell is a layout with an image and a title, found by id
 * on every bind instead of being injected. setData binds each cell from its own Content, and a
 * null content makes that cell INVISIBLE so it still takes up its space. The whole row is hidden
 * only when no cell was bound. Subclasses reuse this by passing null for cells their layouts lack.
 */
package com.tj.kheze.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.bean.Content;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.utils.GlideUtils;

/**
 * 三格行(拼频道/直播轮播样式)：三格，每格图和标题。
 * 某一格没有内容时那一格不可见(占位)，都没有时整行隐藏；点一格打开那一格的内容。
 */
public class ThreeItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * The three id arrays are parallel: the same index picks one cell's container, image and
     * title.
     */
    private static final int[] LAYOUT_IDS = {R.id.layout_item1, R.id.layout_item2, R.id.layout_item3};
    private static final int[] IMAGE_IDS = {R.id.iv_image1, R.id.iv_image2, R.id.iv_image3};
    private static final int[] TITLE_IDS = {R.id.tv_title1, R.id.tv_title2, R.id.tv_title3};

    /**
     * No injection happens here. Views are looked up by id on every bind, which lets subclasses
     * supply layouts with fewer cells.
     */
    public ThreeItemViewHolder(View itemView) {
        super(itemView);
    }

    public void setData(Content content1, Content content2, Content content3, Context context) {
        Content[] contents = {content1, content2, content3};
        // OR-ing the results means one bound cell keeps the row visible. Example: contents (null,
        // c2, null) bind only cell 2, so the row stays visible with cells 1 and 3 left blank.
        boolean any = false;
        for (int i = 0; i < 3; i++) {
            any |= bindCell(i, contents[i], context);
        }
        itemView.setVisibility(any ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true only when the cell exists in the layout and its content is non-null.
     */
    private boolean bindCell(int i, final Content content, Context context) {
        ViewGroup layout = itemView.findViewById(LAYOUT_IDS[i]);
        // A layout without this cell, such as the two-cell video row's third slot, is skipped and
        // counts as unbound.
        if (layout == null) return false;
        if (content == null) {
            // INVISIBLE rather than GONE keeps the remaining cells in their usual columns. The
            // listener is cleared so a blank cell cannot open the content it showed before.
            layout.setVisibility(View.INVISIBLE);
            layout.setOnClickListener(null);
            return false;
        }
        layout.setVisibility(View.VISIBLE);
        ((TextView) itemView.findViewById(TITLE_IDS[i])).setText(content.getTitle());
        GlideUtils.loaderImage(context, content.getImgUrl(), (ImageView) itemView.findViewById(IMAGE_IDS[i]));
        // The listener captures this cell's content, so each cell opens its own item.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenHandler.openContent(v.getContext(), content);
            }
        });
        return true;
    }
}
