/*
 * Adapts the vote detail page, picking a provider by each row's type number. The constructor
 * passes the rows to the base class and then calls finishInitialize. registerItemProvider adds the
 * title, image, content and vote-section providers.
 */
package com.tj.kheze.ui.vote.adapter;

import com.chad.library1.adapter.base.BaseViewHolder;
import com.chad.library1.adapter.base.MultipleItemRvAdapter;
import com.tj.kheze.ui.vote.provider.VoteContainerContentProvider;
import com.tj.kheze.ui.vote.provider.VoteContainerImageProvider;
import com.tj.kheze.ui.vote.provider.VoteContainerTitleProvider;
import com.tj.kheze.ui.vote.provider.VoteContainerVoteProvider;

import java.util.List;

/**
 * 投票详情页的适配器：标题、图片、说明、投票区四种行各由一个 provider 绑定。
 */
public class VoteDetailContainerRVAdapter extends MultipleItemRvAdapter<VoteDetailContainerEntity, BaseViewHolder> {

    public VoteDetailContainerRVAdapter(List<VoteDetailContainerEntity> data) {
        super(data);
        finishInitialize();
    }

    @Override
    protected int getViewType(VoteDetailContainerEntity entity) {
        // These numbers, 100 to 400, are separate from the 1 to 5 used by the nested list's rows.
        return entity.getItemType();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new VoteContainerTitleProvider());
        mProviderDelegate.registerProvider(new VoteContainerImageProvider());
        mProviderDelegate.registerProvider(new VoteContainerContentProvider());
        mProviderDelegate.registerProvider(new VoteContainerVoteProvider());
    }
}
