/*
 * Binds a wide gallery row: the title, an image count, and the big image shown in a view that
 * ViewUtils sizes at a 16:9 ratio.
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
 * 图集宽屏行：16:9 封面、标题、图片数。
 */
public class GalleryViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.iv_image)
    private ImageView ivImage;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_img_count)
    private TextView tvImgCount;

    public GalleryViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    public void setContent(Content content, Context context) {
        if (content == null) return;
        tvTitle.setText(content.getTitle());
        // A positive imgCount from the server is used first. Otherwise the size of the images list
        // is counted, null entries included, and a missing list gives "0图".
        int count = content.getImgCount() > 0 ? content.getImgCount()
                : (content.getImages() == null ? 0 : content.getImages().size());
        tvImgCount.setText(count + "图");
        // The ratio is set on every bind, before the image load starts.
        ViewUtils.setViewRate(ivImage, 16, 9);
        GlideUtils.loaderImage(context, content.getImgUrlBig(), ivImage);
    }
}
