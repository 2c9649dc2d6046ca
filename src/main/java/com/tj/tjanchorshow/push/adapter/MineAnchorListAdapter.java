/*
 * Binds each of the anchor's own lives to one row of the tjanchorshow_item_mine_live layout. The
 * cover is loaded through GlideUtils, the name and start time are set as text, and the numeric
 * status is turned into a label.
 */
package com.tj.tjanchorshow.push.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tj.tjanchorshow.R;
import com.tj.tjanchorshow.push.bean.AnchorListBean;
import com.tj.tjbase.utils.gilde.GlideUtils;

import java.util.List;

/**
 * 我的直播列表：封面、名称、开始时间、状态
 */
public class MineAnchorListAdapter extends BaseQuickAdapter<AnchorListBean, BaseViewHolder> {

    public MineAnchorListAdapter(List<AnchorListBean> data) {
        super(R.layout.tjanchorshow_item_mine_live, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, AnchorListBean item) {
        GlideUtils.loadImage(holder.getView(R.id.iv_anchor_live_img), item.getImageUrl());
        holder.setText(R.id.tv_title, item.getAnchorliveName());
        holder.setText(R.id.tv_live_time, item.getStartTime());
        String state;
        // Statuses 1, 2 and 3 map to the three labels. Any other value, including a missing 0,
        // sets an empty label, so a recycled row keeps no old status.
        switch (item.getLiveStatus()) {
            case 1:
                state = "未开始";
                break;
            case 2:
                state = "直播中";
                break;
            case 3:
                state = "已结束";
                break;
            default:
                state = "";
        }
        holder.setText(R.id.tv_state, state);
    }
}
