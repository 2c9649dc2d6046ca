/*
 * Binds an item's title to the optional tv_title view for feed rows that show text; subclasses can
 * call super.setItemData and then fill their own views.
 */
package com.tj.tjbase.rainbow.viewholder;

import android.view.View;
import android.widget.TextView;

import com.tj.tjbase.R;
import com.tj.tjbase.rainbow.bean.RainbowBean;

/**
 * 带标题文字的列表项基类：绑定 tv_title
 */
public class BaseRainbowTextViewHolder extends BaseRainbowViewHolder {

    protected TextView tvTitle;

    public BaseRainbowTextViewHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tv_title);
    }

    @Override
    public void setItemData(RainbowBean rainbowBean) {
        // findViewById returns null when the layout has no tv_title, so the title is skipped
        // rather than crashing.
        if (tvTitle != null) {
            tvTitle.setText(rainbowBean.getTitle());
        }
    }
}
