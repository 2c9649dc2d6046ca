/*
 * Callback for the ad player's status; only code 1 is defined here, which ADVideoPlayer sends on
 * completion and on error.
 */
package com.tj.kheze.ui.advideoplayer.listener;

public interface ADVideoPlayerStatusListener {
    public final static int AD_VIDEO_PALYER_COMMPLE_STATUS = 1;

    void onADVideoPlayerStatus(int adVideoPlayerStatus);
}
