/*
 * Lists the logged-in user's subscribed self-media accounts in a recycler header, with a paged
 * feed of content from those subscriptions below it. setContentView checks login on view creation
 * and on every resume. Logged out, it shows an empty state with a login prompt; logged in, it
 * calls getMySubscribeSelfMedia. That request's onFinished always goes on to
 * listMySubscribeContent, so the subscription list is settled before each content page is placed.
 * Refresh and load-more change the shared page and rerun the same two-step chain, while
 * mContentList and mySubList carry state between calls.
 */
package com.tj.kheze.ui.videorfb;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.tj.kheze.listener.CallBack;
import com.tj.kheze.ui.base.BaseFragment;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.media.MoreSubMediaActivity;
import com.tj.kheze.ui.media.MySubMediaActivity;
import com.tj.kheze.ui.news.HeaderAndFooterWrapper;
import com.tj.kheze.ui.user.UserLoginActivity2;
import com.tj.kheze.ui.videorfb.adapter.MediaItemSubAdapter;
import com.tj.kheze.ui.videorfb.adapter.MediaMySubItemAdapter;
import com.tj.kheze.ui.videorfb.viewholder.TopMediaSubViewHolder;
import com.tj.kheze.utils.GrayUitls;
import com.tj.kheze.view.ItemDivider;
import com.tj.tjbase.bean.User;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_mysub_media)
public class MediaSZMySubListFragment extends BaseFragment {

    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout mRefreshLayout;
    @ViewInject(R.id.layout_no_data)
    private LinearLayout layout_no_data;
    @ViewInject(R.id.tv_empty_title)
    private TextView tv_empty_title;
    @ViewInject(R.id.tv_more_sub)
    private TextView tv_more_sub;

    private List<Content> mContentList = new ArrayList<>();//新闻列表
    private MediaItemSubAdapter adapter;
    private Page page = new Page();
    private int categoryId = 0;
    private int columnId = 3;
    private View headerView = null;
    private List<Content> mySubList;
    private TopMediaSubViewHolder topMediaSubViewHolder;
    private LinearLayoutManager linearLayoutManager;
    private HeaderAndFooterWrapper<RecyclerView.Adapter> headerAndFooterWrapper;

    public static MediaSZMySubListFragment newInstance(int type) {
        MediaSZMySubListFragment fragment = new MediaSZMySubListFragment();
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initview();
        setContentView();
        tv_more_sub.setOnClickListener(new OnMoreSubClick());
    }

    /**
     * Runs on view creation and again in onResume, so returning from the login screen switches
     * from the logged-out empty state to loading data. The +订阅更多 text is set while the view is
     * hidden; onFinished shows it only when there are no subscriptions. Logged out, the same view
     * reads 请先登录, and its click handler opens login.
     */
    private void setContentView() {
        GrayUitls.setTextColorGray(tv_more_sub, context);
        if (User.isAlreadyLogined()) {
            getMySubscribeSelfMedia();
            mRefreshLayout.setVisibility(View.VISIBLE);
            layout_no_data.setVisibility(View.GONE);
            tv_more_sub.setVisibility(View.GONE);
            tv_more_sub.setText("+订阅更多");
        } else {
            mRefreshLayout.setVisibility(View.GONE);
            layout_no_data.setVisibility(View.VISIBLE);
            tv_more_sub.setVisibility(View.VISIBLE);
            tv_more_sub.setText("请先登录");
            tv_empty_title.setText("暂无数据");
        }
    }

    private void initview() {
        // Inflated without a parent; it joins the list later, as a header of
        // headerAndFooterWrapper, only once subscriptions exist.
        headerView = LayoutInflater.from(context).inflate(R.layout.media_szh_mysub_list, null);

        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        linearLayoutManager = new LinearLayoutManager(context);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new ItemDivider(context, R.drawable.item_divider));

        adapter = new MediaItemSubAdapter(getActivity(), mContentList);
        adapter.setOnClickListenerDetail(new OnColunmDetailClick(), new OnItemMediaNewsDetail());
        // The wrapper, not adapter, is set on the RecyclerView so a header view can sit above the
        // content items; both are notified after data changes.
        headerAndFooterWrapper = new HeaderAndFooterWrapper<RecyclerView.Adapter>(adapter, context);
        mRecyclerView.setAdapter(headerAndFooterWrapper);

        // The holder fills headerView with the subscribed accounts and routes its clicks to the
        // inner listener classes below.
        topMediaSubViewHolder = new TopMediaSubViewHolder(context, headerView);
        topMediaSubViewHolder.setOnClickListenerSub(new OnClickListenerSub());
        topMediaSubViewHolder.setClickListener(new OnMoreSubClick(), new OnMySubClick());
        topMediaSubViewHolder.setmOnItemClickDetail(new OnItemDetailClick());

