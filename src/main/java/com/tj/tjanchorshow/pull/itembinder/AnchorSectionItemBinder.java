/*
 * Draws a section title. For the anchor section only, it shows a "more" link that opens the anchor
 * list by category.
 */
package com.tj.tjanchorshow.pull.itembinder;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.binder.QuickItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tj.tjanchorshow.R;
import com.tj.tjanchorshow.pull.AnchorListActivity;

/**
 * 分组标题；主播分组带“更多”，点击打开按类别的主播列表
 */
public class AnchorSectionItemBinder extends QuickItemBinder<AnchorSectionBean> {
    @Override
    public int getLayoutId() {
        return R.layout.tjanchorshow_item_section;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, AnchorSectionBean data) {
        holder.setText(R.id.tv_title, data.getTitle());
        // Any nonzero status hides the link, so the live sections built by AnchorLiveFragment show
        // only a title.
        holder.setGone(R.id.tv_more, data.getLiveStatus() != 0);
    }

    @Override
    public void onClick(@NonNull BaseViewHolder holder, @NonNull View view, AnchorSectionBean data, int position) {
        // The whole row takes clicks, but only the anchor section, with status 0, opens anything;
        // the other sections ignore the click.
        if (data.getLiveStatus() == 0) {
            getContext().startActivity(new Intent(getContext(), AnchorListActivity.class));
        }
    }
}
