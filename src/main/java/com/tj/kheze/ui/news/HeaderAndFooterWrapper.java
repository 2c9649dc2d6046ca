/*
 * Wraps another adapter and puts the header views before its rows. Headers get view types counting
 * down from BASE_HEADER_TYPE, one per position, and onCreateViewHolder maps such a type back to a
 * header index. Other types, positions and recycling go to the inner adapter with the header count
 * subtracted. Only a full data change of the inner adapter is passed on, not item-range
 * notifications. Headers added or removed later show only after the caller refreshes this wrapper.
 */
package com.tj.kheze.ui.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 给列表适配器加头部 View 的包装：头部在前，后面是被包装的适配器的行(位置减去头部数)。
 * 被包装的适配器 notifyDataSetChanged 时本包装随之刷新。
 */
public class HeaderAndFooterWrapper<T extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** 头部的 viewType 从这里往下数，不与内部适配器的类型冲突 */
    private static final int BASE_HEADER_TYPE = Integer.MIN_VALUE + 1000;

    private final T innerAdapter;
    private final Context context;
    private final List<View> headerViews = new ArrayList<>();

    public HeaderAndFooterWrapper(T adapter, Context context) {
        this.innerAdapter = adapter;
        this.context = context;
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public void addHeaderView(View view) {
        // Null views and views already added are ignored, so each header appears once.
        if (view != null && !headerViews.contains(view)) {
            headerViews.add(view);
        }
    }

    public void removeHeaderView(View view) {
        headerViews.remove(view);
    }

    public int getHeadersCount() {
        return headerViews.size();
    }

    private boolean isHeader(int position) {
        return position < headerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            // With two headers, position 0 gets BASE_HEADER_TYPE and position 1 gets
            // BASE_HEADER_TYPE - 1; position 2 asks the inner adapter for its item 0.
            return BASE_HEADER_TYPE - position;
        }
        return innerAdapter.getItemViewType(position - headerViews.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reverses the mapping above, so type BASE_HEADER_TYPE - 1 gives index 1. Inner types
        // above BASE_HEADER_TYPE fail the first check and go to the inner adapter.
        int headerIndex = BASE_HEADER_TYPE - viewType;
        if (viewType <= BASE_HEADER_TYPE && headerIndex < headerViews.size()) {
            View header = headerViews.get(headerIndex);
            // A view can have only one parent, so the header is detached from any earlier holder
            // before it is wrapped again.
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            // RecyclerView needs its own LayoutParams on item views; headers fill the width and
            // size to their content.
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header views come ready-made, so there is nothing to bind.
        if (isHeader(position)) return;
        innerAdapter.onBindViewHolder(holder, position - headerViews.size());
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + innerAdapter.getItemCount();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // All header types are at or below BASE_HEADER_TYPE, so only holders made by the inner
        // adapter reach its recycle hook.
        if (holder.getItemViewType() > BASE_HEADER_TYPE) {
            innerAdapter.onViewRecycled(holder);
        }
    }
}
