package com.tj.kheze.ui.colorfulbar.vo;

/**
 * One comment on a station's content, as read from JSON. Counts stay strings as received.
 */
public class CommentVo {
    private String id;
    private String content;
    private String memberNickname;
    private String memberPhotoUrl;
    private String creationTime;
    private String topCount;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getMemberNickname() {
        return memberNickname;
    }

    public String getMemberPhotoUrl() {
        return memberPhotoUrl;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public String getTopCount() {
        return topCount;
    }
}
