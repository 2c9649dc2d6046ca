/*
 * Shows the anchor-show home screen as one six-column grid that mixes anchor cards, live items,
 * section headers, a divider and "more" entries. initEventAndData finds the refresh view, builds
 * the adapter in initRv and starts loadData. Pull-to-refresh calls loadData again, and load-more
 * is turned off. loadData fetches the home payload through AnchorApi, parses it and stores it in
 * anchorHomeData, then handlerAnchorHomeData flattens it into mData and gives that list to the
 * adapter. The span lookup reads the same mData by position, so the list the adapter holds and
 * mData must stay the same object.
 */
package com.tj.tjanchorshow.pull;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseBinderAdapter;
import com.chad.library.adapter.base.listener.GridSpanSizeLookup;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.tj.tjanchorshow.R;
import com.tj.tjanchorshow.http.AnchorApi;
import com.tj.tjanchorshow.http.AnchorPaser;
import com.tj.tjanchorshow.pull.bean.AnchorHome;
import com.tj.tjanchorshow.pull.bean.AnchorHomeAnchorList;
import com.tj.tjanchorshow.pull.bean.AnchorHomeLiveList;
import com.tj.tjanchorshow.pull.bean.AnchorLineBean;
import com.tj.tjanchorshow.pull.bean.LiveStatus;
import com.tj.tjanchorshow.pull.itembinder.AnchorItemBinder;
import com.tj.tjanchorshow.pull.itembinder.AnchorLineItemBinder;
import com.tj.tjanchorshow.pull.itembinder.AnchorLiveItemBinder;
import com.tj.tjanchorshow.pull.itembinder.AnchorMoreBean;
import com.tj.tjanchorshow.pull.itembinder.AnchorMoreItemBinder;
import com.tj.tjanchorshow.pull.itembinder.AnchorSectionBean;
import com.tj.tjanchorshow.pull.itembinder.AnchorSectionItemBinder;
import com.tj.tjbase.base.JBaseFragment;
import com.tj.tjbase.bean.BaseParseBean;
import com.tj.tjbase.customview.SmartRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class LiveShowHomeFragment extends JBaseFragment {
    /**
     * Created in initRv; handlerAnchorHomeData skips setList while it is still null.
     */
    private BaseBinderAdapter mAdapter;
    private SmartRefreshView refreshView;
    /**
     * Flattened rows in display order. A new list replaces it on each successful load, and the
     * span lookup reads it by adapter position.
     */
    private List<Object> mData;

    @Override
    protected int getLayout() {
        return R.layout.tjanchorshow_fragment_home;
    }

    @Override
    protected void initEventAndData() {
        refreshView = findViewById(R.id.srl_refresh);
        initRv();
        loadData();
        refreshView.showLoading();
        // The home screen has no paging here, so only the refresh gesture reloads and onLoadMore
        // stays empty.
        refreshView.setLoadMoreEnabled(false);
        refreshView.setOnRefreshListener(new SmartRefreshView.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
    }

    private void loadData() {
        AnchorApi.getAnchorHome(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null parse result leaves anchorHomeData and the shown rows as they were, and
                // onFinished still ends the loading and refresh states.
                BaseParseBean<AnchorHome> anchorHome = AnchorPaser.getAnchorHome(result);
                if (anchorHome != null) {
                    anchorHomeData = anchorHome.getData();
                    handlerAnchorHomeData();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only the error state is shown; setList is not called, so the adapter keeps the
                // rows it already had.
                refreshView.showNetError();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the spinner and the
                // refresh indicator are cleared in every case.
                refreshView.hideLoading();
                refreshView.finishRefresh();
            }
        });
    }

    /**
     * The last parsed payload. It is set only in onSuccess and read only by handlerAnchorHomeData.
     */
    private AnchorHome anchorHomeData;

    /**
     * 处理返回的数据
     */
    private void handlerAnchorHomeData() {
        // A fresh list on each call means a refresh replaces rows instead of appending to them. A
        // null payload yields an empty list.
        mData=new ArrayList<>();
        if (anchorHomeData != null) {
            //主播列表
            List<AnchorHomeAnchorList> anchorList = anchorHomeData.getAnchorList();
            // A missing or empty section adds nothing, not even its header.
            if (anchorList != null && anchorList.size() > 0) {
                mData.add(new AnchorSectionBean("菏泽主播", 0));
                // The anchor block ends with a divider bean, which gets its own binder and a full
                // row.
                mData.addAll(anchorList);
                mData.add(new AnchorLineBean());
            }
            //直播列表
            List<AnchorHomeLiveList> liveList = anchorHomeData.getLiveList();
            if (liveList != null && liveList.size() > 0) {
                mData.add(new AnchorSectionBean("正在直播", LiveStatus.Live.value));
                for(int i=0;i<liveList.size();i++){
                    AnchorHomeLiveList itemData=liveList.get(i);
                    // All three lists use the same AnchorHomeLiveList class and one binder, so
                    // each item is stamped with its section's status and carries which list it
                    // came from. The server's own value is overwritten.
                    itemData.setLiveStatus(LiveStatus.Live.value);
                    mData.add(itemData);
                }
                // Each non-empty section ends with a full-width "more" entry that carries the same
                // status as its header, with anchor id 0 and an empty name set explicitly.
                AnchorMoreBean anchorMoreBean=new AnchorMoreBean();
                anchorMoreBean.setAnchorId(0);
                anchorMoreBean.setAnchorliveName("");
                anchorMoreBean.setLiveStatus(LiveStatus.Live.value);
                mData.add(anchorMoreBean);
            }
            //预告列表
            List<AnchorHomeLiveList> noticeList = anchorHomeData.getNoticeList();
            if (noticeList != null && noticeList.size() > 0) {
                mData.add(new AnchorSectionBean("直播预告", LiveStatus.Notice.value));
                for(int i=0;i<noticeList.size();i++){
                    AnchorHomeLiveList itemData=noticeList.get(i);
                    itemData.setLiveStatus(LiveStatus.Notice.value);
                    mData.add(itemData);
                }
                AnchorMoreBean anchorMoreBean=new AnchorMoreBean();
                anchorMoreBean.setAnchorId(0);
                anchorMoreBean.setAnchorliveName("");
                anchorMoreBean.setLiveStatus(LiveStatus.Notice.value);
                mData.add(anchorMoreBean);
            }
            //回顾列表
            List<AnchorHomeLiveList> reviewList = anchorHomeData.getReviewList();
            if (reviewList != null && reviewList.size() > 0) {
                mData.add(new AnchorSectionBean("直播回顾", LiveStatus.Review.value));
                for(int i=0;i<reviewList.size();i++){
                    AnchorHomeLiveList itemData=reviewList.get(i);
                    itemData.setLiveStatus(LiveStatus.Review.value);
                    mData.add(itemData);
                }
                AnchorMoreBean anchorMoreBean=new AnchorMoreBean();
                anchorMoreBean.setAnchorId(0);
                anchorMoreBean.setAnchorliveName("");
                anchorMoreBean.setLiveStatus(LiveStatus.Review.value);
                mData.add(anchorMoreBean);
            }
        }
        if(mAdapter!=null){
            mAdapter.setList(mData);
        }
    }

    private void initRv() {
        mAdapter = new BaseBinderAdapter();
        // The adapter picks a binder by each item's class, and every class that
        // handlerAnchorHomeData puts in mData has a binder registered here.
        mAdapter.addItemBinder(AnchorLineBean.class, new AnchorLineItemBinder())
                .addItemBinder(AnchorHomeAnchorList.class, new AnchorItemBinder())
                .addItemBinder(AnchorHomeLiveList.class, new AnchorLiveItemBinder())
                .addItemBinder(AnchorSectionBean.class, new AnchorSectionItemBinder())
                .addItemBinder(AnchorMoreBean.class, new AnchorMoreItemBinder());
        // Six columns let an anchor take 2 (three per row) and a live item take 3 (two per row).
        int spanCount = 6;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, spanCount);

        mAdapter.setGridSpanSizeLookup(new GridSpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int viewType, int pos) {
                // For example, with mData = [header, a1, a2, a3, a4, divider], the header fills a
                // row, a1 to a3 share the next row, and a4 starts a new row using 2 of the 6
                // columns. The divider needs 6, so it wraps to the next row. Before any load,
                // every position gets the full 6.
                if(mData!=null&&mData.size()>0){
                    Object obj = mData.get(pos);
                    if (obj instanceof AnchorHomeAnchorList) {
                        return 2;
                    } else if (obj instanceof AnchorHomeLiveList) {
                        return 3;
                    } else {
                        return 6;
                    }
                }
                return 6;
            }
        });
        refreshView.setLayoutManager(gridLayoutManager);
        refreshView.setAdapter(mAdapter);
        loadData();
    }
}
