/*
 * Binds a text row that may also show one photo. The parent class fills the text, then this class
 * shows the first image of the bean's image list in ivPhoto, or hides ivPhoto when the list is
 * null or empty. Subclasses call this setItemData first and then add their own views.
 */
package com.tj.tjbase.rainbow.viewholder;

import android.view.View;

import com.tj.tjbase.R;
import com.tj.tjbase.customview.JImageView;
import com.tj.tjbase.rainbow.bean.RainbowBean;
import com.tj.tjbase.utils.gilde.GlideUtils;

/**
 * 文字加图片布局的基类
 */
public class BaseRainbowTextImgViewHolder extends BaseRainbowTextViewHolder {

    protected JImageView ivPhoto;

    public BaseRainbowTextImgViewHolder(View itemView) {
        super(itemView);
        ivPhoto = itemView.findViewById(R.id.iv_photo);
    }

    @Override
    public void setItemData(RainbowBean rainbowBean) {
        super.setItemData(rainbowBean);

        // findViewById returns null when the inflated layout has no iv_photo view, so layouts
        // without a photo can share this class.
        if (ivPhoto != null) {
            if (rainbowBean.getImgList() != null && rainbowBean.getImgList().size() > 0) {
                GlideUtils.loaderRoundImage(rainbowBean.getImgList().get(0), ivPhoto, 2);
                ivPhoto.setVisibility(View.VISIBLE);
            } else {
                // With no image, ivPhoto is still given an empty path before it is hidden.
                GlideUtils.loaderRoundImage("", ivPhoto, 2);
                ivPhoto.setVisibility(View.GONE);
            }
        }
    }
}
