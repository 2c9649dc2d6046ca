/*
 * Binds a large-image item that has a label tag and a click target. After the parent fills the
 * text, the label from the bean's type content shows or hides tvTag. The photo height is set from
 * the screen width before the first image is loaded. The whole row opens the bean's content
 * through TJAppProviderImplWrap.
 */
package com.tj.tjbase.rainbow.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tj.tjbase.R;
import com.tj.tjbase.customview.JImageView;
import com.tj.tjbase.rainbow.bean.RainbowBean;
import com.tj.tjbase.route.tjapp.wrap.TJAppProviderImplWrap;
import com.tj.tjbase.utils.ViewUtils;
import com.tj.tjbase.utils.gilde.GlideUtils;

public class RainbowBigImgViewHolder extends BaseRainbowTextViewHolder {

    protected JImageView ivPhoto;
    private TextView tvTag;

    /**
     * Inflates with attachToRoot false so the RecyclerView can attach the row itself; the View
     * constructor then looks up the child views.
     */
    public RainbowBigImgViewHolder(LayoutInflater inflater, ViewGroup root) {
        this(inflater.inflate(R.layout.item_rainbow_big_img_layout, root, false));
    }

    public RainbowBigImgViewHolder(View itemView) {
        super(itemView);
        ivPhoto = itemView.findViewById(R.id.iv_photo);
        tvTag = itemView.findViewById(R.id.tv_tag);
    }


    @Override
    public void setItemData(RainbowBean rainbowBean) {
        super.setItemData(rainbowBean);

        // getTypeContent() must not be null, and tvTag has no null check, so every layout used
        // here must contain tv_tag.
        if (!TextUtils.isEmpty(rainbowBean.getTypeContent().label())){
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(rainbowBean.getTypeContent().label());
        }else {
            tvTag.setVisibility(View.GONE);
        }


        if (rainbowBean.getImgList() != null && rainbowBean.getImgList().size() > 0) {

            // The cast only succeeds when ivPhoto's parent in the layout is a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivPhoto.getLayoutParams();
            // The height is 9/16 of the screen width less 20dp, using integer math. On a 1080 px
            // wide screen where 20dp is 60 px: (1080 - 60) * 9 / 16 = 9180 / 16 = 573 px.
            layoutParams.height = (ViewUtils.getScreenWidth(ivPhoto.getContext()) - (ViewUtils.dp2px(ivPhoto.getContext(),20))) * 9 / 16;
            ivPhoto.setLayoutParams(layoutParams);

            GlideUtils.loaderRoundImage(rainbowBean.getImgList().get(0), ivPhoto, 2);
            ivPhoto.setVisibility(View.VISIBLE);
        } else {
            GlideUtils.loaderRoundImage("", ivPhoto, 2);
            ivPhoto.setVisibility(View.GONE);
        }

        // A new listener is set on each bind, so a recycled row always opens the bean it is
        // showing now.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TJAppProviderImplWrap.getInstance().handleOpenContent(RainbowBigImgViewHolder.this.itemView.getContext(), rainbowBean);
            }
        });
    }
}
