/*
 * Keeps a record of read content in private shared preferences, with one entry per content id
 * holding the time it was read. The record sits behind a lazily created, synchronized singleton.
 */
package com.tj.kheze.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.tj.tjbase.TJBase;

import java.util.Map;

/**
 * 业务工具：已读内容的缓存(内容 id → 阅读时间)，列表里把已读的标题显示为灰色。
 */
public class BizUtils {

    private static ReadCacheHashList readCacheHashList;

    public static synchronized ReadCacheHashList getReadCacheHashList() {
        if (readCacheHashList == null) {
            readCacheHashList = new ReadCacheHashList(TJBase.getInstance().getContext());
        }
        return readCacheHashList;
    }

    /**
     * 已读缓存，存在 SharedPreferences 里，保留 7 天
     */
    public static class ReadCacheHashList {
        /** 保留时长：7 天 */
        public static final long KEEP_MILLIS = 7L * 24 * 60 * 60 * 1000;
        private final SharedPreferences sp;

        ReadCacheHashList(Context context) {
            sp = context.getSharedPreferences("read_cache", Context.MODE_PRIVATE);
        }

        public void put(int contentId) {
            // A repeated put overwrites the entry and so refreshes its time.
            sp.edit().putLong(String.valueOf(contentId), System.currentTimeMillis()).apply();
        }

        public boolean contains(int contentId) {
            // Age is not checked here; an old entry counts as read until removeFormerlyTimeData
            // purges it.
            return sp.contains(String.valueOf(contentId));
        }

        /**
         * 移除超过保留时长的已读记录
         */
        public void removeFormerlyTimeData() {
            long now = System.currentTimeMillis();
            SharedPreferences.Editor editor = sp.edit();
            for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
                Object v = e.getValue();
                // Entries that are not longs are removed too. Example: an entry written eight days
                // ago is older than the seven-day limit and is removed, while one from six days
                // ago stays.
                if (!(v instanceof Long) || now - (Long) v > KEEP_MILLIS) {
                    editor.remove(e.getKey());
                }
            }
            editor.apply();
        }
    }
}
