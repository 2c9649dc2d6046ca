/*
 * Wraps a SmartRefreshLayout holding a RecyclerView, with an EmptyLayout overlay, all inflated
 * from one layout. Callers set the layout manager and adapter through it, switch the overlay
 * between loading, network error and no data, and call hideLoading once content arrives. The
 * finish methods end the pull-to-refresh or load-more animation after each request.
 */
package com.tj.tjbase.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.tj.tjbase.R;

/**
 * 下拉刷新、上拉加载的列表，带加载中 / 网络异常 / 暂无数据的状态层（EmptyLayout）。
 * 状态层盖在列表上，hideLoading 后显示列表。
 */
public class SmartRefreshView extends FrameLayout {

    /**
     * 下拉刷新和上拉加载的回调
     */
    public interface RefreshListener extends OnRefreshLoadMoreListener {
    }

    /**
     * 点击“网络异常 / 暂无数据”重试的回调
     */
    public interface OnReTryListener extends EmptyLayout.OnRetryListener {
    }

    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private EmptyLayout emptyLayout;

    public SmartRefreshView(Context context) {
        this(context, null);
    }

    public SmartRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the inflated layout directly to this FrameLayout; the three ids below must
        // exist in that layout or the following calls fail on a null view.
        LayoutInflater.from(context).inflate(R.layout.tjbase_view_smart_refresh, this, true);
        smartRefreshLayout = findViewById(R.id.tjbase_srl_refresh);
        recyclerView = findViewById(R.id.tjbase_rv_list);
        emptyLayout = findViewById(R.id.tjbase_empty_layout);
        // Starts with the overlay hidden, so the list shows until showLoading or another status
        // call.
        emptyLayout.hideAllView();
    }

    public SmartRefreshLayout getSmartRefreshLayout() {
        return smartRefreshLayout;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    /**
     * One listener receives both refresh and load-more events, since RefreshListener extends
     * OnRefreshLoadMoreListener.
     */
    public void setOnRefreshListener(RefreshListener listener) {
        smartRefreshLayout.setOnRefreshLoadMoreListener(listener);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        smartRefreshLayout.setEnableLoadMore(enabled);
    }

    public void setOnReTryListener(OnReTryListener listener) {
        emptyLayout.setRetryListener(listener);
    }

    public void showLoading() {
        emptyLayout.setEmptyStatus(EmptyLayout.STATUS_LOADING);
    }

    public void hideLoading() {
        emptyLayout.hideAllView();
    }

    public void showNetError() {
        emptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_NET);
    }

    public void showNoData() {
        emptyLayout.setEmptyStatus(EmptyLayout.STATUS_NO_DATA);
    }

    public void finishRefresh() {
        smartRefreshLayout.finishRefresh();
    }

    public void finishLoadMore() {
        smartRefreshLayout.finishLoadMore();
    }

    /**
     * Ends the current load-more and puts the footer into its no-more-data state, where pulling up
     * no longer requests another page.
     */
    public void finishLoadMoreWithNoMoreData() {
        smartRefreshLayout.finishLoadMoreWithNoMoreData();
    }
}
