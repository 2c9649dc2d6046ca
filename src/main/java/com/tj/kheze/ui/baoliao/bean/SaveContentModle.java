/*
 * Plain serializable holder of one draft's fields, with getters and setters only and no checks on
 * any value.
 */
package com.tj.kheze.ui.baoliao.bean;

import java.io.Serializable;

/**
 * 一条爆料草稿（本地数据库 baoliao 表的一行），经 Intent 的 "conent" 传回发布页。
 * 图片路径以逗号分隔；tagindex 为所选关键词标签的位置，如 "0,2"。
 */
public class SaveContentModle implements Serializable {
    /**
     * Database row id; DraftsActivity uses it both as the item id and as the key for deletion.
     */
    private int id;
    private String name;
    /**
     * Save time as text, shown unchanged in the draft list.
     */
    private String date;
    private String addressStr;
    /**
     * Draft text, shown as the main line of each row in the draft list.
     */
    private String message;
    /**
     * Both coordinates are doubles that stay 0 until set.
     */
    private double longitude;
    private double latitude;
    private String url;
    private String userid;
    private String phone;
    private String username;
    /**
     * Comma-separated local picture paths; the draft list skips empty entries when counting them.
     */
    private String imgUrl;
    /**
     * Video paths in the same comma format, counted the same way.
     */
    private String videoUrl;
    private String tagindex;
    private String tags;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /** 草稿是否带地址：保存时未勾选地址则为空 */
    public String getAddress() {
        // Returns the same field as getAddressStr.
        return addressStr;
    }

    public String getAddressStr() {
        return addressStr;
    }

    public void setAddressStr(String addressStr) {
        this.addressStr = addressStr;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getTagindex() {
        return tagindex;
    }

    public void setTagindex(String tagindex) {
        this.tagindex = tagindex;
    }

    /** 草稿所选标签的文字（逗号分隔）；草稿表只存标签位置，未设置时为空 */
    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
