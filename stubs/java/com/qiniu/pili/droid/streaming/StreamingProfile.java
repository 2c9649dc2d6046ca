// Stand-in for the live-streaming device SDK (not served by the registry): plain stand-in, no camera or RTMP push.
package com.qiniu.pili.droid.streaming;

import java.net.URI;
import java.net.URISyntaxException;

/** Encoding settings of a stream: quality levels, publish URL, size level and orientation. */
public class StreamingProfile {

    public enum EncoderRCModes {
        QUALITY_PRIORITY
    }

    public enum BitrateAdjustMode {
        Auto
    }

    public enum ENCODING_ORIENTATION {
        LAND, PORT
    }

    /** What the manager reports while streaming, in bits per second and frames per second. */
    public static class StreamStatus {
        public final int videoBitrate;
        public final int audioBitrate;
        public final int totalAVBitrate;
        public final int videoFps;

        StreamStatus(int videoBitrate, int audioBitrate, int videoFps) {
            this.videoBitrate = videoBitrate;
            this.audioBitrate = audioBitrate;
            this.totalAVBitrate = videoBitrate + audioBitrate;
            this.videoFps = videoFps;
        }

        @Override
        public String toString() {
            return "StreamStatus{videoBitrate=" + videoBitrate + ", audioBitrate=" + audioBitrate
                    + ", totalAVBitrate=" + totalAVBitrate + ", videoFps=" + videoFps + "}";
        }
    }

    /** Encoded sizes (height) of size levels 0..4. */
    private static final int[] SIZE_LEVEL_HEIGHTS = {240, 480, 544, 720, 1088};

    private int videoQuality = 20;
    private int audioQuality = 20;
    private EncoderRCModes rcMode = EncoderRCModes.QUALITY_PRIORITY;
    private BitrateAdjustMode bitrateAdjustMode = BitrateAdjustMode.Auto;
    private URI publishUrl;
    private int encodingSizeLevel = 1;
    private ENCODING_ORIENTATION orientation = ENCODING_ORIENTATION.PORT;

    public StreamingProfile setVideoQuality(int quality) {
        videoQuality = quality;
        return this;
    }

    public StreamingProfile setAudioQuality(int quality) {
        audioQuality = quality;
        return this;
    }

    public StreamingProfile setEncoderRCMode(EncoderRCModes mode) {
        rcMode = mode;
        return this;
    }

    public StreamingProfile setPublishUrl(String url) throws URISyntaxException {
        publishUrl = new URI(url);
        return this;
    }

    public StreamingProfile setBitrateAdjustMode(BitrateAdjustMode mode) {
        bitrateAdjustMode = mode;
        return this;
    }

    public StreamingProfile setEncodingSizeLevel(int level) {
        if (level < 0 || level >= SIZE_LEVEL_HEIGHTS.length) {
            throw new IllegalArgumentException("encoding size level out of range: " + level);
        }
        encodingSizeLevel = level;
        return this;
    }

    public StreamingProfile setEncodingOrientation(ENCODING_ORIENTATION o) {
        orientation = o;
        return this;
    }

    URI getPublishUrl() {
        return publishUrl;
    }

    ENCODING_ORIENTATION getEncodingOrientation() {
        return orientation;
    }

    int getEncodingHeight() {
        return SIZE_LEVEL_HEIGHTS[encodingSizeLevel];
    }

    /** Video bitrate (bps) of the quality levels: 1x low, 2x medium, 3x high. */
    int videoBitrate() {
        // The reported video bitrate depends on the quality level alone; rcMode and
        // bitrateAdjustMode are stored but change nothing, whereas the real SDK's Auto bitrate
        // adjustment changes the rate it sends to suit the network.
        switch (videoQuality) {
            case 10: return 150 * 1024;
            case 11: return 264 * 1024;
            case 12: return 350 * 1024;
            case 20: return 512 * 1024;
            case 21: return 800 * 1024;
            case 22: return 1000 * 1024;
            case 30: return 1200 * 1024;
            case 31: return 1500 * 1024;
            default: return 2000 * 1024;
        }
    }

    int videoFps() {
        return videoQuality == 10 ? 12 : videoQuality < 20 ? 15 : 30;
    }

    /** Audio bitrate (bps) of the quality levels. */
    int audioBitrate() {
        switch (audioQuality) {
            case 10: return 18 * 1024;
            case 11: return 24 * 1024;
            case 20: return 32 * 1024;
            case 21: return 48 * 1024;
            case 30: return 96 * 1024;
            default: return 128 * 1024;
        }
    }
}
