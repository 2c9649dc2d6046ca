/*
 * Only declares the callback type that receives captured PCM frames.
 */
package com.tj.tjanchorshow.push.data;

/**
 * 外部音频采集
 */
public class ExtAudioCapture {

    /**
     * 采集到一帧 PCM 音频
     */
    public interface OnAudioFrameCapturedListener {
        void onAudioFrameCaptured(byte[] audioData);
    }
}
