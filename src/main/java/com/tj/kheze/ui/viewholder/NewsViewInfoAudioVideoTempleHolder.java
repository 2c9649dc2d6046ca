/*
 * Binds an audio or video row: the title, the type tag that Content fills, a publish time through
 * Utils.cutDate, and the small image URL as cover.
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
 * 音视频简单行：封面带播放图标、标题、类型标签(音频/视频)、时间。
 */
public class NewsViewInfoAudioVideoTempleHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.iv_image)
    private ImageView ivImage;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_type)
    private TextView tvType;
    @ViewInject(R.id.tv_time)
    private TextView tvTime;

    public NewsViewInfoAudioVideoTempleHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    /**
     * Returns early on null and keeps the previous binding.
     */
    public void setData(Content content, Context context) {
        if (content == null) return;
        tvTitle.setText(content.getTitle());
        // Content chooses the tag's text and style. This holder only passes the view.
        content.setIconTypeWhite(tvType);
        tvTime.setText(Utils.cutDate(content.getPublishTime()));
        GlideUtils.loaderImage(context, content.getImgUrl(), ivImage);
    }
}
