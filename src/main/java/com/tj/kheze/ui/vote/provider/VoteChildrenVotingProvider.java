/*
 * Renders a selectable option row while voting (view type 4), with a checkbox that mirrors the
 * entity's selected flag. A click toggles that flag, but a new selection is refused once the
 * number of selected rows in the adapter's data reaches the entity's maxChoice. The button
 * provider later reads these same flags to build the vote.
 */
package com.tj.kheze.ui.vote.provider;

import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library1.adapter.base.BaseViewHolder;
import com.chad.library1.adapter.base.provider.BaseItemProvider;
import com.tj.kheze.R;
import com.tj.kheze.ui.vote.adapter.VoteDetailChildrenEntity;
import com.tj.kheze.utils.ToastUtils;
import com.tj.tjbase.utils.gilde.GlideUtils;

public class VoteChildrenVotingProvider extends BaseItemProvider<VoteDetailChildrenEntity, BaseViewHolder> {
    @Override
    public int viewType() {
        return 4;
    }

    @Override
    public int layout() {
        return R.layout.vote_recycle_item_voting;
    }

    @Override
    public void convert(BaseViewHolder helper, VoteDetailChildrenEntity data, int position) {
        helper.setText(R.id.tv_vote_option_title, data.getOption().getTitle());
        helper.setText(R.id.tv_vote_option_count, data.getOption().getVoteCount() + "票");
        CheckBox checkBox = helper.getView(R.id.cb_vote_option);
        checkBox.setChecked(data.isSelected());
        ImageView image = helper.getView(R.id.iv_vote_option);
        GlideUtils.loadImage(image, data.getOption().getImgUrl());
    }

    /**
     * 点一项选中或取消；已选满 maxChoice 项时不再选中新的
     */
    @Override
    public void onClick(BaseViewHolder helper, VoteDetailChildrenEntity data, int position) {
        // Only adding a selection is capped; clearing one always goes through. For example, with
        // maxChoice 2 and two rows already selected, tapping a third row shows the toast and
        // changes nothing, while tapping a selected row clears it.
        if (!data.isSelected() && VoteDetailChildrenEntity.selectedIds(mData).size() >= data.getMaxChoice()) {
            ToastUtils.showToast("最多只能选择" + data.getMaxChoice() + "项");
            return;
        }
        data.setSelected(!data.isSelected());
        // The checkbox is set directly, without rebinding the row, so what is shown matches the
        // flag just flipped.
        CheckBox checkBox = helper.getView(R.id.cb_vote_option);
        checkBox.setChecked(data.isSelected());
    }
}
