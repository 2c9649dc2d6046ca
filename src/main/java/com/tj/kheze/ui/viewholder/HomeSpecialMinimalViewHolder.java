/*
 * Binds a wide special-topic row: the title and the tag that Content sets on tvType, over a cover
 * that ViewUtils sizes at 16:9 and fills from the big image URL.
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
 * 专题宽屏简约行：封面(16:9)上压"专题"标签和标题。
 */
public class HomeSpecialMinimalViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.iv_image)
    private ImageView ivImage;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_type)
    private TextView tvType;

    public HomeSpecialMinimalViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    /**
     * Returns early on null, so the previous binding stays visible.
     */
    public void setData(Content content, Context context) {
        if (content == null) return;
        tvTitle.setText(content.getTitle());
        // Content fills in the tag's text and styling; this holder only passes the view.
        content.setIconTypeWhite(tvType);
        // The ratio is applied before the image load starts.
        ViewUtils.setViewRate(ivImage, 16, 9);
        GlideUtils.loaderImage(context, content.getImgUrlBig(), ivImage);
    }
}
