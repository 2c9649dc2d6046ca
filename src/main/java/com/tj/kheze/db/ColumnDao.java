/*
 * Reads and writes Column rows through xUtils. Each method gets the DbManager again from the
 * shared config. Every DbException is caught and printed, so callers get an empty list or a silent
 * no-op instead of an exception. Reads filter by nodeCode, and optionally by useLocation, and sort
 * by sort. Writes either upsert by id or delete by node or by id. The static block registers the
 * Column.Type converter when the class is initialized, which happens before any of its methods can
 * run.
 */
package com.tj.kheze.db;

import com.tj.kheze.bean.Column;
import com.tj.tjbase.TJBase;

import android.database.Cursor;

import org.xutils.DbManager;
import org.xutils.db.converter.ColumnConverter;
import org.xutils.db.converter.ColumnConverterFactory;
import org.xutils.db.sqlite.ColumnDbType;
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

    static {
        // 栏目表的 type 列存类型值；写入时 xUtils 经 getType() 取到的是枚举，这里换成它的值
        ColumnConverterFactory.registerColumnConverter(Column.Type.class, new ColumnConverter<Column.Type>() {
            @Override
            public Column.Type getFieldValue(Cursor cursor, int index) {
                // A NULL cell reads back as null; otherwise the stored integer is mapped back
                // through Column.Type.valueOf.
                return cursor.isNull(index) ? null : Column.Type.valueOf(cursor.getInt(index));
            }

            @Override
            public Object fieldValue2DbValue(Column.Type fieldValue) {
                return fieldValue == null ? null : fieldValue.value();
            }

            @Override
            public ColumnDbType getColumnDbType() {
                // Declares the column as INTEGER, so the table stores the numeric value() rather
                // than a name.
                return ColumnDbType.INTEGER;
            }
        });
    }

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
            // A null result becomes a new empty list, so callers can iterate without a null check.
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
            // Same as finalAllByNodeCode, but also limited to one page such as USER_HOME or
            // USER_LIFE.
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
            // Removes only one page's columns of the node and leaves the other page's rows in
            // place.
            getDb().delete(Column.class, WhereBuilder.b("nodeCode", "=", nodeCode).and("useLocation", "=", useLocation));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存栏目，已有同 id 的行时覆盖
     */
    public void saveOrUpdate(List<Column> columns) {
        // Null or empty input returns before the database is opened.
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
            // Deletes one row per column by id; an exception on any row ends the loop, so the
            // later columns stay.
            for (Column column : columns) {
                getDb().deleteById(Column.class, column.getId());
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
