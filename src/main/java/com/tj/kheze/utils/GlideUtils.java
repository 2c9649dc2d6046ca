/*
 * Adapts older call signatures to the inherited loaders: each method passes the address and image
 * view on to loadImage, to loaderRoundImage with radius 5, or to loadCircleImage.
 */
package com.tj.kheze.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片加载：普通、圆角、圆形头像。用 tjbase 的 GlideUtils 加载(以 ImageView 的 Context 加载，占位图相同)。
 */
public class GlideUtils extends com.tj.tjbase.utils.gilde.GlideUtils {

    public static void loaderImage(Context context, String url, ImageView imageView) {
        loadImage(imageView, url);
    }

    /**
     * 圆角(5dp)图片
     */
    public static void loaderHanldeRoundImage(Context context, String url, ImageView imageView) {
        loaderRoundImage(url, imageView, 5);
    }

    public static void loaderCircleCropImagePhoto(Context context, String url, ImageView imageView) {
        loadCircleImage(imageView, url);
    }
}
