/*
 * Requests the camera permission for a given FragmentActivity through RxPermissions and only logs
 * the result; the caller is not told whether it was granted.
 */
package com.tj.kheze.utils;

import android.Manifest;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 单个权限的申请
 */
public class PermissionsUtil {

    private static final String TAG = PermissionsUtil.class.getSimpleName();

    private final FragmentActivity activity;

    public PermissionsUtil(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * 申请相机权限(扫码、拍照、录像用)；拒绝时只记录，用到相机的页面会再申请
     */
    public void requestCameraPermission() {
        if (activity == null) {
            return;
        }
        // A fresh RxPermissions wraps the activity on each call; the Consumer receives true only
        // if the user granted the permission.
        new RxPermissions(activity)
                .request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) {
                        Log.i(TAG, "camera permission granted=" + granted);
                    }
                });
    }
}
