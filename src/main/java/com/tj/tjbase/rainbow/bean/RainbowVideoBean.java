package com.tj.tjbase.rainbow.bean;

/**
 * A video in the feed: its length as shown (e.g. "03:25") and the address it plays from in the
 * list.
 */
public class RainbowVideoBean extends RainbowBean {
    private String duration;
    private String playUrl;

    public RainbowVideoBean(int id, int contentId, int typeContent, int typeFlag) {
        super(id, contentId, typeContent, typeFlag);
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
