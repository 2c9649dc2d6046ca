/*
 * Shows a paged, pull-to-refresh news list for one column, with an optional slideshow header and
 * inline video rows. Pull-to-refresh, load-more, the empty-view click and some EventBus events all
 * set the shared Page and call requestData. requestData picks the home-page endpoint or the column
 * endpoint. Both success callbacks parse the response, drop items already seen, update
 * mContentList (the list NewsListAdapter draws), and add or remove the header through
 * HeaderAndFooterWrapper. A scroll listener releases a playing list video once its row leaves the
 * screen. A self-media click starts MediaDetailActivity for a result that updates that item's
 * subscription flag.
 */
package com.tj.kheze.ui.news;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.ViewPreloadSizeProvider;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.ColumnTemplateStyleData;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Page;
import com.tj.kheze.event.MainTabEvent;
import com.tj.kheze.hepler.RefreshCallbackHellper;
import com.tj.kheze.modules.CompositeEvent;
import com.tj.kheze.modules.view_hodler.NewsHotViewHolder;
import com.tj.kheze.ui.base.BaseFragment;
import com.tj.kheze.ui.base.CallbackInterface;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.handler.TopHandler;
import com.tj.kheze.ui.media.MediaDetailActivity;
import com.tj.kheze.ui.news.adapter.NewsListAdapter;
import com.tj.kheze.ui.video.ScrollCalculatorHelper;
import com.tj.kheze.ui.video.viewholder.ComVideoPlayViewHolder;
import com.tj.kheze.ui.videorfb.adapter.MediaMySubItemAdapter;
import com.tj.kheze.ui.viewholder.TopUpMultipleViewHolder;
import com.tj.kheze.utils.EventBusUtil;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 新闻列表
 */

