/*
 * Shows a vertical, paged list of posts for the selected channel, filtered by the device's
 * location, under a horizontal strip of channel tags. onViewCreated wires the views, registers on
 * the event bus and starts the location service, then loads the tags; the first tag's id becomes
 * selectedTagsId once that load ends. Every list load goes through requestData, which sends
 * nothing until a location fix has set latitude or longitude, so the first load comes from a
 * location callback arriving after a tag is known. Tag taps, pull-to-refresh, load-more, bus
 * events and a delayed runnable all share the page object and selectedTagsId, and onDestroyView
 * undoes the registrations.
 */
package com.tj.kheze.ui.myshow.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.MyshowTagsBean;
import com.tj.kheze.bean.Page;
import com.tj.kheze.ui.base.BaseFragment;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.myshow.activity.PublishMyShowActivity;
import com.tj.kheze.ui.myshow.adapter.ColumnMyshowErAdapter;
import com.tj.kheze.ui.myshow.adapter.MyshowNewListAdapter;
import com.tj.kheze.ui.myshow.bean.MyShowListBean;
import com.tj.kheze.ui.myshow.evenbus.MyShowViewEvent;
import com.tj.kheze.ui.rentbike.service.MyLocationService;
import com.tj.kheze.utils.GrayUitls;
import com.tj.kheze.utils.ToastUtils;
import com.tj.kheze.view.ItemDivider;
import com.tj.tjbase.bean.User;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 爆料
 */
@ContentView(R.layout.fragment_column_myshow)
public class ColumnMyshowFragment extends BaseFragment {

    /**
     * Shared paging state. Refresh, tag changes, channel events and the end of the tag load reset
     * it to the first page; load-more advances it.
     */
    private Page page = new Page();

