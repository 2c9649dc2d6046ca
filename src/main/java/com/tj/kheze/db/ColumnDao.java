package com.tj.kheze.db;

import com.tj.kheze.bean.Column;
import com.tj.tjbase.TJBase;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地栏目表(column_info)：按节点 nodeCode 和所在页面 useLocation 保存用户的订阅状态和排序。
 * 使用 TJBase.initDaoConfig() 配置的数据库。
 */
public class ColumnDao {

    /** 综合(资讯)页的栏目 */
    public static final int USER_HOME = 1;
    /** 生活页的栏目 */
    public static final int USER_LIFE = 2;

    private DbManager getDb() {
        return x.getDb(TJBase.getInstance().getDaoConfig());
    }

    /**
     * 节点下的全部栏目，按 sort 排序
     */
    public List<Column> finalAllByNodeCode(String nodeCode) {
        try {
            List<Column> list = getDb().selector(Column.class)
                    .where("nodeCode", "=", nodeCode)
                    .orderBy("sort")
                    .findAll();
            return list == null ? new ArrayList<Column>() : list;
        } catch (DbException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * 节点下某页面的栏目，按 sort 排序
     */
    public List<Column> homeQueryAllByNodeCode(String nodeCode, int useLocation) {
        try {
            List<Column> list = getDb().selector(Column.class)
                    .where("nodeCode", "=", nodeCode)
                    .and("useLocation", "=", useLocation)
                    .orderBy("sort")
                    .findAll();
            return list == null ? new ArrayList<Column>() : list;
        } catch (DbException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public void deleteByNodeCode(String nodeCode) {
        try {
            getDb().delete(Column.class, WhereBuilder.b("nodeCode", "=", nodeCode));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public void deleteByNodeCode(String nodeCode, int useLocation) {
        try {
            getDb().delete(Column.class, WhereBuilder.b("nodeCode", "=", nodeCode).and("useLocation", "=", useLocation));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存栏目，已有同 id 的行时覆盖
     */
    public void saveOrUpdate(List<Column> columns) {
        if (columns == null || columns.isEmpty()) return;
        try {
            getDb().saveOrUpdate(columns);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除这些栏目(服务端已不再有的本地栏目)
     */
    public void deleteOrUpdate(List<Column> columns) {
        if (columns == null || columns.isEmpty()) return;
        try {
            for (Column column : columns) {
                getDb().deleteById(Column.class, column.getId());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
