/*
 * Binds a special-topic row on the home page. xUtils injects the annotated views from the item
 * view when the holder is built, and setDataHome fills the title, type label, description and
 * cover from a Content.
 */
package com.tj.kheze.ui.special;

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
 * 专题图片行：16:9 封面、"专题"标签、标题和简介(没有简介时隐藏)。
 */
public class SpecialImageViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.iv_image)
    private ImageView ivImage;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_type)
    private TextView tvType;
    @ViewInject(R.id.tv_description)
    private TextView tvDescription;

    public SpecialImageViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    /**
     * 首页的专题行
     */
    public void setDataHome(Content content, Context context) {
        if (content == null) return;
        tvTitle.setText(content.getTitle());
        content.setIconTypeWhite(tvType);
        // Visibility is set in both branches because holders are recycled, so a row without a
        // description never inherits a previous row's visible text.
        if (TextUtils.isEmpty(content.getDescription())) {
            tvDescription.setVisibility(View.GONE);
        } else {
            tvDescription.setVisibility(View.VISIBLE);
            tvDescription.setText(content.getDescription());
        }
        ViewUtils.setViewRate(ivImage, 16, 9);
        // The cover uses the large image URL and is loaded after the 16:9 ratio call.
        GlideUtils.loaderImage(context, content.getImgUrlBig(), ivImage);
    }
}