    private int categoryId = 0;

    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.refreshLayout)
    private RefreshLayout mRefreshLayout;
    @ViewInject(R.id.baoliao_intent_btn)
    private ImageView baoliao_intent_btn;
    private MyshowNewListAdapter adapter;
    private ColumnMyshowErAdapter multiColunmTagsAdapter;

    private String localAddress = "";
    /**
     * Both stay 0 until the location listener stores a fix, and requestData treats both being 0 as
     * having no fix.
     */
    private double latitude;
    private double longitude;

    /**
     * Handed to MyshowNewListAdapter; the category list fragment passes 2 instead.
     */
    private int TYPE = 1;
    /**
     * Owned here and given to the adapter by reference, so every change is followed by
     * notifyDataSetChanged.
     */
    private List<MyShowListBean.DataBean.ListBean> mList = new ArrayList<>();
    private int total;

    @ViewInject(R.id.tags_listview)
    private RecyclerView tagsListView;

    private MyLocationService locationService = null;

    /**
     * Backs the tag strip adapter; tap and event positions index straight into it.
     */
    private List<MyshowTagsBean.DataBean.ListBean> listData = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        myShowTags();


    }

    /**
     * Replaces listData only on success, so a failed reload keeps the tags already shown.
     */
    private void myShowTags() {
        Api.listDiscloseChannel(new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                listData.clear();
                List<MyshowTagsBean.DataBean.ListBean> list_data = new Gson().fromJson(result, MyshowTagsBean.class).getData().getList();
                if (list_data != null && list_data.size() > 0) {
                    listData.addAll(list_data);
                }
                multiColunmTagsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast("加载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success or error alike. This picks the first tag's id but loads no
                // posts itself; the location listener does that once a fix arrives.
                if (listData != null && listData.size() > 0) {
                    page.setFirstPage();
                    selectedTagsId = listData.get(0).getId();
                }
            }
        });
    }

    private String selectedTags = "";
    /**
     * -1 means no tag yet, which makes the location listener skip its request.
     */
    private int selectedTagsId = -1;//用来记录选中标签的id
    /**
     * Name of the tag last loaded by a tap or event. Taps compare names, so tapping the shown tag
     * again does nothing. It starts empty, so the first tap on any tag reloads, even on the
     * auto-selected first one.
     */
    private String LastTags = "";

    private void init() {
        GrayUitls.setGray(baoliao_intent_btn);
        EventBus.getDefault().register(this);
        locationService = new MyLocationService(getContext());
        //注册监听
        locationService.registerListener(mListener);
        //开始定位
        locationService.start();
        // Posts scroll vertically, while the tag strip below gets its own horizontal layout
        // manager.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagsListView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new ItemDivider( context, R.drawable.item_divider));
        adapter = new MyshowNewListAdapter(context, mList,TYPE);
        mRecyclerView.setAdapter(adapter);

        multiColunmTagsAdapter = new ColumnMyshowErAdapter(getContext(), listData);
        tagsListView.setAdapter(multiColunmTagsAdapter);
        multiColunmTagsAdapter.setOnClickItem(new ColumnMyshowErAdapter.OnClickItem() {
            @Override
            public void OnClickListion(View view, int position) {
                MyshowTagsBean.DataBean.ListBean typeBean = listData.get(position);
                if(typeBean!=null){
                    selectedTags = typeBean.getName();
                    selectedTagsId = typeBean.getId();
                    multiColunmTagsAdapter.setSelectedPositon(position);
                    multiColunmTagsAdapter.notifyDataSetChanged();
                    // Same-name check: tapping the tag already loaded leaves page and list
                    // untouched.
                    if (!LastTags.equals(selectedTags)) {
                        page.setFirstPage();
                        requestData(typeBean.getId());
                        LastTags = selectedTags;
                    }

                }

            }
        });
        // The publish button opens the publish screen only for a logged-in user and otherwise
        // opens the login screen.
        baoliao_intent_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.isAlreadyLogined()) {
                    Intent intent = new Intent(context, PublishMyShowActivity.class);
                    context.startActivity(intent);
                } else {
                    OpenHandler.openUserLoginActivity(context);
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page.setFirstPage();
                requestData(selectedTagsId);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page advances only once there is a fix. Without one, requestData returns at
                // once, so repeated pulls can't push the page from 1 to 3 with nothing loaded.
                if (longitude != 0 || latitude != 0) {
                    page.nextPage();
                }
                requestData(selectedTagsId);
            }
        });

    }

    /**
     * Takes any location except a server error and stores its coordinates. With a tag selected it
     * requests at once, and it stops the service only when both coordinates are non-zero. A fix
     * with one zero coordinate still sends a request but keeps the service running, so each later
     * callback requests again. Until a tag is known no request is sent and the service stays on.
     */
    private BDAbstractLocationListener mListener = new BDAbstractLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null != location && location.getLocType() != BDLocation.TypeServerError) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                String country = location.getCountryCode();
                String country_zh = location.getCountry();
                String city = location.getCity();
                Log.e("++++++++++++++++", "latitude==>" + latitude + "longitude===>" + longitude + "localAddress=====>" + city);
                if (selectedTagsId != -1) {
                    if (latitude != 0 && longitude != 0) {
                        requestData(selectedTagsId);
                        locationService.stop();
                    } else {
                        requestData(selectedTagsId);
                    }
                }
            }
        }
    };

    private void requestData(int tagsId) {
        // Both coordinates at 0 means no location fix yet, so nothing is sent. Refresh and
        // load-more then only end their spinners until a fix arrives. A fix with only one zero coordinate still
        // goes through.
        if (longitude == 0 && latitude == 0) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            return;
        }
        // Sends the tag, both coordinates and the page as they are when the call is made; the
        // callback checks the page again when the response arrives.
        Api.listDiscloseMaterialByPublishAndmemberId(tagsId, longitude, latitude, page, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    MyShowListBean myShowListBean = JsonParser.parseMyShowListDiscloseMaterialByPublish(result);
                    List<MyShowListBean.DataBean.ListBean> list = myShowListBean.getData().getList();
                    total = myShowListBean.getData().getTotal();//得到总的条数
                    // A first page replaces the rows, and an empty one clears them and shows a
                    // toast. setNoMoreData(false) turns load-more back on after an earlier end of
                    // data.
                    if (page.isFirstPage()) {
                        mRefreshLayout.setNoMoreData(false);
                        if (list == null || list.size() == 0) {
                            mList.clear();
                            ToastUtils.showToast("暂无数据");
                        } else {
                            mList.clear();
                            mList.addAll(list);
                        }
                    } else {
                        // An empty later page marks the end of data, which stays in place until
                        // the next first-page load.
                        if (list == null || list.size() == 0) {
                            mRefreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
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
                // Ends whichever spinner started the call; ending one that isn't running does no
                // harm to the shown flow.
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }

        });
    }
    /**
     * Multiplied by three where it is used, so reloads come 6000 ms after the last event.
     */
    private int VIDEO_DELAY = 2000;
    // 共用一个Handler,才能取消尚未执行的延时请求
    private Handler handler = new Handler();
    /**
     * Subscribed with EventBus's default mode, so it runs on the thread that posted the event.
     */
    @Subscribe
    public void onEventShowThread(MyShowViewEvent event) {
        if (event != null) {
            // Switches to a channel by id: an id of 0 or one not in listData is ignored. Otherwise
            // it acts like a tag tap but always reloads, even when that tag is already shown.
            if (event.getEventType() == MyShowViewEvent.EVENT_TYPE_CHANNEL_ID) {
                int channelId = event.getChannelId();
                if (channelId != 0) {
                    if (listData != null && listData.size() > 0) {
                        int Position = -1;
                        for(int i=0;i<listData.size();i++){
                            if(listData.get(i).getId()==channelId){
                                Position = i;
                                break;
                            }
                        }
                        if (Position < 0) {
                            return;
                        }
                        MyshowTagsBean.DataBean.ListBean typeBean = listData.get(Position);
                        if(typeBean!=null){
                            selectedTags = typeBean.getName();
                            selectedTagsId = typeBean.getId();
                            multiColunmTagsAdapter.setSelectedPositon(Position);
                            multiColunmTagsAdapter.notifyDataSetChanged();
                            page.setFirstPage();
                            requestData(typeBean.getId());
                            LastTags = selectedTags;

                        }
                    }
                }
            } else if (event.getEventType() == MyShowViewEvent.EVENT_VIDEO_PHOTO_DELAY) {
                // Debounces: each event cancels the pending reload and schedules a new one, so
                // five events one second apart give a single reload 6 s after the last.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, VIDEO_DELAY * 3);
            } else {
                // Any other type, including 0 and EVENT_REPLY_ZAN, updates the top count of the
                // adapter's selected item. This needs selectPos above 0, isTop true and a positive
                // count.
                if (adapter != null) {
                    int selectPos = adapter.getSelectPos();
                    if (selectPos > 0 && event.isTop && event.topCount > 0 && adapter.getItem(selectPos) != null) {
                        adapter.getItem(selectPos).setTopCount(event.topCount);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Reloads the selected tag at the current page. If load-more has moved past the first page,
     * the result is appended rather than replacing the list.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            requestData(selectedTagsId);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // init() registers and starts locating again for a rebuilt view.
        EventBus.getDefault().unregister(this);
        // Drops any delayed reload that is still pending, so it can't run after the view is gone.
        handler.removeCallbacks(runnable);
        if (locationService != null) {
            locationService.stop();
        }
    }
}
