/*
 * Serializable data holder for one of the user's comments. It holds the comment's own id and text,
 * the id and numeric type of the item it was posted on, its time and a count.
 */
package com.tj.kheze.ui.user.bean;

import java.io.Serializable;

/**
 * 我的评论的一条：评论的内容 id 和类型
 */
public class MyCommentBean implements Serializable {
    private int id;
    /**
     * The target's id is text while the comment's own id is an int, so the two cannot be compared
     * or swapped directly.
     */
    private String contentId;
    private int contentType;
    private String content;
    private String createTime;
    /**
     * A stored number only; nothing here increments it or keeps it non-negative.
     */
    private int topCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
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

    public int getTopCount() {
        return topCount;
    }

    public void setTopCount(int topCount) {
        this.topCount = topCount;
    }
}
