/*
 * Mirrored gallery row that keeps the parent's id-based binding. Only the inflated layout places
 * the views differently.
 */
package com.tj.kheze.ui.viewholder;

import android.view.View;

/**
 * 图集三图行(两张小图在左、大图在右)：与大图在左的一行同样绑定，只是布局左右互换。
 */
public class ImageGalleryRelativeRightViewHolder extends ImageGalleryRelativeLeftViewHolder {

    public ImageGalleryRelativeRightViewHolder(View itemView) {
        super(itemView);
    }
}
