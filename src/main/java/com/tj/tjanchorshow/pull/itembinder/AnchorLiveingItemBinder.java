/*
 * Binds an AnchorHomeLiveList row to the liveing item layout, showing its picture and name, and
 * opens AnchorLiveActivity with the row's id when it is tapped. Each call reads only the bean
 * passed in, and nothing is kept between rows.
 */
package com.tj.tjanchorshow.pull.itembinder;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.binder.QuickItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tj.tjanchorshow.R;
import com.tj.tjanchorshow.pull.AnchorLiveActivity;
import com.tj.tjanchorshow.pull.bean.AnchorHomeLiveList;
import com.tj.tjbase.utils.gilde.GlideUtils;

public class AnchorLiveingItemBinder extends QuickItemBinder<AnchorHomeLiveList> {
    @Override
    public int getLayoutId() {
        return R.layout.tjanchorshow_recycler_item_anchor_liveing;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, AnchorHomeLiveList anchorLiveBean) {
        // The image view comes from the layout set in getLayoutId, and the URL is taken straight
        // from the bean with no fallback here.
        GlideUtils.loadImage(baseViewHolder.getView(R.id.iv_anchor_live_img), anchorLiveBean.getAnchorlivePicUrl());
        baseViewHolder.setText(R.id.tv_title, anchorLiveBean.getAnchorliveName());
    }

    @Override
    public void onClick(@NonNull BaseViewHolder holder, @NonNull View view, AnchorHomeLiveList data, int position) {
        super.onClick(holder, view, data, position);
        // The binder's own context is passed to the activity starter.
        Context context = getContext();
        // This opens the live screen for this row's live id.
        AnchorLiveActivity.newInstance(context, data.getId());
    }
}
