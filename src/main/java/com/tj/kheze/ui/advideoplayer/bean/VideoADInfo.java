/*
 * Serializable description of a video ad. The video URL is fixed by the constructor and has no
 * setter. The image URL and the id are set afterwards, so until then they stay null and 0.
 */
package com.tj.kheze.ui.advideoplayer.bean;

import java.io.Serializable;

public class VideoADInfo implements Serializable {
    public VideoADInfo(String adVideoUrl) {
        this.adVideoUrl = adVideoUrl;
    }

    private String adVideoUrl;

    private String adVideoImgUrl;

    private int adVideoId;

    public int getAdVideoId() {
        return adVideoId;
    }

    public void setAdVideoId(int adVideoId) {
        this.adVideoId = adVideoId;
    }

    public String getAdVideoUrl() {
        return adVideoUrl;
    }

    public String getAdVideoImgUrl() {
        return adVideoImgUrl;
    }

    public void setAdVideoImgUrl(String adVideoImgUrl) {
        this.adVideoImgUrl = adVideoImgUrl;
    }
}
