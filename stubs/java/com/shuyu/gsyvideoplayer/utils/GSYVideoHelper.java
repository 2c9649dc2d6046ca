// Stand-in for the GSYVideoPlayer library (not served by the registry): plays list videos in one shared
// player view that moves into the container of the row being played.
package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoHelper {
    private final StandardGSYVideoPlayer mGsyVideoPlayer;
    private GSYVideoHelperBuilder mVideoOptionBuilder;
    private int mPlayPosition = -1;
    private String mPlayTAG = "NULL";

    public GSYVideoHelper(Context context) {
        this(context, new StandardGSYVideoPlayer(context));
    }

    public GSYVideoHelper(Context context, StandardGSYVideoPlayer player) {
        this.mGsyVideoPlayer = player;
    }

    public void setGsyVideoOptionBuilder(GSYVideoHelperBuilder builder) {
        this.mVideoOptionBuilder = builder;
    }

    public StandardGSYVideoPlayer getGsyVideoPlayer() {
        return mGsyVideoPlayer;
    }

    /**
     * Binds a list row: the row that is playing gets the player in its container and hides its cover
     * and play button; any other row shows them and gives the player back.
     */
    public void addVideoPlayer(int position, View imgView, String tag, ViewGroup container, View playBtn) {
        if (isCurrentViewPlaying(position, tag)) {
            if (mGsyVideoPlayer.getParent() != container) {
                removeFromParent();
                container.addView(mGsyVideoPlayer, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            setVisible(imgView, View.GONE);
            setVisible(playBtn, View.GONE);
        } else {
            if (mGsyVideoPlayer.getParent() == container) {
                container.removeView(mGsyVideoPlayer);
            }
            setVisible(imgView, View.VISIBLE);
            setVisible(playBtn, View.VISIBLE);
        }
    }

    private static void setVisible(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private void removeFromParent() {
        if (mGsyVideoPlayer.getParent() instanceof ViewGroup) {
            ((ViewGroup) mGsyVideoPlayer.getParent()).removeView(mGsyVideoPlayer);
        }
    }

    public boolean isCurrentViewPlaying(int position, String tag) {
        return mPlayPosition == position && mPlayTAG.equals(tag);
    }

    /** Marks the row to play; rebinding the list then moves the player there. */
    public void setPlayPositionAndTag(int playPosition, String playTag) {
        this.mPlayPosition = playPosition;
        this.mPlayTAG = playTag;
    }

    /** Plays the builder's URL in the shared player. */
    public void startPlay() {
        if (mVideoOptionBuilder == null) {
            throw new IllegalStateException("set a GSYVideoHelperBuilder first");
        }
        mGsyVideoPlayer.release();
        mVideoOptionBuilder.setPlayTag(mPlayTAG).setPlayPosition(mPlayPosition);
        mVideoOptionBuilder.build(mGsyVideoPlayer);
        mGsyVideoPlayer.startPlayLogic();
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public String getPlayTAG() {
        return mPlayTAG;
    }

    public static class GSYVideoHelperBuilder extends GSYVideoOptionBuilder {
    }
}
