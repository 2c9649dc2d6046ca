/*
 * Describes one stream by id, play URL, sample picture URL and video size, all kept as Strings, so
 * width and height need parsing before any numeric use.
 */
package com.tj.kheze.ui.asking.vo;

public class StreamInfo {
    private String streamId;
    private String streamPlayUrl;
    private String videoWidth;
    private String videoHeight;
    private String samplePicUrl;

    public String getStreamId() {
        return streamId;
    }

    public String getStreamPlayUrl() {
        return streamPlayUrl;
    }

    public String getVideoWidth() {
        return videoWidth;
    }

    public String getVideoHeight() {
        return videoHeight;
    }

    public String getSamplePicUrl() {
        return samplePicUrl;
    }
}
