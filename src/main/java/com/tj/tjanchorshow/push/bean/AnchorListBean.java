package com.tj.tjanchorshow.push.bean;

/**
 * One live in the signed-in anchor's own list (getAnchorLiveList): its id, name, cover and start
 * time. liveStatus is 1 not started, 2 on air, 3 ended.
 */
public class AnchorListBean {
    private int anchorLiveId;
    private String anchorliveName;
    private String imageUrl;
    private String startTime;
    private int liveStatus;

    public int getAnchorLiveId() {
        return anchorLiveId;
    }

    public void setAnchorLiveId(int anchorLiveId) {
        this.anchorLiveId = anchorLiveId;
    }

    public String getAnchorliveName() {
        return anchorliveName;
    }

    public void setAnchorliveName(String anchorliveName) {
        this.anchorliveName = anchorliveName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }
}
