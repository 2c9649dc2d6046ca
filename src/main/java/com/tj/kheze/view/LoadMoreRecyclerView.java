/*
 * Asks for the next page when a downward scroll reaches the last item, and lets the host report
 * each page's outcome. The loading flag blocks further requests until notifyMoreFinish or
 * notifyMoreFailed is called, and an empty or null page clears hasMore, which stops later
 * requests. Item clicks are wired onto each child view as it attaches and report the adapter
 * position at click time.
 */
package com.tj.kheze.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 滑到底部自动加载下一页的 RecyclerView。每次加载完调用 notifyMoreFinish：
 * 这一页有数据时可以继续加载，没有数据时不再加载。
 */
public class LoadMoreRecyclerView extends RecyclerView {

    private OnLoadMoreListener onLoadMoreListener;
    private OnItemClickListener onItemClickListener;
    private boolean loading = false;
    private boolean hasMore = true;

    public LoadMoreRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count, so a layout pass or scrolling up does not trigger a
                // load.
                if (dy <= 0 || loading || !hasMore || onLoadMoreListener == null) return;
                LayoutManager lm = getLayoutManager();
                // Layout managers that are not a LinearLayoutManager (GridLayoutManager is one)
                // never trigger loading.
                if (lm instanceof LinearLayoutManager) {
                    int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
                    // With 20 items, loading starts once position 19 is visible.
                    if (last >= lm.getItemCount() - 1) {
                        loading = true;
                        onLoadMoreListener.onLoadMore();
                    }
                }
            }
        });
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull final View view) {
                // The listener must be set before items attach; children already attached when it
                // is set get no click handler until they attach again.
                if (onItemClickListener == null) return;
                // This replaces any click listener the adapter set on the item's root view.
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            // Looked up at click time so inserts and removals since attach give no
                            // stale index; NO_POSITION means the view is being removed.
                            int position = getChildAdapterPosition(v);
                            if (position != NO_POSITION) {
                                onItemClickListener.onItemClick(v, position);
                            }
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 一页加载完：list 为空表示没有更多了
     */
    public void notifyMoreFinish(List<?> list) {
        loading = false;
        hasMore = list != null && !list.isEmpty();
    }

    /**
     * 一页没加载成功：下次滑到底部再加载
     */
    public void notifyMoreFailed() {
        loading = false;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
