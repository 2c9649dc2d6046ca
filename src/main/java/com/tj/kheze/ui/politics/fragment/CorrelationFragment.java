/*
 * Shows a paged list of contents related to the content id passed in the fragment arguments, with
 * pull-to-refresh and load-more. Both the refresh listener and the load-more listener first move
 * the shared page cursor, then call loadData. loadData requests that page and its callback fills
 * the adapter. The callback reads the same page object to decide whether to clear the list, and
 * steps it back if the request fails. onFinished stops the refresh spinner after every request,
 * whether it succeeded or failed.
 */
package com.tj.kheze.ui.politics.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Page;
import com.tj.kheze.bean.PoliticsDetailsBean;
import com.tj.kheze.ui.politics.adapter.CorrelationAdapter;
import com.tj.kheze.utils.L;
import com.tj.kheze.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.xutils.common.Callback;

public class CorrelationFragment extends Fragment {

    private LoadMoreRecyclerView correlation_list;
    private SwipeRefreshLayout swipe_refresh_layout;
    private CorrelationAdapter adapter;
    private int contentId;
    /**
     * Shared paging cursor: the listeners change it before each request, and the callback reads it
     * or steps it back when the response arrives.
     */
    private Page page;
    boolean isRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_correlation, container, false);
        initView(view);
        return view;
    }

    private void initView(View parentView) {
        page = new Page();
        // Requires arguments to be set when the fragment is created; if the bundle has no
        // "contentId" key, getInt returns 0 and no first load is made.
        contentId = getArguments().getInt("contentId");
        correlation_list = parentView.findViewById(R.id.correlation_list);
        correlation_list.setLayoutManager(new LinearLayoutManager(getContext()));
        swipe_refresh_layout = parentView.findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setOnRefreshListener(onRefreshListener);
        correlation_list.setOnLoadMoreListener(onLoadMoreListener);
        adapter = new CorrelationAdapter(getContext());
        correlation_list.setAdapter(adapter);
        // With an id of 0 the list stays empty until the user refreshes or scrolls for more.
        if (contentId != 0) {
            loadData(contentId);
        }
    }
    private void loadData(int contentId) {
        Api.getSpecialContentsForColumn(contentId, 0, page, new Callback.CommonCallback<String>() {
            // A new callback object is created for each request, so this field starts as null
            // every time.
            private List<Content> contents;

            @Override
            public void onSuccess(String result) {
                // On the first page the old rows are dropped, so a refresh replaces the list
                // instead of adding to it.
                if (page.isFirstPage()) {
                    adapter.clear();
                }
                // The response is parsed twice: Gson reads the success flag and data, and
                // JsonParser reads the "contents" array.
                PoliticsDetailsBean politicsDetailsBean = new Gson().fromJson(result, PoliticsDetailsBean.class);
                try {
                    // If the array can't be parsed, contents stays null and the code below passes
                    // an empty list to the view.
                    contents= JsonParser.parsePoliticalByHuiXin(JsonParser.filterData(result).getJSONArray("contents"), true);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (politicsDetailsBean.getSuc() == 1 && politicsDetailsBean.getData() != null) {
                    // Rows are added only when suc is 1 and data is present. In every branch the
                    // list is told that loading finished, so the load-more footer is always
                    // released.
                    adapter.addContents(contents);
                    adapter.notifyDataSetChanged();
                    if (contents != null) {
                        correlation_list.notifyMoreFinish(contents);
                    } else {
                        correlation_list.notifyMoreFinish(new ArrayList<Content>());
                    }
                } else {
                    correlation_list.notifyMoreFinish(new ArrayList<Content>());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed later page is asked for again on the next load-more.
                if (!page.isFirstPage()) {
                    // Example: a request for page 3 fails, so the cursor goes back to 2, and the
                    // next load-more moves it to 3 again.
                    page.setCurrentPage(page.getCurrentPage() - 1);
                }
                correlation_list.notifyMoreFailed();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after both success and error, so the spinner never stays on.
                swipe_refresh_layout.setRefreshing(false);
            }
        });
    }
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            L.p("onRefresh");
            // Resetting to the first page makes onSuccess clear the adapter before the new rows
            // are added.
            page.setFirstPage();
            loadData(contentId);
        }
    };

    LoadMoreRecyclerView.OnLoadMoreListener onLoadMoreListener = new LoadMoreRecyclerView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            L.p("loadMore");
            // The cursor moves before the request; onError moves it back if the request fails.
            page.nextPage();
            loadData(contentId);
        }
    };
}
