/*
 * Tells whether an app with a given package name is installed, asking the package manager of the
 * context that TJBase holds.
 */
package com.tj.kheze.utils.utilcode;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tj.tjbase.TJBase;

/**
 * 应用相关工具
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * 判断本机是否安装了该包名的应用
     */
    public static boolean isAppInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager pm = TJBase.getInstance().getContext().getPackageManager();
        try {
            // An unknown package throws NameNotFoundException, which is caught below and reported
            // as not installed.
            return pm.getApplicationInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
