/*
 * Base activity built on a swipe-back activity. In onCreate it registers with the App instance,
 * picks the theme resource from saved state or ConfigKeep, and injects views with xUtils. Each
 * lifecycle stage is forwarded to at most one OnLifeCycleChangeListener, the back key to an
 * optional OnClickBackKeyListener, and activity results to an optional OnActivityResultListener.
 * On every resume it compares the theme it was built with against the currently configured one,
 * and restarts itself without animation when they differ. A single ProgressDialog is reused by the
 * show methods and dismissed in onDestroy.
 */
package com.tj.kheze.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.shinyv.lib.swipeback.SwipeBackBaseActivity;
import com.tj.kheze.R;
import com.tj.kheze.base.App;
import com.tj.kheze.ui.share.ShareDialogFragment;
import com.tj.kheze.utils.ImageLoaderInterface;
import com.tj.kheze.utils.L;
import com.tj.kheze.utils.ToastUtils;
import com.tj.tjbase.common.ConfigKeep;

import org.xutils.x;

/**
 * Activity基类，可以在这里写一些公用的东西
 */

public class BaseActivity extends SwipeBackBaseActivity implements LifeCycleInterface, ImageLoaderInterface {
    public static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Null until a subclass or helper sets it; onKeyDown consults it only for the back key.
     */
    protected OnClickBackKeyListener onClickBackKeyListener;        // 用户点击返回键的回调
    protected Context context;
    /**
     * Only one listener is held, so a later call to the setter replaces the earlier listener
     * rather than adding a second.
     */
    private OnLifeCycleChangeListener onLifeCycleChangeListener;    // activity的生命周期回调
    private OnActivityResultListener onActivityResultListener;

    @Override
    public void setOnLifeCycleChangeListener(OnLifeCycleChangeListener onLifeCycleChangeListener) {
        this.onLifeCycleChangeListener = onLifeCycleChangeListener;
    }

    public void setOnClickBackKeyListener(OnClickBackKeyListener onClickBackKeyListener) {
        this.onClickBackKeyListener = onClickBackKeyListener;
    }

    public void setOnActivityResultListener(OnActivityResultListener onActivityResultListener) {
        this.onActivityResultListener = onActivityResultListener;
    }


