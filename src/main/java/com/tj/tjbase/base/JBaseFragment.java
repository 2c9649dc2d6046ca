/*
 * Base Fragment that inflates a layout chosen by the subclass, then lets the subclass wire up its
 * views and data once the root view exists. It forwards lifecycle and visibility events to an
 * ImmersionBar proxy, which decides when initImmersionBar runs. It also offers a simple progress
 * dialog tied to the attached context.
 */
package com.tj.tjbase.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionOwner;
import com.gyf.immersionbar.components.SimpleImmersionProxy;

/** 
 * Fragment基类
 */
public abstract class JBaseFragment extends Fragment implements SimpleImmersionOwner {

    /**
     * The root is kept here because Fragment's own view is not set until onCreateView returns.
     */
    private View mRootView;

    /**
     * This is set only between onAttach and onDetach, and showDialog needs it to be non-null.
     */
    protected Context mContext;

    private ProgressDialog dialog;

    private SimpleImmersionProxy mSimpleImmersionProxy = new SimpleImmersionProxy(this);


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // A layout id of 0 or less gives no view and skips initEventAndData.
        if (getLayout() > 0) {
            // The layout is inflated with a null parent, so the root's layout_ attributes are not
            // resolved against the container.
            mRootView = inflater.inflate(getLayout(), null);
            // This runs before the view is returned. It works because getView and findViewById
            // here read mRootView directly.
            initEventAndData();
            return mRootView;
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        // After this line, findViewById throws because the root is null.
        mRootView = null;
        super.onDestroyView();
    }

    @Override
    public View getView() {
        return mRootView;
    }

    public <V extends View> V findViewById(int id) {
        return mRootView.findViewById(id);
    }

    /**
     * 是否可以实现沉浸式，当为true的时候才可以执行initImmersionBar方法
     */
    @Override
    public boolean immersionBarEnabled() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mSimpleImmersionProxy.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSimpleImmersionProxy.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super so that a dialog still showing does not outlive the
        // fragment.
        dismissDialog();
        super.onDestroy();
        mSimpleImmersionProxy.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mSimpleImmersionProxy.onHiddenChanged(hidden);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mSimpleImmersionProxy.onConfigurationChanged(newConfig);
    }

    /**
     * 当immersionBarEnabled()为true时该方法才会被调用
     */
    @Override
    public void initImmersionBar() {
        //此处默认使用沉浸式状态栏，全局沉浸，所有子类都可继承
        ImmersionBar.with(this).keyboardEnable(true).init();
    }

    protected void showDialog(String message) {
        showDialog("", message);
    }

    protected void showDialog(String title, String message) {
        // A dialog already on screen is reused with the new title and message instead of opening a
        // second one.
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
