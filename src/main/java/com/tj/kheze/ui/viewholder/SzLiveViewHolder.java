/*
 * Binds a compact live row: the title, a participant count, a state label whose text and
 * background come from the content's live state checks, and the small image URL as cover.
 */
package com.tj.kheze.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.bean.Content;
import com.tj.kheze.utils.GlideUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 直播简约行：左图，右侧标题、状态(预告/直播/回顾)和参与人数。
 */
public class SzLiveViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.iv_image)
    private ImageView ivImage;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_state)
    private TextView tvState;
    @ViewInject(R.id.tv_num)
    private TextView tvNum;

    public SzLiveViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    /**
     * The parameters are context first, then content, which is the reverse of most holders here.
     */
    public void setData(Context context, Content content) {
        if (content == null) return;
        tvTitle.setText(content.getTitle());
        // Example: a part count of 35 shows "35人参与".
        tvNum.setText(content.getPartCount() + "人参与");
        // The checks run in order: not started, playing, complete. The first match sets both the
        // text and the background.
        if (content.iSLiveNotStart()) {
            tvState.setText("预告");
            tvState.setBackgroundResource(R.drawable.common_round_shape_store_order_state_gree);
        } else if (content.iSLivePlay()) {
            tvState.setText("直播");
            tvState.setBackgroundResource(R.drawable.common_round_shape_store_order_state_red);
        } else if (content.iSLiveComplete()) {
            tvState.setText("回顾");
            tvState.setBackgroundResource(R.drawable.common_round_shape_store_order_state_gray);
        } else {
            tvState.setText("直播");
            tvState.setBackgroundResource(R.drawable.common_round_shape_store_order_state_gray);
        }
        GlideUtils.loaderImage(context, content.getImgUrl(), ivImage);
    }
}
