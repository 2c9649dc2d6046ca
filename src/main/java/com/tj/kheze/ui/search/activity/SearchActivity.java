/*
 * Keeps the current keyword and page, requests each page through Api.searchContent, parses the
 * answer with JsonParser and feeds CorrelationAdapter. search starts a query from the first page
 * and increments searchId, while load-more advances the page and repeats the same keyword. Each
 * callback compares the searchId captured when its request was sent with the current one and drops
 * stale answers, so results of an older keyword never mix into a newer list. Load-more stays off
 * until the first answer arrives, and pull-to-refresh is never enabled.
 */
package com.tj.kheze.ui.search.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Page;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.politics.adapter.CorrelationAdapter;

import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 搜索内容：输入关键词后按搜索(或键盘的搜索键)，列出标题或简介含关键词的内容，上拉加载下一页，点一条打开内容。
 */
public class SearchActivity extends BaseActivityByDust {

    @ViewInject(R.id.et_search)
    private EditText etSearch;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout refreshLayout;
    @ViewInject(R.id.layout_no_data)
    private LinearLayout layoutNoData;
    @ViewInject(R.id.tv_no_data)
    private TextView tvNoData;

    private CorrelationAdapter adapter;
    /**
     * Shared by search and load-more. Whether it is on the first page alone decides if an answer
     * replaces the list or is appended to it.
     */
    private final Page page = new Page();
    /**
     * The last submitted text, not the live input, so load-more keeps paging the old query even
     * after the box is edited.
     */
    private String keyword;
    /**
     * Items received for the current keyword. It is reset on the first page and decides whether
     * the empty view shows.
     */
    private int count;
    /**
     * Generation counter. Only equality is checked, so wrapping past the int range would still
     * tell the new generation from the old one.
     */
    private int searchId;

    @Override
    protected int getLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void initEventAndData() {
        adapter = new CorrelationAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableRefresh(false);
        // Turned on only after a successful answer, so pulling up before any search cannot request
        // with a null keyword.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // The page moves forward before the request. onError moves it back on failure, so
                // the next pull retries the same page.
                page.nextPage();
                requestData();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other editor actions return false and keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        layoutNoData.setVisibility(View.GONE);
    }

    @Event(R.id.ib_back)
    private void onClickBack(View view) {
        finish();
    }

    @Event(R.id.tv_search)
    private void onClickSearch(View view) {
        search();
    }

    /**
     * 按输入框的关键词从第一页搜；空关键词只提示
     */
    public void search() {
        String text = etSearch.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showToast("请输入搜索内容");
            return;
        }
        keyword = text;
        // Incrementing before the request makes every answer still pending from the earlier search
        // stale.
        searchId++;
        page.setFirstPage();
        // Re-enables loading after a previous keyword had run out of pages.
        refreshLayout.setNoMoreData(false);
        requestData();
    }

    private void requestData() {
        final int requestId = searchId;
        Api.searchContent(keyword, page, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Example: searching "a" and then "b" quickly leaves the "a" callback with
                // requestId 1 while searchId is 2, so it is ignored.
                if (requestId != searchId) {
                    return;
                }
                List<Content> list = JsonParser.getColumnHomePageData(result);
                // The first page replaces the old results; later pages are appended.
                if (page.isFirstPage()) {
                    adapter.clear();
                    count = 0;
                }
                adapter.addContents(list);
                count += list.size();
                adapter.notifyDataSetChanged();
                refreshLayout.setEnableLoadMore(true);
                // A page shorter than the page size marks the end. If getPageSize() were 10, an
                // answer of 7 stops further loading. Exactly 10 leaves loading on, and a following
                // empty page then ends it.
                if (list.size() < page.getPageSize()) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
                // The empty view shows only when nothing at all was found for this keyword, not
                // when a later page comes back empty.
                showEmpty(count == 0);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (requestId != searchId) {
                    return;
                }
                // Only later pages roll back, undoing the nextPage from onLoadMore. A failed first
                // page leaves the page at the first page.
                if (!page.isFirstPage()) {
                    page.rollBackPage();
                }
                // Ends the load-more indicator and marks it as failed.
                refreshLayout.finishLoadMore(false);
                showToast(getString(R.string.net_fail));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void showEmpty(boolean empty) {
        layoutNoData.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (empty) {
            // Names the keyword the empty result belongs to.
            tvNoData.setText("没有找到“" + keyword + "”相关的内容");
        }
    }
}
