/*
 * GSY ad video player with its own layout that tells an optional listener when an ad stops
 * playing. setAdUp prepares a URL through setUp. onAutoCompletion and onError each run the
 * library's handling first and then report the same status code. A listener therefore sees a
 * failed ad exactly like a finished one.
 */
package com.tj.kheze.ui.advideoplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.GSYADVideoPlayer;
import com.tj.kheze.R;
import com.tj.kheze.ui.advideoplayer.listener.ADVideoPlayerStatusListener;

public class ADVideoPlayer extends GSYADVideoPlayer {
    private ADVideoPlayerStatusListener mADVideoPlayerStatusListener;

    public void setmADVideoPlayerStatusListener(ADVideoPlayerStatusListener mADVideoPlayerStatusListener) {
        this.mADVideoPlayerStatusListener = mADVideoPlayerStatusListener;
    }

    public ADVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public ADVideoPlayer(Context context) {
        super(context);
    }

    public ADVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns setUp's result, passing false and an empty string as the other two arguments.
     */
    public boolean setAdUp(String url) {
        return setUp(url, false, "");
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        if (mADVideoPlayerStatusListener != null) {
            mADVideoPlayerStatusListener.onADVideoPlayerStatus(ADVideoPlayerStatusListener.AD_VIDEO_PALYER_COMMPLE_STATUS);
        }
    }

    @Override
    public void onError(int what, int extra) {
        // Errors are reported with the completion code, so whatever follows the ad also runs after
        // a playback failure.
        super.onError(what, extra);
        if (mADVideoPlayerStatusListener != null) {
            mADVideoPlayerStatusListener.onADVideoPlayerStatus(ADVideoPlayerStatusListener.AD_VIDEO_PALYER_COMMPLE_STATUS);
        }
    }

    @Override
    public int getLayoutId() {
        // Supplies the layout resource the base player inflates for this view.
        return R.layout.player_video_ad;
    }
}
