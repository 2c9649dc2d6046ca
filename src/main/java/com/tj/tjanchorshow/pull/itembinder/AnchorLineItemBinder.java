/*
 * Draws the divider row under the home page anchors; the row appears just because an
 * AnchorLineBean sits in the list.
 */
package com.tj.tjanchorshow.pull.itembinder;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.binder.QuickItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tj.tjanchorshow.R;
import com.tj.tjanchorshow.pull.bean.AnchorLineBean;

/**
 * 主播分组下的分隔条
 */
public class AnchorLineItemBinder extends QuickItemBinder<AnchorLineBean> {
    @Override
    public int getLayoutId() {
        return R.layout.tjanchorshow_item_line;
    }

    /**
     * The bean carries no data, so there is nothing to bind.
     */
    @Override
    public void convert(@NonNull BaseViewHolder holder, AnchorLineBean data) {
    }
}
