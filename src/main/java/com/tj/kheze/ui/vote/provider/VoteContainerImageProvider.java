/*
 * Renders the vote's header image (view type 200) in the outer vote-detail list. On every bind it
 * loads the vote's image URL through GlideUtils into the row's ImageView, so a recycled row is
 * pointed at the current vote's image.
 */
package com.tj.kheze.ui.vote.provider;

import android.widget.ImageView;

import com.chad.library1.adapter.base.BaseViewHolder;
import com.chad.library1.adapter.base.provider.BaseItemProvider;
import com.tj.kheze.R;
import com.tj.kheze.ui.vote.adapter.VoteDetailContainerEntity;
import com.tj.tjbase.utils.gilde.GlideUtils;

public class VoteContainerImageProvider extends BaseItemProvider<VoteDetailContainerEntity, BaseViewHolder> {
    @Override
    public int viewType() {
        return 200;
    }

    @Override
    public int layout() {
        return R.layout.vote_recycle_item_img;
    }

    @Override
    public void convert(BaseViewHolder helper, VoteDetailContainerEntity data, int position) {
        ImageView image = helper.getView(R.id.iv_vote_img);
        GlideUtils.loadImage(image, data.getVote().getImgUrl());
    }
}
