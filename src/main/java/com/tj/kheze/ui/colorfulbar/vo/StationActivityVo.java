/*
 * Serializable record of one activity held at a station: place and distance, start, end and
 * sign-up times, sign-up limits, contact, pictures, share link, collect state and custom sign-up
 * fields. Counts, times and limits are kept as strings, so callers parse or format them. Only a
 * few fields have setters; the rest can only be filled reflectively, as Gson does.
 */
package com.tj.kheze.ui.colorfulbar.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StationActivityVo implements Serializable {
    private String id;

    /**
     * Gson reads and writes the key isCollect, because it maps fields rather than the
     * isCollect/setCollect accessors; the value is false until set.
     */
    private boolean isCollect=false;
    private String status;
    private String pictureUrl;
    /**
     * Counts are text, so a caller replacing one through its setter must format the new number
     * itself.
     */
    private String topCount;
    private String siteName;
    private String province;
    private String city;
    private String distance;
    /**
     * Gson reads either activityName or name into this field and writes it back as activityName.
     */
    @SerializedName(alternate ={"name"} , value = "activityName")
    private String name;
    private String county;
    private String endTime;
    private String applyEndTime;
    private String contacts;
    private String address;
    private String startTime;
    private String collectCount;
    private String posterPictureUrl;
    private String listPictureUrl;
    private String contactPhone;
    /**
     * Coordinates are primitives, so a response without them yields 0.0 rather than null.
     */
    private double longitude;
    private double latitude;
    private String activityDetail;
    /**
     * Sign-up limit and remaining places arrive as strings and need parsing before any comparison.
     */
    private String applyLimitNumber;
    private String applyRemainNumber;
    private String applyStartTime;

    private String shareUrl;
    private String publishTime;

    private String applyStatus;

    /**
     * Custom sign-up form fields; their element type compares by customSort, so this list can be
     * sorted into display order.
     */
    private List<ApplyMemberExtListVo> applyMemberExtList;



    public List<ApplyMemberExtListVo> getApplyMemberExtList() {
        return applyMemberExtList;
    }

    public void setApplyMemberExtList(List<ApplyMemberExtListVo> applyMemberExtList) {
        this.applyMemberExtList = applyMemberExtList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getDistance() {
        return distance;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public void setCollect(boolean collect) {
        this.isCollect = collect;
    }


    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getAddress() {
        return address;
    }

    public String getListPictureUrl() {
        return listPictureUrl;
    }

    public String getApplyStartTime() {
        return applyStartTime;
    }

    public String getApplyEndTime() {
        return applyEndTime;
    }

    public String getApplyLimitNumber() {
        return applyLimitNumber;
    }

    public String getApplyRemainNumber() {
        return applyRemainNumber;
    }

    public String getTopCount() {
        return topCount;
    }

    public void setTopCount(String topCount) {
        this.topCount = topCount;
    }

    public String getPosterPictureUrl() {
        return posterPictureUrl;
    }


    public String getContacts() {
        return contacts;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getActivityDetail() {
        return activityDetail;
    }

    public String getCollectCount() {
        return collectCount;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getApplyStatus() {
        return applyStatus;
    }

    public void setCollectCount(String collectCount) {
        this.collectCount = collectCount;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
