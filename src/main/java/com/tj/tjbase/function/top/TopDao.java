/*
 * Keeps a local record of likes in the xUtils database that TJBase is configured with. addTop
 * first asks exist whether a row with the same type, content type and content id is already there,
 * and writes a new row only when none is found. A repeated like therefore does not add a second
 * row through this class.
 */
package com.tj.tjbase.function.top;

import com.tj.tjbase.TJBase;
import com.tj.tjbase.bean.Top;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 本地点赞记录(表 top)：服务端点赞成功后记下(类型、内容类型、内容/评论id)，用来判断是否已点赞。
 * 使用 TJBase.initDaoConfig() 配置的数据库。
 */
public class TopDao {

    private DbManager getDb() {
        // The DbManager is looked up on every call, so each query uses whatever dao config TJBase
        // holds at that moment.
        return x.getDb(TJBase.getInstance().getDaoConfig());
    }

    /**
     * 是否已有该点赞记录
     */
    public boolean exist(Top top) throws DbException {
        // A null bean counts as "not liked" instead of throwing, which also makes addTop ignore
        // null.
        if (top == null) return false;
        // Only the three key fields are compared; topCount is not, so a stored row with a
        // different count still counts as existing.
        return getDb().selector(Top.class)
                .where("type", "=", top.getType())
                .and("contentType", "=", top.getContentType())
                .and("contentId", "=", top.getContentId())
                .findFirst() != null;
    }

    /**
     * 记录一次点赞，已有记录时不重复写入
     */
    public void addTop(Top top) throws DbException {
        // Any DbException from the lookup or the save reaches the caller.
        if (top == null || exist(top)) return;
        // A copy is saved, so the caller's bean keeps its own id.
        getDb().save(new Top(top.getContentId(), top.getContentType(), top.getType(), top.getTopCount()));
    }
}
