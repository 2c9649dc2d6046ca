/*
 * Image item bean for splash ads, live-room carousel ads and asking images. Its getters fill gaps
 * between paired fields, so a caller can read either field name and still get a value.
 */
package com.tj.kheze.bean;

import java.io.Serializable;

/**
 * 图片项：启动广告（图片或视频、时长、点击打开的链接或内容）、直播间轮播广告、问政图片。
 */
public class Image implements Serializable {

    /** 1 视频广告，其他为图片 */
    private int pictureOrVideo;
    /** 展示时长，秒 */
    private int duration;
    /** 展示时长，毫秒 */
    private int durationMS;
    private String videoUrl;
    private String imgUrl;
    private String picUrl;
    private String linkUrl;
    /** 点击后打开的内容，可为空 */
    private Content content;
    /** 问政图片的类型，2 为视频封面 */
    private int askPoliticstype;

    public int getPictureOrVideo() {
        return pictureOrVideo;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * 没给毫秒数时由秒数换算
     */
    public int getDurationMS() {
        // E.g. durationMS 0 and duration 3 give 3000; any positive durationMS is returned as is.
        return durationMS > 0 ? durationMS : duration * 1000;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * 没给 imgUrl 时用 picUrl
     */
    public String getImgUrl() {
        // This getter and getPicUrl mirror each other, so when only one URL is present both return
        // it. When both are empty, this returns picUrl, which is then empty or null.
        return imgUrl == null || imgUrl.isEmpty() ? picUrl : imgUrl;
    }

    /**
     * 没给 picUrl 时用 imgUrl
     */
    public String getPicUrl() {
        return picUrl == null || picUrl.isEmpty() ? imgUrl : picUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public Content getContent() {
        return content;
    }

    public int getAskPoliticstype() {
        return askPoliticstype;
    }
}
