/*
 * Shows the publishing channels as single-choice tags. mSelectedPos marks the chosen row, and taps
 * move it. The publish screen reads the choice through getmSelectedPos. Unlike the column adapter,
 * this adapter changes the selection itself and redraws every row.
 */
package com.tj.kheze.ui.myshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.bean.MyshowTagsBean;

import java.util.List;

/**
 * 发布我秀时的频道选择（网格，单选）。默认选中第一个频道；没有频道时 getmSelectedPos() 为 -1。
 */
public class MyshowTagsAdapter extends RecyclerView.Adapter<MyshowTagsAdapter.ViewHolder> {
    private final Context context;
    private final List<MyshowTagsBean.DataBean.ListBean> list;
    private int mSelectedPos;

    public MyshowTagsAdapter(Context context, List<MyshowTagsBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
        // Decided only at construction; if the list gains items later, the selection stays -1
        // until a tap.
        this.mSelectedPos = list == null || list.isEmpty() ? -1 : 0;
    }

    public int getmSelectedPos() {
        return mSelectedPos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_myshow_publish_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.tvName.setText(list.get(position).getName());
        holder.tvName.setSelected(position == mSelectedPos);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Can be NO_POSITION (-1) if the tap lands during a layout change, and then no row
                // is selected.
                mSelectedPos = holder.getAdapterPosition();
                // A full refresh, so the previously selected row loses its highlight while the new
                // row gains it.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_tag_name);
        }
    }
}
