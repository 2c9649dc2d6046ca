/*
 * Gives NetWorkCallBackBase default failure handling. Each failure hook shows a toast on the given
 * activity and the end hook does nothing, so a subclass only has to supply onResponseSuccess.
 */
package com.tj.kheze.tjwrap.net;

import android.app.Activity;

import com.tj.kheze.R;
import com.tj.kheze.tjwrap.util.StringUtil;
import com.tj.kheze.tjwrap.util.ToastTools;
import com.tj.kheze.tjwrap.vo.CommonResultBody;

public abstract class NetWorkAbstactCallBack implements NetWorkCallBackBase {
    @Override
    public void onNetFail(Activity activity) {
        // No toast is shown for a null or finishing activity, which covers results that arrive
        // while the screen is closing.
        if (activity != null && !activity.isFinishing()) {
            ToastTools.showToast(activity, R.string.net_fail);
        }
    }

    @Override
    public void onRequestFail(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            ToastTools.showToast(activity, R.string.request_fail);
        }
    }

    @Override
    public void onServerFail(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            ToastTools.showToast(activity, R.string.server_fail);
        }
    }

    @Override
    public void onServerResponseFail(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            ToastTools.showToast(activity, R.string.data_error);
        }
    }

    @Override
    public void onServerResultFail(Activity activity, String msg) {
        if (activity != null && !activity.isFinishing()) {
            // An empty server message falls back to the generic request_fail text instead of
            // showing an empty toast.
            if (StringUtil.isEmpty(msg)) {
                ToastTools.showToast(activity, R.string.request_fail);
            } else {
                ToastTools.showToast(activity, msg);
            }
        }
    }

    @Override
    public abstract void onResponseSuccess(CommonResultBody resultBody);

    /**
     * NetWorkUtil calls this after each success or failure hook, so an override here is the place
     * for clean-up shared by all outcomes.
     */
    @Override
    public void onServerResultEnd() {

    }
}
