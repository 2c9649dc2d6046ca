/*
 * Lists the anchor's own live sessions in a paged pull-to-refresh list and routes each tap by the
 * session's status. Not-started and live sessions open CreatLiveActivity in detail mode, and ended
 * ones open the replay screen. A floating button opens CreatLiveActivity in add mode. Startup
 * first initialises the streaming SDK and logs its authentication result, then wires up the list.
 * Pull-to-refresh and an event posted on REFRESH_MINE_LIVE_LIST both reload from the first page,
 * while load-more keeps the page index after a failure.
 */
package com.tj.tjanchorshow.push;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.qiniu.pili.droid.streaming.PLAuthenticationResultCallback;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tj.tjanchorshow.R;
import com.tj.tjanchorshow.event.AnchorShowEvent;
import com.tj.tjanchorshow.http.AnchorApi;
import com.tj.tjanchorshow.http.AnchorPaser;
import com.tj.tjanchorshow.push.adapter.MineAnchorListAdapter;
import com.tj.tjanchorshow.push.bean.AnchorListBean;
import com.tj.tjanchorshow.push.bean.PageType;
import com.tj.tjbase.base.JBaseActivity;
import com.tj.tjbase.bean.Page;
import com.tj.tjbase.customview.SmartRefreshView;
import com.tj.tjbase.customview.WrapToolbar;
import com.tj.tjbase.helper.SmartRefreshHelp;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 *个人中心主播-我的直播主页
 */
public class MineAnchorHomeActivity extends JBaseActivity implements View.OnClickListener {
    private static final String TAG = MineAnchorHomeActivity.class.getSimpleName();

    private WrapToolbar wrapToolbar;

     SmartRefreshView mRefreshLayout;
     private MineAnchorListAdapter adapter;

     /**
      * Paging state shared by requestData, the refresh listeners and the event observer.
      */
     private Page page = new Page();
     /**
      * True after a failed request so the next load-more repeats that page rather than skipping
      * it; cleared on success.
      */
     private boolean lastLoadFailed;
     private List<AnchorListBean> mList = new ArrayList<>();

    @Override
    protected int getLayout() {
        return R.layout.tjanchorshow_activity_mine_anchor;
    }

    @Override
    protected void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.tjbase_white)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void initEventAndData() {

        // 初始化 SDK 环境
        StreamingEnv.init(getApplicationContext());

        // 设置 SDK Log 级别
        StreamingEnv.setLogLevel(2);

        // 检查鉴权结果
        StreamingEnv.checkAuthentication(new PLAuthenticationResultCallback() {
            @Override
            public void onAuthorizationResult(int result) {
                if (result == -1) {
                    Log.e(TAG, "onAuthorizationResult: UnCheck");
                } else if (result == 0) {
                    Log.e(TAG, "onAuthorizationResult: UnAuthorized");
                } else if (result == 1) {
                    Log.e(TAG, "onAuthorizationResult: Authorized");
                }
            }
        });


         wrapToolbar = findViewById(R.id.wrapToolbar);
         wrapToolbar.setLeftImgClickListenter(new WrapToolbar.leftImgClickListenter() {
             @Override
             public void LeftImageclick() {
                 finish();
             }
         });

         mRefreshLayout = findViewById(R.id.smartRefreshView);
         // Clicks on the floating button go to this activity's onClick.
         findViewById(R.id.floatbtn).setOnClickListener(this);
         LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
         mRefreshLayout.setLayoutManager(manager);
         adapter = new MineAnchorListAdapter(mList);
         mRefreshLayout.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // The position indexes mList, the same list the adapter shows, so it matches the
                // tapped row.
                AnchorListBean anchorListBean = mList.get(i);
                int anchorLiveId = anchorListBean.getAnchorLiveId();
                int liveStatus = anchorListBean.getLiveStatus();
                // Statuses 1 and 2 take identical paths; a status other than 1, 2 or 3 ignores the
                // tap.
                if (liveStatus == 1) {//未开始
                    Intent intent = new Intent(mContext, CreatLiveActivity.class);
                    intent.putExtra(CreatLiveActivity.Intent_KEY_ID, anchorLiveId);
                    intent.putExtra(CreatLiveActivity.Intent_KEY_PAGE_TYPE, PageType.DETIAL);
                    startActivity(intent);
                }else if (liveStatus == 2) {//直播中
                    Intent intent = new Intent(mContext, CreatLiveActivity.class);
                    intent.putExtra(CreatLiveActivity.Intent_KEY_ID, anchorLiveId);
                    intent.putExtra(CreatLiveActivity.Intent_KEY_PAGE_TYPE, PageType.DETIAL);
                    startActivity(intent);
                }else if (liveStatus == 3) {//已结束
                    // An ended session opens the replay screen with only the session id attached.
                    Intent intent = new Intent(mContext, LiveReviewActivity.class);
                    intent.putExtra(CreatLiveActivity.Intent_KEY_ID, anchorLiveId);
                    startActivity(intent);
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(new SmartRefreshView.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh starts again from the first page.
                page.setFirstPage();
                requestData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: if page 3 failed, lastLoadFailed stays true and this load-more requests
                // page 3 again instead of page 4.
                if (!lastLoadFailed) {
                    page.nextPage();
                }
                requestData();
            }
        });
        //获取数据
        requestData();

        /**
         * 创建直播间成功之后，刷新列表
         */
        LiveEventBus.get(AnchorShowEvent.REFRESH_MINE_LIVE_LIST, String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String anchorLiveId) {
                page.setFirstPage();
                requestData();
            }
        });
    }

    private void requestData() {
         // The loading view is shown only while nothing is listed, so further pages load under the
         // existing rows.
         if (mList.isEmpty()) {
             mRefreshLayout.showLoading();
         }
        // The Page object is passed whole, and the API call builds the paging parameters from it.
        AnchorApi.getAnchorLiveList(page, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                lastLoadFailed = false;
                List<AnchorListBean> list = AnchorPaser.getList(result);
                SmartRefreshHelp.showListData(mRefreshLayout, page, adapter, list, mList);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                // Records the failure for onLoadMore and switches the list area to the
                // network-error view.
                lastLoadFailed = true;
                mRefreshLayout.showNetError();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel, so the refresh or load-more indicator
                // always stops.
                SmartRefreshHelp.finishRefresh(mRefreshLayout);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The floating button is the only view registered with this listener.
        if (view.getId() == R.id.floatbtn){
            Intent intent = new Intent(mContext, CreatLiveActivity.class);
            // Add mode passes no session id, unlike the detail-mode launches from the list.
            intent.putExtra(CreatLiveActivity.Intent_KEY_PAGE_TYPE,PageType.ADD);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
