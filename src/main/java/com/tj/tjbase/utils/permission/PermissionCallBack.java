package com.tj.tjbase.utils.permission;

/**
 * 权限申请结果回调
 */
public interface PermissionCallBack {

    /**
     * 用户已同意该权限
     */
    void onGranted(String permissionName);

    /**
     * 用户拒绝了该权限，下次还会询问
     */
    void onDenied(String permissionName);

    /**
     * 用户拒绝了该权限并选中『不再询问』，需要到设置页面打开
     */
    void onDeniedWithNeverAsk(String permissionName);
}
