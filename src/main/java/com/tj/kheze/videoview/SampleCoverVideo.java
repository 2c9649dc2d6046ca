/*
 * Standard GSY player that adds a mute toggle to the bottom bar in init. Tapping it flips the mute
 * flag held by GSYVideoManager and updates the icon, and getSoundBtn exposes the button to
 * callers.
 */
package com.tj.kheze.videoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.tj.kheze.R;

/**
 * 带封面的视频播放器，底栏多一个静音按钮：点一下在静音和有声之间切换（播放器共用的静音状态）。
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {
    private ImageView soundBtn;

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        soundBtn = new ImageView(context);
        // The button is 40 dp square with 10 dp padding on each side, leaving a 20 dp icon area.
        int size = CommonUtil.dip2px(context, 40);
        int padding = CommonUtil.dip2px(context, 10);
        soundBtn.setPadding(padding, padding, padding, padding);
        // Sets the icon from the manager's current mute flag, so a player created while muted
        // starts with the muted icon.
        showSound();
        soundBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read from and written to the GSYVideoManager singleton, not kept in
                // this view.
                GSYVideoManager.instance().setNeedMute(!GSYVideoManager.instance().isNeedMute());
                showSound();
            }
        });
        if (mBottomContainer != null) {
            // Just before the full-screen button, which is the last one.
            int index = mFullscreenButton != null ? mBottomContainer.indexOfChild(mFullscreenButton) : -1;
            // If the full-screen button is missing or not in the bar, the sound button is appended
            // at the end.
            mBottomContainer.addView(soundBtn, index < 0 ? mBottomContainer.getChildCount() : index,
                    new LinearLayout.LayoutParams(size, size));
        }
    }

    private void showSound() {
        soundBtn.setImageResource(GSYVideoManager.instance().isNeedMute()
                ? R.drawable.video_play_no_sound : R.drawable.live_blue_btn_voicce);
    }

    public ImageView getSoundBtn() {
        return soundBtn;
    }
}
