/*
 * Shows a refreshable, paged list of events for the configured node. initEventAndData builds the
 * views, resets the page and fetches; pull-to-refresh resets to the first page and load-more
 * advances the page before each fetch. Fetched items go into mContentList, the same list the
 * adapter draws from and the refresh helper receives, so every update is a change to that list
 * followed by notifyDataSetChanged. The response's style string sets the adapter style and decides
 * whether dividers are drawn. Tapping an item opens it as activity-type content, and the back icon
 * closes the screen.
 */
package com.tj.kheze.ui.hotActivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Huodong;
import com.tj.kheze.bean.HuodongListItem;
import com.tj.kheze.bean.Page;
import com.tj.kheze.hepler.RefreshCallbackHellper;
import com.tj.kheze.styletype.StyleType;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.huodong.HuodongBlueModelDetailActivity;
import com.tj.kheze.ui.user.adapter.HotHuodongAdapter;
import com.tj.kheze.view.ItemDivider;
import com.tj.kheze.view.LoadMoreRecyclerView;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.common.ConfigKeep;

import java.util.ArrayList;
import java.util.List;

public class HotEventsActivity extends BaseActivityByDust implements View.OnClickListener {

    private static final String TAG = HotEventsActivity.class.getSimpleName();

    private ImageView userHeaderBackIcon;
    private SmartRefreshLayout mRefreshLayout;//刷新控件
    private RecyclerView recyclerView;
    private HotHuodongAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Shared by reference with the adapter and the callback helper, so it must be mutated in place
     * and never reassigned.
     */
    private List<HuodongListItem> mContentList = new ArrayList<>();
    private User user;
    /**
     * The same Page instance goes to the helper, and its position is moved before each request so
     * the success callback can tell a first load from an appended one.
     */
    private Page page = new Page();
    private RelativeLayout top_layout;
    private LinearLayout layout_no_data;
    private Huodong huodongData;

    private TextView title;
    //标识打开来源
    private static final int OPENFROM_USERCENTER = 1;
    public static final int OPENFROM_FIND = 2;
    private int openFrom = OPENFROM_FIND;
    private ItemDivider itemDivider;

    @Override
    protected int getLayout() {
        return R.layout.activity_hot_active;
    }

    @Override
    protected void initEventAndData() {
        initView();
        // The page must be set before the first request so onRefreshSuccess takes the first-page
        // branch.
        page.setFirstPage();
        requestData();
    }

    private void initView() {
        title = findViewById(R.id.title);
        top_layout = findViewById(R.id.top_layout);
        recyclerView = findViewById(R.id.recyclerView);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        layout_no_data = findViewById(R.id.layout_no_data);
        userHeaderBackIcon = findViewById(R.id.userHeaderBackIcon);
        userHeaderBackIcon.setOnClickListener(this);
        itemDivider = new ItemDivider(context, R.drawable.item_divider);
        title.setText("活动");

        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HotHuodongAdapter(this, mContentList);
        adapter.setOnItemClickListener(onItemClickListener);
        recyclerView.setAdapter(adapter);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting here also makes the success branch call setNoMoreData(false),
                // re-enabling load-more after an earlier end of data.
                page.setFirstPage();
                requestData();
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page advances before the request, so on success the new items are appended
                // instead of replacing the list.
                page.nextPage();
                requestData();
            }
        });
    }
    private LoadMoreRecyclerView.OnItemClickListener onItemClickListener = new LoadMoreRecyclerView.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Indexing mContentList directly matches the rows on screen because the adapter
            // renders that same list.
            HuodongListItem item = mContentList.get(position);
            if (item != null) {
                // Only the id and the ACTIVITY type are put into a fresh Content, and that object
                // is what OpenHandler.openContent receives.
                Content content = new Content();
                content.setId(item.getId());
                content.setType(Content.Type.ACTIVITY);
                Intent intent = new Intent(context, HuodongBlueModelDetailActivity.class);
                intent.putExtra("activityId", content.getId());
                intent.putExtra("countID", content.getCountID());
                OpenHandler.openContent(HotEventsActivity.this, content);
            }
        }
    };

    private void requestData() {
        String nodeCode = ConfigKeep.getNodeCode();
        // Any Throwable raised while issuing the request is printed and swallowed, which leaves
        // the list and the refresh state unchanged.
        try {
            // Only the success and empty-view hooks are overridden here, and the empty-view click
            // does nothing.
            Api.getHuodongData(nodeCode, page, new RefreshCallbackHellper(mRefreshLayout, recyclerView, layout_no_data, mContentList, page) {
                @Override
                public void onRefreshSuccess(String response) {
                    huodongData = com.tj.kheze.api.JsonParser.getHuodongData(response);
                    String templateStyle = com.tj.kheze.api.JsonParser.getTemplateStyle(response, "style");
                    if (!TextUtils.isEmpty(templateStyle)) {
                        int theme = StyleType.typeTheme(templateStyle);
                        if (theme == 113) {//(简单) 加入分割线
                            // Removing before adding keeps at most one divider decoration, since
                            // RecyclerView would otherwise stack a new copy on every first-page
                            // load with this style.
                            recyclerView.removeItemDecoration(itemDivider);
                            recyclerView.addItemDecoration(itemDivider);
                        } else {                                                //（宽屏普通 和默认情况）
                            recyclerView.removeItemDecoration(itemDivider);
                        }
                    }
                    // Runs even when the style is empty; in that case the divider state stays as
                    // the previous response left it.
                    adapter.setStyle(templateStyle);
                    List<HuodongListItem> activityList = huodongData.getActivityList();
                    if (page.isFirstPage()) {
                        // A first page clears the earlier pages before adding, so an empty first
                        // response leaves the list empty.
                        mRefreshLayout.setNoMoreData(false);
                        mContentList.clear();
                        if (activityList == null || activityList.size() == 0){
                        } else {
                            mContentList.addAll(activityList);
                        }
                    } else {
                        // An empty later page ends paging through finishLoadMoreWithNoMoreData
                        // until a refresh calls setNoMoreData(false) again.
                        if (activityList == null || activityList.size() == 0) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            mContentList.addAll(activityList);
                        }
                    }
                    // Both branches finish with a full rebind, because the list may have been
                    // cleared as well as grown.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onEmptyViewClick(View view) {
                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, and it closes the screen.
        if (v.getId() == R.id.userHeaderBackIcon) {
            finish();
        }
    }
}