@ContentView(R.layout.common_loadmore_recyclerview)
public class NewsListFragment extends BaseFragment {
    private static final String TAG = NewsListFragment.class.getSimpleName();
    /**
     * Request code passed to startActivityForResult by MySubmediaItemClick; onActivityResult
     * reacts only to results carrying this code.
     */
    private static int REQUESTCODE_CONTENTDETAIL = 3;
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.layout_no_data)
    private LinearLayout layout_no_data;

    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout mRefreshLayout;
    @ViewInject(R.id.loading_layout)
    private RelativeLayout progressBarMiddle;

    private NewsListAdapter adapter;
    private int columnId;

    /**
     * Wraps NewsListAdapter so headerView can sit above the content rows; it is the adapter
     * actually set on the RecyclerView.
     */
    private HeaderAndFooterWrapper<RecyclerView.Adapter> headerAndFooterWrapper;

    private int currentPosition = -1;
    /**
     * Shared paging state: the refresh and load-more listeners move it, and the request methods
     * read it to decide between replacing and appending.
     */
    private Page page = new Page();
    private View headerView = null;
    private TopUpMultipleViewHolder holder;
    private RelativeLayout bottom_line;
    private boolean mFull = false;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Chooses the data source in requestData: 1 uses getHomePage, and any other value, including
     * the default 0, uses the column endpoint.
     */
    private int homePageChannel = 0;

    ColumnNoExitListener mColumnNoExitListener;
    private Content contentNFXX;

    /**
     * Holds the ids of the last five items (or fewer) of the most recently loaded page; the next
     * page's items are checked against it so duplicates across a page boundary are dropped.
     */
    private List<Integer> mContentListById = new ArrayList<>();
    /**
     * The list NewsListAdapter renders; the RefreshCallbackHellper instances also receive it, so
     * it has to be changed in place and never replaced with another list object.
     */
    private List<Content> mContentList = new ArrayList<>();

    private boolean showRecommed = true;

    public void setHomePageChannel(int homePageChannel) {
        this.homePageChannel = homePageChannel;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    /**
     * 顶部视图宽高比 w * h
     */
    private int rateW = 16;
    private int rateH = 9;

    /**
     * Stores a width-to-height ratio for the top header view, 16:9 by default.
     */
    public void setTopViewHodleRata(int rateW, int rateH) {
        this.rateW = rateW;
        this.rateH = rateH;
    }

    public static NewsListFragment newInstance(int columnId) {
        NewsListFragment fragment = new NewsListFragment();
        fragment.setColumnId(columnId);
        return fragment;
    }

    /**
     * Variant that also sets homePageChannel; pass 1 to load through the home-page endpoint.
     */
    public static NewsListFragment newInstance(int columnId, int homePageChannel) {
        NewsListFragment fragment = new NewsListFragment();
        fragment.setColumnId(columnId);
        fragment.setHomePageChannel(homePageChannel);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroy, so onMessageEvent can fire from view
        // creation until the fragment is destroyed.
        EventBusUtil.register(this);
        // The loading spinner stays visible until the first success or error callback hides it.
        progressBarMiddle.setVisibility(View.VISIBLE);

        // Each request asks for 20 items.
        page.setPageSize(20);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));

        linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new NewsListAdapter(getActivity(), mContentList);
        adapter.setClickListenerMoreSub(new OnMoreSubClick());
        adapter.setOnMySubmediaItemClick(new MySubmediaItemClick());
        adapter.setmOnItemClickListener(new NewsListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The adapter reports positions inside mContentList, so the clicked Content is
                // read from that list directly.
                Content content = mContentList.get(position);
                OpenHandler.openContent(view.getContext(), content);
            }
        });
        adapter.setVideoOnClistener(new VideoListClickListener());
        // Header for the slideshow. It is created once and reused; the success callbacks attach it
        // only when the response carries slideshow items.
        headerView = LayoutInflater.from(context).inflate(R.layout.base_top_multipleup_recommend_layout, null);
        headerAndFooterWrapper = new HeaderAndFooterWrapper<RecyclerView.Adapter>(adapter, context);
        mRecyclerView.setAdapter(headerAndFooterWrapper);
        bottom_line = headerView.findViewById(R.id.bottom_line);
        bottom_line.setVisibility(View.GONE);
        // Wraps headerView; each success callback calls setup on it with the slideshow items.
        holder = new TopUpMultipleViewHolder(context, headerView);


        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh resets to the first page, so the success callback replaces the
                // list instead of appending.
                page.setFirstPage();
                requestData();
            }
        });

        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more advances the page first, so the callback appends and runs the
                // duplicate filter.
                page.nextPage();
                requestData();
            }
        });
        // First load at view creation; the spinner shown above is hidden when this request
        // finishes.
        page.setFirstPage();
        requestData();

        ViewPreloadSizeProvider<String> preloadSizeProvider = new ViewPreloadSizeProvider<>();

        mRecyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                if (holder instanceof NewsHotViewHolder) {
                    NewsHotViewHolder NewsHotViewHolder1 = (NewsHotViewHolder) holder;

                    // Clears the Glide request on the recycled holder's image view, so an image
                    // still loading for an old row cannot show up in the reused row.
                    Glide.with(getContext()).clear(NewsHotViewHolder1.photoIV);
                }
            }
        });
        // 屏幕中间上下 180dp 的播放区域
        int firstVisiblePosition, lastVisiblePosition;
        // The play band spans 180dp above and below the screen's vertical centre. For example, on
        // a 1920px-tall screen at density 3, 180dp is 540px, giving 420px to 1500px. These bounds
        // go to ScrollCalculatorHelper.
        firstVisiblePosition = CommonUtil.getScreenHeight(getContext()) / 2 - CommonUtil.dip2px(getContext(), 180);
        lastVisiblePosition = CommonUtil.getScreenHeight(getContext()) / 2 + CommonUtil.dip2px(getContext(), 180);
        scrollCalculatorHelper = new ScrollCalculatorHelper(R.id.video_item_player, firstVisiblePosition, lastVisiblePosition);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int firstVisibleItem, lastVisibleItem, visibleItemCount;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //滑动
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();


                Log.e(TAG, "onScrolled: firstVisibleItem=" + firstVisibleItem);
                Log.e(TAG, "onScrolled: lastVisibleItem=" + lastVisibleItem);

                // A negative play position means no list video is playing, so the check is
                // skipped.
                if (GSYVideoManager.instance().getPlayPosition() >= 0) {

                    //当前播放的位置
                    int position = GSYVideoManager.instance().getPlayPosition();
                    //对应的播放列表TAG
                    Log.e(TAG, "当前播放的位置position=" + position);
                    String playTag = GSYVideoManager.instance().getPlayTag();
                    String tag = ComVideoPlayViewHolder.TAG;
                    Log.e(TAG, "playTag=" + playTag);
                    Log.e(TAG, "tag=" + tag);
                    // Acts only when the playing video belongs to ComVideoPlayViewHolder rows and
                    // its position is above the first or below the last visible row.
                    if (playTag.equals(tag) && (position < firstVisibleItem || position > lastVisibleItem)) {

                        // 播放项滑出屏幕且不是全屏时回收视频
                        Log.e("KL", "tag 相同");
                        // In full screen the player has left the list, so the video keeps playing;
                        // otherwise all videos are released, and notifyDataSetChanged rebinds rows
                        // so player views reset.
                        if (!GSYVideoManager.isFullState(getActivity())) {

                            GSYVideoManager.releaseAllVideos();
                            Log.e("KL", "回收视频=");
                            adapter.notifyDataSetChanged();
                        }

                    }
                }

            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    private ScrollCalculatorHelper scrollCalculatorHelper;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Records whether the new orientation is landscape.
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mFull = false;
        } else {
            mFull = true;
        }
    }

    /**
     * Single entry point for loading; callers set the page first (setFirstPage or nextPage), and
     * this method only chooses the endpoint.
     */
    private void requestData() {
        if (homePageChannel == 1) {
            getHomePage();
        } else {
            Api.getColumnHomePageData(columnId, page, new RefreshCallbackHellper(mRefreshLayout, mRecyclerView, layout_no_data, mContentList, page) {
                @Override
                public void onRefreshSuccess(String result) {
                    progressBarMiddle.setVisibility(View.GONE);
                    Log.i("AAA", result);

                    // Slideshow items for the header, parsed apart from the main list.
                    List<Content> listTemp2 = JsonParser.getColumnHomePageDataForTop(result);
                    try {//没有这个栏目
                        // JSONObject.getString throws when "message" is missing. The catch then
                        // also skips the template-style step below, so the adapter keeps its
                        // previous style.
                        String message = new JSONObject(result).getString("message");
                        if (!TextUtils.isEmpty(message) && "该栏目不存在".equals(message)) {
                            //栏目不存在的回调
                            if (mColumnNoExitListener != null) {
                                mColumnNoExitListener.noColumnException();
                            }
                        }
                        // The column's templateStyle object is parsed into ColumnTemplateStyleData
                        // and handed to the adapter before notifyDataSetChanged, so rebinding uses
                        // the new style.
                        String content = JsonParser.filterData(result).getJSONObject("templateStyle").toString();
                        ColumnTemplateStyleData columnTemplate = JsonParser.gson.fromJson(content, ColumnTemplateStyleData.class);
                        adapter.setTemplateStyle(columnTemplate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    List<Content> listTemp = JsonParser.getColumnHomePageData(result, true);
                    if (page.isFirstPage()) {
                        // A first-page load re-enables load-more, which an earlier
                        // finishLoadMoreWithNoMoreData may have switched off.
                        mRefreshLayout.setNoMoreData(false);
                        // An empty first page leaves the current list as it was.
                        if (listTemp == null || listTemp.size() == 0) {
                        } else {
                            mContentList.clear();
                            mContentList.addAll(listTemp);
                            mContentListById = getContentById(listTemp);
                        }
                    } else {
                        if (listTemp != null && listTemp.size() != 0) {
                            // 去掉与上一页末尾重复的内容
                            if (mContentListById != null && mContentListById.size() > 0) {
                                // Each new item whose id matches one of the saved ids is removed,
                                // and i is stepped back so the item that moved into slot i is
                                // checked too. Example: the previous page ended with ids 96 to 100
                                // and the new page has 99, 100, 101; 99 and 100 are dropped and
                                // only 101 is appended.
                                for (int i = 0; i < listTemp.size(); i++) {
                                    int id = listTemp.get(i).getId();
                                    for (int j = 0; j < mContentListById.size(); j++) {
                                        int id2 = mContentListById.get(j);
                                        if (id2 == id) {
                                            listTemp.remove(i);
                                            i--;
                                            break;
                                        }
                                    }
                                }
                            }
                            // The saved ids now come from the filtered new page, so the next
                            // load-more is compared against this page's tail.
                            mContentListById = getContentById(listTemp);
                            mContentList.addAll(listTemp);
                        } else {
                            // A later page with no items marks the end, and SmartRefreshLayout
                            // stops offering load-more.
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                    adapter.notifyDataSetChanged();

                    if (listTemp2 != null && listTemp2.size() > 0) {//显示幻灯片
                        // The header count check stops headerView from being added a second time
                        // on later responses.
                        if (headerAndFooterWrapper.getHeadersCount() < 1) {
                            headerAndFooterWrapper.addHeaderView(headerView);
                        }
                        holder.setup(listTemp2);
                    } else {
                        // With no slideshow items the header is taken out, so the list starts with
                        // content rows.
                        headerAndFooterWrapper.removeHeaderView(headerView);
                    }
                    headerAndFooterWrapper.notifyDataSetChanged();
                }

                @Override
                public void onEmptyViewClick(View view) {
                    page.setFirstPage();
                    progressBarMiddle.setVisibility(View.VISIBLE);
                    requestData();
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (page != null) {
                        // The page is rolled back with rollBackPage. If that leaves it on the
                        // first page, the list and both adapters are cleared so no stale rows stay
                        // on screen.
                        page.rollBackPage();
                        if (page.isFirstPage()) {
                            mContentList.clear();
                            adapter.notifyDataSetChanged();
                            headerAndFooterWrapper.notifyDataSetChanged();
                        }
                    }
                    progressBarMiddle.setVisibility(View.GONE);
                }
            });
        }
    }

    // 首页频道数据
    private void getHomePage() {
        Api.getHomePage(columnId, page, new RefreshCallbackHellper(mRefreshLayout, mRecyclerView, layout_no_data, mContentList, page) {
            @Override
            public void onRefreshSuccess(String result) {
                progressBarMiddle.setVisibility(View.GONE);
                Log.i("AAA", result);

                List<Content> listTemp2 = JsonParser.getColumnHomePageDataForTop(result);
                try {//没有这个栏目
                    // Same message and template-style handling as the column path, and the same
                    // missing-field behaviour.
                    String message = new JSONObject(result).getString("message");
                    if (!TextUtils.isEmpty(message) && "该栏目不存在".equals(message)) {
                        //栏目不存在的回调
                        if (mColumnNoExitListener != null) {
                            mColumnNoExitListener.noColumnException();
                        }
                    }
                    String content = JsonParser.filterData(result).getJSONObject("templateStyle").toString();
                    ColumnTemplateStyleData columnTemplate = JsonParser.gson.fromJson(content, ColumnTemplateStyleData.class);
                    adapter.setTemplateStyle(columnTemplate);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                List<Content> listTemp = JsonParser.getColumnHomePageData(result, true);

                if (page.isFirstPage()) {
                    mRefreshLayout.setNoMoreData(false);
                    if (listTemp == null || listTemp.size() == 0) {
                    } else {

                        // Only on a non-empty first page: when the response gives contentNFXX with
                        // a self-media list, that list is wrapped in a new Content flagged
                        // setSubShowView(true) and inserted into the page before it is stored.
                        contentNFXX = JsonParser.getColumnHomePageNFXXSub(result);
                        if (contentNFXX != null) {
                            List<Content> medialList = contentNFXX.getMselfMediaList();

                            if (medialList != null && medialList.size() > 0) {
                                Content cc = new Content();
                                cc.setSubShowView(true);
                                cc.setMselfMediaList(medialList);
                                setLoactionMyMedia(listTemp, cc);
                            }
                        }


                        mContentList.clear();
                        mContentList.addAll(listTemp);
                        mContentListById = getContentById(listTemp);
                    }
                } else {
                    if (listTemp != null && listTemp.size() != 0) {
                        // 去掉与上一页末尾重复的内容
                        if (mContentListById != null && mContentListById.size() > 0) {
                            for (int i = 0; i < listTemp.size(); i++) {
                                int id = listTemp.get(i).getId();
                                for (int j = 0; j < mContentListById.size(); j++) {
                                    int id2 = mContentListById.get(j);
                                    if (id2 == id) {
                                        listTemp.remove(i);
                                        i--;
                                        break;
                                    }
                                }
                            }
                        }
                        mContentListById = getContentById(listTemp);
                        mContentList.addAll(listTemp);
                    } else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }
                adapter.notifyDataSetChanged();

                if (listTemp2 != null && listTemp2.size() > 0) {//显示幻灯片
                    if (headerAndFooterWrapper.getHeadersCount() < 1) {
                        headerAndFooterWrapper.addHeaderView(headerView);
                    }
                    holder.setup(listTemp2);
                } else {
                    headerAndFooterWrapper.removeHeaderView(headerView);
                }
                headerAndFooterWrapper.notifyDataSetChanged();


                // This block sets up the header holder again and, through setShowRelNFXX, also
                // gives it showRecommed and the contentNFXX read from the first page. On later
                // pages contentNFXX keeps the value from the last first-page load.
                if (listTemp2 != null && listTemp2.size() > 0) {//显示幻灯片
                    showRecommed = true;
                    holder.setup(listTemp2);
                    holder.setShowRelNFXX(true, showRecommed, contentNFXX);//有幻灯视图就显示
                    if (headerAndFooterWrapper.getHeadersCount() < 1) {
                        headerAndFooterWrapper.addHeaderView(headerView);
                    }
                } else {
                    showRecommed = false;
                    headerAndFooterWrapper.removeHeaderView(headerView);
                }
                headerAndFooterWrapper.notifyDataSetChanged();


            }

            @Override
            public void onEmptyViewClick(View view) {
                page.setFirstPage();
                progressBarMiddle.setVisibility(View.VISIBLE);
                requestData();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (page != null) {
                    // On failure the page is rolled back; a failed first-page load clears the list
                    // and redraws both adapters.
                    page.rollBackPage();
                    if (page.isFirstPage()) {
                        mContentList.clear();
                        adapter.notifyDataSetChanged();
                        headerAndFooterWrapper.notifyDataSetChanged();
                    }
                }
                progressBarMiddle.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Places the self-media entry as the fifth row when the page has more than three items,
     * otherwise at the end. Example: with 10 items cc goes to index 4; with 4 items index 4 is the
     * end; with 2 items it is appended as the third row.
     */
    private void setLoactionMyMedia(List<Content> listTemp, Content cc) {
        if (listTemp == null) {
            listTemp = new ArrayList<>();
        }
        if (cc != null) {
            if (listTemp.size() > 3) {
                listTemp.add(4, cc);
            } else {
                listTemp.add(cc);
            }
        }
    }

    /**
     * Shows the no-data layout and hides the RecyclerView when mContentList is empty, and the
     * reverse otherwise.
     */
    private void showEmptyView() {
        if (mContentList.size() == 0) {
            layout_no_data.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            layout_no_data.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes fixed style strings for the live, gallery, activity and video types into the given
     * template data.
     */
    private void SetType_Style(ColumnTemplateStyleData data) {
        //准备类型 不同数据不同布局显示！
        data.setLive("1_4_3");
        data.setGallery("1_6_5");
        data.setActivity("1_1_4");
        data.setVideo("1_9_4");

    }

    /**
     * Overwrites each item's content type according to its position in the list; index 0 and
     * indexes past 5 keep their type, and index 2, for example, becomes 7.
     */
    public void setContentType(List<Content> list) {
        for (int i = 0; i < list.size(); i++) {
            Content content = list.get(i);
            if (i == 1) {
                content.setContentType(0);
            }
            if (i == 2) {
                content.setContentType(7);
            }
            if (i == 3) {
                content.setContentType(6);
            }
            if (i == 4) {
                content.setContentType(11);
            }
            if (i == 5) {
                content.setContentType(4);
            }
            if (i == 5) {
                content.setContentType(1);
            }

        }
    }


    /**
     * autoRefresh drives the refresh layout into its refresh state, which calls the onRefresh
     * listener and so reloads from the first page. The null check covers calls made before the
     * view is injected.
     */
    public void refresh() {
        if (mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }

    }

    /**
     * The listener is called from both success callbacks whenever the response message matches.
     */
    public void setmColumnNoExitListener(ColumnNoExitListener mColumnNoExitListener) {
        this.mColumnNoExitListener = mColumnNoExitListener;
    }

    /**
     * 栏目不存在的回调
     */
    public interface ColumnNoExitListener {
        public void noColumnException();
    }


    /*************************
     * onAcitivtyResult
     *************************/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to an OK result for the content-detail request code, and only once a
        // self-media click has stored mediaMySubItemAdapter.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUESTCODE_CONTENTDETAIL) {
            if (mediaMySubItemAdapter != null) {
                // MediaDetailActivity is expected to return the position it was started with, so
                // the matching item in the self-media adapter gets the returned subscription flag.
                int position = data.getIntExtra("position", 0);
                boolean isSubscribe = data.getBooleanExtra("isSubscribe", false);
                if (mediaMySubItemAdapter.getItem(position) != null) {
                    mediaMySubItemAdapter.getItem(position).setIsSubscribe(isSubscribe);
                    mediaMySubItemAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Set only by MySubmediaItemClick, so onActivityResult can update the adapter that started the
     * detail screen.
     */
    private MediaMySubItemAdapter mediaMySubItemAdapter;

    /*************************
     * 中间栏目RecycleView Item - 更多点击
     ***********************/
    private class OnMoreSubClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Posts MainTabEvent with -5 on the default EventBus; handling is left to whichever
            // subscriber receives that event.
            EventBus.getDefault().post(new MainTabEvent(-5));
        }
    }


    /*************************
     * EventBus Listener 事件自动刷新
     *************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CompositeEvent event) {
        if (null != event) {
            // Event types 100 and 200 reload the list from the first page; any other type is
            // ignored.
            if (event.getEventType() == 100 || event.getEventType() == 200) {
                page.setFirstPage();
                requestData();
            }
        }
    }


    /**
     * Returns the ids of the last five items, or of every item when there are five or fewer; an
     * empty or null list gives an empty result. Example: 8 items gives j = 3 and the ids at
     * indexes 3 to 7. The method also resets mContentListById, and callers then assign the return
     * value to it.
     */
    private List<Integer> getContentById(List<Content> list) {
        mContentListById = new ArrayList<>();
        List<Integer> idList = new ArrayList<Integer>();
        if (list == null || list.size() <= 0) {
            return idList;
        }
        if (list.size() > 5) {//取最后五条的 id
            int j = list.size() - 5;
            for (int i = 0; i < 5; i++) {
                idList.add(list.get(j + i).getId());
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                idList.add(list.get(i).getId());
            }
        }
        return idList;
    }


    /*************************
     * 我的自媒体Item点击
     ***********************/
    private class MySubmediaItemClick implements MediaMySubItemAdapter.OnItemClickListener {
        @Override
        public void onClick(View view, int position) {
            if (adapter != null) {
                // The self-media sub-adapter is fetched from the main adapter's view holder on
                // each click and kept in the field, so the result handler can update the same
                // adapter.
                mediaMySubItemAdapter = adapter.getHomeSelfMediaViewHolder().getListAdapter();
                if (mediaMySubItemAdapter != null) {
                    Content contentIF = mediaMySubItemAdapter.getItem(position);
                    if (contentIF != null) {
                        Intent intent = new Intent(context, MediaDetailActivity.class);
                        intent.putExtra("id", contentIF.getId());
                        intent.putExtra("position", position);
                        // Passes the content id and the clicked position; the position comes back
                        // in the result to find the item again.
                        startActivityForResult(intent, REQUESTCODE_CONTENTDETAIL);
                    }
                }
            }
        }
    }


    public class VideoListClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Each video button carries its Content in the view tag; the click branches on the
            // button's id.
            Content content = (Content) view.getTag();
            switch (view.getId()) {
                case R.id.video_share:
                    OpenHandler.openShareDialog(getActivity(), content, 0);
                    break;
                case R.id.video_zan:
                    // Only this branch returns early on a missing tag.
                    if (content == null) {
                        return;
                    }
                    TopHandler.handleTop(content, new CallbackInterface() {
                        @Override
                        public void onComplete(boolean isSuccess) {
                            if (isSuccess) {
                                // When handleTop reports success, the count is raised by one
                                // locally and the list is redrawn, with no reload from the server.
                                content.setTopCount(content.getTopCount() + 1);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                    break;
            }
        }
    }

}
