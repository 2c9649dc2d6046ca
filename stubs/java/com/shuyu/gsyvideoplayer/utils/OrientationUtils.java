// Stand-in for the GSYVideoPlayer library (not served by the registry): turns the activity between
// portrait and landscape for a player, on request or (when enabled) following the device sensor.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {
    private final Activity mActivity;
    private final GSYBaseVideoPlayer mVideoPlayer;
    private OrientationEventListener mOrientationEventListener;
    private boolean mEnable = true;
    /** 0 portrait, 1 landscape, 2 reverse landscape. */
    private int mIsLand = 0;
    private int mScreenType = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer videoPlayer) {
        this.mActivity = activity;
        this.mVideoPlayer = videoPlayer;
        mOrientationEventListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                // The library also remembers a turn made through resolveByClick and lets the
                // sensor take over again only once the device itself matches it; this stub acts on
                // every reading at once, so tilting the device can undo a button-driven turn.
                if (!mEnable || rotation == ORIENTATION_UNKNOWN) {
                    return;
                }
                if (rotation <= 30 || rotation >= 330) {
                    if (mIsLand > 0) {
                        apply(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 0);
                    }
                } else if (rotation >= 230 && rotation <= 310) {
                    if (mIsLand != 1) {
                        apply(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 1);
                    }
                } else if (rotation > 30 && rotation < 95) {
                    if (mIsLand != 2) {
                        apply(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, 2);
                    }
                }
            }
        };
        mOrientationEventListener.enable();
    }

    private void apply(int screenType, int isLand) {
        mScreenType = screenType;
        mIsLand = isLand;
        mActivity.setRequestedOrientation(screenType);
        if (mVideoPlayer != null && mVideoPlayer.getFullscreenButton() != null) {
            int res = isLand > 0 ? mVideoPlayer.getShrinkImageRes() : mVideoPlayer.getEnlargeImageRes();
            mVideoPlayer.getFullscreenButton().setImageResource(res);
        }
    }

    /** Portrait becomes landscape, landscape becomes portrait. */
    public void resolveByClick() {
        if (mIsLand == 0) {
            apply(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, 1);
        } else {
            apply(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 0);
        }
    }

    /** Back to portrait if this turned the screen; returns the delay a caller should allow for it. */
    public int backToProtVideo() {
        if (mIsLand > 0) {
            apply(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, 0);
            return 500;
        }
        return 0;
    }

    public void setEnable(boolean enable) {
        this.mEnable = enable;
        if (enable) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    public void releaseListener() {
        if (mOrientationEventListener != null) {
            mOrientationEventListener.disable();
        }
    }

    public int getIsLand() {
        return mIsLand;
    }

    public int getScreenType() {
        return mScreenType;
    }
}
