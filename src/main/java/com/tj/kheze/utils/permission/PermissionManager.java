/*
 * Asks for runtime permissions by passing the activity, callback and permission names unchanged to
 * tjbase's PermissionManager singleton; this class keeps no state beyond its own single instance.
 */
package com.tj.kheze.utils.permission;

import androidx.fragment.app.FragmentActivity;

/**
 * 权限管理：交给 tjbase 的 PermissionManager 申请
 */
public class PermissionManager {

    /**
     * Built when the class loads, so getInstance needs no locking and never returns null.
     */
    private static final PermissionManager instance = new PermissionManager();

    private PermissionManager() {
    }

    public static PermissionManager getInstance() {
        return instance;
    }

    /**
     * 申请权限，多个权限一起时，只会回调一次
     */
    public void requestEachCombined(FragmentActivity fragmentActivity, PermissionCallBack permissionCallBack, String... permissionNames) {
        com.tj.tjbase.utils.permission.PermissionManager.getInstance()
                .requestEachCombined(fragmentActivity, permissionCallBack, permissionNames);
    }
}
