/*
 * Turns an array of integer channel codes into grid tiles, each showing a title and an icon. The
 * caller first supplies the codes through setFindChannleId. getCount and getItem then read that
 * array. getView inflates a tile once, fills a ViewHolder through xUtils annotation injection and
 * keeps it in the view's tag for reuse. displayView then maps the code at that position, 1 to 9,
 * to a fixed string and drawable.
 */
package com.tj.kheze.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tj.kheze.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 频道适配器
 */
public class FindChannelGridViewAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Channel codes in display order; stays null until setFindChannleId is called.
     */
    private Integer[] list;
    private View.OnClickListener onItemclick;

    public FindChannelGridViewAdapter(Context context) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setFindChannleId(Integer[] list) {
        this.list = list;
    }

    public void setOnItemclick(View.OnClickListener onItemclick) {
        this.onItemclick = onItemclick;
    }

    @Override
    public int getCount() {
        // A null array reports zero items, so the list view never calls getView, which indexes the
        // array without a null check.
        return list == null ? 0 : list.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed channel code, not a view model.
        return list != null ? list[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final Integer info = list[position];
        ViewHolder holder;
        // First use of a tile view: inflate it, inject the annotated fields of a new holder, and
        // store the holder in the tag. Later reuse of the view skips the inflation and lookups.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.find_gridview_item, null);
            x.view().inject(holder, view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Runs on every call, so a recycled view is always refilled for its new position.
        displayView(info, holder);
        return view;
    }

    public class ViewHolder {
        @ViewInject(R.id.iv_find_channel_icon)
        private ImageView ivImage;

        @ViewInject(R.id.tv_find_channel_title)
        private TextView title;
    }

    /**
     * Sets the title and icon for one code. A code outside 1 to 9 matches no case, so a recycled
     * tile keeps whatever the previous position showed.
     */
    private void displayView(Integer info, ViewHolder holder) {
        switch (info) {
            case 1:
                holder.title.setText(R.string.str_find_ec);
                holder.ivImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_find_channel_ec));
                break;
            case 2:
                holder.title.setText(R.string.str_find_even_square);
                holder.ivImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_find_channel_even_square));
                break;
            case 3:
                holder.title.setText(R.string.str_find_shake);
                holder.ivImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_find_channel_shake));
                break;
            case 4:
                holder.title.setText(R.string.str_find_point_shop);
                holder.ivImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_find_channel_points_shop));
                break;
            case 5:
                holder.title.setText(R.string.str_find_trip);
                holder.ivImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_find_channel_trip));
                break;
            case 6:
                holder.title.setText(R.string.str_find_weizhang_check);
                holder.ivImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_find_channel_weizhang_check));
                break;
            // Code 7 has its own title but uses the same icon drawable as code 1.
            case 7:
                holder.title.setText(R.string.str_find_flash_sale);
                holder.ivImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_find_channel_ec));
                break;
            case 8:
                holder.title.setText(R.string.str_find_vote);
                holder.ivImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_find_vote));
                break;
            case 9:
                holder.title.setText(R.string.str_find_survey);
                holder.ivImage.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_find_survey));
                break;

        }
    }
}
