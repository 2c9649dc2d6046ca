/*
 * Shows one category's anchors as a paged list with pull-to-refresh and load-more. The category id
 * comes in through the arguments set by newInstance. Every load goes through loadData, which asks
 * AnchorApi for the page held in the shared Page object. It then hands the parsed rows, mList and
 * the adapter to SmartRefreshHelp.showListData. Refresh resets the page to the first one and
 * load-more moves it on. After a failed request the page stays put, so the next load-more asks for
 * the same page again.
 */
package com.tj.tjanchorshow.pull.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tj.tjanchorshow.R;
import com.tj.tjanchorshow.http.AnchorApi;
import com.tj.tjanchorshow.http.AnchorPaser;
import com.tj.tjanchorshow.pull.AnchorViewHolder;
import com.tj.tjanchorshow.pull.bean.AnchorList;
import com.tj.tjanchorshow.pull.bean.AnchorListListBean;
import com.tj.tjbase.base.JBaseFragment;
import com.tj.tjbase.bean.BaseParseBean;
import com.tj.tjbase.bean.Page;
import com.tj.tjbase.customview.SmartRefreshView;
import com.tj.tjbase.helper.SmartRefreshHelp;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个类别的主播列表，分页加载
 */
public class AnchorListFragment extends JBaseFragment {

    private static final String KEY_CATEGORY_ID = "categoryId";

    private SmartRefreshView refreshView;
    private final List<AnchorListListBean> mList = new ArrayList<>();
    /**
     * One Page object is shared by every request, so the page requested is whatever the last
     * refresh or load-more set.
     */
    private final Page page = new Page();
    private int categoryId;
    /**
     * True after a failed request; load-more then repeats that page instead of skipping past it.
     */
    private boolean lastLoadFailed;

    /**
     * Reads mList directly, so rows show whatever showListData has put into that list.
     */
    private final RecyclerView.Adapter<AnchorViewHolder> adapter = new RecyclerView.Adapter<AnchorViewHolder>() {
        @NonNull
        @Override
        public AnchorViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new AnchorViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.tjanchorshow_item_anchor, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AnchorViewHolder holder, int position) {
            holder.setData(mList.get(position));
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    };

    public static AnchorListFragment newInstance(int categoryId) {
        AnchorListFragment fragment = new AnchorListFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.tjanchorshow_fragment_home;
    }

    @Override
    protected void initEventAndData() {
        // With no arguments the id falls back to 0, and 0 is still sent as the category.
        categoryId = getArguments() == null ? 0 : getArguments().getInt(KEY_CATEGORY_ID);
        refreshView = findViewById(R.id.srl_refresh);
        refreshView.setLayoutManager(new LinearLayoutManager(mContext));
        refreshView.setAdapter(adapter);
        refreshView.setOnRefreshListener(new SmartRefreshView.RefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page.setFirstPage();
                loadData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: the request for page 3 fails and sets the flag, so the next load-more
                // keeps page 3 and asks for it again instead of moving to page 4.
                if (!lastLoadFailed) {
                    page.nextPage();
                }
                loadData();
            }
        });
        refreshView.setOnReTryListener(new SmartRefreshView.OnReTryListener() {
            @Override
            public void onRetry() {
                // Retry leaves the page number unchanged and shows the loading view before asking
                // again.
                refreshView.showLoading();
                loadData();
            }
        });
        refreshView.showLoading();
        loadData();
    }

    private void loadData() {
        AnchorApi.getAnchorList(categoryId, page, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The flag is cleared first, so the next load-more moves on to the following page.
                lastLoadFailed = false;
                BaseParseBean<AnchorList> bean = AnchorPaser.getAnchorList(result);
                // A missing reply or missing data part gives a null list, which showListData
                // receives as it is.
                List<AnchorListListBean> list = bean != null && bean.getData() != null ? bean.getData().getList() : null;
                SmartRefreshHelp.showListData(refreshView, page, adapter, list, mList);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the flag and the error view change here; the page number is left as it is
                // for the next attempt.
                lastLoadFailed = true;
                refreshView.showNetError();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Runs after the request ends, so both the refresh and load-more indicators stop
                // whichever one started it.
                refreshView.finishRefresh();
                refreshView.finishLoadMore();
            }
        });
    }
}
