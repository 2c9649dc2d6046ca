/*
 * Video player view for live streams, built on StandardGSYVideoPlayer with its own layout. init
 * connects the layout's share button to an optional OnClickPlayerListener. Callers show or hide an
 * audio background image. cloneParams copies both the listener and the background's visibility to
 * the copy of the player the library makes, so the copy behaves the same.
 */
package com.tj.kheze.ui.avplayer.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.tj.kheze.R;
import com.tj.kheze.ui.avplayer.model.VideoModel;

/**
 * 直播播放器（电视、广播）：广播时显示音频背景，右上角分享交给 OnClickPlayerListener
 */
public class LivePlayer extends StandardGSYVideoPlayer {
    private ImageView ivAudioBg;
    private OnClickPlayerListener onClickPlayerListener;

    public LivePlayer(Context context) {
        super(context);
    }

    public LivePlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public LivePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_video_live;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        ivAudioBg = findViewById(R.id.iv_audio_bg);
        // The listener is read at click time, so it can be set after init has run.
        findViewById(R.id.share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickPlayerListener != null) {
                    onClickPlayerListener.onClickSharePlayerListener();
                }
            }
        });
    }

    public void setOnClickPlayerListener(OnClickPlayerListener onClickPlayerListener) {
        this.onClickPlayerListener = onClickPlayerListener;
    }

    /**
     * Both audio background setters rely on init having found ivAudioBg.
     */
    public void setAudioBgVisiable() {
        ivAudioBg.setVisibility(VISIBLE);
    }

    public void setAudioBgGone() {
        ivAudioBg.setVisibility(GONE);
    }

    public boolean setUp(VideoModel videoModel) {
        // Passes false for caching while playing; the model's title becomes the player title.
        return setUp(videoModel.getUrl(), false, videoModel.getTitle());
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        // The casts assume the library clones only between LivePlayer instances.
        LivePlayer source = (LivePlayer) from;
        LivePlayer target = (LivePlayer) to;
        target.onClickPlayerListener = source.onClickPlayerListener;
        target.ivAudioBg.setVisibility(source.ivAudioBg.getVisibility());
    }
}
