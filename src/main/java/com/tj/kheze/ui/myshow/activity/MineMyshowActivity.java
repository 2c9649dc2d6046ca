/*
 * Lists the shows returned by listDiscloseMaterialByMemberId page by page, with one Page object
 * and one list shared by refresh, load-more and the response handler. Refresh resets the page and
 * load-more advances it before calling requestData. The handler then clears the list for a first
 * page, appends new items, and rolls the page back when a later page is empty or fails, so the
 * next attempt asks for the same page again. After each request onFinished stops both the refresh
 * and the load-more indicators.
 */
package com.tj.kheze.ui.myshow.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Page;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.myshow.adapter.MyshowNewListAdapter;
import com.tj.kheze.ui.myshow.bean.MyShowListBean;
import com.tj.kheze.view.ItemDivider;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的秀：当前用户发布过的秀，最新的在前，下拉刷新、上拉加载下一页。
 */
public class MineMyshowActivity extends BaseActivityByDust {

    @ViewInject(R.id.iv_back)
    private ImageView ivBack;
    @ViewInject(R.id.tv_title)
    private TextView tvTitle;
    @ViewInject(R.id.refreshLayout)
    private RefreshLayout refreshLayout;
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;
    @ViewInject(R.id.tv_empty)
    private TextView tvEmpty;

    /**
     * Page position shared by both listeners and the response handler; only requestData's
     * callbacks roll it back.
     */
    private final Page page = new Page();
    private final List<MyShowListBean.DataBean.ListBean> list = new ArrayList<>();
    private MyshowNewListAdapter adapter;

    @Override
    protected int getLayout() {
        return R.layout.activity_mine_myshow;
    }

    /** The screen title. */
    protected String getTitleText() {
        return "我的秀";
    }

    @Override
    protected void initEventAndData() {
        tvTitle.setText(getTitleText());
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ItemDivider(this, R.drawable.item_divider));
        // The adapter works on this same list, so changes to it show after notifyDataSetChanged.
        adapter = new MyshowNewListAdapter(this, list, 2);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page.setFirstPage();
                requestData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page.nextPage();
                requestData();
            }
        });
        requestData();
    }

    private void requestData() {
        Api.listDiscloseMaterialByMemberId(page, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                MyShowListBean bean = JsonParser.parseMyShowListDiscloseMaterialByPublish(result);
                List<MyShowListBean.DataBean.ListBean> data = bean == null || bean.getData() == null ? null : bean.getData().getList();
                // A first-page response clears the old items and lifts an earlier no-more-data
                // state, so a pull to refresh after reaching the end makes load-more work again.
                if (page.isFirstPage()) {
                    refreshLayout.setNoMoreData(false);
                    list.clear();
                }
                if (data == null || data.isEmpty()) {
                    // An empty later page rolls the page back and marks the end of the data; an
                    // empty first page just leaves the list empty.
                    if (!page.isFirstPage()) {
                        page.rollBackPage();
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    list.addAll(data);
                }
                adapter.notifyDataSetChanged();
                // The empty view shows whenever the list holds nothing after this response.
                tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Rolling back on a failed later page makes the next load-more ask for the same
                // page again; a failed first page keeps the items already shown.
                if (!page.isFirstPage()) {
                    page.rollBackPage();
                }
                showToast("加载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Both are finished because this callback does not track which gesture started the
                // request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }
}
