/*
 * Shows live comments in a list: each CommentBean fills one row with the member's round avatar,
 * nickname, text and creation time, as given.
 */
package com.tj.tjanchorshow.push.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tj.tjanchorshow.R;
import com.tj.tjanchorshow.push.bean.CommentBean;
import com.tj.tjbase.utils.gilde.GlideUtils;

import java.util.List;

/**
 * 直播的文字弹幕（评论）列表
 */
public class CommentListAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {

    public CommentListAdapter(List<CommentBean> data) {
        // Every row uses this one layout; the list passed in is the adapter's starting data.
        super(R.layout.tjanchorshow_item_comment, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, CommentBean item) {
        GlideUtils.loadCircleImage(holder.getView(R.id.iv_photo), item.getMemberImageUrl());
        holder.setText(R.id.tv_name, item.getMemberNickname());
        holder.setText(R.id.tv_content, item.getTextContent());
        holder.setText(R.id.tv_time, item.getCreateTime());
    }
}
