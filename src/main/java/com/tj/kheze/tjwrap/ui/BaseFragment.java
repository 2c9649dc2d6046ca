/*
 * Gives fragments a cached root view, one reusable progress dialog and tracked network requests.
 * onCreate records the host activity and an inflater; onCreateView inflates the layout from
 * getContentViewId and calls initView only on the first call. Every loadData overload ends in the
 * full five-argument form, which creates a NetWorkUtil and keeps it in a list. onDestroy dismisses
 * the dialog and calls onDestory on every kept NetWorkUtil before the superclass runs.
 */
package com.tj.kheze.tjwrap.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tj.kheze.R;
import com.tj.kheze.tjwrap.dialog.RequestProgressDialogWrap;
import com.tj.kheze.tjwrap.net.NetWorkAbstactCallBack;
import com.tj.kheze.tjwrap.net.NetWorkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseFragment extends Fragment{
    /**
     * Kept across view recreation so the layout is inflated and initView runs once per fragment
     * instance.
     */
    protected View fragmentView;
    /**
     * Null when the layout has no view with id container_view.
     */
    protected ViewGroup containerView;
    protected LayoutInflater mInflater;
    protected Activity context;
    /**
     * Holds at most one dialog; null means the next show call builds a new one.
     */
    ProgressDialog progressDialog;
    private List<NetWorkUtil> netWorkUtils = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // On later calls the same view is returned with the state initView gave it.
        if(fragmentView==null){
            // attachToRoot is false because the fragment system adds the returned view to the
            // container itself.
            fragmentView = inflater.inflate(getContentViewId(), container, false);
            // Set again here since the fragment can be attached to a new activity between onCreate
            // and view creation.
            this.context = this.getActivity();
            mInflater = LayoutInflater.from(context);
            containerView = (ViewGroup)fragmentView.findViewById(R.id.container_view);
            initView();
        }
        return fragmentView;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this.getActivity();
        // Only fills the inflater if onCreateView has not already done so.
        if (mInflater == null)mInflater = LayoutInflater.from(context);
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
        // msg is used only when creating the dialog; a held dialog keeps its first message.
        if(progressDialog==null)progressDialog = RequestProgressDialogWrap.createProgressDialog(context, msg, false);
        RequestProgressDialogWrap.showProgressDialog(progressDialog);
    }
    protected void showProgressDialog( String msg,boolean isCancle, final boolean isCancleable) {
        // isCancle only affects a newly created dialog, while the outside-touch setting is applied
        // on every call.
        if(progressDialog==null)progressDialog = RequestProgressDialogWrap.createProgressDialog(context, msg, isCancle);
        if (progressDialog != null) {
            progressDialog.setCanceledOnTouchOutside(isCancleable);
        }
        RequestProgressDialogWrap.showProgressDialog(progressDialog);
    }
    protected void showProgressDialog( String msg,boolean isCancle, final boolean isCancleable, DialogInterface.OnCancelListener cancelListener) {
        if(progressDialog==null)progressDialog = RequestProgressDialogWrap.createProgressDialog(context, msg, isCancle);
        // Guards against the factory returning no dialog.
        if (progressDialog != null) {
            progressDialog.setCanceledOnTouchOutside(isCancleable);
            progressDialog.setOnCancelListener(cancelListener);
        }

        RequestProgressDialogWrap.showProgressDialog(progressDialog);
    }
    protected void hideProgressDialog() {
        if (progressDialog != null) {
            RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
            // Clearing lets the next show call create a dialog with new settings.
            progressDialog = null;
        }
    }
    protected void loadData(String href, Map<String, String> map, File file, String msg, NetWorkAbstactCallBack loadDataCallBack){
        NetWorkUtil netWorkUtil = new NetWorkUtil(context);
        netWorkUtil.loadData(href,map,file,msg,loadDataCallBack);
        // Tracked so onDestroy can end the request with the fragment.
        netWorkUtils.add(netWorkUtil);
    }
    protected void loadData(String href, Map<String, String> map, File file, int hintResId, NetWorkAbstactCallBack loadDataCallBack){
        loadData(href, map, file, context.getResources().getString(hintResId), loadDataCallBack);
    }
    protected void loadData(String href, Map<String, String> map, File file, NetWorkAbstactCallBack loadDataCallBack){
        loadData(href, map, file, null, loadDataCallBack);
    }
    protected void loadData(String href, Map<String, String> map, NetWorkAbstactCallBack loadDataCallBack){
        loadData(href, map, null, null, loadDataCallBack);
    }
    protected void loadData(String href, Map<String, String> map, int hintResId, NetWorkAbstactCallBack loadDataCallBack){
        // Resolves the hint id to text and sends a null file to the full form.
        loadData(href, map, null, context.getResources().getString(hintResId), loadDataCallBack);
    }
    protected void loadData(String href, Map<String, String> map, String msg, NetWorkAbstactCallBack loadDataCallBack){
        loadData(href, map, null, msg, loadDataCallBack);
    }
    protected abstract int getContentViewId();
    protected abstract void initView();
    @Override
    public void onDestroy() {
        hideProgressDialog();
        // Cleanup of the dialog and requests happens before super.onDestroy, while context still
        // refers to the host activity.
        if(netWorkUtils!=null&&netWorkUtils.size()>0){
            for(int i=0;i<netWorkUtils.size();i++){
                netWorkUtils.get(i).onDestory();
            }
            netWorkUtils.clear();
        }
        super.onDestroy();
    }
}
