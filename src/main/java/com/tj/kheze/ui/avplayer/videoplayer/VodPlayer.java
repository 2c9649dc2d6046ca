/*
 * On-demand video player view: StandardGSYVideoPlayer with the base player layout, plus a setUp
 * overload that takes a VideoModel.
 */
package com.tj.kheze.ui.avplayer.videoplayer;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.tj.kheze.R;
import com.tj.kheze.ui.avplayer.model.VideoModel;

/**
 * 点播播放器
 */
public class VodPlayer extends StandardGSYVideoPlayer {

    public VodPlayer(Context context) {
        super(context);
    }

    public VodPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public VodPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_video_base;
    }

    public boolean setUp(VideoModel videoModel, boolean cacheWithPlay) {
        // The caller decides whether playback also caches the stream, unlike LivePlayer, which
        // always passes false.
        return setUp(videoModel.getUrl(), cacheWithPlay, videoModel.getTitle());
    }
}
