/*
 * Gives every screen the same start-up order. mContext is set first, the subclass layout is
 * inflated only when getLayout() is positive, the status bar is styled, and only then does
 * initEventAndData run, so views can be looked up there. It also owns one progress dialog, shared
 * by the showDialog overloads and closed in onDestroy.
 */
package com.tj.tjbase.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.tj.tjbase.R;
import com.tj.tjbase.route.tjapp.wrap.TJAppProviderImplWrap;

/**
 * Activity基类（与 JBaseFragment 对应）：设置 getLayout() 的布局，
 * hasStatusBar() 为 true 时调用 initStatusBar()，然后 initEventAndData()。
 */
public abstract class JBaseActivity extends AppCompatActivity {

    protected Context mContext;

    private ProgressDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (getLayout() > 0) {
            setContentView(getLayout());
        }
        if (hasStatusBar()) {
            initStatusBar();
        }
        initEventAndData();
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog that is still showing before the window goes away, which Android would
        // otherwise report as a leaked window.
        dismissDialog();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Hands every new intent to TJAppProviderImplWrap after the default handling.
        TJAppProviderImplWrap.getInstance().handleNewIntent(this, intent);
    }

    /**
     * 是否由基类设置状态栏；返回 false 时子类自己处理（如标题栏延伸到状态栏下）
     */
    protected boolean hasStatusBar() {
        return true;
    }

    /**
     * 默认：白色状态栏、深色文字，内容在状态栏下方
     */
    protected void initStatusBar() {
        ImmersionBar.with(this)
                .statusBarColor(R.color.tjbase_white)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .init();
    }

    protected void showDialog(String message) {
        showDialog("", message);
    }

    protected void showDialog(String title, String message) {
        // A dialog that is already showing is updated in place rather than stacked; otherwise a
        // newly shown dialog replaces the field.
        if (dialog != null && dialog.isShowing()) {
            dialog.setTitle(title);
            dialog.setMessage(message);
        } else {
            dialog = ProgressDialog.show(mContext, title, message);
        }
    }

    protected void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    protected abstract
    @LayoutRes
    int getLayout();

    protected abstract void initEventAndData();
}
