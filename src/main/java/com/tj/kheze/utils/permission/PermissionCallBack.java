package com.tj.kheze.utils.permission;

/**
 * 权限申请结果回调(与 tjbase 的回调相同：onGranted / onDenied / onDeniedWithNeverAsk)
 */
public interface PermissionCallBack extends com.tj.tjbase.utils.permission.PermissionCallBack {
}