        // Refresh restarts at the first page and load-more advances the page. Both refetch the
        // subscription list first, because the content request is issued only from that request's
        // onFinished.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page.setFirstPage();
                getMySubscribeSelfMedia();
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page.nextPage();
                getMySubscribeSelfMedia();
            }
        });
    }

    private void listMySubscribeContent() {
        // The helper is given the same refresh layout, content list and page that onRefreshSuccess
        // updates below.
        Api.listMySubscribeContent(categoryId, page, new RefreshCallbackHellper(mRefreshLayout, mRecyclerView, null, mContentList, page) {
            @Override
            public void onRefreshSuccess(String result) {
                List<Content> contentList = JsonParser.listSelfMediaFreChannel(result);//解析分类相关内容
                // The first page replaces the list (an empty one empties it, e.g. after the last
                // unsubscribe). On a later page, an empty result marks the end of the data.
                if (page.isFirstPage()) {
                    // Clearing the no-more-data state on a first page lets load-more work again
                    // after an earlier end of data.
                    mRefreshLayout.setNoMoreData(false);
                    mContentList.clear();
                    if (contentList != null && contentList.size() != 0) {
                        mContentList.addAll(contentList);
                    }
                } else {
                    if (contentList != null && contentList.size() != 0) {
                        mContentList.addAll(contentList);
                    } else {
                        // E.g. if page 3 returns nothing, load-more stops until the next
                        // first-page load.
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                adapter.notifyDataSetChanged();

                // With subscriptions, the header is added once (the count check keeps out a second
                // copy) and refreshed. Without them, the header is removed; an empty feed then
                // shows the no-data view and turns off refresh and load-more, and a non-empty feed
                // turns both back on.
                if (mySubList != null && mySubList.size() > 0) {
                    if (headerAndFooterWrapper.getHeadersCount() < 1) {
                        headerAndFooterWrapper.addHeaderView(headerView);
                    }
                    topMediaSubViewHolder.setup(mySubList);
                } else {
                    headerAndFooterWrapper.removeHeaderView(headerView);
                    if (mContentList == null || mContentList.size() == 0) {
                        layout_no_data.setVisibility(View.VISIBLE);
                        mRefreshLayout.setEnableRefresh(false);
                        mRefreshLayout.setEnableLoadMore(false);
                    } else {
                        layout_no_data.setVisibility(View.GONE);
                        mRefreshLayout.setEnableRefresh(true);
                        mRefreshLayout.setEnableLoadMore(true);
                    }
                }
                // The wrapper is notified as well because the header may just have been added or
                // removed.
                headerAndFooterWrapper.notifyDataSetChanged();
            }

            @Override
            public void onEmptyViewClick(View view) {
                // Tapping the empty view retries from the first page through the full two-step
                // chain.
                page.setFirstPage();
                getMySubscribeSelfMedia();
            }
        });
    }

    /**
     * Only onSuccess assigns mySubList. After a failed request, the previous list decides the
     * branch in onFinished, or null if no request has yet succeeded.
     */
    public void getMySubscribeSelfMedia() {
        Api.getMySubscribeSelfMedia(new CallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                mySubList = JsonParser.listSelfMediaFreChannel(result);//订阅自媒体
                if (topMediaSubViewHolder != null) {
                    topMediaSubViewHolder.setup(mySubList);
                }

            }

            @Override
            public void onFinished() {
                // With no subscriptions, this shows the add-subscription prompt and hides the
                // header's own section, leaving the no-data view to listMySubscribeContent.
                // Otherwise it hides the empty state and enables refresh and load-more.
                if (mySubList == null || mySubList.size() == 0) {
                    tv_more_sub.setVisibility(View.VISIBLE);
                    topMediaSubViewHolder.setShowMySub(false);
                    tv_empty_title.setText("您还没有订阅，请添加订阅");
                } else {
                    topMediaSubViewHolder.setShowMySub(true);
                    layout_no_data.setVisibility(View.GONE);
                    tv_more_sub.setVisibility(View.GONE);
                    mRefreshLayout.setEnableRefresh(true);
                    mRefreshLayout.setEnableLoadMore(true);
                }
                // Reached after success or failure, so the content feed loads even when the
                // subscription request fails.
                listMySubscribeContent();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        setContentView();
    }

    private class OnClickListenerSub implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Content content = (Content) v.getTag();//获取绑定到自定义控件的值
            if (content != null) {
                showToast("");
            }
        }
    }

    /**
     * Shared by tv_more_sub and the header. A logged-out user is sent to the login screen instead,
     * which is what the 请先登录 prompt relies on.
     */
    private class OnMoreSubClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (!User.isAlreadyLogined()) {
                startActivity(new Intent(context, UserLoginActivity2.class));
                return;
            }
            startActivity(new Intent(context, MoreSubMediaActivity.class));
        }
    }

    private class OnMySubClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            startActivity(new Intent(context, MySubMediaActivity.class));
        }
    }

    /**
     * position indexes the header's own list adapter, not the main feed. Nothing opens if the
     * holder or its adapter is missing, or if the item it returns is null.
     */
    private class OnItemDetailClick implements MediaMySubItemAdapter.OnItemClickListener {

        @Override
        public void onClick(View view, int position) {
            if (topMediaSubViewHolder != null) {
                MediaMySubItemAdapter adapter = topMediaSubViewHolder.getListAdapter();//获取头部自媒体订阅列表的适配器
                if (adapter != null) {
                    Content c = adapter.getItem(position);
                    if (c != null) {
                        OpenHandler.openMediaDetail(context, c.getId());//打开自媒体详情
                    }
                }
            }
        }
    }

    /**
     * Relies on the feed adapter storing the item's Content as the clicked view's tag. A null tag
     * is ignored, and a tag of any other type fails the cast.
     */
    private class OnColunmDetailClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Content content = (Content) view.getTag();
            if (content != null) {
                OpenHandler.openMediaDetail(context, content.getId());//打开自媒体详情
            }
        }
    }

    /**
     * Uses the same tag convention as OnColunmDetailClick, but opens the content item itself
     * rather than the account's page.
     */
    private class OnItemMediaNewsDetail implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Content content = (Content) v.getTag();
            if (content != null) {
                OpenHandler.openContent(v.getContext(), content);//打开新闻详情
            }
        }
    }

}
