// Stand-in for the live-streaming device SDK (not served by the registry): plain stand-in, no camera or RTMP push.
package com.qiniu.pili.droid.streaming;

public enum AVCodecType {
    SW_VIDEO_WITH_SW_AUDIO_CODEC
}
