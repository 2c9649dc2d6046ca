/*
 * Hosts the audio-visual section's top bar and a tabbed ViewPager whose five tabs are built
 * locally, not fetched. onViewCreated attaches the pager adapter in init, fills the tabs in
 * requestData, starts the weather icon request, and ties tab clicks to the shared GSYVideoManager
 * player. Switching tabs pauses the player; reselecting a tab resumes, pauses or releases it.
 * requestData runs again from the reload button and from the adapter's noColumnException callback.
 * Two EventBus subscribers, active between onViewCreated and onDestroyView, move the pager to the
 * tab whose column id matches the event.
 */
package com.tj.kheze.ui.videorfb;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.tj.kheze.R;
import com.tj.kheze.api.WeatherApi;
import com.tj.kheze.api.WeatherPaser;
import com.tj.kheze.bean.Column;
import com.tj.kheze.bean.Weather;
import com.tj.kheze.event.VideoEvent;
import com.tj.kheze.listener.CallBack;
import com.tj.kheze.modules.CompositeEvent;
import com.tj.kheze.ui.base.BaseFragment;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.search.activity.SearchActivity;
import com.tj.kheze.ui.video.fragment.VideoListFragment;
import com.tj.kheze.ui.videorfb.adapter.PublishRFBPagerAdapter;
import com.tj.kheze.utils.GrayUitls;
import com.tj.kheze.utils.L;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.common.ConfigKeep;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * desc: 视听
 */
@ContentView(R.layout.fragment_publish_rfb)
public class LiveRFBPublicshFragment extends BaseFragment {
    public static final String TAG = LiveRFBPublicshFragment.class.getSimpleName();

    @ViewInject(R.id.top_layout)
    private View  top_layout;
    @ViewInject(R.id.column_tab_layout)
    private SlidingTabLayout tabLayout;
    @ViewInject(R.id.column_view_pager)
    private ViewPager viewPager;

    @ViewInject(R.id.btn_reload)
    private TextView reload;
    @ViewInject(R.id.view_weather)
    private ImageView wea_img;



    private PublishRFBPagerAdapter columnPagerAdapter;

