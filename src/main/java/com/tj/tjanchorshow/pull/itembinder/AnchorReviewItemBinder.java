/*
 * Binds an AnchorHomeReviewList row to the review item layout with its picture, name and start
 * date. On tap it sends the row's id to one of two screens, chosen by the row's liveStatus. Each
 * call reads only the bean passed in, and nothing is kept between rows.
 */
package com.tj.tjanchorshow.pull.itembinder;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.binder.QuickItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tj.tjanchorshow.R;
import com.tj.tjanchorshow.pull.AnchorLiveActivity;
import com.tj.tjanchorshow.pull.AnchorReviewActivity;
import com.tj.tjanchorshow.pull.bean.AnchorHomeReviewList;
import com.tj.tjbase.utils.gilde.GlideUtils;

public class AnchorReviewItemBinder extends QuickItemBinder<AnchorHomeReviewList> {
    @Override
    public int getLayoutId() {
        return R.layout.tjanchorshow_recycler_item_anchor_review;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, AnchorHomeReviewList anchorLiveBean) {
        GlideUtils.loadImage(baseViewHolder.getView(R.id.iv_anchor_notice_img), anchorLiveBean.getAnchorlivePicUrl());
        baseViewHolder.setText(R.id.tv_anchor_notice_title, anchorLiveBean.getAnchorliveName());
        // The start date string is shown as given, with no formatting.
        baseViewHolder.setText(R.id.tv_anchor_notice_date, anchorLiveBean.getStartDate());
    }

    @Override
    public void onClick(@NonNull BaseViewHolder holder, @NonNull View view, AnchorHomeReviewList data, int position) {
        super.onClick(holder, view, data, position);
        int anchorliveId = data.getId();
        // The clicked bean's own status picks the screen, not the binder or the list the row sits
        // in.
        int liveStatus = data.getLiveStatus();
        // Only status 3 opens the review screen. Any other status opens the live screen. Both
        // get this item's id.
        if (liveStatus == 3) {
            AnchorReviewActivity.newInstance(getContext(), anchorliveId);
        }
        else {
            AnchorLiveActivity.newInstance(getContext(), anchorliveId);
        }
    }
}
