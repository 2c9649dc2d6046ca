/*
 * Loads a URL into an ImageView through Glide. Each method builds one request from the view's own
 * context and differs only in transformation and placeholder drawable. Every method returns at
 * once when the view is null, and each uses the same drawable for both the loading and the error
 * state. loaderRoundImage takes the url first and the view second, the reverse of the other two.
 */
package com.tj.tjbase.utils.gilde;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.tj.tjbase.R;
import com.tj.tjbase.utils.ViewUtils;

/**
 * Glide 图片加载
 */
public class GlideUtils {

    /**
     * 加载图片，加载中和失败时显示占位图
     */
    public static void loadImage(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView.getContext())
                .load(url)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.tjbase_image_placeholder)
                        .error(R.drawable.tjbase_image_placeholder))
                .into(imageView);
    }

    /**
     * 加载圆形图片
     */
    public static void loadCircleImage(ImageView imageView, String url) {
        if (imageView == null) {
            return;
        }
        Glide.with(imageView.getContext())
                .load(url)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.tjbase_image_placeholder_circle)
                        .error(R.drawable.tjbase_image_placeholder_circle))
                .into(imageView);
    }

    /**
     * 加载圆角图片（居中裁剪），radiusDp 为圆角半径（dp）
     */
    public static void loaderRoundImage(String url, ImageView imageView, int radiusDp) {
        if (imageView == null) {
            return;
        }
        // The dp value is converted to pixels and clamped to at least 1, since Glide's
        // RoundedCorners rejects a radius of zero or less; e.g. radiusDp 0 still yields a 1 px
        // radius.
        int radius = Math.max(1, ViewUtils.dp2px(imageView.getContext(), radiusDp));
        // CenterCrop is listed before RoundedCorners, so the corners are cut from the already
        // cropped bitmap that fills the view.
        Glide.with(imageView.getContext())
                .load(url)
                .apply(new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(radius))
                        .placeholder(R.drawable.tjbase_image_placeholder)
                        .error(R.drawable.tjbase_image_placeholder))
                .into(imageView);
    }
}
