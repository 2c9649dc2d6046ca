/*
 * Binds a wide video row: the title, a play count shown only when the content allows it, and the
 * big image in a view that ViewUtils sizes at 16:9.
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
import com.tj.kheze.utils.ViewUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 视频宽屏行：16:9 封面，标题压在封面底部，右下角播放量。
 */
public class HomeVideoWideScreenItemViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.iv_image)
    private ImageView ivImage;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_play_count)
    private TextView tvPlayCount;

    public HomeVideoWideScreenItemViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    /**
     * Null content returns early and keeps the previous binding.
     */
    public void setData(Content content, Context context) {
        if (content == null) return;
        tvTitle.setText(content.getTitle());
        // Visibility is set in both branches so a recycled row does not keep the previous row's
        // count.
        if (content.isShowViewLook()) {
            tvPlayCount.setVisibility(View.VISIBLE);
            // Example: a play count of 1200 is shown as "1200次播放".
            tvPlayCount.setText(content.getPlayCountLook() + "次播放");
        } else {
            tvPlayCount.setVisibility(View.GONE);
        }
        // The ratio is applied before the big image URL is loaded.
        ViewUtils.setViewRate(ivImage, 16, 9);
        GlideUtils.loaderImage(context, content.getImgUrlBig(), ivImage);
    }
}
