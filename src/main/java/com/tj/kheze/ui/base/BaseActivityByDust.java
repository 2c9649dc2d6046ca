/*
 * Abstract activity base whose onCreate runs a fixed order: set the layout from getLayout, inject
 * views, notify the lifecycle listener, call initEventAndData, then color the status bar unless
 * disabled. It also tracks whether the app is in the background using the static App.isActive and
 * App.intoBackgroundTime. onStop marks the app as backgrounded, and the next onStart of any
 * subclass sends the user to SplashActivity after more than 30 minutes away. Two independent
 * dialogs exist: a MyProgressDialog used by the loading methods and a titled ProgressDialog used
 * by showDialogTitle. The dismiss methods close one or both of them.
 */
package com.tj.kheze.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.shinyv.lib.swipeback.SwipeBackBaseActivity;
import com.tj.kheze.R;
import com.tj.kheze.base.App;
import com.tj.kheze.ui.basic.SplashActivity;
import com.tj.kheze.ui.share.ShareDialogFragment;
import com.tj.kheze.utils.ImageLoaderInterface;
import com.tj.kheze.utils.ToastUtils;
import com.tj.kheze.utils.Utils;
import com.tj.kheze.view.MyProgressDialog;
import com.tj.kheze.view.StatusAndSystemBarUtils;

import org.xutils.x;

/**
 * Activity基类，可以在这里写一些公用的东西
 */

public abstract class BaseActivityByDust extends SwipeBackBaseActivity implements LifeCycleInterface, ImageLoaderInterface {
    public static final String TAG = BaseActivityByDust.class.getSimpleName();
    protected OnClickBackKeyListener onClickBackKeyListener;        // 用户点击返回键的回调
    protected Context context;
    private OnLifeCycleChangeListener onLifeCycleChangeListener;    // activity的生命周期回调
    private OnActivityResultListener onActivityResultListener;

