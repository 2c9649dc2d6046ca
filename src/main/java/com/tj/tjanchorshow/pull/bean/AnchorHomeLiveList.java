package com.tj.tjanchorshow.pull.bean;

import java.io.Serializable;

/**
 * One live of an anchor as the home page and the anchor page list it: its id, name, cover and start
 * date. liveStatus is 1 notice, 2 live, 3 ended (see LiveStatus); the home page stamps it on each
 * item by the list it came in.
 */
public class AnchorHomeLiveList implements Serializable {
    private int id;
    private String anchorliveName;
    private String anchorlivePicUrl;
    private String startDate;
    private int liveStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAnchorliveName() {
        return anchorliveName;
    }

    public void setAnchorliveName(String anchorliveName) {
        this.anchorliveName = anchorliveName;
    }

    public String getAnchorlivePicUrl() {
        return anchorlivePicUrl;
    }

    public void setAnchorlivePicUrl(String anchorlivePicUrl) {
        this.anchorlivePicUrl = anchorlivePicUrl;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }
}
