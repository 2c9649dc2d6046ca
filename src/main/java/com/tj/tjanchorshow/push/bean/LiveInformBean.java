/*
 * Plain data holder filled from the server answer, with no logic; a field missing from the answer
 * keeps its Java default of null or 0. Besides the push and barrage addresses and the screen
 * direction that LiveConfig also keeps, it holds the replay address, the counts and the share
 * page, which the streaming settings do not carry.
 */
package com.tj.tjanchorshow.push.bean;

/**
 * One live as getAnchorLiveInfoById returns it: name, anchor, cover, the push (RTMP), replay and
 * barrage addresses, start time, screen direction (LiveConfig.SCREEN_H / SCREEN_V), likes, plays
 * and share page.
 */
public class LiveInformBean {
    private int anchorLiveId;
    private String anchorliveName;
    private String anchorName;
    private String headPictureUrl;
    private String imageUrl;
    private String pushUrl;
    private String replayUrl;
    private String barrageServerUrl;
    /**
     * Kept as the string from the answer; nothing here parses it.
     */
    private String startTime;
    /**
     * Stays 0 when the answer has no direction, and 0 matches neither screen constant.
     */
    private int screenDirection;
    /**
     * topCount and playCount are a snapshot from the answer; nothing here updates them as likes or
     * plays come in.
     */
    private int topCount;
    private int playCount;
    private String shareUrl;

    public int getAnchorLiveId() {
        return anchorLiveId;
    }

    public void setAnchorLiveId(int anchorLiveId) {
        this.anchorLiveId = anchorLiveId;
    }

    public String getAnchorliveName() {
        return anchorliveName;
    }

    public void setAnchorliveName(String anchorliveName) {
        this.anchorliveName = anchorliveName;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getHeadPictureUrl() {
        return headPictureUrl;
    }

    public void setHeadPictureUrl(String headPictureUrl) {
        this.headPictureUrl = headPictureUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.pushUrl = pushUrl;
    }

    public String getReplayUrl() {
        return replayUrl;
    }

    public void setReplayUrl(String replayUrl) {
        this.replayUrl = replayUrl;
    }

    public String getBarrageServerUrl() {
        return barrageServerUrl;
    }

    public void setBarrageServerUrl(String barrageServerUrl) {
        this.barrageServerUrl = barrageServerUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getScreenDirection() {
        return screenDirection;
    }

    public void setScreenDirection(int screenDirection) {
        this.screenDirection = screenDirection;
    }

    public int getTopCount() {
        return topCount;
    }

    public void setTopCount(int topCount) {
        this.topCount = topCount;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
