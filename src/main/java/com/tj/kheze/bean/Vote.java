/*
 * One vote entry for a list: title, image, start and end times kept as text, and a status code. It
 * is read-only and Serializable, so it can travel in an Intent.
 */
package com.tj.kheze.bean;

import java.io.Serializable;

/**
 * 投票列表项；时间为 "yyyy-MM-dd HH:mm:ss"
 */
public class Vote implements Serializable {

    private String title;
    private String image;
    private String startTime;
    private String endTime;
    /** -1 未开始，1 进行中，0 已结束 */
    private int status;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getStatus() {
        return status;
    }
}
