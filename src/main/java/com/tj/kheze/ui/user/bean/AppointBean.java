/*
 * Serializable data holder for one entry in the user's appointment list, with plain getters and
 * setters and no logic. Being Serializable lets it travel in an Intent or a Bundle.
 */
package com.tj.kheze.ui.user.bean;

import java.io.Serializable;

/**
 * 我的预约的一条
 */
public class AppointBean implements Serializable {
    private int id;
    private String title;
    private String place;
    /**
     * The appointment time and the creation time are kept as text exactly as received; nothing
     * here parses or checks their format.
     */
    private String appointTime;
    /**
     * Status is free text; this class defines no allowed values.
     */
    private String status;
    private String createTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getAppointTime() {
        return appointTime;
    }

    public void setAppointTime(String appointTime) {
        this.appointTime = appointTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
