/*
 * Renders the heading row (view type 100) of the outer vote-detail list from the vote held by the
 * container entity. It shows the vote's title, its time span and its participant count.
 */
package com.tj.kheze.ui.vote.provider;

import com.chad.library1.adapter.base.BaseViewHolder;
import com.chad.library1.adapter.base.provider.BaseItemProvider;
import com.tj.kheze.R;
import com.tj.kheze.ui.vote.adapter.VoteDetailContainerEntity;
import com.tj.kheze.ui.vote.bean.VoteDetail;

public class VoteContainerTitleProvider extends BaseItemProvider<VoteDetailContainerEntity, BaseViewHolder> {
    @Override
    public int viewType() {
        return 100;
    }

    @Override
    public int layout() {
        return R.layout.vote_recycle_item_title;
    }

    @Override
    public void convert(BaseViewHolder helper, VoteDetailContainerEntity data, int position) {
        VoteDetail vote = data.getVote();
        helper.setText(R.id.tv_vote_title, vote.getTitle());
        // Start and end times are shown exactly as the vote returns them, joined into one line as
        // "投票时间：<start> 至 <end>".
        helper.setText(R.id.tv_vote_time, "投票时间：" + vote.getStartTime() + " 至 " + vote.getEndTime());
        helper.setText(R.id.tv_vote_count, vote.getPartCount() + "人参与");
    }
}
