/*
 * Serializable holder for one TV or radio channel. Most fields can only be read; the image and the
 * channel type also have setters, so a caller can adjust them after the object is filled.
 */
package com.tj.kheze.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 电视/广播频道（媒资接口，JSON 键为下划线名）：列表项给 id、名称、大图，详情另给分享链接、节目名和码流。
 */
public class Channel implements Serializable {

    private int channel_id;
    private String channel_name;
    private String bigImageUrl;
    private String channe_img;
    private String channel_share;
    private String play_name;
    /**
     * Stays null unless the data supplies it, so check it before iterating.
     */
    private List<Stream> bitStreams;
    /** 1 电视，2 广播 */
    private int channeType;

    public int getChannel_id() {
        return channel_id;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public String getChanne_img() {
        return channe_img;
    }

    public void setChanne_img(String channe_img) {
        this.channe_img = channe_img;
    }

    public String getChannel_share() {
        return channel_share;
    }

    /**
     * 正在播放的节目名
     */
    public String getPlay_name() {
        return play_name;
    }

    public List<Stream> getBitStreams() {
        return bitStreams;
    }

    public int getChanneType() {
        return channeType;
    }

    /**
     * No check is made; values other than 1 and 2 are stored exactly as given.
     */
    public void setChanneType(int channeType) {
        this.channeType = channeType;
    }
}
