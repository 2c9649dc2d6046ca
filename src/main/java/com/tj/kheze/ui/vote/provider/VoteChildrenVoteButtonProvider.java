package com.tj.kheze.ui.vote.provider;

import com.chad.library1.adapter.base.BaseViewHolder;
import com.chad.library1.adapter.base.provider.BaseItemProvider;
import com.tj.kheze.R;
import com.tj.kheze.ui.vote.adapter.VoteDetailChildrenEntity;

/**
 * Supplies the vote button row for the children list. View type 5 must stay unique among the
 * providers sharing the adapter.
 */
public class VoteChildrenVoteButtonProvider extends BaseItemProvider<VoteDetailChildrenEntity, BaseViewHolder> {
    @Override
    public int viewType() {
        return 5;
    }

    @Override
    public int layout() {
        return R.layout.vote_recycle_item_button;
    }

    @Override
    public void convert(BaseViewHolder helper, VoteDetailChildrenEntity data, int position) {

    }
}
