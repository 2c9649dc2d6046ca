/*
 * Requests Android runtime permissions for a FragmentActivity through RxPermissions and sorts each
 * result into one of three PermissionCallBack methods: granted, denied but still askable, or
 * denied with never-ask. One shared instance is reached through getInstance(). The two request
 * methods differ only in how RxPermissions reports the results: one result per permission name, or
 * a single result for the whole group. A null activity or a null names array stops the request
 * before anything is asked, and a null callback means results are silently dropped.
 */
package com.tj.tjbase.utils.permission;

import android.Manifest;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 权限管理类
 */

public class PermissionManager {
    /**
     * Tag for the error logged when the names array is null.
     */
    public static final String TAG = PermissionManager.class.getSimpleName();
    /**
     * An instance field, so callers reach it through getInstance(); it holds coarse and fine
     * location and can be passed directly as the varargs of either request method.
     */
    public String[] AndroidQLocation = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Private, so the holder's instance is the only one.
     */
    private PermissionManager() {
    }

    /**
     * The JVM initializes SingletonHolder once, on its first access here, so construction is lazy
     * and every call returns the same object.
     */
    public static PermissionManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final PermissionManager instance = new PermissionManager();
    }

    /**
     * 单个申请权限
     */
    public void requestEach(final FragmentActivity fragmentActivity, final PermissionCallBack permissionCallBack, final String... permissionNames) {
        // A null activity returns with no log and no callback.
        if (fragmentActivity == null) {
            return;
        }
        // Only a null array is rejected; an empty array is still handed to RxPermissions.
        if (permissionNames == null) {
            Log.e(TAG, "permissionNames 不能为空!");
            return;
        }

        // A new RxPermissions is bound to the given activity on each call.
        RxPermissions rxPermissions = new RxPermissions(fragmentActivity);
        // requestEach emits one Permission per requested name, so the callback can fire several
        // times. For example, passing the two location names may produce onGranted for coarse and
        // onDenied for fine.
        rxPermissions.requestEach(permissionNames)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // Order matters: granted is checked first, then the rationale flag
                        // separates an askable denial from a permanent one.
                        if (permission.granted) {
                            // 用户已经同意该权限
                            if (permissionCallBack != null) {
                                permissionCallBack.onGranted(permission.name);
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            /**
                             * 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                             */
                            if (permissionCallBack != null) {
                                permissionCallBack.onDenied(permission.name);
                            }
                        } else {
                            /**
                             * 用户拒绝了该权限，并且选中『不再询问』，要重新申请权限，需要打开设置页面
                             */
                            if (permissionCallBack != null) {
                                permissionCallBack.onDeniedWithNeverAsk(permission.name);
                            }
                        }
                    }
                });
    }


    /**
     * 申请权限，多个权限一起时，只会回调一次
     */
    public void requestEachCombined(final FragmentActivity fragmentActivity, final PermissionCallBack permissionCallBack, final String... permissionNames) {
        if (fragmentActivity == null) {
            return;
        }
        if (permissionNames == null) {
            Log.e(TAG, "permissionNames 不能为空!");
            return;
        }
        RxPermissions rxPermissions = new RxPermissions(fragmentActivity);
        // requestEachCombined emits one Permission covering all names, so exactly one callback
        // runs. Its name describes the whole group rather than a single permission.
        rxPermissions.requestEachCombined(permissionNames)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // Same three-way split as requestEach, applied to the combined result.
                        if (permission.granted) {
                            // 用户已经同意该权限
                            if (permissionCallBack != null) {
                                permissionCallBack.onGranted(permission.name);
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            /**
                             * 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                             */
                            if (permissionCallBack != null) {
                                permissionCallBack.onDenied(permission.name);
                            }
                        } else {
                            /**
                             * 用户拒绝了该权限，并且选中『不再询问』，要重新申请权限，需要打开设置页面
                             */
                            if (permissionCallBack != null) {
                                permissionCallBack.onDeniedWithNeverAsk(permission.name);
                            }
                        }
                    }
                });
    }

}
