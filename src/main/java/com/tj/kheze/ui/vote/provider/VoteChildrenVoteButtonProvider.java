/*
 * Renders the submit button row (view type 5) of the nested vote list. A click gathers the
 * selected option ids from all items in the adapter's data and passes them to the vote listener
 * carried by the button's own entity.
 */
package com.tj.kheze.ui.vote.provider;

import com.chad.library1.adapter.base.BaseViewHolder;
import com.chad.library1.adapter.base.provider.BaseItemProvider;
import com.tj.kheze.R;
import com.tj.kheze.ui.vote.adapter.VoteDetailChildrenEntity.OnVoteListener;
import com.tj.kheze.ui.vote.adapter.VoteDetailChildrenEntity;
import com.tj.kheze.utils.ToastUtils;

import java.util.List;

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
        helper.setText(R.id.tv_vote_button, data.getText());
    }

    /**
     * 点按钮：把选中的选项交给投票监听；一项也没选时提示
     */
    @Override
    public void onClick(BaseViewHolder helper, VoteDetailChildrenEntity data, int position) {
        // mData is the adapter's full item list, so the selection is read from the option rows and
        // not from this button entity.
        List<Integer> ids = VoteDetailChildrenEntity.selectedIds(mData);
        if (ids.isEmpty()) {
            ToastUtils.showToast("请先选择投票选项");
            return;
        }
        // With no listener set, the click does nothing once the empty-selection check has passed.
        OnVoteListener listener = data.getOnVoteListener();
        if (listener != null) {
            listener.onVote(ids);
        }
    }
}
