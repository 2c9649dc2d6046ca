/*
 * Handles an xUtils string request for a paged list, using a list and a Page owned by the caller.
 * On success the raw text goes to the subclass first, and only then is the empty state recomputed,
 * so the check sees the merged data. On failure the caller's page advance is undone first.
 * onFinished ends both the refresh and the load-more animation, whichever gesture started the
 * request.
 */
package com.tj.kheze.hepler;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tj.kheze.bean.Page;

import org.xutils.common.Callback;

import java.util.List;

/**
 * 分页列表请求的回调：调用方在 onRefreshSuccess 中把返回的一页并入 list；
 * 之后本类按 list 是否为空切换空页面和列表，并结束下拉刷新和上拉加载。
 * 翻页由调用方在刷新/加载监听中 setFirstPage/nextPage；请求失败时默认退回一页。
 * 空页面可为 null（不切换），点击空页面回调 onEmptyViewClick。
 */
public abstract class RefreshCallbackHellper implements Callback.CommonCallback<String> {

    protected final SmartRefreshLayout refreshLayout;
    protected final RecyclerView recyclerView;
    protected final LinearLayout emptyView;
    protected final List<?> list;
    protected final Page page;

    public RefreshCallbackHellper(SmartRefreshLayout refreshLayout, RecyclerView recyclerView,
                                  LinearLayout emptyView, List<?> list, Page page) {
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.list = list;
        this.page = page;
        // Without an empty view there is nothing to click, so onEmptyViewClick is never called.
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onEmptyViewClick(v);
                }
            });
        }
    }

    /**
     * 一页数据返回（原始 JSON），在此解析并更新 list 和适配器
     */
    public abstract void onRefreshSuccess(String result);

    /**
     * 点击空页面，通常重新加载第一页
     */
    public void onEmptyViewClick(View view) {
    }

    @Override
    public void onSuccess(String result) {
        onRefreshSuccess(result);
        updateEmptyView();
    }

    /**
     * 加载更多失败时退回到失败前的页码；第一页失败时列表保持原样
     */
    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // The caller has already advanced the page before requesting; for example a failed load of
        // pageNo 3 rolls back to 2, so the next load-more asks for 3 again.
        if (page != null && !page.isFirstPage()) {
            page.rollBackPage();
        }
        updateEmptyView();
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
        // Both are ended because this callback does not record which gesture started the request.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * list 为空时显示空页面、隐藏列表，否则相反
     */
    protected void updateEmptyView() {
        if (emptyView == null) return;
        // A null list counts as empty and shows the empty view.
        boolean empty = list == null || list.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (recyclerView != null) {
            recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }
}
