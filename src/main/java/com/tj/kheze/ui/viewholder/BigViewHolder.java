/*
 * Binds a large-image row: the title, a type tag filled in by Content itself, a publish time
 * passed through Utils.cutDate, and the big image URL loaded into the full-width view.
 */
package com.tj.kheze.ui.viewholder;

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
 * 大图行：通栏大图、类型标签、标题和时间。
 */
public class BigViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.iv_image)
    private ImageView ivImage;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_type)
    private TextView tvType;
    @ViewInject(R.id.tv_time)
    private TextView tvTime;

    public BigViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    /**
     * Returns early on null, so a recycled holder keeps its previous text and image.
     */
    public void setData(Content content) {
        if (content == null) return;
        tvTitle.setText(content.getTitle());
        // Content decides the tag's text and styling itself; this holder only supplies the view.
        content.setIconTypeWhite(tvType);
        tvTime.setText(Utils.cutDate(content.getPublishTime()));
        GlideUtils.loaderImage(itemView.getContext(), content.getImgUrlBig(), ivImage);
    }
}
