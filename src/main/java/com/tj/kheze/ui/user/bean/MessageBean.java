/*
 * Serializable data holder for one notification: a numeric id, a title, body text and a creation
 * time, each with a plain getter and setter.
 */
package com.tj.kheze.ui.user.bean;

import java.io.Serializable;

/**
 * 我的通知的一条
 */
public class MessageBean implements Serializable {
    private int id;
    private String title;
    private String content;
    /**
     * Kept as the received text, so ordering by it means parsing it first.
     */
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
