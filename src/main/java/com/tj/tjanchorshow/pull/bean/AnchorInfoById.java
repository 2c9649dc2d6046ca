/*
 * Holds one anchor's detail reply: profile fields for the header and introduction, and the
 * anchor's lives in three lists. Unlike AnchorHome, the coming and ended lists use the subclasses
 * AnchorHomeNoticeList and AnchorHomeReviewList. A binder adapter that picks rows by class can
 * therefore tell them apart. The three lists match the parameters of
 * AnchorLiveFragment.newInstance, so they can be passed to it as they are.
 */
package com.tj.tjanchorshow.pull.bean;

import java.util.List;

/**
 * One anchor's page (getAnchorInfoById data): who the anchor is, with big picture and
 * introduction, and the anchor's lives now on, coming and ended.
 */
public class AnchorInfoById {
    private String anchorName;
    private String department;
    private String headPictureUrl;
    private String bigPictureUrl;
    private String introduce;
    /**
     * Lives on air now are typed as the base class, so AnchorLiveFragment binds them with the
     * binder registered for AnchorHomeLiveList.
     */
    private List<AnchorHomeLiveList> liveList;
    private List<AnchorHomeNoticeList> noticeList;
    /**
     * newInstance copies this list and noticeList into ArrayLists, so later changes here do not
     * reach the fragment.
     */
    private List<AnchorHomeReviewList> reviewList;

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getHeadPictureUrl() {
        return headPictureUrl;
    }

    public void setHeadPictureUrl(String headPictureUrl) {
        this.headPictureUrl = headPictureUrl;
    }

    public String getBigPictureUrl() {
        return bigPictureUrl;
    }

    public void setBigPictureUrl(String bigPictureUrl) {
        this.bigPictureUrl = bigPictureUrl;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public List<AnchorHomeLiveList> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<AnchorHomeLiveList> liveList) {
        this.liveList = liveList;
    }

    public List<AnchorHomeNoticeList> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<AnchorHomeNoticeList> noticeList) {
        this.noticeList = noticeList;
    }

    public List<AnchorHomeReviewList> getReviewList() {
        return reviewList;
    }

    public void setReviewList(List<AnchorHomeReviewList> reviewList) {
        this.reviewList = reviewList;
    }
}
