/*
 * Binds one Content item to a list row showing its title, publish time, an optional first-image
 * thumbnail and a status badge. The constructor looks up the child views once. onBindViewHolder
 * then rewrites the visibility, text or colors of each of them on every bind, because a recycled
 * row still carries the previous item's state.
 */
package com.tj.kheze.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Image;
import com.tj.kheze.utils.Utils;
import com.tj.kheze.view.SimpleImageView;

public class HomeAskPoliticsViewHolder extends RecyclerView.ViewHolder{

    private TextView tvTitle;
    private TextView tvStatus;
    private TextView tvTime;
    private SimpleImageView ivPhoto;
    private View viewPlayer;
    private View viewParent;
    public HomeAskPoliticsViewHolder(View itemView) {
        super(itemView);
        ivPhoto = (SimpleImageView) itemView.findViewById(R.id.iv_photo);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
        viewPlayer = (View) itemView.findViewById(R.id.view_player);
        viewParent = (View) itemView.findViewById(R.id.ll_parent);
    }

    public void onBindViewHolder(Context ctx, final Content content) {
        // Concatenating with an empty string always yields a String, so a null title shows as the
        // word null instead of failing.
        tvTitle.setText(""+content.getTitle());
        tvTime.setText(Utils.cutDate(content.getPublishTime()));
        // Only the first image counts. It supplies the thumbnail, and its type decides the player
        // overlay, with type 2 showing it. With no images, both views are hidden so that a
        // recycled row drops the last item's picture.
        if (content.getImages()!=null&&content.getImages().size()>0){
            if (((Image) content.getImages().get(0)).getAskPoliticstype()==2){
                viewPlayer.setVisibility(View.VISIBLE);
            }else{
                viewPlayer.setVisibility(View.GONE);
            }
            ivPhoto.setImageUrl(((Image) content.getImages().get(0)).getPicUrl());
            ivPhoto.setVisibility(View.VISIBLE);
        }else{
            ivPhoto.setVisibility(View.GONE);
            viewPlayer.setVisibility(View.GONE);
        }
        // Audit status 1 splits on handle status: any non-zero value shows the replied label in
        // the 00aeec style, and zero shows the in-progress label. Status 2 and every other value
        // use the fb8e04 style, each with its own label.
        switch (content.getAuditStatus()){
            case 1:
                if (content.getHandleStatus()!=0){
                    tvStatus.setText("已回复");
                    tvStatus.setTextColor(0xFF00AEEC);
                    tvStatus.setBackgroundResource(R.drawable.shape_r5_s1_00aeec);
                }else{
                    tvStatus.setText("处理中");
                    tvStatus.setTextColor(0xFFFB8E04);
                    tvStatus.setBackgroundResource(R.drawable.shape_r5_s1_fb8e04);
                }
                break;
            case 2:
                tvStatus.setText("审核未通过");
                tvStatus.setTextColor(0xFFFB8E04);
                tvStatus.setBackgroundResource(R.drawable.shape_r5_s1_fb8e04);
                break;
            default:
                tvStatus.setText("未审核");
                tvStatus.setTextColor(0xFFFB8E04);
                tvStatus.setBackgroundResource(R.drawable.shape_r5_s1_fb8e04);
                break;
        }

    }
}
