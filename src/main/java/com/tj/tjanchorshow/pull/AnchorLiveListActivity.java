/*
 * Lists the lives of one status for an anchor, page by page, in a pull-to-refresh list.
 * newInstance passes the anchor id, name and status as extras. initEventAndData reads them, sets
 * the title and the list, and loads the first page. Each refresh, load-more and response goes
 * through loadData and its callback, which share page and lastLoadFailed.
 */
package com.tj.tjanchorshow.pull;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseBinderAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tj.tjanchorshow.R;
import com.tj.tjanchorshow.http.AnchorApi;
import com.tj.tjanchorshow.http.AnchorPaser;
import com.tj.tjanchorshow.pull.bean.AnchorHomeLiveList;
import com.tj.tjanchorshow.pull.bean.AnchorLiveList;
import com.tj.tjanchorshow.pull.bean.LiveStatus;
import com.tj.tjanchorshow.pull.itembinder.AnchorLiveItemBinder;
import com.tj.tjbase.base.JBaseActivity;
import com.tj.tjbase.bean.BaseParseBean;
import com.tj.tjbase.bean.Page;
import com.tj.tjbase.customview.SmartRefreshView;
import com.tj.tjbase.customview.WrapToolbar;
import com.tj.tjbase.helper.SmartRefreshHelp;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一状态（直播中、预告、回顾）的全部直播，可按主播和名称筛选，分页加载
 */
public class AnchorLiveListActivity extends JBaseActivity {

    private SmartRefreshView refreshView;
    /**
     * The adapter is built on this same list, and both are passed together to
     * SmartRefreshHelp.showListData.
     */
    private final List<Object> mList = new ArrayList<>();
    private final BaseBinderAdapter adapter = new BaseBinderAdapter(mList);
    private final Page page = new Page();
    /**
     * Set by a failed request and cleared by a successful one; it keeps load-more on the same page
     * after a failure.
     */
    private boolean lastLoadFailed;
    private int anchorId;
    private String anchorliveName;
    private int liveStatus;

    public static void newInstance(Context context, int anchorId, String anchorliveName, int liveStatus) {
        Intent intent = new Intent(context, AnchorLiveListActivity.class);
        intent.putExtra("ANCHOR_ID", anchorId);
        intent.putExtra("ANCHORLIVE_NAME", anchorliveName);
        intent.putExtra("LIVE_STATUS", liveStatus);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.tjanchorshow_activity_live_list;
    }

    @Override
    protected void initEventAndData() {
        // Missing extras give id 0, a null name and status 0.
        anchorId = getIntent().getIntExtra("ANCHOR_ID", 0);
        anchorliveName = getIntent().getStringExtra("ANCHORLIVE_NAME");
        liveStatus = getIntent().getIntExtra("LIVE_STATUS", 0);
        WrapToolbar wrapToolbar = findViewById(R.id.wrapToolbar);
        // Any status other than Live or Notice is titled as a review.
        wrapToolbar.setMainTitle(liveStatus == LiveStatus.Live.value ? "正在直播"
                : liveStatus == LiveStatus.Notice.value ? "直播预告" : "直播回顾");
        wrapToolbar.setLeftImgClickListenter(new WrapToolbar.leftImgClickListenter() {
            @Override
            public void LeftImageclick() {
                finish();
            }
        });
        adapter.addItemBinder(AnchorHomeLiveList.class, new AnchorLiveItemBinder());
        refreshView = findViewById(R.id.smartRefreshView);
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
                // If page 3 fails, the next load-more asks for page 3 again instead of page 4;
                // once that succeeds, the following load-more moves to page 4.
                if (!lastLoadFailed) {
                    page.nextPage();
                }
                loadData();
            }
        });
        // The first load starts directly, with the loading view shown, rather than through the
        // refresh listener.
        refreshView.showLoading();
        loadData();
    }

    private void loadData() {
        AnchorApi.getAnchorLiveList(anchorId, anchorliveName, liveStatus, page, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                lastLoadFailed = false;
                BaseParseBean<AnchorLiveList> bean = AnchorPaser.getAnchorLiveList(result);
                List<Object> lives = new ArrayList<>();
                // A null bean, data or list yields an empty page rather than an error.
                if (bean != null && bean.getData() != null && bean.getData().getList() != null) {
                    for (AnchorHomeLiveList live : bean.getData().getList()) {
                        // Each item is stamped with the status this screen requested.
                        live.setLiveStatus(liveStatus);
                        lives.add(live);
                    }
                }
                SmartRefreshHelp.showListData(refreshView, page, adapter, lives, mList);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                lastLoadFailed = true;
                // The network error view is shown for a failed refresh and a failed load-more
                // alike.
                refreshView.showNetError();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so both the refresh and
                // the load-more indicators stop whatever the outcome.
                refreshView.finishRefresh();
                refreshView.finishLoadMore();
            }
        });
    }
}
