package com.tj.kheze.ui.huodong.bean;

/**
 * The data of an upload answer: pictureId (and its address accessUrl) for a picture, streamId for
 * a video; the id of the other kind stays 0.
 */
public class UploadPicBean {
    private int pictureId;
    private int streamId;
    private String accessUrl;

    public int getPictureId() {
        return pictureId;
    }

    public void setPictureId(int pictureId) {
        this.pictureId = pictureId;
    }

    public int getStreamId() {
        return streamId;
    }

    public void setStreamId(int streamId) {
        this.streamId = streamId;
    }

    public String getAccessUrl() {
        return accessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }
}
