/*
 * Binds one home page anchor row: convert shows the round head picture, name and department, and a
 * click opens that anchor's detail page by its id.
 */
package com.tj.tjanchorshow.pull.itembinder;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.binder.QuickItemBinder;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tj.tjanchorshow.R;
import com.tj.tjanchorshow.pull.AnchorShowDetailActivity;
import com.tj.tjanchorshow.pull.bean.AnchorHomeAnchorList;
import com.tj.tjbase.utils.gilde.GlideUtils;

/**
 * 首页的一个主播：头像、名字、科室；点击打开主播详情
 */
public class AnchorItemBinder extends QuickItemBinder<AnchorHomeAnchorList> {
    @Override
    public int getLayoutId() {
        return R.layout.tjanchorshow_item_anchor;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, AnchorHomeAnchorList data) {
        // The row layout is the same one AnchorListFragment uses for a category's anchors, so both
        // lists look alike.
        GlideUtils.loadCircleImage(holder.getView(R.id.iv_anchor_photo), data.getHeadPictureUrl());
        holder.setText(R.id.tv_name, data.getAnchorName());
        holder.setText(R.id.tv_department, data.getDepartment());
    }

    @Override
    public void onClick(@NonNull BaseViewHolder holder, @NonNull View view, AnchorHomeAnchorList data, int position) {
        AnchorShowDetailActivity.newInstance(getContext(), data.getId());
    }
}
