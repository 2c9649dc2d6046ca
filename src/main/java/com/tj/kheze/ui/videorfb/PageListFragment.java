/*
 * Shared paging list. On view creation it gives the recycler view a vertical layout and the
 * subclass's adapter, wires pull-to-refresh to reload page one and load-more to advance the page,
 * then loads page one. Each request goes through the subclass's requestPage with a callback helper
 * that also holds the refresh layout, list, empty view, items and page. On success the subclass
 * parses the text, the first page replaces the items and later pages are appended. mList and page
 * are final and are changed in place, so the adapter and the helper keep seeing the same objects.
 */
package com.tj.kheze.ui.videorfb;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tj.kheze.R;
import com.tj.kheze.bean.Page;
import com.tj.kheze.hepler.RefreshCallbackHellper;
import com.tj.kheze.ui.base.BaseFragment;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 视听各列表的共同部分：下拉刷新、上拉加载下一页、空页面（点击重试）。
 * 子类给出适配器、一页的请求和解析；打开时加载第一页。
 */
@ContentView(R.layout.common_loadmore_recyclerview)
public abstract class PageListFragment<T> extends BaseFragment {

    @ViewInject(R.id.refreshLayout)
    protected SmartRefreshLayout mRefreshLayout;
    @ViewInject(R.id.recyclerView)
    protected RecyclerView mRecyclerView;
    @ViewInject(R.id.layout_no_data)
    private LinearLayout layout_no_data;

    protected final List<T> mList = new ArrayList<>();
    protected final Page page = new Page();
    protected RecyclerView.Adapter<?> adapter;

    /**
     * Called once from onViewCreated after the layout manager is set, while mList is still empty.
     */
    protected abstract RecyclerView.Adapter<?> createAdapter();

    protected abstract void requestPage(Page page, Callback.CommonCallback<String> callback);

    /**
     * The size of the returned list decides whether more pages follow.
     */
    protected abstract List<T> parsePage(String result);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = createAdapter();
        mRecyclerView.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reload();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request, so the shared page object carries the
                // next page number into requestPage.
                page.nextPage();
                requestData();
            }
        });
        reload();
    }

    protected void reload() {
        // Resetting to the first page makes the success handler clear the old items.
        page.setFirstPage();
        requestData();
    }

    private void requestData() {
        requestPage(page, new RefreshCallbackHellper(mRefreshLayout, mRecyclerView, layout_no_data, mList, page) {
            @Override
            public void onRefreshSuccess(String result) {
                List<T> list = parsePage(result);
                // A first page replaces the content and clears any earlier no-more-data state, so
                // load-more works again after a refresh.
                if (page.isFirstPage()) {
                    mList.clear();
                    mRefreshLayout.setNoMoreData(false);
                }
                mList.addAll(list);
                // A short page ends paging. With a page size of 10, a page of 7 items, or an empty
                // page, switches load-more to no more data.
                if (list.size() < page.getPageSize()) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onEmptyViewClick(View view) {
                // Tapping the empty view retries from page one.
                reload();
            }
        });
    }
}
