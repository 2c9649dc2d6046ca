// Stand-in for the GSYVideoPlayer library (not served by the registry): playback progress, reported by
// the player view about every 300 ms while a video plays or is paused.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    /** progress and secProgress in percent, currentPosition and duration in ms. */
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
