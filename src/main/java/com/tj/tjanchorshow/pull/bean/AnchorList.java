package com.tj.tjanchorshow.pull.bean;

import java.util.List;

/**
 * One page of the anchors of a category (getAnchorList data): list, and total anchors in all.
 */
public class AnchorList {
    private int total;
    private List<AnchorListListBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<AnchorListListBean> getList() {
        return list;
    }

    public void setList(List<AnchorListListBean> list) {
        this.list = list;
    }
}
