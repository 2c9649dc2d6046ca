/*
 * Keeps one upload configuration in memory and mirrors it into the shared preferences file under a
 * single JSON key. getConfig loads lazily on first use and caches the result; setConfig replaces
 * the cache and queues the write with apply. Both methods lock on the one instance, so a load and
 * a replacement cannot interleave.
 */
package com.tj.tjbase.config.uploadfile;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tj.tjbase.TJBase;

/**
 * 文件上传配置的存取（系统配置接口返回后 setConfig，上传时 getConfig）。
 * 配置以 JSON 保存在 TJBase.getSpFileName() 中，重启后仍有效。
 */
public class ConfigManager {

    private static final String KEY_UPLOAD_CONFIG = "upload_file_config";

    private static volatile ConfigManager instance;

    private ConfigBean config;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        // Double-checked creation: the volatile field lets the unlocked read see a fully built
        // instance, and the lock stops two threads from creating two.
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    private SharedPreferences getSp() {
        TJBase base = TJBase.getInstance();
        return base.getContext().getSharedPreferences(base.getSpFileName(), Context.MODE_PRIVATE);
    }

    /**
     * 当前配置，从未设置过时为默认配置（本地上传，地址为空），不为 null
     */
    public synchronized ConfigBean getConfig() {
        // A missing key, an empty string or unparseable JSON all end with a fresh ConfigBean
        // cached in memory; later calls return that same object without reading storage.
        if (config == null) {
            String json = getSp().getString(KEY_UPLOAD_CONFIG, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    config = new Gson().fromJson(json, ConfigBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (config == null) {
                config = new ConfigBean();
            }
        }
        return config;
    }

    public synchronized void setConfig(ConfigBean config) {
        // Setting null clears both memory and the stored key, so the next getConfig builds a new
        // default bean rather than returning null.
        this.config = config;
        SharedPreferences.Editor editor = getSp().edit();
        if (config == null) {
            editor.remove(KEY_UPLOAD_CONFIG);
        } else {
            editor.putString(KEY_UPLOAD_CONFIG, new Gson().toJson(config));
        }
        editor.apply();
    }
}
