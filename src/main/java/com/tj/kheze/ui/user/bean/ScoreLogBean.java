/*
 * Serializable data holder for one points change. The points screen adds a plus sign to positive
 * values when it shows this record.
 */
package com.tj.kheze.ui.user.bean;

import java.io.Serializable;

/**
 * 积分记录的一条：积分变动（正为获得，负为消耗）和原因
 */
public class ScoreLogBean implements Serializable {
    /**
     * Signed value; zero is allowed and shows with no sign.
     */
    private int points;
    private String reason;
    private String createTime;

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
