/*
 * Holds the anchor categories; each entry gives the id and name that become one tab and its anchor
 * list.
 */
package com.tj.tjanchorshow.pull.bean;

import java.util.List;

/**
 * The anchor categories (getAnchorCategoryList data).
 */
public class AnchorCategoryList {
    private List<AnchorCategoryListListBean> list;

    public List<AnchorCategoryListListBean> getList() {
        return list;
    }

    public void setList(List<AnchorCategoryListListBean> list) {
        this.list = list;
    }
}
