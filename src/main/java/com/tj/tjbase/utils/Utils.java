/*
 * Maps the active connection reported by ConnectivityManager to NetworkType. It gives NONE when
 * the service or a connected network is missing, WIFI or MOBILE for those transports, and OTHER
 * for anything else.
 */
package com.tj.tjbase.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 通用工具
 */
public class Utils {

    /**
     * 当前连接的网络类型
     */
    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NetworkType.NONE;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as NONE.
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.MOBILE;
            default:
                return NetworkType.OTHER;
        }
    }
}
