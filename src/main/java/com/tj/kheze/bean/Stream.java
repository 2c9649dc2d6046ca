/*
 * Holds the play address of one channel stream; read-only and Serializable.
 */
package com.tj.kheze.bean;

import java.io.Serializable;

/**
 * 频道的一路码流（播放地址）
 */
public class Stream implements Serializable {

    private String playUrl;

    public String getPlayUrl() {
        return playUrl;
    }
}
