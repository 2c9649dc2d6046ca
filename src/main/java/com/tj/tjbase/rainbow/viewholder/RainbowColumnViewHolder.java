/*
 * Binds a section header row with a column name and an optional "more" button. Only beans of type
 * RainbowColumnBean fill the views. The more button is shown or hidden by isDisplayMore(), and
 * tapping it opens the column's own screen using the column id and name.
 */
package com.tj.tjbase.rainbow.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tj.tjbase.R;
import com.tj.tjbase.rainbow.bean.RainbowBean;
import com.tj.tjbase.rainbow.bean.RainbowColumnBean;
import com.tj.tjbase.route.tjapp.wrap.TJAppProviderImplWrap;

/**
 * 包含栏目标题以及更多按钮
 */
public class RainbowColumnViewHolder extends BaseRainbowViewHolder {

    private TextView tvName;
    private TextView tvMore;


    public RainbowColumnViewHolder(LayoutInflater inflater, ViewGroup root) {
        this(inflater.inflate(R.layout.item_rainbow_home_column_layout, root, false));
    }

    public RainbowColumnViewHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tv_name);
        tvMore = itemView.findViewById(R.id.tv_more);
    }


    @Override
    public void setItemData(RainbowBean rainbowBean) {

        // A bean of any other type returns without touching the views, so a recycled row keeps the
        // name and button state of its last column bean.
        if (rainbowBean instanceof RainbowColumnBean) {

            tvName.setText(((RainbowColumnBean) rainbowBean).getColumnName());

            tvMore.setVisibility(((RainbowColumnBean) rainbowBean).isDisplayMore() ? View.VISIBLE : View.GONE);
            // The listener captures the current bean, so it always opens the column that was bound
            // last.
            tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TJAppProviderImplWrap.getInstance().lanuchHomeColumnActivity(v.getContext(), ((RainbowColumnBean) rainbowBean).getColumnId(),((RainbowColumnBean) rainbowBean).getColumnName());
                }
            });
        }

    }
}
