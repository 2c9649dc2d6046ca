/*
 * Minimal read-only holder exposing just the comment's media URL; it has no setter.
 */
package com.tj.kheze.bean;

import java.io.Serializable;

/**
 * 直播间评论；带视频/语音的评论由 videoUrl 播放
 */
public class Comment implements Serializable {

    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }
}
