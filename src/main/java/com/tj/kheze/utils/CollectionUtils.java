/*
 * Checks whether a column list already holds a column with the same id by walking the whole list
 * in order and skipping null entries.
 */
package com.tj.kheze.utils;

import com.tj.kheze.bean.Column;

import java.util.List;

/**
 * 栏目列表的查找
 */
public class CollectionUtils {

    /**
     * 列表里是否有同 id 的栏目：有时返回 1，没有(或列表为空)时返回 0
     */
    public static int binarySearch(List<Column> list, Column column) {
        if (list == null || column == null) return 0;
        for (Column c : list) {
            if (c != null && c.getId() == column.getId()) {
                return 1;
            }
        }
        return 0;
    }
}
