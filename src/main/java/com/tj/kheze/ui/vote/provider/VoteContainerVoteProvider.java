/*
 * Renders the row (view type 400) of the outer vote-detail list that hosts a nested RecyclerView.
 * Each bind builds a fresh VoteDetailChildrenRVAdapter with a vertical layout and fills it with
 * the container entity's children list.
 */
package com.tj.kheze.ui.vote.provider;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library1.adapter.base.BaseViewHolder;
import com.chad.library1.adapter.base.provider.BaseItemProvider;
import com.tj.kheze.R;
import com.tj.kheze.ui.vote.adapter.VoteDetailChildrenRVAdapter;
import com.tj.kheze.ui.vote.adapter.VoteDetailContainerEntity;

public class VoteContainerVoteProvider extends BaseItemProvider<VoteDetailContainerEntity, BaseViewHolder> {

    /**
     * Holds only the adapter created on the latest bind; each convert replaces it.
     */
    private VoteDetailChildrenRVAdapter mVoteDetailChildrenRVAdapter;

    @Override
    public int viewType() {
        return 400;
    }

    @Override
    public int layout() {
        return R.layout.vote_recycle_item_vote_detail;
    }

    @Override
    public void convert(BaseViewHolder helper, VoteDetailContainerEntity data, int position) {
        RecyclerView rvNestList = helper.getView(R.id.rv_nest_list);
        mVoteDetailChildrenRVAdapter = new VoteDetailChildrenRVAdapter(null);
        rvNestList.setLayoutManager(new LinearLayoutManager(mContext));
        // Nested scrolling is turned off so the inner list moves with the outer list rather than
        // scrolling by itself.
        rvNestList.setNestedScrollingEnabled(false);
        rvNestList.setAdapter(mVoteDetailChildrenRVAdapter);
        mVoteDetailChildrenRVAdapter.setNewData(data.getChildren());
    }
}
