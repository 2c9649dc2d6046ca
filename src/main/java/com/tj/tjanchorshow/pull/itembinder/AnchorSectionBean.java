/*
 * Fixed title row for a binder list. AnchorSectionItemBinder reads its status to decide whether
 * the row shows "more" and reacts to clicks.
 */
package com.tj.tjanchorshow.pull.itembinder;

/**
 * 分组标题：liveStatus 为 0 是主播分组，其余是 LiveStatus 的值
 */
public class AnchorSectionBean {
    private String title;
    private int liveStatus;

    public AnchorSectionBean(String title, int liveStatus) {
        this.title = title;
        this.liveStatus = liveStatus;
    }

    public String getTitle() {
        return title;
    }

    public int getLiveStatus() {
        return liveStatus;
    }
}
