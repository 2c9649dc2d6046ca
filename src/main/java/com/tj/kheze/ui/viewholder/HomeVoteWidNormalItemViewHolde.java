/*
 * Binds a wide vote row: the title, a start-to-end time line, a state icon picked from the vote's
 * numeric status, and the big image in a view that ViewUtils sizes at 16:9.
 */
package com.tj.kheze.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.bean.Content;
import com.tj.kheze.utils.GlideUtils;
import com.tj.kheze.utils.ViewUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 投票宽屏行：16:9 封面上的状态图标(未开始/进行中/已结束)、标题、起止时间。
 */
public class HomeVoteWidNormalItemViewHolde extends RecyclerView.ViewHolder {

    @ViewInject(R.id.iv_image)
    private ImageView ivImage;
    @ViewInject(R.id.iv_state)
    private ImageView ivState;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_time)
    private TextView tvTime;

    public HomeVoteWidNormalItemViewHolde(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    /**
     * Null content returns early, leaving the previous binding in place.
     */
    public void setContentHome(Content content, Context context) {
        if (content == null) return;
        tvTitle.setText(content.getTitle());
        // The time line appears only when both ends are non-empty. Otherwise it is hidden rather
        // than half filled.
        if (TextUtils.isEmpty(content.getStartTime()) || TextUtils.isEmpty(content.getEndTime())) {
            tvTime.setVisibility(View.GONE);
        } else {
            tvTime.setVisibility(View.VISIBLE);
            // Example: a start of "2-1" and an end of "2-9" show "2-1 至 2-9".
            tvTime.setText(content.getStartTime() + " 至 " + content.getEndTime());
        }
        // Status -1 gets the will-start icon and 0 gets the over icon. Every other value,
        // including unexpected ones, falls through to the playing icon.
        if (content.getStatus() == -1) {
            ivState.setImageResource(R.mipmap.willstart);
        } else if (content.getStatus() == 0) {
            ivState.setImageResource(R.mipmap.over);
        } else {
            ivState.setImageResource(R.mipmap.playing);
        }
        ViewUtils.setViewRate(ivImage, 16, 9);
        GlideUtils.loaderImage(context, content.getImgUrlBig(), ivImage);
    }
}