    private User user;
    private String nodeCode;
    private Column currentColumn;
    private List<Column> columns = new ArrayList<>();
    private Weather weather = new Weather();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        user = User.getInstance();
        // Registration here is paired with the unregister in onDestroyView, so events arrive only
        // while the view exists, and a recreated view registers again.
        EventBus.getDefault().register(this);
        init();
        requestData();
        setHomeWeather();
        // Switching to another tab pauses whatever the shared GSYVideoManager is playing; tapping
        // the already selected tab is handled separately in onTabReselect.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                GSYVideoManager.onPause();
            }

            @Override
            public void onTabReselect(int position) {
                // The fragment comes from the adapter's getItem for the tapped position. A
                // video-list page resumes playback if that fragment is visible and pauses it
                // otherwise; any other page type releases all videos instead.
                Fragment currentFragment = columnPagerAdapter.getItem(position);
                if ((currentFragment instanceof VideoListFragment) || (currentFragment instanceof ShortVideoFragment)) {
                    boolean isCurrentFragment = false;
                    if (currentFragment.isVisible()) {
                        isCurrentFragment = true;
                    }
                    if (isCurrentFragment) {  //如果点击的频道是视频播放页则继续播放视频
                        GSYVideoManager.onResume(false);
                    } else {//停止播放
                        GSYVideoManager.onPause();
                    }
                } else {
                    GSYVideoManager.releaseAllVideos();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Must run before requestData, which calls into columnPagerAdapter and links the tab strip to
     * a pager that needs this adapter already set.
     */
    private void init() {
        GrayUitls.setViewGray(top_layout, context);
        columnPagerAdapter = new PublishRFBPagerAdapter(getChildFragmentManager(), context);
        columnPagerAdapter.setisHompePage(true);
        viewPager.setAdapter(columnPagerAdapter);
        // Keeps one page on each side of the current one alive, so neighbouring tabs are not
        // rebuilt on every swipe.
        viewPager.setOffscreenPageLimit(1);
        // When the adapter reports a missing column through this callback, the fixed tab list is
        // rebuilt from scratch by requestData.
        columnPagerAdapter.setmColumnNoExitListener(new PublishRFBPagerAdapter.ColumnNoExitListener() {
            @Override
            public void noColumnException() {
                requestData();
            }
        });
    }

    @Subscribe
    public void onEventMainThread(VideoEvent event) {
        if (event.columnId != 0) {
            for (int i = 0; i < columns.size(); i++) {
                if (columns.get(i).getId() == event.columnId) {
                    viewPager.setCurrentItem(i);
                }
            }
        }
    }

    private boolean isEmptyList(List<Column> columns) {
        return columns == null || columns.isEmpty();
    }

    @Event(R.id.btn_reload)
    private void onClickReload(View v) {
        requestData();
    }

    /**
     * Rebuilds the five fixed tabs in display order, ids -3, -4, -2, -13, -12. With no node code
     * stored, it only hides the reload button and returns, keeping whatever tabs already existed.
     * setViewPager is called after notifyDataSetChanged so the tab strip is built from the updated
     * adapter.
     */
    private void requestData() {
        reload.setVisibility(View.GONE);
        nodeCode = ConfigKeep.getNodeCode();
        if (TextUtils.isEmpty(nodeCode)) {
            L.w(TAG, "nodeCode is empty");
            return;
        }
        // Clearing first keeps repeated calls, from reload or the adapter callback, from adding
        // the five tabs a second time.
        columns.clear();
        Column column = new Column();
        column.setId(-3);
        column.setName("看电视");
        columns.add(column);
        Column column1 = new Column();
        column1.setId(-4);
        column1.setName("听广播");
        columns.add(column1);
        Column column3 = new Column();
        column3.setId(-2);
        column3.setName("直播菏泽");
        columns.add(column3);
        Column column2 = new Column();
        column2.setId(-13);
        column2.setName("主播秀");
        columns.add(column2);
        Column column4 = new Column();
        column4.setId(-12);
        column4.setName("拍客");
        columns.add(column4);

        columnPagerAdapter.setTabColumns(columns);
        columnPagerAdapter.notifyDataSetChanged();
        tabLayout.setViewPager(viewPager);
    }

    /**
     * Delivered on the main thread. Only events of type 400 are handled, and a fragment id of 0 is
     * ignored. A match selects the tab with that column id, e.g. -13 selects index 3 (主播秀).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CompositeEvent event) {
        if (event != null && event.getEventType() == 400) {
            int id = event.getFragmentId();
            if (id == 0) {
                return;
            }
            for (int i = 0; i < columns.size(); i++) {
                if (columns.get(i).getId() == id) {
                    viewPager.setCurrentItem(i);
                }
            }
        }
    }

    @Event(R.id.view_weather)
    private void onClickWeather(View v) {
        OpenHandler.openWeatherActivity(getContext());
    }

    @Event(R.id.view_search)
    private void onClickSearch(View v) {
        Intent search_intent = new Intent(getActivity(), SearchActivity.class);
        getActivity().startActivity(search_intent);
    }

    /**
     * Requests weather only when a node is configured. replaceAll strips any 市, 县 or 区 from the
     * name; 菏泽 contains none, so it is sent unchanged.
     */
    private void setHomeWeather(){
        if (ConfigKeep.getNode() != null) {
            String cityName = "菏泽";
            getHomeWeather(cityName.replaceAll("(市|县|区)", ""));
        }
    }

    /**
     * The icon is set in onFinished rather than onSuccess so it is updated whether or not the
     * request succeeded. Only onSuccess replaces weather, so a failed request leaves the
     * previously held value in place.
     */
    private void getHomeWeather(String name) {
        try {
            WeatherApi.getCurrentWeatherByCityName(name, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    weather = WeatherPaser.parseWeatherData(result);
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    // An empty minimum temperature falls back to the shinyv0 icon. Otherwise the
                    // icon is looked up by name, e.g. code1 "3" resolves mipmap shinyv3;
                    // getIdentifier returns 0 when no such resource exists.
                    if (TextUtils.isEmpty(weather.getMintemp1())) {
                        wea_img.setImageResource(R.mipmap.shinyv0);
                    } else {
                        wea_img.setImageResource(context.getResources()
                                .getIdentifier("shinyv" + weather.getCode1(), "mipmap", context.getPackageName()));
                    }
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
