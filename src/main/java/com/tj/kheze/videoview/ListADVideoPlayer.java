/*
 * Ad video player built on the GSY standard player. Every UI-state hook routes to hideControls,
 * which keeps the top and bottom bars, start button, thumbnail and bottom progress bar hidden. The
 * loading spinner is shown only in the preparing and buffering states. Touch gestures are disabled
 * in init, and tapping does not toggle the controls.
 */
package com.tj.kheze.videoview;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 广告视频播放器(欢迎页的视频广告)：不显示播放控件，不能拖动进度；
 * 只在准备和缓冲时显示加载圈，点击画面走 VideoAllCallBack.onClickBlank。
 */
public class ListADVideoPlayer extends StandardGSYVideoPlayer {

    public ListADVideoPlayer(Context context) {
        super(context);
    }

    public ListADVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public ListADVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // 广告不可拖动进度、调音量和亮度
        mIsTouchWiget = false;
        mIsTouchWigetFull = false;
        // Applied here after super.init so the controls are hidden before any state callback runs.
        hideControls(INVISIBLE);
    }

    /**
     * The loading argument sets only the spinner; the other widgets are always made invisible.
     */
    private void hideControls(int loading) {
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLoadingProgressBar, loading);
    }

    @Override
    protected void changeUiToNormal() {
        hideControls(INVISIBLE);
    }

    @Override
    protected void changeUiToPreparingShow() {
        hideControls(VISIBLE);
    }

    @Override
    protected void changeUiToPlayingShow() {
        hideControls(INVISIBLE);
    }

    @Override
    protected void changeUiToPauseShow() {
        hideControls(INVISIBLE);
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        hideControls(VISIBLE);
    }

    @Override
    protected void changeUiToCompleteShow() {
        hideControls(INVISIBLE);
    }

    @Override
    protected void changeUiToError() {
        hideControls(INVISIBLE);
    }

    @Override
    protected void hideAllWidget() {
        hideControls(INVISIBLE);
    }

    /** 点击画面不切换控件显示 */
    @Override
    protected void onClickUiToggle() {
    }
}