    /**
     * Returns this activity once onCreate has run; it is null before that.
     */
    public Context getContext() {
        return context;
    }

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setOnGetActivityLifecycleHelper((App) getApplication());
        context = this;
        // The content view is set before injection so xUtils can find the annotated views, and
        // both happen before initEventAndData so subclasses see populated fields.
        setContentView(getLayout());
        x.view().inject(this);      // 注入控件
        if (onLifeCycleChangeListener != null) {
            onLifeCycleChangeListener.onLifeCycleCreate();
        }
        // Runs before the status bar check below, so a subclass may call
        // setNeedStatusBarColor(false) inside initEventAndData and still skip the coloring.
        // SystemBarTintManager also needs the content view already set.
        initEventAndData();
        if (needStatusBarColor)
            setStatusBarColor(this);
    }

    /**
     * Default true; changing it after onCreate has passed the check has no effect until the
     * activity is recreated.
     */
    protected boolean needStatusBarColor = true;

    public void setNeedStatusBarColor(boolean needStatusBarColor) {
        this.needStatusBarColor = needStatusBarColor;
    }

    /**
     * 设置当前状态栏颜色
     *
     * @param activity 当前Activity
     */
    public void setStatusBarColor(Activity activity) {
        // On API 21 and 22 only the translucent flag is cleared and bar backgrounds enabled, with
        // no color set. API 23 and above also set white with dark icons. API 19 and 20 use a
        // translucent bar with a white_60_trans tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.setStatusBarColor(activity.getResources().getColor(R.color.white));
                //设置状态栏黑色字体
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams
                    .FLAG_TRANSLUCENT_STATUS);
            // create our manager instance after the content view is set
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
     * 设置状态栏文字颜色和图标
     *
     * @param activity 当前Activity
     */
    public void setStatueTextColor(Activity activity, boolean isDark) {
        // Delegates entirely to StatusAndSystemBarUtils; true selects setDarkMode, false
        // setLightMode.
        if (isDark) {
            StatusAndSystemBarUtils.setDarkMode(activity);
        } else {
            StatusAndSystemBarUtils.setLightMode(activity);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (onLifeCycleChangeListener != null) {
            onLifeCycleChangeListener.onLifeCycleStart();
        }
        // App.isActive is static, so only the first activity of this type to start after the app
        // returns runs the check. Example: outTime 1,860,000 ms, which is 31 minutes, exceeds
        // 1,800,000, so SplashActivity opens with isFromBackground=true and this activity
        // finishes. Exactly 30 minutes does not trigger, since the test is strictly greater.
        if (!App.isActive) {//从后台回到前台
            App.isActive = true;
            long outTime = System.currentTimeMillis() - App.intoBackgroundTime;
            // 在后台超过30分钟则重新打开启动页
            if (outTime > 1000 * 60 * 30) {
                Intent intent = new Intent(this, SplashActivity.class);
                intent.putExtra("isFromBackground",true);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (onLifeCycleChangeListener != null) {
            onLifeCycleChangeListener.onLifeCycleResume();
        }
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
        // The background timestamp is only recorded when Utils.isForeground reports false, so
        // stopping one activity while another of the app stays in front leaves the state
        // untouched.
        if (!Utils.isForeground(this)) {
            //App退到后台
            App.isActive = false;
            App.intoBackgroundTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (onLifeCycleChangeListener != null) {
            onLifeCycleChangeListener.onLifeCycleDestroy();
        }
        // Closes both the loading dialog and the titled dialog.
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
        // A true return from the listener consumes the back press; otherwise default handling
        // continues.
        if (keyCode == KeyEvent.KEYCODE_BACK && onClickBackKeyListener != null) {
            if (onClickBackKeyListener.onClickBackKey()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (onActivityResultListener != null) {
            onActivityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void showToast(String text) {
        // Shows a centered toast with a custom background for Toast.LENGTH_SHORT; the two-argument
        // form takes the duration from the caller.
        ToastUtils.showToastCustomCenterBg(text, Toast.LENGTH_SHORT);
    }

    protected void showToast(String text, int time) {
        ToastUtils.showToastCustomCenterBg(text, time);
    }

    protected void showDialog(String msg) {
        showDialog("", msg);
    }

    /**
     * Created anew by showDialog or startLoading whenever none is showing; a visible instance is
     * reused.
     */
    private MyProgressDialog custom_dialog;    // 数据请求框
    protected String json;
    /**
     * Used only by the showDialogTitle methods, although most dismiss methods also close it.
     */
    private ProgressDialog dialogTitle;

    /**
     * The title is ignored. If a dialog is already visible, the new message is not applied; only
     * show() is called again. Example: showDialog("a") and then showDialog("b") while the first is
     * up still displays "a".
     */
    protected void showDialog(String title, String msg) {
        if (custom_dialog == null || !custom_dialog.isShowing()) {
            custom_dialog = MyProgressDialog.createDialog(this);
            custom_dialog.setMessage(msg);
        }
        custom_dialog.show();
    }

    /**
     * Closes both dialogs; nothing happens for one that is null or already hidden.
     */
    protected void dismissDialog() {
        if (custom_dialog != null && custom_dialog.isShowing()) {
            custom_dialog.dismiss();
        }
        if (dialogTitle != null && dialogTitle.isShowing()) {
            dialogTitle.dismiss();
        }
    }

    public void showProgressDialog(String msg) {
        showDialog("", msg);
    }

    /**
     * Same effect as dismissDialog.
     */
    public void dismissProgressDialog() {
        if (custom_dialog != null && custom_dialog.isShowing()) {
            custom_dialog.dismiss();
        }
        if (dialogTitle != null && dialogTitle.isShowing()) {
            dialogTitle.dismiss();
        }
    }

    /**
     * Same behavior as showDialog(msg): it creates a dialog only when none is visible.
     */
    protected void startLoading(String msg) {
        if (custom_dialog == null || !custom_dialog.isShowing()) {
            custom_dialog = MyProgressDialog.createDialog(this);
            custom_dialog.setMessage(msg);
        }
        custom_dialog.show();
    }

    /**
     * Closes only the MyProgressDialog and leaves the titled ProgressDialog open.
     */
    protected void stopLoading() {
        if (custom_dialog != null && custom_dialog.isShowing()) {
            custom_dialog.dismiss();
        }
    }

    protected void showDialogTitle(String msg) {
        showDialogTitle("", msg);
    }

    /**
     * Updates a visible dialog in place, otherwise creates one; the trailing show() is a no-op for
     * a dialog already displayed.
     */
    protected void showDialogTitle(String title, String msg) {
        if (dialogTitle != null && dialogTitle.isShowing()) {
            dialogTitle.setTitle(title);
            dialogTitle.setMessage(msg);
        } else {
            dialogTitle = ProgressDialog.show(this, title, msg);
        }
        dialogTitle.show();
    }

    /**
     * Despite the name, this closes both the loading dialog and the titled one.
     */
    protected void dismissDialogTitle() {
        if (custom_dialog != null && custom_dialog.isShowing()) {
            custom_dialog.dismiss();
        }
        if (dialogTitle != null && dialogTitle.isShowing()) {
            dialogTitle.dismiss();
        }
    }

    /**
     * Shows no toast; it only dismisses the MyProgressDialog, exactly like stopLoading.
     */
    protected void stopToast() {
        if (custom_dialog != null && custom_dialog.isShowing()) {
            custom_dialog.dismiss();
        }
    }

    /**
     * Layout resource id passed to setContentView at the start of onCreate.
     */
    protected abstract int getLayout();

    /**
     * Called once per onCreate, after injection and the create event and before the status bar is
     * colored.
     */
    protected abstract void initEventAndData();
}
