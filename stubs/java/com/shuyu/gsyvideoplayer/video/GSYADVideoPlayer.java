// Stand-in for the GSYVideoPlayer library (not served by the registry): the ad player view. It plays on
// the separate GSYVideoADManager, shows the seconds left (view "ad_time") and a skip view ("jump_ad")
// once the ad is ready; skipping ends the ad as if it had played to the end.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoADManager;
import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;

public class GSYADVideoPlayer extends StandardGSYVideoPlayer {
    /**
     * This id is generated when the class loads, so it can differ from run to run; the library
     * gives the ad full-screen copy a fixed id resource instead.
     */
    public static final int FULLSCREEN_ID = View.generateViewId();

    protected View mJumpAd;
    protected TextView mADTime;

    public GSYADVideoPlayer(Context context) {
        super(context);
    }

    public GSYADVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYADVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mJumpAd = findByName("jump_ad");
        mADTime = findByName("ad_time");
        // This code path exists only because StandardGSYVideoPlayer returns 0 in this stub; the
        // library's ad player inflates its own ad layout, which holds the skip and countdown
        // views.
        if (getLayoutId() == 0) {
            TextView jump = new TextView(context);
            jump.setId(idOf("jump_ad"));
            jump.setText("跳过广告");
            jump.setTextColor(Color.WHITE);
            addView(jump, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            TextView time = new TextView(context);
            time.setId(idOf("ad_time"));
            time.setTextColor(Color.WHITE);
            addView(time, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
            mJumpAd = jump;
            mADTime = time;
        }
        // An ad is not sought through.
        mIsTouchWiget = false;
        mIsTouchWigetFull = false;
        setViewShowState(mJumpAd, GONE);
        setViewShowState(mADTime, GONE);
        if (mJumpAd != null) {
            mJumpAd.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getGSYVideoManager().listener() != null) {
                        getGSYVideoManager().listener().onAutoCompletion();
                    }
                }
            });
        }
    }

    @Override
    protected GSYVideoBaseManager getGSYVideoManager() {
        return GSYVideoADManager.instance();
    }

    @Override
    protected int getFullId() {
        return FULLSCREEN_ID;
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        if (mHadPrepared) {
            setViewShowState(mJumpAd, VISIBLE);
            setViewShowState(mADTime, VISIBLE);
        }
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        setViewShowState(mJumpAd, GONE);
        setViewShowState(mADTime, GONE);
    }

    @Override
    protected void setProgressAndTime(int progress, int secProgress, long currentTime, long totalTime) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime);
        if (mADTime != null && totalTime > 0) {
            mADTime.setText(String.valueOf((totalTime - currentTime) / 1000));
        }
    }
}
