/*
 * Entity that xUtils maps to the local table top, one row per like. type decides how contentId is
 * read, and topCount keeps the like count stored with the row.
 */
package com.tj.tjbase.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 点赞实体：type 为 0 时是对资讯的点赞（contentType + contentId），否则是对评论的点赞（contentId 为评论 id）。
 * 点赞成功后保存在本地表 "top" 中，用来判断是否已点过赞。
 */
@Table(name = "top")
public class Top {

    public static final int TYPE_CONTENT = 0;
    public static final int TYPE_COMMENT = 1;

    @Column(isId = true, name = "id")
    private int id;
    @Column(name = "contentId")
    private int contentId;
    @Column(name = "contentType")
    private int contentType;
    @Column(name = "type")
    private int type;
    @Column(name = "topCount")
    private int topCount;

    public Top() {
    }

    /**
     * id is not set here and stays 0 until something assigns it.
     */
    public Top(int contentId, int contentType, int type, int topCount) {
        this.contentId = contentId;
        this.contentType = contentType;
        this.type = type;
        this.topCount = topCount;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTopCount() {
        return topCount;
    }

    public void setTopCount(int topCount) {
        this.topCount = topCount;
    }
}
