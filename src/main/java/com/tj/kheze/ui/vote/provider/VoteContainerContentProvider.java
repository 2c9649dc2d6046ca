/*
 * Renders the vote's description (view type 300) as a single text row of the outer vote-detail
 * list.
 */
package com.tj.kheze.ui.vote.provider;

import android.text.TextUtils;

import com.chad.library1.adapter.base.BaseViewHolder;
import com.chad.library1.adapter.base.provider.BaseItemProvider;
import com.tj.kheze.R;
import com.tj.kheze.ui.vote.adapter.VoteDetailContainerEntity;

public class VoteContainerContentProvider extends BaseItemProvider<VoteDetailContainerEntity, BaseViewHolder> {
    @Override
    public int viewType() {
        return 300;
    }

    @Override
    public int layout() {
        return R.layout.vote_recycle_item_content;
    }

    @Override
    public void convert(BaseViewHolder helper, VoteDetailContainerEntity data, int position) {
        String description = data.getVote().getDescription();
        // A null or empty description is turned into "" so the label always gets a non-null
        // string.
        helper.setText(R.id.tv_vote_content, TextUtils.isEmpty(description) ? "" : description);
    }
}
