package com.tj.kheze.ui.vote.provider;

import com.chad.library1.adapter.base.BaseViewHolder;
import com.chad.library1.adapter.base.provider.BaseItemProvider;
import com.tj.kheze.R;
import com.tj.kheze.ui.vote.adapter.VoteDetailChildrenEntity;

/**
 * Supplies the row shown once voted. View type 3 must stay unique among the children providers
 * sharing the same adapter.
 */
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

    }
}
