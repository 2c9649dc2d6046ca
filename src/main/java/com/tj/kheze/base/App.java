/*
 * Application subclass that sets up the app's libraries at process start and reopens the main
 * screen when a return from background finds no live activity. onCreate starts xUtils and
 * registers one ActivityLifecycleHelper as the activity lifecycle callback. It hands that helper
 * to the TJBase builder chain along with the host, node code, font and other resource values. It
 * then initializes ARouter, the image loader and the map SDK, and last registers a receiver for
 * the splash screen's from-background broadcast. The same helper is exposed to the swipe-back
 * library and walked by the receiver.
 */
package com.tj.kheze.base;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.baidu.mapapi.SDKInitializer;
import com.shinyv.lib.swipeback.ActivityLifecycleHelper;
import com.shinyv.lib.swipeback.SwipeWindowHelper;
import com.tj.kheze.R;
import com.tj.kheze.ui.basic.MainActivity;
import com.tj.kheze.ui.basic.SplashActivity;
import com.tj.tjbase.TJBase;
import com.tj.tjbase.route.ARouterRegister;

import org.xutils.x;

/**
 * 应用入口：初始化 xUtils、TJBase（请求地址、节点、字体、数据库、换肤、定位、音频）、ARouter、图片加载和地图 SDK。
 */
public class App extends Application implements SwipeWindowHelper.OnGetActivityLifecycleHelper {

    /** 应用是否在前台 */
    public static boolean isActive = true;
    /** 应用进入后台的时间 */
    public static long intoBackgroundTime;

    /**
     * Assigned in onCreate, so getActivityLifecycleHelper returns null before that runs.
     */
    private ActivityLifecycleHelper activityLifecycleHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        // Registered before the TJBase chain, so the helper is already tracking activities when it
        // is passed to setActivityLifecycleHelper.
        activityLifecycleHelper = new ActivityLifecycleHelper();
        registerActivityLifecycleCallbacks(activityLifecycleHelper);
        TJBase.getInstance().init(this)
                .withDebug(false)
                .withSpFileName(getString(R.string.sp_file_name))
                .withHost(getString(R.string.api_host))
                .withNodeCode(getString(R.string.node_code))
                .withIcon(R.mipmap.ic_launcher)
                .withFontType(getString(R.string.font_type))
                .setActivityLifecycleHelper(activityLifecycleHelper)
                .initXUtils()
                .initDaoConfig()
                .initSkin(null)
                .initLocation()
                .initAudioPlayer();
        ARouterRegister.registerGeneratedRoutes();
        ARouter.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        SDKInitializer.initialize(this);
        IntentFilter filter = new IntentFilter(SplashActivity.EXTRA_IS_FROM_BACKGROUND_BROAD);
        // The three-argument registerReceiver with an export flag exists from API 33.
        // RECEIVER_NOT_EXPORTED keeps other apps from delivering this action, and older versions
        // fall back to the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(backgroundReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(backgroundReceiver, filter);
        }
    }

    /**
     * 从后台回来重走启动页后：没有还在的界面(主界面已关闭)时重新打开主界面
     */
    private final BroadcastReceiver backgroundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Activity activity = activityLifecycleHelper.getLatestActivity();
            // Walks back past activities that are already finishing, so a screen that is closing
            // at that moment does not count as still open.
            while (activity != null && activity.isFinishing()) {
                activity = activityLifecycleHelper.getPreActivity(activity);
            }
            if (activity == null) {
                // Runs only when no unfinished activity remains. NEW_TASK is required because the
                // start comes from the application context, not from an activity.
                startActivity(new Intent(context, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    };

    @Override
    public ActivityLifecycleHelper getActivityLifecycleHelper() {
        return activityLifecycleHelper;
    }
}
