/*
 * Narrower contract that PagingRecyclerViewWrap calls. It has the same adapter and span callbacks
 * as the host interface, plus reloadData and loadMoreData, which are triggered by pull-to-refresh,
 * retry taps and reaching the list bottom. It also has getPageSize, which the footer uses to
 * decide that there is no more data.
 */
package com.tj.kheze.tjwrap.paging;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 实现对RecyclerView列表的一些处理，通用化处理 主要主持3种布局展示 列数据为空时的布局 列表为数据时的布局
 * 列表加载时每页或完成后的布局或样式
 */
public interface PagingRecyclerViewInterface {

    ViewGroup getContainerView();//设置listView的具体位置

    int getItemViewType(int position);

    int getItemCount();

    void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

    void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads);

    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType);

    int getItemSpanCount();//在横向分成几个 item 宽度

    int getItemSpanCountFormItemType(int itemViewType);//该类型 item 在横向占几个宽度

    void reloadData();

    void loadMoreData();

    int getPageSize();
}
