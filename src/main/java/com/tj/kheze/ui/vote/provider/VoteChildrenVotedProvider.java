/*
 * Renders an option row after voting (view type 3). It shows the option's title, its vote count
 * with a 票 suffix, its percentage as text and as a progress bar, and its image loaded by URL.
 */
package com.tj.kheze.ui.vote.provider;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.chad.library1.adapter.base.BaseViewHolder;
import com.chad.library1.adapter.base.provider.BaseItemProvider;
import com.tj.kheze.R;
import com.tj.kheze.ui.vote.adapter.VoteDetailChildrenEntity;
import com.tj.tjbase.utils.gilde.GlideUtils;

public class VoteChildrenVotedProvider extends BaseItemProvider<VoteDetailChildrenEntity, BaseViewHolder> {
    @Override
    public int viewType() {
        return 3;
    }

    @Override
    public int layout() {
        return R.layout.vote_recycle_item_voted;
    }

    @Override
    public void convert(BaseViewHolder helper, VoteDetailChildrenEntity data, int position) {
        helper.setText(R.id.tv_vote_option_title, data.getOption().getTitle());
        helper.setText(R.id.tv_vote_option_count, data.getOption().getVoteCount() + "票");
        helper.setText(R.id.tv_vote_option_percent, data.getPercent() + "%");
        ProgressBar progress = helper.getView(R.id.pb_vote_option);
        // Setting the max to 100 lets getPercent be passed straight in as progress. For example, a
        // percent of 37 fills 37 of 100 units, which matches the "37%" label.
        progress.setMax(100);
        progress.setProgress(data.getPercent());
        ImageView image = helper.getView(R.id.iv_vote_option);
        GlideUtils.loadImage(image, data.getOption().getImgUrl());
    }
}
