/*
 * Draws a fixed "see more" row. A click opens AnchorLiveListActivity with the anchor id, name and
 * live state from the clicked AnchorMoreBean.
 */
package com.tj.tjanchorshow.pull.itembinder;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.binder.QuickItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tj.tjanchorshow.R;
import com.tj.tjanchorshow.pull.AnchorLiveListActivity;

/**
 * “查看更多”：打开该状态的全部直播
 */
public class AnchorMoreItemBinder extends QuickItemBinder<AnchorMoreBean> {
    @Override
    public int getLayoutId() {
        return R.layout.tjanchorshow_item_more;
    }

    /**
     * The row's text comes from the layout, so nothing is bound per item.
     */
    @Override
    public void convert(@NonNull BaseViewHolder holder, AnchorMoreBean data) {
    }

    @Override
    public void onClick(@NonNull BaseViewHolder holder, @NonNull View view, AnchorMoreBean data, int position) {
        AnchorLiveListActivity.newInstance(getContext(), data.getAnchorId(), data.getAnchorliveName(), data.getLiveStatus());
    }
}
