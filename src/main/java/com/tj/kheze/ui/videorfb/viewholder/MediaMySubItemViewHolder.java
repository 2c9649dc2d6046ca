/*
 * Binds one account's avatar and name, and its subscribed state when the layout has a subscribe
 * view. The flag and the listener are stored first and are read inside onBind.
 */
package com.tj.kheze.ui.videorfb.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.bean.Content;
import com.tj.kheze.utils.GlideUtils;

/**
 * 一个自媒体号：头像和名称；flagShowSub 为 true 时另显示是否已订阅（点击交给订阅监听，tag 为这个号）
 */
public class MediaMySubItemViewHolder extends RecyclerView.ViewHolder {
    private final Context context;
    private final ImageView ivMedia;
    private final TextView tvName, tvSub;
    private boolean flagShowSub;
    private View.OnClickListener onClickListenerSub;

    public MediaMySubItemViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        ivMedia = itemView.findViewById(R.id.iv_media_img);
        tvName = itemView.findViewById(R.id.tv_media_name);
        tvSub = itemView.findViewById(R.id.tv_sub);
    }

    public void setFlagShowSub(boolean flagShowSub) {
        this.flagShowSub = flagShowSub;
    }

    public void setOnClickListenerSub(View.OnClickListener onClickListenerSub) {
        this.onClickListenerSub = onClickListenerSub;
    }

    public void onBind(Content media) {
        tvName.setText(media.getTitle());
        GlideUtils.loaderCircleCropImagePhoto(context, media.getImgUrl(), ivMedia);
        // Layouts without tv_sub make findViewById return null, so binding stops after the name
        // and avatar.
        if (tvSub == null) return;
        // Set on every bind, so a false flag hides the button even on a recycled row.
        tvSub.setVisibility(flagShowSub ? View.VISIBLE : View.GONE);
        tvSub.setText(media.isSubscribe() ? R.string.av_subscribed : R.string.av_subscribe);
        tvSub.setSelected(media.isSubscribe());
        tvSub.setTag(media);
        // A null listener leaves any listener the view already holds, rather than clearing it.
        if (onClickListenerSub != null) tvSub.setOnClickListener(onClickListenerSub);
    }
}
