package com.tj.tjanchorshow.pull.bean;

import java.util.List;

/**
 * One page of an anchor's lives (getAnchorLiveList data): list, and total lives in all.
 */
public class AnchorLiveList {
    private int total;
    private List<AnchorHomeLiveList> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<AnchorHomeLiveList> getList() {
        return list;
    }

    public void setList(List<AnchorHomeLiveList> list) {
        this.list = list;
    }
}
