/*
 * Carries what a "more" row needs to open a full live list: an anchor id, a name and a live state,
 * all passed unchanged to AnchorLiveListActivity.
 */
package com.tj.tjanchorshow.pull.itembinder;

/**
 * 分组末尾的“更多”：按主播（0 为全部）、名称、状态查看直播列表
 */
public class AnchorMoreBean {
    private int anchorId;
    private String anchorliveName;
    /**
     * A LiveStatus value that picks which kind of lives the opened list shows.
     */
    private int liveStatus;

    public int getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(int anchorId) {
        this.anchorId = anchorId;
    }

    public String getAnchorliveName() {
        return anchorliveName;
    }

    public void setAnchorliveName(String anchorliveName) {
        this.anchorliveName = anchorliveName;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }
}
