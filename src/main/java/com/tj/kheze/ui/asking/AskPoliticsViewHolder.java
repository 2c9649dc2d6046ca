/*
 * Binds one row of the question list: title, creation time, an optional thumbnail and a status
 * badge, and tapping the row opens the detail screen for that item's id. The thumbnail is the
 * stream cover with a play marker shown; otherwise it is the first picture, or it is hidden when
 * there are none. The status badge uses the same audit and handle code mapping as the detail
 * screen, without the reply block.
 */
package com.tj.kheze.ui.asking;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.tjwrap.util.StringUtil;
import com.tj.kheze.ui.asking.vo.AskPoliticsVo;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.view.SimpleImageView;

/**
 * @Description: 有问必答item
 */
public class AskPoliticsViewHolder extends RecyclerView.ViewHolder {
    private SimpleImageView ivPhoto;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvStatus;
    private View viewPlayer;
    private View viewParent;

    public AskPoliticsViewHolder(View itemView) {
        super(itemView);
        viewParent = itemView.findViewById(R.id.ll_parent);
        ivPhoto = (SimpleImageView) itemView.findViewById(R.id.iv_photo);
        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
        viewPlayer = itemView.findViewById(R.id.view_player);
    }

    /**
     * The click listener is replaced on every bind, so a recycled row opens the item it currently
     * shows; the id is passed as a string built by concatenation.
     */
    public void onBindViewHolder(final Context context, final AskPoliticsVo askPoliticsVo){
        viewParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenHandler.openAskPoliticsDetail(context, ""+askPoliticsVo.getId());
            }
        });

        // Concatenating with "" gives setText a String even when the title or time is null.
        tvTitle.setText(""+askPoliticsVo.getTitle());
        tvTime.setText(""+askPoliticsVo.getCreationTime());
        // Each branch sets the visibility of both the photo and the play marker, because a
        // recycled row may carry the previous item's visibility.
        if(askPoliticsVo.getStreamInfo() != null){
            viewPlayer.setVisibility(View.VISIBLE);
            ivPhoto.setImageUrl(askPoliticsVo.getStreamInfo().getSamplePicUrl());
            ivPhoto.setVisibility(View.VISIBLE);
        }else {
            viewPlayer.setVisibility(View.GONE);
            if(askPoliticsVo.getPictureUrlList() != null && askPoliticsVo.getPictureUrlList().size() > 0){
                ivPhoto.setImageUrl(askPoliticsVo.getPictureUrlList().get(0).getPicUrl());
                ivPhoto.setVisibility(View.VISIBLE);
            }else {
                ivPhoto.setVisibility(View.GONE);
            }
        }

        // Audit "1" with handle "2" shows 已回复. Audit "1" with any other handle value shows 处理中.
        // Audit "2" shows 审核未通过. An empty or other audit value shows 未审核.
        if(!StringUtil.isEmpty(askPoliticsVo.getAuditStatus())){
            if("1".equals(askPoliticsVo.getAuditStatus())){
                if(!StringUtil.isEmpty(askPoliticsVo.getHandleStatus()) && "2".equals(askPoliticsVo.getHandleStatus())){
                    tvStatus.setText("已回复");
                    tvStatus.setTextColor(Color.parseColor("#00aeec"));
                    tvStatus.setBackgroundResource(R.drawable.shape_r5_s1_00aeec);
                }else {
                    tvStatus.setText("处理中");
                    tvStatus.setTextColor(Color.parseColor("#fb8e04"));
                    tvStatus.setBackgroundResource(R.drawable.shape_r5_s1_fb8e04);
                }
            }else if("2".equals(askPoliticsVo.getAuditStatus())){
                tvStatus.setText("审核未通过");
                tvStatus.setTextColor(Color.parseColor("#fb8e04"));
                tvStatus.setBackgroundResource(R.drawable.shape_r5_s1_fb8e04);
            }else {
                tvStatus.setText("未审核");
                tvStatus.setTextColor(Color.parseColor("#fb8e04"));
                tvStatus.setBackgroundResource(R.drawable.shape_r5_s1_fb8e04);
            }
        }else {
            tvStatus.setText("未审核");
            tvStatus.setTextColor(Color.parseColor("#fb8e04"));
            tvStatus.setBackgroundResource(R.drawable.shape_r5_s1_fb8e04);
        }
    }
}
