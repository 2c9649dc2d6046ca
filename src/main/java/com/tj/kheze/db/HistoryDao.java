/*
 * Keeps browse and favourite entries in one UserHistory table, told apart by the history column,
 * so one content id can have one row of each kind. The public save methods build a UserHistory
 * from a Content or from a channel and pass it to save, which stamps the kind and the current
 * time. A browse save replaces the older browse row, while a favourite save is skipped when one
 * already exists. Errors are printed and swallowed.
 */
package com.tj.kheze.db;

import com.tj.kheze.bean.Content;
import com.tj.tjbase.TJBase;
import com.tj.tjbase.bean.TypeContent;
import com.tj.tjbase.function.history.UserHistory;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 本机的浏览记录和收藏（表 userhistory：history 为 1 是浏览过，0 是收藏），按内容 id 记一行
 */
public class HistoryDao {

    private static final int HISTORY_BROWSED = 1;
    private static final int HISTORY_COLLECTED = 0;

    private DbManager getDb() {
        return x.getDb(TJBase.getInstance().getDaoConfig());
    }

    /**
     * 这条内容的收藏记录，没有收藏时为 null
     */
    public UserHistory getOneUserCollection(int contentId) {
        try {
            return getDb().selector(UserHistory.class)
                    .where("contentid", "=", contentId)
                    .and("history", "=", HISTORY_COLLECTED)
                    .findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            // A failed query is reported as null, the same as not collected.
            return null;
        }
    }

    public void deleteCollection(int contentId) {
        delete(contentId, HISTORY_COLLECTED);
    }

    /**
     * 记下一条视频：isHistory 为 true 记浏览（新的替换旧的），false 记收藏
     */
    public void saveVedio(boolean isHistory, Content content) {
        UserHistory history = new UserHistory(content.getContentId(), content.getCountID(), content.getContentType(),
                content.getTitle(), content.getPublishTime(), content.getImgUrl(), content.getFromFlag());
        save(isHistory, history);
    }

    /**
     * 记下一个电视/广播频道
     */
    public void saveLive(boolean isHistory, int channelId, String name, String imgUrl) {
        save(isHistory, new UserHistory(channelId, 0, TypeContent.LIVEROOM.value(), name, null, imgUrl));
    }

    private void save(boolean isHistory, UserHistory history) {
        int kind = isHistory ? HISTORY_BROWSED : HISTORY_COLLECTED;
        // Example: collecting content 42 twice leaves one row, because the second call finds the
        // first and returns.
        if (!isHistory && getOneUserCollection(history.getContentid()) != null) return;
        // Browsing content 42 again first deletes its earlier browse row, so the list holds one
        // entry per item with the newest time.
        if (isHistory) delete(history.getContentid(), kind);
        history.setHistory(kind);
        history.setTime(System.currentTimeMillis());
        try {
            getDb().save(history);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void delete(int contentId, int kind) {
        try {
            getDb().delete(UserHistory.class, WhereBuilder.b("contentid", "=", contentId).and("history", "=", kind));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
