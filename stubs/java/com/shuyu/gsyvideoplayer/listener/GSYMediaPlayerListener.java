// Stand-in for the GSYVideoPlayer library (not served by the registry): what a player view hears from
// the (simulated) media player it is bound to.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYMediaPlayerListener {
    void onPrepared();

    void onAutoCompletion();

    void onCompletion();

    void onError(int what, int extra);

    /** 701 buffering started, 702 buffering ended. */
    void onInfo(int what, int extra);

    void onBackFullscreen();

    void onVideoPause();

    void onVideoResume(boolean seek);
}
