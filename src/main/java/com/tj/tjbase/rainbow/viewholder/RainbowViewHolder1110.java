/*
 * Row holder for the single-picture audio style. It inflates its own layout and calls the parent's
 * setItemData first. It then keeps the cover visible and opens the bound item through the app
 * provider wrapper when the row is tapped.
 */
package com.tj.tjbase.rainbow.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tj.tjbase.R;
import com.tj.tjbase.rainbow.bean.RainbowBean;
import com.tj.tjbase.route.tjapp.wrap.TJAppProviderImplWrap;

/**
 * 音频信息流单图样式(1_11_0)：标题、封面与音频标识，点击打开内容
 */
public class RainbowViewHolder1110 extends BaseRainbowTextImgViewHolder {

    public RainbowViewHolder1110(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // the layout params from the XML are applied.
        this(inflater.inflate(R.layout.item_rainbow_1_11_0_layout, parent, false));
    }

    public RainbowViewHolder1110(View itemView) {
        super(itemView);
    }

    @Override
    public void setItemData(final RainbowBean itemData) {
        super.setItemData(itemData);
        // The cover keeps its place even without an image, so the audio mark stays aligned.
        ivPhoto.setVisibility(View.VISIBLE);

        // A new listener is set on every bind because holders are reused; otherwise a tap would
        // open the item that was bound before.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TJAppProviderImplWrap.getInstance().handleOpenContent(itemView.getContext(), itemData);
            }
        });
    }
}
