/*
 * Binds a video item on top of the base text-and-image layout. After the base class fills the
 * shared views, it forces the photo visible, shows the duration and makes the whole row open the
 * content.
 */
package com.tj.tjbase.rainbow.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tj.tjbase.R;
import com.tj.tjbase.rainbow.bean.RainbowBean;
import com.tj.tjbase.rainbow.bean.RainbowVideoBean;
import com.tj.tjbase.route.tjapp.wrap.TJAppProviderImplWrap;

public class RainbowViewHolder190 extends BaseRainbowTextImgViewHolder {

    private TextView tvLength;
    public RainbowViewHolder190(LayoutInflater inflater, ViewGroup parent){
        this(inflater.inflate(R.layout.item_rainbow_1_9_0_layout,parent,false));
    }

    public RainbowViewHolder190(View itemView) {
        super(itemView);
        tvLength=itemView.findViewById(R.id.tv_length);
    }

    @Override
    public void setItemData(final RainbowBean itemData) {
        super.setItemData(itemData);
        ivPhoto.setVisibility(View.VISIBLE);
        // Requires a RainbowVideoBean; any other RainbowBean throws ClassCastException here.
        RainbowVideoBean videoData= (RainbowVideoBean) itemData;
        tvLength.setText(videoData.getDuration());

        // Set on each bind so a recycled row opens its current item.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TJAppProviderImplWrap.getInstance().handleOpenContent(itemView.getContext(),itemData);
            }
        });
    }
}
