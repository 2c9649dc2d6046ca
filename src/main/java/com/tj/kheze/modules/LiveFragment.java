/*
 * Shows live rooms in a RecyclerView backed by one list and one Page, both shared with the adapter
 * and the request callback. Pull-to-refresh, load-more and a tap on the empty view each set the
 * page and call requestData. requestData sends Api.listLiveRoom with a new RefreshCallbackHellper.
 * The callback parses the text and replaces the list on the first page or appends later pages; the
 * helper then toggles the empty view and ends the animations. The middle spinner is shown for the
 * first load and for empty-view retries, and is hidden on success or error.
 */
package com.tj.kheze.modules;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Page;
import com.tj.kheze.hepler.RefreshCallbackHellper;
import com.tj.kheze.ui.base.BaseFragment;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.viewholder.HomeLiveWidescreenViewListHolder;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播栏目：直播间列表(封面、标题、开始时间、参与人数、预告/直播/回顾)，下拉刷新、上拉加载，点一个打开直播间。
 */
@ContentView(R.layout.common_loadmore_recyclerview)
public class LiveFragment extends BaseFragment {

    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout mRefreshLayout;
    @ViewInject(R.id.layout_no_data)
    private LinearLayout layout_no_data;
    @ViewInject(R.id.loading_layout)
    private RelativeLayout progressBarMiddle;

    /**
     * Final, so the adapter and every callback see the same instance; it is only cleared and
     * appended to, never replaced.
     */
    private final List<Content> contents = new ArrayList<>();
    private final Page page = new Page();
    private LiveAdapter adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new LiveAdapter();
        mRecyclerView.setAdapter(adapter);
        // A pull always restarts from the first page, so the success handler clears the old items.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page.setFirstPage();
                requestData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; if the request fails, the helper rolls
                // it back.
                page.nextPage();
                requestData();
            }
        });
        // The first load shows the spinner; refresh and load-more rely on the layout's own
        // indicators.
        progressBarMiddle.setVisibility(View.VISIBLE);
        page.setFirstPage();
        requestData();
    }

    private void requestData() {
        Api.listLiveRoom(page, new RefreshCallbackHellper(mRefreshLayout, mRecyclerView, layout_no_data, contents, page) {
            @Override
            public void onRefreshSuccess(String result) {
                progressBarMiddle.setVisibility(View.GONE);
                List<Content> list = JsonParser.getColumnHomePageData(result);
                if (page.isFirstPage()) {
                    contents.clear();
                    // Turns load-more back on in case an earlier empty page switched it off.
                    mRefreshLayout.setNoMoreData(false);
                }
                // Example: page 2 returns an empty list, so no-more-data is set and nothing is
                // added; an empty first page instead leaves the list empty, and the empty view
                // shows.
                if (list.isEmpty() && !page.isFirstPage()) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                }
                contents.addAll(list);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onEmptyViewClick(View view) {
                page.setFirstPage();
                progressBarMiddle.setVisibility(View.VISIBLE);
                requestData();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // super rolls the page back and updates the empty view; the spinner is hidden here
                // because onRefreshSuccess is not called on error.
                progressBarMiddle.setVisibility(View.GONE);
            }
        });
    }

    private class LiveAdapter extends RecyclerView.Adapter<HomeLiveWidescreenViewListHolder> {

        @NonNull
        @Override
        public HomeLiveWidescreenViewListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_home_live_item_widescreen, parent, false);
            return new HomeLiveWidescreenViewListHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull HomeLiveWidescreenViewListHolder holder, int position) {
            // Captured as final so that the click opens the item bound at this time.
            final Content content = contents.get(position);
            holder.setData(holder.itemView.getContext(), content);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OpenHandler.openContent(v.getContext(), content);
                }
            });
        }

        @Override
        public int getItemCount() {
            return contents.size();
        }
    }
}
