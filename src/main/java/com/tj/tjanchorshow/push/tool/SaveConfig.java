/*
 * Keeps one JSON copy of a LiveConfig per live in a private SharedPreferences file, keyed by the
 * live id as text; for example, id 12 is stored under key "12".
 */
package com.tj.tjanchorshow.push.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.tj.tjanchorshow.push.bean.LiveConfig;

/**
 * 按直播 id 在本机保存直播设置（摄像头、闪光灯、美颜等）
 */
public class SaveConfig {

    private static final String SP_NAME = "tjanchorshow_live_setting";

    public static void saveLiveSetting(Context context, LiveConfig liveConfig) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Saving again under the same id replaces the old copy; apply writes to disk in the
        // background.
        sp.edit().putString(String.valueOf(liveConfig.getLiveId()), new Gson().toJson(liveConfig)).apply();
    }

    /**
     * 没保存过时返回默认设置
     */
    public static LiveConfig getLiveSetting(Context context, int liveId) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String json = sp.getString(String.valueOf(liveId), null);
        // JSON that cannot be read is logged and falls through to the same default as a missing
        // entry.
        if (json != null) {
            try {
                LiveConfig liveConfig = new Gson().fromJson(json, LiveConfig.class);
                if (liveConfig != null) {
                    return liveConfig;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new LiveConfig();
    }
}
