/*
 * Binds a row with text on the left and an image on the right, plus a label tag. The parent class
 * fills the text and the first image. This class then shows the type-content label in tvTag, or
 * hides tvTag when the label is empty. Tapping the whole row opens the bean's content.
 */
package com.tj.tjbase.rainbow.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tj.tjbase.R;
import com.tj.tjbase.rainbow.bean.RainbowBean;
import com.tj.tjbase.route.tjapp.wrap.TJAppProviderImplWrap;

/**
 * 左文右图布局
 */
public class RainbowLeftTextRightImgViewHolder extends BaseRainbowTextImgViewHolder {

    private TextView tvTag;

    public RainbowLeftTextRightImgViewHolder(LayoutInflater inflater, ViewGroup root) {
        this(inflater.inflate(R.layout.item_rainbow_left_text_right_img_layout, root, false));
    }

    public RainbowLeftTextRightImgViewHolder(View itemView) {
        super(itemView);
        tvTag = itemView.findViewById(R.id.tv_tag);
    }


    @Override
    public void setItemData(RainbowBean rainbowBean) {
        // The parent runs first; it hides ivPhoto when the bean has no images.
        super.setItemData(rainbowBean);

        // getTypeContent() must not be null. tv_tag must exist in the layout because tvTag is used
        // without a null check.
        if (!TextUtils.isEmpty(rainbowBean.getTypeContent().label())) {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(rainbowBean.getTypeContent().label());
        } else {
            tvTag.setVisibility(View.GONE);
        }


        // The listener is replaced on each bind so the click follows the bean now shown.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TJAppProviderImplWrap.getInstance().handleOpenContent(RainbowLeftTextRightImgViewHolder.this.itemView.getContext(), rainbowBean);
            }
        });
    }
}
