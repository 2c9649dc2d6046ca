/*
 * Gives screens a common startup order, an optional title bar, one reusable progress dialog and
 * tracked network requests. onCreate sets the layout, styles the status bar, records the context,
 * wires the title bar and then calls the subclass hooks initView and addListener in that order.
 * Every loadData overload ends in one of two methods that create a NetWorkUtil and keep it in a
 * list. onDestroy dismisses the dialog and calls onDestory on every kept NetWorkUtil. The dialog
 * field is shared by all showProgressDialog overloads and is cleared only by hideProgressDialog.
 */
package com.tj.kheze.tjwrap.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tj.kheze.R;
import com.tj.kheze.tjwrap.dialog.RequestProgressDialogWrap;
import com.tj.kheze.tjwrap.net.NetWorkAbstactCallBack;
import com.tj.kheze.tjwrap.net.NetWorkUtil;
import com.tj.kheze.tjwrap.util.StatusBarUtil;
import com.tj.kheze.ui.colorfulbar.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends AppCompatActivity{
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected Activity context;
    /**
     * Holds at most one dialog; null means the next show call must build a new one.
     */
    ProgressDialog progressDialog;
    private SharedPreferencesUtil sharedPreferencesUtil;
    /**
     * Filled by each loadData call and emptied only in onDestroy.
     */
    private List<NetWorkUtil> netWorkUtils = new ArrayList<>();
    /**
     * Subclasses can set this false in a field initializer, which runs before onCreate, to skip
     * the title bar lookup.
     */
    protected boolean isNeedTitle = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning 0 skips setContentView, so the subclass must set its own layout before the
        // title views can be found.
        if(this.getContentViewId()!=0)this.setContentView(this.getContentViewId());
        if(this.isSetStatusBarColor())this.setStatusBarColor();
        // context is assigned only after the layout and status bar steps, so overrides of
        // getContentViewId, isSetStatusBarColor or setStatusBarColor must not use it.
        this.context = this;
        // Runs after setContentView because findViewById searches the content view that call
        // installed.
        if(isNeedTitle)this.initTitleView();
        this.initView();
        this.addListener();
    }
    public boolean isSetStatusBarColor() {
        return true;
    }
    public void setStatusBarColor() {
        StatusBarUtil.setRootViewFitsSystemWindows(this, isFitsSystemWindows());
        StatusBarUtil.setTranslucentStatus(this);
        // Dark status bar text is applied only when the root view fits system windows.
        if (isFitsSystemWindows()) {
            StatusBarUtil.setStatusBarDarkTheme(this,true);
        }
    }
    protected boolean isFitsSystemWindows() {
        return true;
    }
    protected abstract int getContentViewId();
    protected abstract void initView();
    protected abstract void addListener();
    /**
     * Created on first use from context, so it must not be called before onCreate has set context.
     */
    protected SharedPreferencesUtil getSharedPreferencesUtil() {
        if (sharedPreferencesUtil == null)
            sharedPreferencesUtil = SharedPreferencesUtil.getInstance(context);
        return sharedPreferencesUtil;
    }
    private void initTitleView() {
        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_back);
        // Layouts without these ids yield null views, so both are checked before use.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BaseActivity.this.finish();
                }
            });
        }
        if(tvTitle!=null)tvTitle.setText(getViewTitle());
    }
    
    /**
     * Defaults to the app name string; override to show another title.
     */
    protected String getViewTitle() {
        return context.getResources().getString(R.string.app_name);
    }
    protected void showProgressDialog( int strMsgId ) {
        showProgressDialog(context.getResources().getString(strMsgId));
    }
    protected void showProgressDialog( int strMsgId,boolean isCancle,final boolean isCancleable) {
        showProgressDialog(context.getResources().getString(strMsgId),isCancle,isCancleable);
    }
    protected void showProgressDialog( int strMsgId,boolean isCancle,final boolean isCancleable, DialogInterface.OnCancelListener cancelListener) {
        showProgressDialog(context.getResources().getString(strMsgId),isCancle,isCancleable,cancelListener);
    }
    protected void showProgressDialog( String msg ) {
        // The message is used only when the dialog is created; while a dialog is held, a new msg
        // is not applied.
        if(progressDialog==null)progressDialog = RequestProgressDialogWrap.createProgressDialog(context, msg, false);
        RequestProgressDialogWrap.showProgressDialog(progressDialog);
    }
    protected void showProgressDialog( String msg,boolean isCancle, final boolean isCancleable) {
        // isCancle only affects a newly created dialog, but the outside-touch setting below is
        // applied on every call.
        if(progressDialog==null)progressDialog = RequestProgressDialogWrap.createProgressDialog(context, msg, isCancle);
        // Guards against the factory returning no dialog.
        if (progressDialog != null) {
            progressDialog.setCanceledOnTouchOutside(isCancleable);
        }
        RequestProgressDialogWrap.showProgressDialog(progressDialog);
    }
    protected void showProgressDialog( String msg,boolean isCancle, final boolean isCancleable, DialogInterface.OnCancelListener cancelListener) {
        if(progressDialog==null)progressDialog = RequestProgressDialogWrap.createProgressDialog(context, msg, isCancle);
        if (progressDialog != null) {
            progressDialog.setCanceledOnTouchOutside(isCancleable);
            // Replaces any cancel listener set by an earlier call on the same dialog.
            progressDialog.setOnCancelListener(cancelListener);
        }

        RequestProgressDialogWrap.showProgressDialog(progressDialog);
    }
    protected void hideProgressDialog() {
        if (progressDialog != null) {
            RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
            // Clearing the field makes the next show call create a dialog with its new message and
            // flags.
            progressDialog = null;
        }
    }
    protected void loadData(String href, Map<String, String> map, File file, String msg, NetWorkAbstactCallBack loadDataCallBack){
        NetWorkUtil netWorkUtil = new NetWorkUtil(context);
        netWorkUtil.loadData(href,map,file,msg,loadDataCallBack);
        // Kept so onDestroy can shut this request down with the screen.
        netWorkUtils.add(netWorkUtil);
    }
    protected void loadData(String href, String params, String msg, NetWorkAbstactCallBack loadDataCallBack){
        NetWorkUtil netWorkUtil = new NetWorkUtil(context);
        netWorkUtil.loadData(href,params,msg,loadDataCallBack);
        netWorkUtils.add(netWorkUtil);
    }
    protected void loadData(String href, String params, NetWorkAbstactCallBack loadDataCallBack){
        // Passes a null message into the string-params form.
        loadData(href, params, null, loadDataCallBack);
    }
    protected void loadData(String href, Map<String, String> map, File file, int hintResId, NetWorkAbstactCallBack loadDataCallBack){
        // Resolves the hint id to text, then uses the map and file form.
        loadData(href, map, file, context.getResources().getString(hintResId), loadDataCallBack);
    }
    protected void loadData(String href, Map<String, String> map, File file, NetWorkAbstactCallBack loadDataCallBack){
        loadData(href, map, file, null, loadDataCallBack);
    }
    protected void loadData(String href, Map<String, String> map, NetWorkAbstactCallBack loadDataCallBack){
        loadData(href, map, null, null, loadDataCallBack);
    }
    /**
     * Goes through the String-message overload, which then calls the full form with a null file.
     */
    protected void loadData(String href, Map<String, String> map, int hintResId, NetWorkAbstactCallBack loadDataCallBack){
        loadData(href, map, context.getResources().getString(hintResId), loadDataCallBack);
    }
    protected void loadData(String href, Map<String, String> map, String msg, NetWorkAbstactCallBack loadDataCallBack){
        loadData(href, map, null, msg, loadDataCallBack);
    }
    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity is torn down.
        hideProgressDialog();
        super.onDestroy();
        // Each tracked NetWorkUtil gets onDestory, then the list is cleared so no entry is handled
        // twice.
        if(netWorkUtils!=null&&netWorkUtils.size()>0){
            for(int i=0;i<netWorkUtils.size();i++){
                netWorkUtils.get(i).onDestory();
            }
            netWorkUtils.clear();
        }
    }

}
