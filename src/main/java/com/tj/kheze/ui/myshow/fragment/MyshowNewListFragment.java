/*
 * Shows a paged list of posts for one category taken from the fragment arguments, with
 * pull-to-refresh and load-more. onViewCreated reads categoryId, then init binds the list to its
 * adapter and makes the first request. Refresh resets the shared page to the first page and
 * load-more advances it before each requestData call. The callback replaces rows on the first
 * page, appends them on later ones and steps the page back on error.
 */
package com.tj.kheze.ui.myshow.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Page;
import com.tj.kheze.ui.base.BaseFragment;
import com.tj.kheze.ui.myshow.adapter.MyshowNewListAdapter;
import com.tj.kheze.ui.myshow.bean.MyShowListBean;
import com.tj.kheze.utils.ToastUtils;
import com.tj.kheze.view.ItemDivider;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 爆料
 */
@ContentView(R.layout.fragment_myshow_new_list)
public class MyshowNewListFragment extends BaseFragment {
    /**
     * Shared paging state: set to the first page by refresh and advanced by load-more.
     */
    private Page page = new Page();
    /**
     * Stays 0 when there are no arguments, or when the key is missing, since Bundle.getInt then
     * returns 0.
     */
    private int categoryId = 0;

    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.refreshLayout)
    private RefreshLayout mRefreshLayout;
    private MyshowNewListAdapter adapter;

    /**
     * Handed to MyshowNewListAdapter; the location-based fragment passes 1.
     */
    private int TYPE = 2;
    private List<MyShowListBean.DataBean.ListBean> mList = new ArrayList<>();
    private int total;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getInt("categoryId");
        }
        init();
    }
    private void init() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new ItemDivider( context, R.drawable.item_divider));
        adapter = new MyshowNewListAdapter(context, mList,TYPE);
        mRecyclerView.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page.setFirstPage();
                requestData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // No location is needed here, so the page advances on every pull. onError steps it
                // back if the request fails.
                page.nextPage();
                requestData();
            }
        });
        // The first load uses the page in its starting state.
        requestData();
    }

    private void requestData() {
        Api.listDiscloseMaterialByPublish(categoryId, page, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    MyShowListBean myShowListBean = JsonParser.parseMyShowListDiscloseMaterialByPublish(result);
                    List<MyShowListBean.DataBean.ListBean> list = myShowListBean.getData().getList();
                    total=  myShowListBean.getData().getTotal();//得到总的条数
                    if(page.isFirstPage()){
                        mRefreshLayout.setNoMoreData(false);
                        // An empty first page only shows a toast, so the rows shown before a
                        // refresh stay in place.
                        if(list==null || list.size()==0){
                            ToastUtils.showToast("暂无数据");
                        }else {
                            mList.clear();
                            mList.addAll(list);
                        }
                    }else {
                        // An empty later page marks the end of data; the next first-page success
                        // turns load-more back on.
                        if(list==null || list.size()==0){
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }else {
                            mList.addAll(list);
                        }
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed later page is asked for again on the next load-more.
                if (!page.isFirstPage()) {
                    page.setCurrentPage(page.getCurrentPage() - 1);
                }
                ToastUtils.showToast("加载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error, so neither spinner is left spinning.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }

        });
    }
}
