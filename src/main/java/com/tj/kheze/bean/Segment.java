/*
 * Holds the play address of one video segment; read-only and Serializable.
 */
package com.tj.kheze.bean;

import java.io.Serializable;

/**
 * 视频的一段（详情页播放第一段）
 */
public class Segment implements Serializable {

    private String playUrl;

    public String getPlayUrl() {
        return playUrl;
    }
}
