/*
 * Binds a three-image gallery row with a large image and two small ones: the title, the first
 * three usable image URLs in order, and an image count. A slot without a URL falls back to the
 * content's cover.
 */
package com.tj.kheze.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Image;
import com.tj.kheze.utils.GlideUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集三图行(大图在左、两张小图在右)：标题、三张图(图集的前三张，不足时用封面补)和图片数。
 */
public class ImageGalleryRelativeLeftViewHolder extends RecyclerView.ViewHolder {

    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    /**
     * Takes the first URL.
     */
    @ViewInject(R.id.iv_image1)
    private ImageView ivBig;
    /**
     * Takes the second URL.
     */
    @ViewInject(R.id.iv_image2)
    private ImageView ivSmallTop;
    /**
     * Takes the third URL.
     */
    @ViewInject(R.id.iv_image3)
    private ImageView ivSmallBottom;
    @ViewInject(R.id.tv_img_count)
    private TextView tvImgCount;

    public ImageGalleryRelativeLeftViewHolder(View itemView) {
        super(itemView);
        x.view().inject(this, itemView);
    }

    public void setData(Content content, Context context) {
        if (content == null) return;
        tvTitle.setText(content.getTitle());
        // Null images and images with a null URL are skipped, so the URLs after them move up to
        // fill the earlier slots.
        List<String> urls = new ArrayList<>();
        if (content.getImages() != null) {
            for (Image image : content.getImages()) {
                if (image != null && image.getImgUrl() != null) urls.add(image.getImgUrl());
            }
        }
        ImageView[] views = {ivBig, ivSmallTop, ivSmallBottom};
        for (int i = 0; i < views.length; i++) {
            // Example: two usable URLs "a" and "b" with cover "c" fill the big, top and bottom
            // views with a, b and c.
            GlideUtils.loaderImage(context, i < urls.size() ? urls.get(i) : content.getImgUrl(), views[i]);
        }
        // A positive imgCount from the server is shown first. Otherwise the number of usable URLs
        // is shown, and none gives "0图".
        int count = content.getImgCount() > 0 ? content.getImgCount() : urls.size();
        tvImgCount.setText(count + "图");
    }
}
