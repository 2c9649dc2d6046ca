/*
 * Binds a plain video list row: the title, a publish time through Utils.cutDate, the small image
 * URL as cover, and a play count shown only when the content allows it.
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
import com.tj.kheze.utils.Utils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 视频普通行：左侧封面带播放图标，右侧标题、时间和播放量(只在内容允许显示时)。
 */
public class HomeVideoNormalListViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.iv_image)
    private ImageView ivImage;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_time)
    private TextView tvTime;
    @ViewInject(R.id.tv_play_count)
    private TextView tvPlayCount;

    public HomeVideoNormalListViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    /**
     * Null content leaves the recycled views as they were.
     */
    public void setContent(Content content, Context context) {
        if (content == null) return;
        tvTitle.setText(content.getTitle());
        tvTime.setText(Utils.cutDate(content.getPublishTime()));
        // Both branches set visibility, so a recycled row never shows the count left over from a
        // content that allowed it.
        if (content.isShowViewLook()) {
            tvPlayCount.setVisibility(View.VISIBLE);
            tvPlayCount.setText(content.getPlayCountLook() + "次播放");
        } else {
            tvPlayCount.setVisibility(View.GONE);
        }
        // This row uses the small image URL, while the wide video row uses the big one.
        GlideUtils.loaderImage(context, content.getImgUrl(), ivImage);
    }
}
