/*
 * Read-only activity list item holding id, title, cover image URL, and start and end times. The
 * times are kept as the strings received, and there are no setters.
 */
package com.tj.kheze.bean;

import java.io.Serializable;

/**
 * 活动列表项
 */
public class HuodongListItem implements Serializable {

    private int id;
    private String title;
    private String imgUrl;
    private String startTime;
    private String endTime;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }
}
