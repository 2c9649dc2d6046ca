/*
 * An ImageView whose setImageUrl hands itself and the url to GlideUtils.loadImage; no loading
 * logic of its own lives here.
 */
package com.tj.kheze.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.tj.tjbase.utils.gilde.GlideUtils;

/**
 * 直接按网址加载图片的 ImageView
 */
public class SimpleImageView extends AppCompatImageView {

    public SimpleImageView(Context context) {
        super(context);
    }

    public SimpleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url) {
        GlideUtils.loadImage(this, url);
    }
}
