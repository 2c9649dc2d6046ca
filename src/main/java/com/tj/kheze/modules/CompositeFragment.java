/*
 * Builds the composite home screen: a tab strip and pager of news columns, a weather icon, and
 * buttons for search, weather and column subscription. On view creation the pager gets an empty
 * adapter, then the node's subscribed columns are fetched, a local hot column is put first, the
 * list is merged with the column table in the database and sorted, and only columns whose
 * subscribed flag is 1 or 2 become tabs. The full list is kept in the columns field, so any tab
 * index must be mapped through the same subscribed filter before it is used. The subscription
 * screen's result replaces that list and picks which tab to show. Tab selection and video events
 * also control the shared video player.
 */
package com.tj.kheze.modules;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.api.WeatherApi;
import com.tj.kheze.api.WeatherPaser;
import com.tj.kheze.bean.Column;
import com.tj.kheze.bean.Weather;
import com.tj.kheze.db.ColumnDao;
import com.tj.kheze.event.VideoEvent;
import com.tj.kheze.listener.CallBack;
import com.tj.kheze.ui.base.BaseFragment;
import com.tj.kheze.ui.composite.adapter.ColumnPagerAdapter;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.search.activity.SearchActivity;
import com.tj.kheze.ui.video.fragment.VideoListFragment;
import com.tj.kheze.ui.videorfb.ShortVideoFragment;
import com.tj.kheze.utils.CollectionUtils;
import com.tj.kheze.utils.GrayUitls;
import com.tj.kheze.utils.L;
import com.tj.kheze.utils.utilcode.SPUtils;
import com.tj.kheze.view.ViewPagerCompat;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.common.ConfigKeep;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 综合首页
 */
@ContentView(R.layout.fragment_composite)
public class CompositeFragment extends BaseFragment {

    /**
     * Log tag for this fragment's warnings and messages.
     */
    public static final String TAG = CompositeFragment.class.getSimpleName();

    /**
     * Request code for the subscription screen, checked in onActivityResult to tell its result
     * apart.
     */
    public static final int REQUEST_CODE_UPDATE_SUBCRIBE = 100;

    @ViewInject(R.id.column_tab_layout)
    private SlidingTabLayout tabLayout; // 栏目标签

    @ViewInject(R.id.column_view_pager)
    private ViewPagerCompat viewPager;

    @ViewInject(R.id.btn_reload)
    private TextView reload;  // 重载

    /**
     * Set by requestData from ConfigKeep; it scopes the network request, the database queries and
     * the node code given to locally built columns.
     */
    private String nodeCode;

    private ColumnPagerAdapter columnPagerAdapter;

    /**
     * Every column for the node, including unsubscribed ones; tab positions index only the subset
     * that getAlreadySubColumns returns.
     */
    private List<Column> columns;

    /** 当前选中的栏目 */
    private Column currentColumn;

    @ViewInject(R.id.view_weather)
    private ImageView wea_img;
    @ViewInject(R.id.tab_layout)
    private TableRow trTableRow;
    @ViewInject(R.id.top_layout)
    private View top_layout;
    /**
     * Starts as an empty object so the weather callback's onFinished can read it even when the
     * request fails or onSuccess never runs.
     */
    private Weather weather = new Weather();


