/*
 * Holds the home page reply: one list of anchors and three lists of lives. All three live lists
 * use one item type, so an item's state is known only from the list it sits in.
 */
package com.tj.tjanchorshow.pull.bean;

import java.util.List;

/**
 * The live-show home page (getAnchorHome data): the anchors, and the lives now on, coming and
 * ended.
 */
public class AnchorHome {
    private List<AnchorHomeAnchorList> anchorList;
    private List<AnchorHomeLiveList> liveList;
    /**
     * Coming and ended lives share the class of liveList, so whoever shows them has to set
     * liveStatus on each item before a click can tell them apart.
     */
    private List<AnchorHomeLiveList> noticeList;
    private List<AnchorHomeLiveList> reviewList;

    public List<AnchorHomeAnchorList> getAnchorList() {
        return anchorList;
    }

    public void setAnchorList(List<AnchorHomeAnchorList> anchorList) {
        this.anchorList = anchorList;
    }

    public List<AnchorHomeLiveList> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<AnchorHomeLiveList> liveList) {
        this.liveList = liveList;
    }

    public List<AnchorHomeLiveList> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<AnchorHomeLiveList> noticeList) {
        this.noticeList = noticeList;
    }

    public List<AnchorHomeLiveList> getReviewList() {
        return reviewList;
    }

    public void setReviewList(List<AnchorHomeLiveList> reviewList) {
        this.reviewList = reviewList;
    }
}
