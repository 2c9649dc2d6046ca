/*
 * Adapts the vote section's nested list, routing each row to a provider by the row's own type
 * number, 1 to 5. The constructor hands the rows to the base class and then calls
 * finishInitialize. registerItemProvider supplies five providers: section, title, voted, voting
 * and button.
 */
package com.tj.kheze.ui.vote.adapter;

import com.chad.library1.adapter.base.BaseViewHolder;
import com.chad.library1.adapter.base.MultipleItemRvAdapter;
import com.tj.kheze.ui.vote.provider.VoteChildrenSectionProvider;
import com.tj.kheze.ui.vote.provider.VoteChildrenTitleProvider;
import com.tj.kheze.ui.vote.provider.VoteChildrenVoteButtonProvider;
import com.tj.kheze.ui.vote.provider.VoteChildrenVotedProvider;
import com.tj.kheze.ui.vote.provider.VoteChildrenVotingProvider;

import java.util.List;

/**
 * 投票区内嵌列表的适配器：五种行各由一个 provider 绑定。
 */
public class VoteDetailChildrenRVAdapter extends MultipleItemRvAdapter<VoteDetailChildrenEntity, BaseViewHolder> {

    public VoteDetailChildrenRVAdapter(List<VoteDetailChildrenEntity> data) {
        super(data);
        finishInitialize();
    }

    @Override
    protected int getViewType(VoteDetailChildrenEntity entity) {
        // The entity's type constant is used unchanged as the view type, so it must match the
        // number the provider registered for that row.
        return entity.getItemType();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new VoteChildrenSectionProvider());
        mProviderDelegate.registerProvider(new VoteChildrenTitleProvider());
        mProviderDelegate.registerProvider(new VoteChildrenVotedProvider());
        mProviderDelegate.registerProvider(new VoteChildrenVotingProvider());
        mProviderDelegate.registerProvider(new VoteChildrenVoteButtonProvider());
    }
}
