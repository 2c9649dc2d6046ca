/*
 * Plain holder for one message that AnchorShowMsg turns into a text line. Only type 2 is treated
 * as a like; any other type, 0 included, is shown as a comment with commentContent.
 */
package com.tj.tjanchorshow.view;

/**
 * 直播间的一条消息：type 1 评论，2 点赞
 */
public class AnchorCommentBean {
    private int type;
    private String commentName;
    private String commentContent;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCommentName() {
        return commentName;
    }

    public void setCommentName(String commentName) {
        this.commentName = commentName;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
}
