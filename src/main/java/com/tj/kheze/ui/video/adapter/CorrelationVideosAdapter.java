/*
 * Quick adapter that shows related video items in the generic record row layout, binding the
 * cover, title, description and publish time. Tapping a row opens that content through
 * OpenHandler.
 */
package com.tj.kheze.ui.video.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library1.adapter.base.BaseQuickAdapter;
import com.chad.library1.adapter.base.BaseViewHolder;
import com.tj.kheze.R;
import com.tj.kheze.bean.Content;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.utils.GlideUtils;

import java.util.List;

/**
 * 视频详情下的精选/相关视频：封面、标题、简介、时间；点击打开这条内容
 */
public class CorrelationVideosAdapter extends BaseQuickAdapter<Content, BaseViewHolder> {

    public CorrelationVideosAdapter(final Context context, final List<Content> list) {
        super(R.layout.item_user_record, list);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the list given to the constructor, so a position maps to the right
                // item only while the adapter still shows that same list.
                OpenHandler.openContent(context, list.get(position));
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, Content item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_des, item.getDescription());
        helper.setText(R.id.tv_time, item.getPublishTime());
        ImageView photo = helper.getView(R.id.iv_photo);
        // The cover is set visible on every bind, then loaded with the base adapter's mContext.
        photo.setVisibility(View.VISIBLE);
        GlideUtils.loaderImage(mContext, item.getImgUrl(), photo);
    }
}
