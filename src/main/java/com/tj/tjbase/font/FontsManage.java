/*
 * Loads typefaces from the app's assets through TJBase's context and keeps each loaded one in a
 * static map for the life of the process. getFont is synchronized, so the map is never touched by
 * two threads at once.
 */
package com.tj.tjbase.font;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import com.tj.tjbase.TJBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 字体管理：从 assets 中按文件名加载字体，加载过的字体会缓存
 */
public class FontsManage {

    private static final String TAG = FontsManage.class.getSimpleName();

    private static final Map<String, Typeface> CACHE = new HashMap<>();

    /**
     * @param fontName assets 下的字体文件路径（即 TJBase.withFontType 配置的名称）
     * @return 找不到或无法读取时为系统默认字体
     */
    public static synchronized Typeface getFont(String fontName) {
        // Null or empty names return the system default without touching assets or the cache.
        if (TextUtils.isEmpty(fontName)) {
            return Typeface.DEFAULT;
        }
        Typeface typeface = CACHE.get(fontName);
        if (typeface != null) {
            return typeface;
        }
        try {
            typeface = Typeface.createFromAsset(TJBase.getInstance().getContext().getAssets(), fontName);
        } catch (RuntimeException e) {
            Log.e(TAG, "字体加载失败: " + fontName, e);
            return Typeface.DEFAULT;
        }
        CACHE.put(fontName, typeface);
        return typeface;
    }
}
