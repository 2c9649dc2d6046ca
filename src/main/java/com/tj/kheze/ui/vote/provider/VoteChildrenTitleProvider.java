/*
 * Renders a title row of the nested vote-option list: view type 2 selects this provider, which
 * inflates the children-title layout and puts the entity's text into its one label.
 */
package com.tj.kheze.ui.vote.provider;

import com.chad.library1.adapter.base.BaseViewHolder;
import com.chad.library1.adapter.base.provider.BaseItemProvider;
import com.tj.kheze.R;
import com.tj.kheze.ui.vote.adapter.VoteDetailChildrenEntity;

public class VoteChildrenTitleProvider extends BaseItemProvider<VoteDetailChildrenEntity, BaseViewHolder> {
    @Override
    public int viewType() {
        return 2;
    }

    @Override
    public int layout() {
        return R.layout.vote_recycle_item_children_title;
    }

    @Override
    public void convert(BaseViewHolder helper, VoteDetailChildrenEntity data, int position) {
        helper.setText(R.id.tv_vote_children_title, data.getText());
    }
}
