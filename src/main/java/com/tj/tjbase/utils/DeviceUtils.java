/*
 * Reads the device's ANDROID_ID from secure settings and turns a missing value into an empty
 * string, so callers need no null check.
 */
package com.tj.tjbase.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * 设备的 ANDROID_ID，取不到时为空字符串
     */
    public static String getAndroidID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
