/*
 * Plays the single URL or path passed as "playUrl" in a StandardGSYVideoPlayer. It pauses and
 * resumes with the activity and releases all players when destroyed.
 */
package com.tj.kheze.ui.baoliao.activity;

import android.text.TextUtils;
import android.view.View;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.tj.kheze.R;
import com.tj.kheze.ui.base.BaseActivityByDust;

import org.xutils.view.annotation.ViewInject;

/**
 * 全屏播放一个视频："playUrl" 为网络地址或本地路径。
 */
public class VideoPlayerActivity extends BaseActivityByDust {

    @ViewInject(R.id.video_player)
    private StandardGSYVideoPlayer videoPlayer;

    @Override
    protected int getLayout() {
        return R.layout.activity_baoliao_video_player;
    }

    @Override
    protected void initEventAndData() {
        String playUrl = getIntent().getStringExtra("playUrl");
        // Without a URL the screen closes before the player is set up or started.
        if (TextUtils.isEmpty(playUrl)) {
            showToast("无法播放");
            finish();
            return;
        }
        // No caching while playing, and an empty title.
        videoPlayer.setUp(playUrl, false, "");
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Hiding the full-screen button keeps playback inside this activity's own player.
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        videoPlayer.startPlayLogic();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releaseAllVideos frees every player managed by GSYVideoManager, not only this view.
        GSYVideoManager.releaseAllVideos();
    }
}
