/*
 * Holds the horizontal subscription strip inside the news list. The owning adapter sets the two
 * listeners, then calls setup with the item list. setup builds a new inner adapter each time,
 * wires the item listener and the more button, and hides the whole row when the list is empty.
 */
package com.tj.kheze.ui.news.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.bean.Content;
import com.tj.kheze.ui.videorfb.adapter.MediaMySubItemAdapter;

import java.util.List;

/**
 * "我的订阅"自媒体块：横滑的自媒体号列表，点一个交给 setOnMySubmediaItemClick 的监听；
 * "更多"交给 setClickListenerMoreSub 的监听(没有时隐藏)。
 */
public class HomeSelfMediaHolder extends RecyclerView.ViewHolder {

    private final Context context;
    private final RecyclerView recyclerView;
    private final TextView tvMore;
    private MediaMySubItemAdapter listAdapter;
    private MediaMySubItemAdapter.OnItemClickListener onMySubmediaItemClick;
    private View.OnClickListener clickListenerMoreSub;

    public HomeSelfMediaHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        recyclerView = itemView.findViewById(R.id.rv_self_media);
        tvMore = itemView.findViewById(R.id.text_more);
        // The layout manager is set once here; setup only swaps the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setOnMySubmediaItemClick(MediaMySubItemAdapter.OnItemClickListener onMySubmediaItemClick) {
        this.onMySubmediaItemClick = onMySubmediaItemClick;
    }

    public void setClickListenerMoreSub(View.OnClickListener clickListenerMoreSub) {
        this.clickListenerMoreSub = clickListenerMoreSub;
    }

    public MediaMySubItemAdapter getListAdapter() {
        return listAdapter;
    }

    public void setup(List<Content> list) {
        // A fresh adapter on each call, so listeners must be set before setup; a listener set
        // afterwards only takes effect on the next setup.
        listAdapter = new MediaMySubItemAdapter(context, list);
        listAdapter.setFlagShowSub(true);
        listAdapter.setmOnItemClickListener(onMySubmediaItemClick);
        recyclerView.setAdapter(listAdapter);
        // The more view may be absent from the layout; then only the strip is set up.
        if (tvMore != null) {
            tvMore.setVisibility(clickListenerMoreSub == null ? View.GONE : View.VISIBLE);
            tvMore.setOnClickListener(clickListenerMoreSub);
        }
        // A null or empty list hides the whole row, though the adapter is still created with that
        // list.
        itemView.setVisibility(list == null || list.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
