package com.tj.kheze.ui.colorfulbar.vo;

/**
 * One news item published by a station, as read from JSON. contentType is the content type code
 * the app opens items by.
 */
public class StationNewsVo {
    private String id;
    private String title;
    private String imgUrl;
    private String publishTime;
    private String contentType;
    private String shareUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getContentType() {
        return contentType;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
