/*
 * Binds one ranking entry into the row's views and takes the rank from the adapter position. Both
 * listeners are stored by setOnClickListenerDetail and attached during each bind. They therefore
 * have to be stored before onBind runs, or that bind attaches nothing.
 */
package com.tj.kheze.ui.videorfb.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.ui.videorfb.bean.SzhRankBean.DataBean.ListBean;
import com.tj.kheze.utils.GlideUtils;

/**
 * 榜单上的一个自媒体号：名次、头像、名称、简介、订阅人数和订阅按钮。
 * 点头像和名称交给详情监听，点订阅按钮交给订阅监听，tag 都是这一项。
 */
public class MediaItemRankViewHolder extends RecyclerView.ViewHolder {
    /**
     * Used both to format the count string and to load the avatar.
     */
    private final Context context;
    private final TextView tvRank, tvName, tvDes, tvCount, tvSub;
    private final ImageView ivMedia;
    private final View layoutMedia;
    private View.OnClickListener onClickListenerDetail, onClickListenerSub;

    public MediaItemRankViewHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        tvRank = itemView.findViewById(R.id.tv_rank);
        layoutMedia = itemView.findViewById(R.id.layout_media);
        ivMedia = itemView.findViewById(R.id.iv_media_img);
        tvName = itemView.findViewById(R.id.tv_media_name);
        tvDes = itemView.findViewById(R.id.tv_des);
        tvCount = itemView.findViewById(R.id.tv_sub_count);
        tvSub = itemView.findViewById(R.id.tv_sub);
    }

    public void setOnClickListenerDetail(View.OnClickListener onClickListenerDetail, View.OnClickListener onClickListenerSub) {
        this.onClickListenerDetail = onClickListenerDetail;
        this.onClickListenerSub = onClickListenerSub;
    }

    public void onBind(ListBean bean, int position) {
        // The zero-based position becomes the one-based rank, so position 0 shows 1.
        tvRank.setText(String.valueOf(position + 1));
        tvName.setText(bean.getName());
        tvDes.setText(bean.getDescription());
        // The count fills the string resource's placeholder, so 120 subscribers are formatted as
        // 120.
        tvCount.setText(context.getString(R.string.av_sub_count, bean.getSubscribeCount()));
        tvSub.setText(bean.isSubscribe() ? R.string.av_subscribed : R.string.av_subscribe);
        // The selected state follows the subscription so that a state-based background can tell
        // the two cases apart.
        tvSub.setSelected(bean.isSubscribe());
        GlideUtils.loaderCircleCropImagePhoto(context, bean.getImgUrl(), ivMedia);
        // Tags are reset on every bind because rows are recycled, and a stale tag would send
        // clicks to the previous entry.
        layoutMedia.setTag(bean);
        layoutMedia.setOnClickListener(onClickListenerDetail);
        tvSub.setTag(bean);
        tvSub.setOnClickListener(onClickListenerSub);
    }
}
