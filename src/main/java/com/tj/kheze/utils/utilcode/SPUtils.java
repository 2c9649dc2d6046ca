/*
 * Caches one wrapper per preferences file name and reads and writes booleans and ints. Blank names
 * map to the default file, so getInstance() and getInstance("  ") share one instance.
 */
package com.tj.kheze.utils.utilcode;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tj.tjbase.TJBase;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences 工具：按文件名取实例(不给文件名用默认文件 "spUtils")，读写简单值。
 */
public final class SPUtils {

    private static final String DEFAULT_NAME = "spUtils";
    private static final Map<String, SPUtils> SP_UTILS_MAP = new HashMap<>();

    private final SharedPreferences sp;

    private SPUtils(String spName) {
        sp = TJBase.getInstance().getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance("");
    }

    public static SPUtils getInstance(String spName) {
        // getTrimmedLength catches whitespace-only names, which isEmpty alone lets through.
        if (TextUtils.isEmpty(spName) || TextUtils.getTrimmedLength(spName) == 0) {
            spName = DEFAULT_NAME;
        }
        // The map is a plain HashMap, so lookup and insert happen under its lock to keep a single
        // instance per name across threads.
        synchronized (SP_UTILS_MAP) {
            SPUtils spUtils = SP_UTILS_MAP.get(spName);
            if (spUtils == null) {
                spUtils = new SPUtils(spName);
                SP_UTILS_MAP.put(spName, spUtils);
            }
            return spUtils;
        }
    }

    public void put(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    /** 没有时为 false */
    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }
}
