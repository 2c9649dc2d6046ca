/*
 * Auto-play logic for video lists, driven by a RecyclerView's scroll callbacks. Its only state is
 * the player view id and the screen band set at construction. onScrollStateChanged runs when
 * scrolling stops and starts the player of the first child whose center lies in the band. onScroll
 * runs while scrolling and releases all players once the list's playing position falls outside the
 * visible range.
 */
package com.tj.kheze.ui.video;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.tj.kheze.ui.video.viewholder.ComVideoPlayViewHolder;

/**
 * 列表里的视频自动播放：停止滚动时播放中心落在屏幕播放区域（rangeTop 到 rangeBottom）里的视频，
 * 正在播放的一项滑出可见范围时停止
 */
public class ScrollCalculatorHelper {
    private final int playId;
    private final int rangeTop;
    private final int rangeBottom;

    public ScrollCalculatorHelper(int playId, int rangeTop, int rangeBottom) {
        this.playId = playId;
        this.rangeTop = rangeTop;
        this.rangeBottom = rangeBottom;
    }

    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        // Only the idle state can start a video, so nothing starts in the middle of a fling.
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) return;
        int[] location = new int[2];
        for (int i = 0; i < view.getChildCount(); i++) {
            View player = view.getChildAt(i).findViewById(playId);
            if (!(player instanceof GSYBaseVideoPlayer)) continue;
            // Screen coordinates are needed because rangeTop and rangeBottom are screen positions,
            // not positions inside the RecyclerView.
            player.getLocationOnScreen(location);
            int center = location[1] + player.getHeight() / 2;
            // Example: with a band of 500 to 1100, a 400 px tall player whose top is at y=800 has
            // its center at 1000 and qualifies.
            if (center < rangeTop || center > rangeBottom) continue;
            GSYBaseVideoPlayer videoPlayer = (GSYBaseVideoPlayer) player;
            int state = videoPlayer.getCurrentState();
            // Only a player that is stopped, in error or finished gets started; one in any other
            // state is left as it is.
            if (state == GSYBaseVideoPlayer.CURRENT_STATE_NORMAL || state == GSYBaseVideoPlayer.CURRENT_STATE_ERROR
                    || state == GSYBaseVideoPlayer.CURRENT_STATE_AUTO_COMPLETE) {
                videoPlayer.startPlayLogic();
            }
            // The loop returns at the first child in the band even when that child was not
            // started, so at most one video starts per idle.
            return;
        }
    }

    public void onScroll(Activity activity, int firstVisible, int lastVisible) {
        GSYVideoManager manager = GSYVideoManager.instance();
        int position = manager.getPlayPosition();
        // The tag check limits the release to playback started by ComVideoPlayViewHolder rows.
        // Fullscreen playback is left running even if its row scrolls away.
        if (position >= 0 && ComVideoPlayViewHolder.TAG.equals(manager.getPlayTag())
                && (position < firstVisible || position > lastVisible) && !GSYVideoManager.isFullState(activity)) {
            GSYVideoManager.releaseAllVideos();
        }
    }
}
