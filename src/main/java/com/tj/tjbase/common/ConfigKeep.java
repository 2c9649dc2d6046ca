/*
 * Reads and writes app settings as plain keys in one private SharedPreferences file, fetched
 * afresh on every call through getSp. The node is stored as Gson JSON and the rest as ints or a
 * boolean; each getter takes the value to return when nothing is stored. Every write uses apply,
 * so it is queued to disk while in-memory reads see the new value at once.
 */
package com.tj.tjbase.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tj.tjbase.TJBase;
import com.tj.tjbase.bean.Node;

/**
 * 应用设置的存取：当前节点、正文字号缩放、主题、移动网络下是否提示。
 * 保存在名为 TJBase.getSpFileName() 的 SharedPreferences 中。
 */
public class ConfigKeep {

    private static final String KEY_NODE = "node";
    private static final String KEY_TEXT_ZOOM = "text_zoom";
    private static final String KEY_THEME_STYLE = "theme_style";
    private static final String KEY_ALLOW_DOWNLOAD = "allow_download";

    /**
     * Looks up TJBase on each call, so TJBase must already hold a context before any setting is
     * read or written.
     */
    private static SharedPreferences getSp() {
        TJBase base = TJBase.getInstance();
        return base.getContext().getSharedPreferences(base.getSpFileName(), Context.MODE_PRIVATE);
    }

    /**
     * 当前节点；未选择过节点时为 TJBase.withNodeCode 配置的节点
     */
    public static Node getNode() {
        // Three cases fall back to the configured node: nothing stored, JSON Gson cannot parse,
        // and a parsed node whose code is empty. The result is never null, so getNodeCode can
        // chain on it.
        String json = getSp().getString(KEY_NODE, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                Node node = new Gson().fromJson(json, Node.class);
                if (node != null && !TextUtils.isEmpty(node.getNodeCode())) {
                    return node;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new Node(null, TJBase.getInstance().getNodeCode());
    }

    public static void setNode(Node node) {
        SharedPreferences.Editor editor = getSp().edit();
        // Passing null deletes the key, after which getNode returns the configured default again.
        if (node == null) {
            editor.remove(KEY_NODE);
        } else {
            editor.putString(KEY_NODE, new Gson().toJson(node));
        }
        editor.apply();
    }

    public static String getNodeCode() {
        return getNode().getNodeCode();
    }

    /**
     * 正文字号缩放（百分比），未设置时返回 defaultZoom
     */
    public static int getTextZoom(int defaultZoom) {
        return getSp().getInt(KEY_TEXT_ZOOM, defaultZoom);
    }

    public static void setTextZoom(int textZoom) {
        getSp().edit().putInt(KEY_TEXT_ZOOM, textZoom).apply();
    }

    /**
     * 主题样式资源 id，未设置时返回 defaultTheme
     */
    public static int getThemeStyle(int defaultTheme) {
        return getSp().getInt(KEY_THEME_STYLE, defaultTheme);
    }

    public static void setThemeStyle(int themeStyle) {
        getSp().edit().putInt(KEY_THEME_STYLE, themeStyle).apply();
    }

    /**
     * 移动网络下播放前是否需要提示用户，未设置时返回 defaultValue
     */
    public static boolean isAllowDownload(boolean defaultValue) {
        return getSp().getBoolean(KEY_ALLOW_DOWNLOAD, defaultValue);
    }

    public static void setAllowDownload(boolean allowDownload) {
        getSp().edit().putBoolean(KEY_ALLOW_DOWNLOAD, allowDownload).apply();
    }
}
