/*
 * Binds one activity Content into a list row: title, start–end range and small image. The state
 * label from HuodongTime shows only if the constructor flag allows it and the label is non-empty.
 */
package com.tj.kheze.ui.huodong.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.bean.Content;
import com.tj.tjbase.utils.gilde.GlideUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 活动行（我的活动样式）：图、标题、时间；showState 为 true 时再显示活动状态。
 */
public class HuoDongViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.iv_huodong_img)
    private ImageView image;
    @ViewInject(R.id.tv_huodong_title)
    private TextView title;
    @ViewInject(R.id.tv_huodong_time)
    private TextView time;
    @ViewInject(R.id.tv_huodong_state)
    private TextView state;

    private final boolean showState;

    public HuoDongViewHolder(View itemView, boolean showState) {
        super(itemView);
        this.showState = showState;
        // Fills the @ViewInject fields from itemView; this must run before setData, which uses
        // them.
        x.view().inject(this, itemView);
    }

    public void setData(Content content) {
        title.setText(content.getTitle());
        time.setText(HuodongTime.range(content.getStartTime(), content.getEndTime()));
        String stateText = HuodongTime.state(content.getStartTime(), content.getEndTime());
        state.setText(stateText);
        // The text is always set, but the view stays GONE when showState is false or state
        // returned "" because a time is missing.
        state.setVisibility(showState && !stateText.isEmpty() ? View.VISIBLE : View.GONE);
        GlideUtils.loadImage(image, content.getImgUrl());
    }
}