    /**
     * Theme resource id this instance was actually built with; it is written to the saved state
     * under "theme" and compared in onResume against the configured theme.
     */
    private int mTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the application class to be App; any other Application subclass throws
        // ClassCastException here.
        this.setOnGetActivityLifecycleHelper((App) getApplication());
        context = this;
        // A fresh launch reads the configured theme, falling back to R.style.AppTheme; a recreated
        // instance restores the id it saved, so it rebuilds with the theme it had before.
        if (savedInstanceState == null) {
            mTheme = ConfigKeep.getThemeStyle(R.style.AppTheme);
        } else {
            mTheme = savedInstanceState.getInt("theme");
            setTheme(mTheme);
        }
        // setTheme must run before any views are created for the theme to apply, which is why it
        // comes before the view injection below.
        setTheme(mTheme);
        // Only a listener registered before this point, for example by a subclass before calling
        // super.onCreate, receives the create event.
        if (onLifeCycleChangeListener != null) {
            onLifeCycleChangeListener.onLifeCycleCreate();
        }
        x.view().inject(this);      // 注入控件
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("theme", mTheme);
    }

    /**
     * 设置状态栏颜色
     *
     * @param activity 当前后Activty
     */
    public static void setStatusBarColor(Activity activity) {
        // API 21 and above gets a white status bar; LAYOUT_FULLSCREEN lets content draw under the
        // bar, and LIGHT_STATUS_BAR (effective from API 23) turns the icons dark. API 19 and 20
        // get a translucent bar tinted through SystemBarTintManager. Below 19, nothing changes.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();

            window.setStatusBarColor(activity.getResources().getColor(R.color.white));
            //设置状态栏黑色字体
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View
                    .SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        } else if (Build.VERSION.SDK_INT >= 19) {
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams
                    .FLAG_TRANSLUCENT_STATUS);

            // create our manager instance
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            // enable status bar tint
            tintManager.setStatusBarTintEnabled(true);
            // enable navigation bar tint
            tintManager.setNavigationBarTintEnabled(true);
            // set a custom tint color for all system bars
            tintManager.setStatusBarTintResource(R.color.white_60_trans);

        }
    }

    /**
     * 动态设置字体颜色
     *
     * @isDark false:亮   true:暗
     */
    public void setStatueTextColor(boolean isDark) {
        // setSystemUiVisibility replaces the whole flag set, so either branch also clears the
        // LAYOUT_FULLSCREEN flag that setStatusBarColor may have added.
        if (isDark) {
            // 16进制的 0x2000
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // 0
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (onLifeCycleChangeListener != null) {
            onLifeCycleChangeListener.onLifeCycleStart();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (onLifeCycleChangeListener != null) {
            onLifeCycleChangeListener.onLifeCycleResume();
        }

        // Example: the activity was built with theme A and the user then picks theme B in another
        // screen; on returning here the ids differ and reloadTheme recreates this activity with B.
        if (mTheme != ConfigKeep.getThemeStyle(R.style.AppTheme)) {
            reloadTheme();
        }

    }

    @Override
    public Resources getResources() {
        // Every call resets the configuration to defaults, including fontScale back to 1, before
        // returning the resources. As a result, the system font-size setting does not scale text
        // measured through these resources.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * 刷新以达到无缝换肤
     */
    protected void reloadTheme() {
        L.i(TAG, "刷新BaseActivity......");
        // The original launch intent is reused so the new instance receives the same action and
        // extras. Passing (0, 0) to overridePendingTransition around finish and start, together
        // with NO_ANIMATION, suppresses both the exit and enter transitions.
        Intent intent = getIntent();
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (onLifeCycleChangeListener != null) {
            onLifeCycleChangeListener.onLifeCyclePause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (onLifeCycleChangeListener != null) {
            onLifeCycleChangeListener.onLifeCycleStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (onLifeCycleChangeListener != null) {
            onLifeCycleChangeListener.onLifeCycleDestroy();
        }
        // Runs after the listener so that a dialog still showing is closed before the window is
        // gone; this avoids a leaked-window error.
        dismissDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 微博分享的结果经 onNewIntent 回到分享的界面
        ShareDialogFragment.doResultIntent(this, intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A listener returning true consumes the back press; false, or no listener, falls through
        // to the default handling, which finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && onClickBackKeyListener != null) {
            if (onClickBackKeyListener.onClickBackKey()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so fragments get their results; the listener is then called with the
        // same three values unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (onActivityResultListener != null) {
            onActivityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void showToast(String text) {
        ToastUtils.showToast(text);
    }

    protected void showToast(String text, int time) {
        ToastUtils.showToast(text, time);
    }

    protected void p(String data) {
        System.out.println(data);
    }

    /**
     * Shared by showDialog, dismissDialog and dismissProgressDialog; at most one instance is live
     * at a time.
     */
    private ProgressDialog dialog;    // 数据请求框

    protected void showDialog(String msg) {
        showDialog("", msg);
    }

    /**
     * While the dialog is visible, its title and message are updated in place instead of stacking
     * a second dialog. Otherwise a new one is created and shown, replacing the reference.
     */
    protected void showDialog(String title, String msg) {
        if (dialog != null && dialog.isShowing()) {
            dialog.setTitle(title);
            dialog.setMessage(msg);
        } else {
            dialog = ProgressDialog.show(this, title, msg);
        }
    }

    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    public void showProgressDialog(String msg) {
        showDialog("", msg);
    }

    protected String json;

    /**
     * Behaves the same as dismissDialog; it is safe to call when nothing is showing.
     */
    public void dismissProgressDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
