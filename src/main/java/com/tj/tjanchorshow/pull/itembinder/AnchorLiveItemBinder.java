/*
 * Binds one live row with its cover, name and start date. A click opens either the replay page or
 * the live room by the live's id. Which one depends on liveStatus, which whoever builds the list
 * must set first.
 */
package com.tj.tjanchorshow.pull.itembinder;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.binder.QuickItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tj.tjanchorshow.R;
import com.tj.tjanchorshow.pull.AnchorLiveActivity;
import com.tj.tjanchorshow.pull.AnchorReviewActivity;
import com.tj.tjanchorshow.pull.bean.AnchorHomeLiveList;
import com.tj.tjanchorshow.pull.bean.LiveStatus;
import com.tj.tjbase.utils.gilde.GlideUtils;

/**
 * 一场直播（直播中、预告、回顾）：封面、名称、开始时间；回顾打开回放，其余打开直播间
 */
public class AnchorLiveItemBinder extends QuickItemBinder<AnchorHomeLiveList> {
    @Override
    public int getLayoutId() {
        // Lives on air, coming and ended all use this one row layout.
        return R.layout.tjanchorshow_recycler_item_anchor_review;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, AnchorHomeLiveList data) {
        GlideUtils.loadImage(holder.getView(R.id.iv_anchor_notice_img), data.getAnchorlivePicUrl());
        holder.setText(R.id.tv_anchor_notice_title, data.getAnchorliveName());
        holder.setText(R.id.tv_anchor_notice_date, data.getStartDate());
    }

    @Override
    public void onClick(@NonNull BaseViewHolder holder, @NonNull View view, AnchorHomeLiveList data, int position) {
        // Only status 3 opens the replay; 1, 2 and an unset 0 all go to the live room. Example: an
        // item that was never stamped keeps 0 and opens AnchorLiveActivity.
        if (data.getLiveStatus() == LiveStatus.Review.value) {
            AnchorReviewActivity.newInstance(getContext(), data.getId());
        } else {
            AnchorLiveActivity.newInstance(getContext(), data.getId());
        }
    }
}
