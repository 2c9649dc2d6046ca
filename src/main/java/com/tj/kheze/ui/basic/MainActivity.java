package com.tj.kheze.ui.basic;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.map.MapView;
import com.google.android.material.tabs.TabLayout;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.shinyv.update.ShinyvUpdateAgent;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.event.MainTabEvent;
import com.tj.kheze.listener.CallBack;
import com.tj.kheze.modules.CompositeEvent;
import com.tj.kheze.modules.CompositeFragment;
import com.tj.kheze.modules.DistrictFragment;
import com.tj.kheze.modules.MineFragment;
import com.tj.kheze.ui.asking.AskingPoliticsFragment;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.home.HomeFragment;
import com.tj.kheze.ui.politicsservice.vo.ServiceEvent;
import com.tj.kheze.ui.servicecenter.ServiceCenterFragment;
import com.tj.kheze.ui.videorfb.LiveRFBPublicshFragment;
import com.tj.kheze.utils.BarUtils;
import com.tj.kheze.utils.BizUtils;
import com.tj.kheze.utils.EventBusUtil;
import com.tj.kheze.utils.GrayUitls;
import com.tj.kheze.utils.PermissionsUtil;
import com.tj.kheze.utils.ToastUtils;
import com.tj.kheze.utils.ViewUtils;
import com.tj.kheze.utils.utilcode.SPUtils;
import com.tj.kheze.view.MyViewPager;
import com.tj.tjbase.bean.SharedUser;
import com.tj.tjbase.bean.User;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MainActivity extends BaseActivityByDust implements AisenActivityHelper.EnableSwipeback {

    public static final String EXTRA_RESULT = "intent.extra.RESULT";

    public static final int TAB_NEWS = 0; //资讯
    public static final int TAB_AUDIOVIS = 1; //视听
    public static final int TAB_POLITICS = 2; //问政
    public static final int TAB_SERVICE = 3; //服务
    public static final int TAB_ME = 4; //我的
    private static final int REQUEST_HMS_RESOLVE_ERROR = 1;

    public static MainActivity mInstance;
    private CompositeFragment compositeFragment;
    private LiveRFBPublicshFragment liveRFBFragment;
    private HomeFragment homeFragment;
    private DistrictFragment districtFragment;

    @ViewInject(R.id.main_tab_layout)
    private TabLayout tabLayout;
    @ViewInject(R.id.main_view_pager)
    private MyViewPager viewPager;
    @ViewInject(R.id.main_bottom_layout)
    private ViewGroup bottomLayout;

    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private ArrayList<String> tabList = new ArrayList<>();
    private TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            viewPager.setCurrentItem(position, false);
            setCheckedState(tab, true);
            setStatusBarColor(MainActivity.this, tab.getPosition());
            GSYVideoManager.onPause();//立即页面切换前停止播放
            GSYVideoManager.releaseAllVideos();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            setCheckedState(tab, false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            tab.getPosition();
        }
    };

    private boolean mFull; //横屏
    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initEventAndData() {
        mInstance = this;
        BizUtils.getReadCacheHashList().removeFormerlyTimeData(); // 移除过期的已读缓存
        setStatusBarColor(this);

        tabList.add("资讯");
        tabList.add("视听");
        tabList.add("问政");
        tabList.add("服务");
        tabList.add("我的");
        compositeFragment = new CompositeFragment();
        liveRFBFragment = new LiveRFBPublicshFragment();
        MineFragment mine = new MineFragment();
        fragmentList.add(compositeFragment);
        fragmentList.add(liveRFBFragment);
        fragmentList.add(new AskingPoliticsFragment());
        fragmentList.add(new ServiceCenterFragment());
        fragmentList.add(mine);
        initBottomLayout();
        new PermissionsUtil(this).requestCameraPermission();


        initJPush();

        MapView.setMapCustomEnable(true);
        // 活动代码
        addScoreByOpenClient();
        isTheStatisticsUpdated();

    }

    private void initJPush() {
        JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
    }



    @Override
    protected void onStart() {
        super.onStart();
        Log.e("TAG", "RESTART");
        setDataCoreget();
    }

    /**
     * 将结果转发给资讯和视听页面
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != compositeFragment) {
            compositeFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (null != liveRFBFragment) {

            liveRFBFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscribe
    public void onEventMainThread(MainTabEvent tabEvent) {
        if (tabEvent.id == 1) {
            viewPager.setCurrentItem(TAB_NEWS);
        } else if (tabEvent.id == 30) {
            viewPager.setCurrentItem(TAB_POLITICS);
        }
    }

    private void initBottomLayout() {
        EventBus.getDefault().register(this);
        requestReadStatePermission();
        viewPager.setCanScroll(false);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabList, fragmentList);
        viewPager.setAdapter(tabPagerAdapter);
        viewPager.setOffscreenPageLimit(tabList.size());
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(tabPagerAdapter);
        tabLayout.setOnTabSelectedListener(onTabSelectedListener);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                View view = getTabView(i);
                tab.setCustomView(view);
            }
            if (i == 0) setCheckedState(tab, true);
        }
    }

    @Override
    public void setNeedStatusBarColor(boolean needStatusBarColor) {
        super.setNeedStatusBarColor(false);
    }

    public void showBottomLayout() {
        bottomLayout.setVisibility(View.VISIBLE);
    }

    public void hideBottomLayout() {
        bottomLayout.setVisibility(View.GONE);
    }

    private void bindBackEvent(TabLayout.Tab tab) {
    }

    private void setCheckedState(TabLayout.Tab tab, boolean isChecked) {
        View view = tab.getCustomView();
        TabViewHolder viewHolder = new TabViewHolder();
        x.view().inject(viewHolder, view);
        viewHolder.setChecked(isChecked, tab.getPosition());
    }

    public View getTabView(int position) {
        View view = getLayoutInflater().inflate(R.layout.main_tab_item, null);
        TabViewHolder viewHolder = new TabViewHolder();
        x.view().inject(viewHolder, view);
        viewHolder.tabTitle.setText(tabList.get(position));
        GrayUitls.setGray(viewHolder.tabIcon);
        switch (position) {
            case TAB_NEWS:
                viewHolder.tabIcon.setImageResource(R.drawable.tabbar_icon_news_normal);
                break;
            case TAB_AUDIOVIS:
                viewHolder.tabIcon.setImageResource(R.drawable.tabbar_icon_tv);
                break;
            case TAB_POLITICS:
                viewHolder.tabIcon.setImageResource(R.drawable.tabbar_icon_say);
                break;
            case TAB_SERVICE:
                viewHolder.tabIcon.setImageResource(R.drawable.tabbar_icon_politics);
                break;
            case TAB_ME:
                viewHolder.tabIcon.setImageResource(R.drawable.tabbar_icon_mine);
                break;
        }
        return view;
    }

    public class TabViewHolder {

        @ViewInject(R.id.main_tab_title)
        public TextView tabTitle;

        @ViewInject(R.id.main_tab_icon)
        public ImageView tabIcon;

        public void setChecked(boolean isChecked, int postion) {
            GrayUitls.setGray(tabIcon);
            if (isChecked) {
                if (GrayUitls.isThemeGrey()) {
                    tabTitle.setTextColor(getResources()
                            .getColor(R.color.colorPrimary_gray));
                } else {
                    tabTitle.setTextColor(getResources()
                            .getColor(ViewUtils.getThemeColor(context).resourceId));
                }
                switch (postion) {
                    case TAB_NEWS:
                        EventBusUtil.postServiceEvent(new ServiceEvent(400));
                        tabIcon.setImageResource(
                                ViewUtils.getThemeImgResId(context, "tabbar_icon_news_press"));
                        break;
                    case TAB_AUDIOVIS:
                        tabIcon.setImageResource(
                                ViewUtils.getThemeImgResId(context, "tabbar_icon_tv_press"));
                        break;
                    case TAB_POLITICS:
                        tabIcon.setImageResource(
                                ViewUtils.getThemeImgResId(context, "tabbar_icon_say_press"));
                        break;
                    case TAB_SERVICE:
                        tabIcon.setImageResource(
                                ViewUtils.getThemeImgResId(context, "tabbar_icon_politics_press"));
                        break;
                    case TAB_ME:
                        tabIcon.setImageResource(
                                ViewUtils.getThemeImgResId(context, "tabbar_icon_mine_press"));
                        break;
                }
            } else {
                tabTitle.setTextColor(getResources().
                        getColor(R.color.main_tab_text_color_normal));
                switch (postion) {
                    case TAB_NEWS:
                        tabIcon.setImageResource(R.drawable.tabbar_icon_news_normal);
                        break;
                    case TAB_AUDIOVIS:
                        tabIcon.setImageResource(R.drawable.tabbar_icon_tv);
                        break;
                    case TAB_POLITICS:
                        tabIcon.setImageResource(R.drawable.tabbar_icon_say);
                        break;
                    case TAB_SERVICE:
                        tabIcon.setImageResource(R.drawable.tabbar_icon_politics);
                        break;
                    case TAB_ME:
                        tabIcon.setImageResource(R.drawable.tabbar_icon_mine);
                        break;
                }
            }
        }
    }

    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mFull && GSYVideoManager.instance().getPlayPosition() >= 0) {
                //横屏
                showToast("点击左上方退出按钮退出播放！");
                return true;
            } else if (onClickBackKeyListener != null
                    && onClickBackKeyListener.onClickBackKey()) {
                // Activity内部的监听事件,处理时屏蔽本身的onKeyDown方法
                return true;
            } else if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToast("再按一次退出");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // 先退出视频全屏
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume(false);
        BizUtils.getReadCacheHashList().removeFormerlyTimeData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
        EventBus.getDefault().unregister(this);
        if (mInstance == this) {
            mInstance = null;
        }
    }

    public void setStatusBarColor(Activity activity, int position) {
        if (position != TAB_SERVICE) {
            BarUtils.setStatusBarTranColor(this);
        } else {
            BarUtils.setStatusBarBG(false, this);
        }
    }

    /**
     * 旋转屏幕之后的回调
     *
     * @param newConfig newConfig
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mFull = false;
        } else {
            mFull = true;
        }
        //限制最大字体缩放
        Log.i(TAG, "onConfigurationChanged newConfig.fontScale = " + newConfig.fontScale);
        if (newConfig.fontScale > 1.15F) {
            newConfig.fontScale = 1.15F;
        }
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "onConfigurationChanged after");
    }

    //启用侧滑功能
    @Override
    public boolean canSwipe() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CompositeEvent event) {
        if (event != null) {
            int eventType = event.getEventType();
            if (eventType == 0) {
                return;
            } else if (eventType == 400) {
                // 打开直播界面
                viewPager.setCurrentItem(TAB_AUDIOVIS);
            }
        }
    }

    private void requestReadStatePermission() {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission
                .request("android.permission.WRITE_EXTERNAL_STORAGE")
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        Log.e(TAG, "权限==" + granted);
                        if (granted) {
                            ShinyvUpdateAgent.update(context);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    // 状态栏颜色
    @Override
    public void setStatusBarColor(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.setStatusBarColor(activity.getResources().getColor(R.color.transparent));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 4.4 全透明状态栏
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.transparent);
        }
    }

    /**
     * 统计消息总数
     */
    public static void setDataCoreget() {
        User user;
        user = User.getInstance();
        if (user == null || !user.isLogined()) {
            return;
        }
        //获取未读消息
        int userId = user.getUserId();
        if (userId == 0) {
            return;
        }

        Api.getCountUserMessageByAfter(userId, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                UserMessageCountBean countBean = JsonParser.parseCountUserMessageByAfter(result);
                if (countBean != null) {
                    CompositeEvent compositeEvent = new CompositeEvent(300);
                    compositeEvent.setmUserMessageCountBean(countBean);
                    EventBusUtil.postUserInfoEvent(compositeEvent);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**************活动所需要用到的代码******************/

    /**
     * 打开客户端加积分
     */
    private void addScoreByOpenClient() {
        if (User.isAlreadyLogined()) {
            User user = new SharedUser(context).readUserInfo();

            CallBack callBack = new CallBack<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    try {
                        int points = JsonParser.getPoints(s);
                        ToastUtils.showToastCustom(context.getString(R.string.open_app), points);
                        setDataCoreget();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                }
            };
            Api.addScoreByOpenClient(user.getUserId(), callBack);

        }
    }

    /**
     * 统计应用下载量
     * <p>
     * param 1：首次安装；param 2：覆盖安装时；
     */
    private void isTheStatisticsUpdated() {
        SPUtils s = SPUtils.getInstance("app_info");
        int mVersonCode = s.getInt("app_version_code", 0);
        if (mVersonCode == 0) {
            s.put("app_version_code", 3);
            Api.statisticAppDownloads(new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "KL" + result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            }, 1);
        } else if (!(mVersonCode == 3)) {
            //更新
            s.put("app_version_code", 3);
            Api.statisticAppDownloads(new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "KL" + result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            }, 2);
        }
    }

    private void getPushStatus() {
    }

    private void getTokenAsyn() {
    }

    private void setReceiveNotifyMsg(boolean isReceive) {
    }
}
