/*
 * Wraps the subscription page header rather than a list row. It finds the header's views, lays the
 * account list out horizontally and forwards click handlers. The subscribe listener and the
 * item-detail listener are only kept in fields until setup builds the adapter with them, so both
 * must be set before setup; later changes do not reach an existing adapter. getListAdapter returns
 * null before the first setup.
 */
package com.tj.kheze.ui.videorfb.viewholder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tj.kheze.R;
import com.tj.kheze.bean.Content;
import com.tj.kheze.ui.videorfb.adapter.MediaMySubItemAdapter;

import java.util.List;

/**
 * 订阅页的头部：横滑的“我的订阅”自媒体号（点一个交给 setmOnItemClickDetail 的监听），
 * “我的订阅”和“+订阅更多”入口
 */
public class TopMediaSubViewHolder {
    private final Context context;
    private final View layoutMySub;
    private final RecyclerView recyclerView;
    private final View tvMore, tvMine;
    private MediaMySubItemAdapter listAdapter;
    private View.OnClickListener onClickListenerSub;
    private MediaMySubItemAdapter.OnItemClickListener onItemClickDetail;

    public TopMediaSubViewHolder(Context context, View headerView) {
        this.context = context;
        layoutMySub = headerView.findViewById(R.id.layout_my_sub);
        recyclerView = headerView.findViewById(R.id.rv_self_media);
        tvMore = headerView.findViewById(R.id.text_more);
        tvMine = headerView.findViewById(R.id.tv_my_sub);
        // Horizontal and not reversed, so the first account sits at the start.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    public void setOnClickListenerSub(View.OnClickListener onClickListenerSub) {
        this.onClickListenerSub = onClickListenerSub;
    }

    /**
     * Unlike the other two listeners, these attach at once and can be set at any time.
     */
    public void setClickListener(View.OnClickListener onMoreSub, View.OnClickListener onMySub) {
        tvMore.setOnClickListener(onMoreSub);
        tvMine.setOnClickListener(onMySub);
    }

    public void setmOnItemClickDetail(MediaMySubItemAdapter.OnItemClickListener onItemClickDetail) {
        this.onItemClickDetail = onItemClickDetail;
    }

    public MediaMySubItemAdapter getListAdapter() {
        return listAdapter;
    }

    public void setup(List<Content> list) {
        // Each call builds a new adapter around the given list and replaces the previous one.
        listAdapter = new MediaMySubItemAdapter(context, list, onClickListenerSub);
        listAdapter.setmOnItemClickListener(onItemClickDetail);
        recyclerView.setAdapter(listAdapter);
    }

    /**
     * 有订阅时显示我的订阅一栏，否则只留“+订阅更多”
     */
    public void setShowMySub(boolean show) {
        layoutMySub.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
