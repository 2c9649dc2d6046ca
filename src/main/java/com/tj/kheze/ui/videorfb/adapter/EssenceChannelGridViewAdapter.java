/*
 * Feeds a grid with Column entries, one inflated cell per entry, showing each column's name and
 * its image loaded through GlideUtils. The list is set by reference through setLists and may be
 * null, in which case the grid shows nothing. clearList empties that same list in place. Cells are
 * recycled by keeping a ViewHolder in each view's tag, so child views are looked up only once per
 * inflated cell.
 */
package com.tj.kheze.ui.videorfb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tj.kheze.R;
import com.tj.kheze.bean.Column;
import com.tj.kheze.utils.GlideUtils;
import com.tj.kheze.utils.ImageLoaderInterface;
import com.tj.kheze.view.RatioImageView;

import java.util.List;

/**
 * 精华栏目列表-网格方式
 */

public class EssenceChannelGridViewAdapter extends BaseAdapter implements ImageLoaderInterface {

    private Context context;
    private LayoutInflater inflater;

    private List<Column> list;

    public void setLists(List<Column> list) {
        this.list = list;
    }

    public EssenceChannelGridViewAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list, as before the first setLists call, counts as zero items instead of failing.
        if (list == null)
            return 0;
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        if (list == null)
            return null;
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        if (list == null)
            return 0;
        // The position doubles as the id, so an id follows the slot rather than the Column in it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 复用缓存的视图
        ViewHolder holder;
        // A new cell has its child views found once and cached in the tag. A recycled cell reuses
        // that holder, so the tag must always hold a ViewHolder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.essencechannel_griditem, null);
            holder.title = (TextView) convertView.findViewById(R.id.channel_title);
            holder.index = (TextView) convertView.findViewById(R.id.index);
            holder.intro = (TextView) convertView.findViewById(R.id.channel_intro);
            holder.img = (RatioImageView) convertView.findViewById(R.id.channel_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Column column = (Column) getItem(position);
        if (column != null) {
            // The 16 and 9 weights are set again on every bind, because the cell may be a recycled
            // one.
            holder.img.setHorizontalWeight(16);
            holder.img.setVerticalWeight(9);
            holder.title.setText(column.getName());
            // 图片
            GlideUtils.loaderImage(context, column.getColumn_img(), holder.img);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView title;
        private TextView index;
        private TextView intro;
        private RatioImageView img;
    }

    /**
     * This clears the caller's own list object, since only its reference is stored. The grid
     * changes only after the caller calls notifyDataSetChanged.
     */
    public void clearList() {
        if (list != null) {
            list.clear();
        }
    }
}