    private User user;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // EventBus registration here is paired with unregistration in onDestroyView, so events
        // stop arriving once the view is gone.
        super.onViewCreated(view, savedInstanceState);
        user = User.getInstance();
        EventBus.getDefault().register(this);
        // init must run before requestData, because the request callback fills the adapter that
        // init creates.
        init();
        requestData();
        // 设置首页天气
        setHomeWeather();
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) { // 首次选中某个tab
                // Moving to another tab pauses any playing video.
                GSYVideoManager.onPause();
            }

            @Override
            public void onTabReselect(int position) { // 重复选中某个tab
                // Tapping the current tab again resumes playback only for a visible video list or
                // short video page, and releases every video for any other kind of page.
                Fragment fragment = columnPagerAdapter.getItem(position);
                if (fragment instanceof VideoListFragment || fragment instanceof ShortVideoFragment) {
                    if (fragment.isVisible()) {
                        GSYVideoManager.onResume(false);
                    } else {
                        GSYVideoManager.onPause();
                    }
                } else {
                    GSYVideoManager.releaseAllVideos();
                }
            }
        });
    }

    /** 获取当前选中的栏目 */
    private Column getCurrentColumn(int position) {
        // The position is a tab position, so it indexes the subscribed columns that the tabs show.
        // With no tabs, the previously stored current column (possibly null) is returned. The
        // position is not range-checked.
        List<Column> tabColumns = getAlreadySubColumns(columns);
        if (tabColumns.size() > 0) {
            currentColumn = tabColumns.get(position);
        }
        return currentColumn;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        //加载灰色处理
        GrayUitls.setTabTextColors(tabLayout, context);
        GrayUitls.setViewGray(top_layout, context);
        GrayUitls.setViewBgWhite(trTableRow, context);
        // The adapter starts with no tabs and is attached to the pager at once; the tabs come
        // later from the request callback or the subscription result.
        columnPagerAdapter = new ColumnPagerAdapter(getActivity().getSupportFragmentManager(),context);
        columnPagerAdapter.setisHompePage(true);
        viewPager.setAdapter(columnPagerAdapter);
    }
    @Deprecated
    private void integrateColumns(List<Column> columns) {
        ColumnDao dao = new ColumnDao();
        List<Column> subColumns = dao.finalAllByNodeCode(nodeCode);

        if (!isEmptyList(subColumns)) {
            if (!isEmptyList(columns)) {
                //同步数据
                for (Column subColumn : subColumns) {
                    for (Column column : columns) {
                        if (subColumn.getId() == column.getId()) {
                            column.syncData(subColumn);
                        }
                    }
                }

                dao.deleteByNodeCode(nodeCode);
                this.columns = columns;
                dao.saveOrUpdate(this.columns);
            } else {
                this.columns = subColumns;
            }
        } else {
            this.columns = columns;
            dao.saveOrUpdate(this.columns);
        }

        // An empty or null result leaves the columns field as it is and skips sorting.
        if (this.columns == null || this.columns.size() == 0) {
            return;
        }

        Collections.sort(this.columns, new Comparator<Column>() {
            @Override
            public int compare(Column lhs, Column rhs) {
                return lhs.compareTo(rhs);
            }
        });
    }

    private List<Column> getColumnsForLocAndNet(List<Column> columns) {
        //查出数据库栏目
        ColumnDao dao = new ColumnDao();
        SPUtils instanceSP = SPUtils.getInstance("sp_ysz");
        if(instanceSP.getInt("key_ysz_version", 0) != 5 ){
            dao.deleteByNodeCode(nodeCode, ColumnDao.USER_HOME);
            instanceSP.put("key_ysz_version",5 );
        }
        List<Column> subColumns = new ArrayList<>();
        List<Column> subColumnsDB = new ArrayList<>();
        List<Column> allColumns = dao.homeQueryAllByNodeCode(nodeCode, ColumnDao.USER_HOME);
        //网络栏目为本地数据库做对比添加,如果没有则不更新本地数据库
        if(isEmptyList(columns)) return new ArrayList<>();

        //是否新增栏目
        if (isEmptyList(allColumns)) {
            dao.saveOrUpdate(columns);
            return columns;
        }
        for (int i = 0;i < columns.size(); i++) {
            Column column = columns.get(i);
            if(CollectionUtils.binarySearch(allColumns, column) == 0){
                subColumns.add(column);
            }
        }
        dao.saveOrUpdate(subColumns);

        for (int i = 0;i < allColumns.size(); i++) {
            Column column = allColumns.get(i);
            if(CollectionUtils.binarySearch(columns, column) == 0){
                subColumnsDB.add(column);
            }
        }
        dao.deleteOrUpdate(subColumnsDB);

        return dao.homeQueryAllByNodeCode(nodeCode, ColumnDao.USER_HOME);
    }
    //去掉没有订阅的栏目
    private List<Column> getAlreadySubColumns(List<Column> columns){
        if(isEmptyList(columns)) return new ArrayList<Column>();

        List<Column> tabColumns = new ArrayList<Column>();

        for (int i = 0; i < columns.size(); i++) {
            Column column = columns.get(i);
            Integer subscribed = column.getSubscribed();
            if(subscribed == 1 || subscribed == 2){
                tabColumns.add(column);
            }
        }
        return tabColumns;
    }

    @Deprecated
    private List<Column> getSubColumns() {
        if (isEmptyList(columns)) return null;

        List<Column> subColumns = new ArrayList<>();

        for (int i = 0; i < columns.size(); i++) {
            Column column = columns.get(i);
            Integer subscribed = column.getSubscribed();
            if(subscribed == 1 || subscribed == 2){
                subColumns.add(column);
            }
        }
        return subColumns;
    }
    class MyComparator implements Comparator<Column> {
        @Override
        public int compare(Column o1, Column o2) {
            if(o1.getId() - o2.getId() == 0 && o1.getName().equals(o2.getName())){
                return 0;
            }else{
                return -1;
            }
        }
    }

    @Subscribe
    public void onEventMainThread(VideoEvent videoEvent) {
        // An empty column name does nothing.
        if (!TextUtils.isEmpty(videoEvent.column)) {
            // Matched against the tabs, none before the columns are loaded. When several names
            // match, the last matching page is selected.
            List<Column> tabColumns = getAlreadySubColumns(columns);
            for (int i = 0; i < tabColumns.size(); i++) {
                if (tabColumns.get(i).getName().equals(videoEvent.column)) {
                    viewPager.setCurrentItem(i);
                }
            }
        }
    }

    private boolean isEmptyList(List<Column> list) {
        return list == null || list.isEmpty();
    }

    @Event(R.id.btn_reload)
    private void onClickReload(View view){
        requestData();
    }

    private void requestData() {
        // The reload button stays hidden if the method returns early because no node code is set.
        reload.setVisibility(View.GONE);

        nodeCode = ConfigKeep.getNodeCode();

        if (TextUtils.isEmpty(nodeCode)) {
            L.w(TAG, "nodeCode is empty");
            return;
        }

        // 用户访问综合首页，这里请求的栏目
        listSubscribeColumn();
    }

    //获取DIY订阅列表
    private void listSubscribeColumn() {
        // The second argument is passed through to Api unchanged. The result is handled only if
        // the fragment is still added.
        Api.listSubscribeColumn(nodeCode, "0,6,11", "",new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result){
                // The user may have left before the answer came.
                if (!isAdded()) {
                    return;
                }
                try {
                    // The order matters: the hot column is put in first, so it goes through the
                    // merge and sort with the rest, and setViewPager runs only after the adapter
                    // has its new tabs.
                    List<Column> columnList = JsonParser.listSubscribeColumn(result,nodeCode);
                    setLoactionListColunm(columnList);

                    integrateColumns(columnList);
                    columnPagerAdapter.setTabColumns(getSubColumns());
                    columnPagerAdapter.notifyDataSetChanged();
                    viewPager.setOffscreenPageLimit(1);
                    tabLayout.setViewPager(viewPager);

                } catch (JSONException e) {
                    // A parse failure is only printed: the reload button stays hidden and the tabs
                    // stay as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any network error shows the reload button so the user can call requestData
                // again.
                reload.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Event(R.id.img_sub_channel)
    private void onClickSub(View view) {
        // The pager index is a tab position, so it is mapped through the subscribed filter inside
        // getCurrentColumn.
        currentColumn = getCurrentColumn(viewPager.getCurrentItem());
        if(currentColumn != null) {
            Log.e(TAG, "onClickSub: 跳转订阅页面" + currentColumn.getName());
            Intent intent = new Intent(getContext(), SubscribeActivity.class);
            intent.putExtra(SubscribeActivity.EXTRA_SELECT_COLUMN_ID, currentColumn.getId());
            // The selected column's id goes to the subscription screen, and its result comes back
            // with REQUEST_CODE_UPDATE_SUBCRIBE. The slide transition below is applied even when
            // no column exists and nothing is started.
            getActivity().startActivityForResult(intent, REQUEST_CODE_UPDATE_SUBCRIBE);
        }
        getActivity().overridePendingTransition(R.anim.base_slide_up_in, R.anim.base_slide_up_out);
    }

    /** 我的天气 */
    @Event(R.id.ll_wea)
    private void onClickWeather(View view) {
        OpenHandler.openWeatherActivity(getContext());
    }

    @Event(R.id.img_search)
    private void onClickSearch(View view) {
        Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
        getActivity().startActivity(searchIntent);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for the subscription request with RESULT_OK and a non-null intent; any other
        // result code from that request only logs a message.
        if (requestCode == REQUEST_CODE_UPDATE_SUBCRIBE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    if (data.hasExtra(SubscribeActivity.EXTRA_RESULT)) {
                        // The returned list replaces all columns, and the tabs are rebuilt from
                        // its subscribed subset before any position is chosen.
                        columns = (List<Column>) data.getSerializableExtra(SubscribeActivity.EXTRA_RESULT);
                        List<Column> alreadySubColumns = getAlreadySubColumns(columns);
                        columnPagerAdapter.setTabColumns(alreadySubColumns);
                        columnPagerAdapter.notifyDataSetChanged();
                        tabLayout.setViewPager(viewPager);
                    }

                    if(data.hasExtra(SubscribeActivity.EXTRA_CURRENT_COLUMN)){
                        Column passedColumn = (Column) data.getSerializableExtra(SubscribeActivity.EXTRA_CURRENT_COLUMN);
                        if(passedColumn == null){
                            return;
                        }

                        int id = passedColumn.getId();

                        // Every match calls setCurrentItem, so the last matching index is
                        // selected.
                        for(int i= 0; i < columns.size(); i++){
                            if(id == columns.get(i).getId()){
                                viewPager.setCurrentItem(i);
                            }
                        }
                    } else {
                        //根据栏目id获取栏目位置
                        if (columns!=null && columns.size()>0){
                            if (currentColumn == null) {
                                viewPager.setCurrentItem(0);
                                smollToPosition(0);
                            }else {
                                int positon =getIsExitInsex(currentColumn.getId());
                                if (positon ==-1){
                                    viewPager.setCurrentItem(0);
                                    smollToPosition(0);
                                }else {
                                    viewPager.setCurrentItem(positon);
                                    smollToPosition(positon);
                                }
                            }
                        }
                    }

                }
            } else {
                Log.i(TAG, "调用解决方案发生错误");
            }
        }

    }

    private void smollToPosition(final int position){
        // The tab strip is set 100 ms later, after setViewPager has rebuilt the tabs, so the
        // highlighted tab matches the pager.
        tabLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                tabLayout.setCurrentTab(position);
            }
        },100);
    }

    /**
     * Returns the last tab index whose id matches, or -1 when no tab does.
     */
    private int  getIsExitInsex(int  columnid){
        // Stays -1 when the columns field is null or empty, because the filtered list is then
        // empty.
        int positon = -1;
        List<Column> tabColumns = getAlreadySubColumns(columns);
        for (int i = 0; i < tabColumns.size(); i++) {
                        if(columnid == tabColumns.get(i).getId()) {
                            Log.e(TAG, "找到" + i);
                            positon = i;
                        }
                    }
        return positon;
    }


    /**
     * 添加热点频道的数据
     * @param channelslist
     */
    private void setLoactionListColunm(List<Column> channelslist) {
        // Builds the local hot column from a string resource, with id 1, sort -1 and subscribed 1,
        // and puts it at the front of the list. On an empty list, add at index 0 and a plain add
        // give the same result.
        if(channelslist == null){
            channelslist = new ArrayList<>();
        }
        String channelname = getActivity().getString(R.string.composite_hot);
        if (channelslist != null && channelslist.size() > 0) {
            channelslist.add(0,getColounmLocation(channelname, 1, -1,1));
        } else {
            channelslist.add(getColounmLocation(channelname, 1, -1,1));
        }
    }


    /**
     * 获取频道实体
     * @param columnName
     * @param columnid
     */
    private Column getColounmLocation(String columnName, int columnid, int sort , int subscriber) {
        Column col = new Column();
        col.setName(columnName);
        col.setType(Column.Type.NEWS);
        col.setId(columnid);
        col.setExistSubcolumn(false);
        col.setNodeCode(nodeCode);
        col.setSubscribed(subscriber);
        col.setTag(2);
        if (sort != 0){
            col.setSort(sort);
        }
        return col;
    }

    private void setHomeWeather() {
        // Weather is requested only once a node is configured. The city name is fixed here.
        if (ConfigKeep.getNode() != null) {
            // 设置首页天气
            String cityName = "菏泽";
            // The regular expression removes each of the three suffix characters wherever it
            // appears in the name.
            cityName = cityName.replaceAll("(市|县|区)", "");
            getHomeWeather(cityName);
        }
    }

    private void getHomeWeather(String areaName) {
        try {
            WeatherApi.getCurrentWeatherByCityName(areaName, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    // The parsed weather replaces the field only when the request succeeds; on
                    // failure the earlier value stays.
                    weather = WeatherPaser.parseWeatherData(result);
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    // An empty minimum temperature counts as no data and shows the default icon
                    // shinyv0. Otherwise the icon is found by name, shinyv followed by the weather
                    // code, among the app's mipmap resources; getIdentifier returns 0 when no
                    // resource has that name.
                    if (TextUtils.isEmpty(weather.getMintemp1())) {
                        wea_img.setImageResource(R.mipmap.shinyv0);
                    } else {
                        wea_img.setImageResource(context.getResources().getIdentifier("shinyv" + weather.getCode1(), "mipmap", context.getPackageName()));
                    }
                }

            });
        } catch (Throwable e) {
            // Only a failure thrown while the request is being set up is caught and printed here;
            // failures after that reach the callback.
            e.printStackTrace();
        }
    }

}
