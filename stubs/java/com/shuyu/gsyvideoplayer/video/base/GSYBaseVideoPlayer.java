// Stand-in for the GSYVideoPlayer library (not served by the registry): the player view. It keeps the
// play state (mCurrentState) and calls the changeUiTo* methods on every state change, so subclasses
// restyle their views there; it drives the shared stand-in player (GSYVideoBaseManager: no decoding,
// playing is a clock), reports progress and callbacks, handles taps, double taps and drag-to-seek on the
// picture, and opens / closes a full-screen copy of itself over the activity.
//
// Views: getLayoutId() names the layout to inflate; the views are then looked up by these id names
// (each optional): surface_container, thumb (a RelativeLayout), start, layout_top, back, title,
// layout_bottom, current, progress (a SeekBar), total, fullscreen, bottom_progressbar, loading.
// A layout id of 0 builds a plain set of these views in code.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.lang.reflect.Constructor;

public abstract class GSYBaseVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected static final int CHANGE_DELAY_TIME = 2000;
    protected static final int DISMISS_CONTROL_TIME = 2500;
    protected static final int PROGRESS_INTERVAL = 300;

    protected int mCurrentState = -1;
    protected int mBackUpPlayingBufferState = -1;
    protected long mCurrentPosition;
    protected long mSaveChangeViewTIme = 0;
    protected Context mContext;
    protected String mUrl;
    protected String mOriginUrl;
    protected String mTitle = "";
    protected boolean mCache;
    protected String mPlayTag = "";
    protected int mPlayPosition = -22;
    protected boolean mHadPlay;
    protected boolean mHadPrepared;
    protected boolean mPauseBeforePrepared;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mShowFullAnimation = true;
    protected boolean mIsTouchWiget = true;
    protected boolean mIsTouchWigetFull = true;
    protected boolean mRotateViewAuto = true;
    protected boolean mLockLand;
    protected boolean mNeedLockFull;
    protected boolean mNeedShowWifiTip = true;
    protected boolean mAutoFullWithSize;
    protected boolean mActionBar;
    protected boolean mStatusBar;
    protected int mEnlargeImageRes = -1;
    protected int mShrinkImageRes = -1;
    protected VideoAllCallBack mVideoAllCallBack;
    protected GSYVideoProgressListener mGSYVideoProgressListener;
    protected OrientationUtils mOrientationUtils;

    // touch on the picture
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mTouchingProgressBar;
    protected float mDownX;
    protected float mDownY;
    protected long mDownPosition;
    protected long mSeekTimePosition;
    protected int mGestureDownVolume;
    protected int mThreshold = 80;
    protected AudioManager mAudioManager;
    private GestureDetector gestureDetector;

    // views
    protected View mStartButton;
    protected RelativeLayout mThumbImageViewLayout;
    protected View mThumbImageView;
    protected ViewGroup mTextureViewContainer;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ImageView mBackButton;
    protected ImageView mFullscreenButton;
    protected TextView mTitleTextView;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected SeekBar mProgressBar;
    protected ProgressBar mBottomProgressBar;
    protected View mLoadingProgressBar;

    protected final Handler mInnerHandler = new Handler(Looper.getMainLooper());

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** Layout of the player view; 0 builds the default views in code. */
    public abstract int getLayoutId();

    protected abstract GSYVideoBaseManager getGSYVideoManager();

    /** View id the full-screen copy gets. */
    protected abstract int getFullId();

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToPlayingBufferingShow();

    protected abstract void changeUiToCompleteShow();

    protected abstract void changeUiToError();

    /** Hides the controls (top bar, bottom bar, start button). */
    protected abstract void hideAllWidget();

    /** A tap on the picture shows or hides the controls. */
    protected abstract void onClickUiToggle();

    protected abstract void updateStartImage();

    // ================================================================ views

    protected void init(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            View.inflate(context, layoutId, this);
        } else {
            // The library's base player always inflates getLayoutId(); building the views in code
            // when the id is 0 exists only in this stub.
            buildDefaultViews(context);
        }
        mTextureViewContainer = findByName("surface_container");
        mThumbImageViewLayout = findByName("thumb");
        mStartButton = findByName("start");
        mTopContainer = findByName("layout_top");
        mBackButton = findByName("back");
        mTitleTextView = findByName("title");
        mBottomContainer = findByName("layout_bottom");
        mCurrentTimeTextView = findByName("current");
        mProgressBar = findByName("progress");
        mTotalTimeTextView = findByName("total");
        mFullscreenButton = findByName("fullscreen");
        mBottomProgressBar = findByName("bottom_progressbar");
        mLoadingProgressBar = findByName("loading");
        if (isInEditMode()) {
            return;
        }
        if (mStartButton != null) {
            mStartButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickStartIcon();
                }
            });
        }
        if (mFullscreenButton != null) {
            mFullscreenButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mIfCurrentIsFullscreen) {
                        startWindowFullscreen(getContext(), true, true);
                    }
                }
            });
        }
        if (mProgressBar != null) {
            mProgressBar.setMax(100);
            mProgressBar.setOnSeekBarChangeListener(seekBarListener);
        }
        if (mTextureViewContainer != null) {
            gestureDetector = new GestureDetector(context.getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    touchDoubleUp();
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (!mChangePosition && !mChangeVolume) {
                        onClickUiToggle();
                    }
                    return true;
                }
            });
            mTextureViewContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                        if (mIfCurrentIsFullscreen) {
                            mVideoAllCallBack.onClickBlankFullscreen(mOriginUrl, mTitle, GSYBaseVideoPlayer.this);
                        } else {
                            mVideoAllCallBack.onClickBlank(mOriginUrl, mTitle, GSYBaseVideoPlayer.this);
                        }
                    }
                    startDismissControlViewTimer();
                }
            });
            mTextureViewContainer.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    onSurfaceTouch(v, event);
                    return false;
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findByName(String idName) {
        // The library finds these views through its own R.id constants; this stub looks them up by
        // name in the app's package, so a name the app does not define gives null and that view is
        // left out of the wiring below.
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : (T) findViewById(id);
    }

    private int dp(float v) {
        return CommonUtil.dip2px(getContext(), v);
    }

    private void buildDefaultViews(Context context) {
        FrameLayout surface = new FrameLayout(context);
        surface.setId(idOf("surface_container"));
        surface.setBackgroundColor(Color.BLACK);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        RelativeLayout thumb = new RelativeLayout(context);
        thumb.setId(idOf("thumb"));
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setId(idOf("layout_top"));
        top.setGravity(Gravity.CENTER_VERTICAL);
        ImageView back = new ImageView(context);
        back.setId(idOf("back"));
        back.setImageResource(android.R.drawable.ic_menu_revert);
        top.addView(back, new LinearLayout.LayoutParams(dp(40), dp(40)));
        TextView title = new TextView(context);
        title.setId(idOf("title"));
        title.setTextColor(Color.WHITE);
        title.setSingleLine(true);
        top.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44), Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setId(idOf("layout_bottom"));
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        TextView current = new TextView(context);
        current.setId(idOf("current"));
        current.setTextColor(Color.WHITE);
        current.setText(CommonUtil.stringForTime(0));
        bottom.addView(current);
        SeekBar progress = new SeekBar(context);
        progress.setId(idOf("progress"));
        bottom.addView(progress, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView total = new TextView(context);
        total.setId(idOf("total"));
        total.setTextColor(Color.WHITE);
        total.setText(CommonUtil.stringForTime(0));
        bottom.addView(total);
        ImageView fullscreen = new ImageView(context);
        fullscreen.setId(idOf("fullscreen"));
        fullscreen.setImageResource(mIfCurrentIsFullscreen ? getShrinkImageRes() : getEnlargeImageRes());
        bottom.addView(fullscreen, new LinearLayout.LayoutParams(dp(40), dp(40)));
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40), Gravity.BOTTOM));

        ProgressBar bottomProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bottomProgress.setId(idOf("bottom_progressbar"));
        bottomProgress.setMax(100);
        bottomProgress.setVisibility(INVISIBLE);
        addView(bottomProgress, new LayoutParams(LayoutParams.MATCH_PARENT, dp(2), Gravity.BOTTOM));

        ImageView start = new ImageView(context);
        start.setId(idOf("start"));
        start.setImageResource(android.R.drawable.ic_media_play);
        addView(start, new LayoutParams(dp(56), dp(56), Gravity.CENTER));

        ProgressBar loading = new ProgressBar(context);
        loading.setId(idOf("loading"));
        loading.setVisibility(INVISIBLE);
        addView(loading, new LayoutParams(dp(40), dp(40), Gravity.CENTER));
    }

    /** The resource id of that name when the app defines it, else a generated one. */
    protected int idOf(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id != 0 ? id : View.generateViewId();
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * The library adds a texture or surface view here for the decoder to render frames into; this
     * stub adds only a RenderView, which never shows video frames.
     */
    protected void addTextureView() {
        if (mTextureViewContainer == null) {
            return;
        }
        mTextureViewContainer.removeAllViews();
        mTextureViewContainer.addView(new RenderView(getContext()),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The stand-in picture: a black area shaped as GSYVideoType asks, centred in the surface. */
    private static final class RenderView extends View {
        private final Paint paint = new Paint();

        RenderView(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int w = getWidth();
            int h = getHeight();
            int type = GSYVideoType.getShowType();
            // Only 16:9 and 4:3 give a ratio; every other show type paints the whole view,
            // including the default, which in the library keeps the video's own aspect. For
            // example, 16:9 in a 1080x1080 view gives pw = min(1080, 1920) = 1080 and ph = 607, so
            // the area drawn runs from y 236.5 to 843.5.
            float ratio = type == GSYVideoType.SCREEN_TYPE_16_9 ? 16f / 9 : type == GSYVideoType.SCREEN_TYPE_4_3 ? 4f / 3 : 0;
            if (ratio > 0 && h > 0) {
                int pw = Math.min(w, (int) (h * ratio));
                int ph = (int) (pw / ratio);
                canvas.drawRect((w - pw) / 2f, (h - ph) / 2f, (w + pw) / 2f, (h + ph) / 2f, paint);
            } else {
                canvas.drawRect(0, 0, w, h, paint);
            }
        }
    }

    // ================================================================ set up and state

    /** Sets the video to play; false when a full-screen switch just happened and the call is ignored. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mCache = cacheWithPlay;
        mOriginUrl = url;
        if (isCurrentMediaListener() && (System.currentTimeMillis() - mSaveChangeViewTIme) < CHANGE_DELAY_TIME) {
            return false;
        }
        mUrl = url;
        mTitle = title == null ? "" : title;
        setStateAndUi(CURRENT_STATE_NORMAL);
        if (mTitleTextView != null) {
            mTitleTextView.setText(mTitle);
        }
        int res = mIfCurrentIsFullscreen ? mShrinkImageRes : mEnlargeImageRes;
        if (mFullscreenButton != null && res > 0) {
            mFullscreenButton.setImageResource(res);
        }
        return true;
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        if ((state == CURRENT_STATE_NORMAL && isCurrentMediaListener())
                || state == CURRENT_STATE_AUTO_COMPLETE || state == CURRENT_STATE_ERROR) {
            mHadPrepared = false;
        }
        switch (state) {
            case CURRENT_STATE_NORMAL:
                if (isCurrentMediaListener()) {
                    cancelProgressTimer();
                    getGSYVideoManager().releaseMediaPlayer();
                    mBackUpPlayingBufferState = -1;
                }
                cancelDismissControlViewTimer();
                resetProgressAndTime();
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                resetProgressAndTime();
                changeUiToPreparingShow();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING:
                if (isCurrentMediaListener()) {
                    startProgressTimer();
                }
                changeUiToPlayingShow();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PAUSE:
                if (isCurrentMediaListener()) {
                    startProgressTimer();
                }
                changeUiToPauseShow();
                cancelDismissControlViewTimer();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                cancelProgressTimer();
                if (mProgressBar != null) {
                    mProgressBar.setProgress(100);
                }
                if (mCurrentTimeTextView != null && mTotalTimeTextView != null) {
                    mCurrentTimeTextView.setText(mTotalTimeTextView.getText());
                }
                changeUiToCompleteShow();
                cancelDismissControlViewTimer();
                break;
            case CURRENT_STATE_ERROR:
                if (isCurrentMediaListener()) {
                    getGSYVideoManager().releaseMediaPlayer();
                }
                cancelProgressTimer();
                changeUiToError();
                break;
            default:
                break;
        }
    }

    protected boolean isCurrentMediaListener() {
        return getGSYVideoManager().listener() != null && getGSYVideoManager().listener() == this;
    }

    // ================================================================ playing

    /** Prepares the video and plays it once it is ready. */
    public void startPlayLogic() {
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onClickStartThumb(mOriginUrl, mTitle, this);
        }
        prepareVideo();
        startDismissControlViewTimer();
    }

    protected void prepareVideo() {
        GSYVideoBaseManager manager = getGSYVideoManager();
        if (manager.listener() != null && manager.listener() != this) {
            manager.listener().onCompletion();
        }
        manager.setListener(this);
        manager.setPlayTag(mPlayTag);
        manager.setPlayPosition(mPlayPosition);
        // When preparing, the library also requests audio focus and adds FLAG_KEEP_SCREEN_ON to
        // the activity window; this stub does neither.
        addTextureView();
        manager.prepare(mUrl);
        mBackUpPlayingBufferState = -1;
        setStateAndUi(CURRENT_STATE_PREPAREING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mOriginUrl, mTitle, this);
        }
    }

    /** The start button: play, pause, resume or play again, by state. */
    protected void clickStartIcon() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR) {
            if (isShowNetConfirm()) {
                showWifiDialog();
                return;
            }
            startButtonLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            getGSYVideoManager().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickStopFullscreen(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickStop(mOriginUrl, mTitle, this);
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickResumeFullscreen(mOriginUrl, mTitle, this);
                } else {
                    mVideoAllCallBack.onClickResume(mOriginUrl, mTitle, this);
                }
            }
            getGSYVideoManager().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            startButtonLogic();
        }
    }

    protected void startButtonLogic() {
        if (mVideoAllCallBack != null) {
            if (mCurrentState == CURRENT_STATE_NORMAL) {
                mVideoAllCallBack.onClickStartIcon(mOriginUrl, mTitle, this);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                mVideoAllCallBack.onClickStartError(mOriginUrl, mTitle, this);
            }
        }
        prepareVideo();
    }

    /** True when the start button should first ask before playing over a mobile network. */
    protected boolean isShowNetConfirm() {
        // The library also skips this prompt when the video is already in its cache, and it does
        // not treat a path starting with "/" as local; this stub has no cache check.
        if (!mNeedShowWifiTip || mOriginUrl == null || mOriginUrl.startsWith("file") || mOriginUrl.startsWith("/")
                || mOriginUrl.startsWith("android.resource")) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) getContext().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || info.getType() != ConnectivityManager.TYPE_WIFI;
    }

    protected void showWifiDialog() {
        Activity activity = CommonUtil.scanForActivity(getContext());
        if (activity == null) {
            startPlayLogic();
            return;
        }
        // If no activity can be found from the context, the code above plays at once without
        // asking; the library takes this message and the button texts from its string resources
        // rather than fixed strings.
        new AlertDialog.Builder(activity)
                .setMessage("您当前正在使用移动网络，继续播放将消耗流量")
                .setPositiveButton("继续播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startPlayLogic();
                    }
                })
                .setNegativeButton("停止播放", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create().show();
    }

    /** A double tap on the picture pauses or resumes once the video has played. */
    protected void touchDoubleUp() {
        if (!mHadPlay) {
            return;
        }
        clickStartIcon();
    }

    @Override
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        mHadPrepared = true;
        if (mVideoAllCallBack != null && isCurrentMediaListener()) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
        getGSYVideoManager().start();
        setStateAndUi(CURRENT_STATE_PLAYING);
        mHadPlay = true;
        if (mPauseBeforePrepared) {
            mPauseBeforePrepared = false;
            onVideoPause();
        }
    }

    @Override
    public void onAutoCompletion() {
        boolean current = isCurrentMediaListener();
        if (current) {
            getGSYVideoManager().pause();
        }
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;
        if (mTextureViewContainer != null) {
            mTextureViewContainer.removeAllViews();
        }
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setLastListener(null);
        }
        if (mVideoAllCallBack != null && current) {
            mVideoAllCallBack.onAutoComplete(mOriginUrl, mTitle, this);
        }
        mHadPlay = false;
    }

    @Override
    public void onCompletion() {
        boolean current = isCurrentMediaListener();
        setStateAndUi(CURRENT_STATE_NORMAL);
        mSaveChangeViewTIme = 0;
        mCurrentPosition = 0;
        if (mTextureViewContainer != null) {
            mTextureViewContainer.removeAllViews();
        }
        if (!mIfCurrentIsFullscreen) {
            getGSYVideoManager().setListener(null);
            getGSYVideoManager().setLastListener(null);
        }
        if (mVideoAllCallBack != null && current) {
            mVideoAllCallBack.onComplete(mOriginUrl, mTitle, this);
        }
        mHadPlay = false;
    }

    @Override
    public void onError(int what, int extra) {
        // In this stub every what/extra pair puts the view into the error state; the library
        // ignores some codes and also deletes the cached file when an error occurs.
        boolean current = isCurrentMediaListener();
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null && current) {
            mVideoAllCallBack.onPlayError(mOriginUrl, mTitle, this);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == GSYVideoBaseManager.MEDIA_INFO_BUFFERING_START) {
            mBackUpPlayingBufferState = mCurrentState;
            if (mHadPlay && mCurrentState != CURRENT_STATE_PREPAREING && mCurrentState > 0) {
                setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
            }
        } else if (what == GSYVideoBaseManager.MEDIA_INFO_BUFFERING_END) {
            if (mBackUpPlayingBufferState != -1 && mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                int back = mBackUpPlayingBufferState == CURRENT_STATE_PLAYING_BUFFERING_START
                        ? CURRENT_STATE_PLAYING : mBackUpPlayingBufferState;
                setStateAndUi(getGSYVideoManager().isPlaying() ? CURRENT_STATE_PLAYING : back);
            }
            mBackUpPlayingBufferState = -1;
        }
    }

    @Override
    public void onBackFullscreen() {
        clearFullscreenLayout();
    }

    /** Pauses this view's video (or, while it shows full screen, the full-screen copy's). */
    @Override
    public void onVideoPause() {
        GSYMediaPlayerListener current = getGSYVideoManager().listener();
        if (current != this) {
            if (current != null && getGSYVideoManager().lastListener() == this) {
                current.onVideoPause();
            }
            return;
        }
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
        }
        if (getGSYVideoManager().isPlaying()) {
            mCurrentPosition = getGSYVideoManager().getCurrentPosition();
            getGSYVideoManager().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    @Override
    public void onVideoResume(boolean seek) {
        GSYMediaPlayerListener current = getGSYVideoManager().listener();
        if (current != this) {
            if (current != null && getGSYVideoManager().lastListener() == this) {
                current.onVideoResume(seek);
            }
            return;
        }
        mPauseBeforePrepared = false;
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            getGSYVideoManager().start();
            if (seek && mCurrentPosition > 0 && getGSYVideoManager().getCurrentPosition() != mCurrentPosition) {
                getGSYVideoManager().seekTo(mCurrentPosition);
            }
            setStateAndUi(CURRENT_STATE_PLAYING);
            mCurrentPosition = 0;
        }
    }

    /** Stops and frees the shared player when this view is the one playing. */
    public void release() {
        mSaveChangeViewTIme = 0;
        if (isCurrentMediaListener()) {
            releaseVideos();
        }
    }

    protected void releaseVideos() {
        GSYVideoBaseManager manager = getGSYVideoManager();
        if (manager.listener() != null) {
            manager.listener().onCompletion();
        }
        manager.releaseMediaPlayer();
    }

    public long getCurrentPositionWhenPlaying() {
        if (isCurrentMediaListener() && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START)) {
            return getGSYVideoManager().getCurrentPosition();
        }
        return mCurrentPosition;
    }

    public long getDuration() {
        return isCurrentMediaListener() ? getGSYVideoManager().getDuration() : 0;
    }

    // ================================================================ progress and controls

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (!isCurrentMediaListener() || (mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PAUSE)) {
                return;
            }
            if (!mTouchingProgressBar) {
                long position = getCurrentPositionWhenPlaying();
                long duration = getDuration();
                int progress = duration > 0 ? (int) (position * 100 / duration) : 0;
                setProgressAndTime(progress, duration > 0 ? 100 : 0, position, duration);
            }
            mInnerHandler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    private final Runnable dismissControlTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_ERROR
                    && mCurrentState != CURRENT_STATE_AUTO_COMPLETE) {
                hideAllWidget();
            }
        }
    };

    protected void startProgressTimer() {
        cancelProgressTimer();
        mInnerHandler.post(progressTask);
    }

    protected void cancelProgressTimer() {
        mInnerHandler.removeCallbacks(progressTask);
    }

    protected void startDismissControlViewTimer() {
        cancelDismissControlViewTimer();
        mInnerHandler.postDelayed(dismissControlTask, DISMISS_CONTROL_TIME);
    }

    protected void cancelDismissControlViewTimer() {
        mInnerHandler.removeCallbacks(dismissControlTask);
    }

    protected void setProgressAndTime(int progress, int secProgress, long currentTime, long totalTime) {
        if (mGSYVideoProgressListener != null && mCurrentState == CURRENT_STATE_PLAYING) {
            mGSYVideoProgressListener.onProgress(progress, secProgress, (int) currentTime, (int) totalTime);
        }
        if (mProgressBar != null) {
            mProgressBar.setProgress(progress);
            mProgressBar.setSecondaryProgress(secProgress);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(progress);
            mBottomProgressBar.setSecondaryProgress(secProgress);
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(currentTime));
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(CommonUtil.stringForTime(totalTime));
        }
    }

    protected void resetProgressAndTime() {
        mCurrentPosition = 0;
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
            mProgressBar.setSecondaryProgress(0);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress(0);
            mBottomProgressBar.setSecondaryProgress(0);
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(0));
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(CommonUtil.stringForTime(0));
        }
    }

    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser && mCurrentTimeTextView != null) {
                mCurrentTimeTextView.setText(CommonUtil.stringForTime(progress * getDuration() / 100));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mTouchingProgressBar = true;
            cancelDismissControlViewTimer();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            mTouchingProgressBar = false;
            if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                if (mIfCurrentIsFullscreen) {
                    mVideoAllCallBack.onClickSeekbarFullscreen(mOriginUrl, mTitle, GSYBaseVideoPlayer.this);
                } else {
                    mVideoAllCallBack.onClickSeekbar(mOriginUrl, mTitle, GSYBaseVideoPlayer.this);
                }
            }
            if (isCurrentMediaListener() && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
                getGSYVideoManager().seekTo(seekBar.getProgress() * getDuration() / 100);
            }
            startDismissControlViewTimer();
        }
    };

    private void onSurfaceTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mChangePosition = false;
                mChangeVolume = false;
                cancelDismissControlViewTimer();
                break;
            case MotionEvent.ACTION_MOVE: {
                float deltaX = x - mDownX;
                float deltaY = y - mDownY;
                boolean touchAllowed = mIfCurrentIsFullscreen ? mIsTouchWigetFull : mIsTouchWiget;
                if (touchAllowed && !mChangePosition && !mChangeVolume) {
                    touchSurfaceMoveFullLogic(Math.abs(deltaX), Math.abs(deltaY));
                }
                if (mChangePosition) {
                    long duration = getDuration();
                    int width = Math.max(1, v.getWidth());
                    mSeekTimePosition = Math.max(0, Math.min(duration, (long) (mDownPosition + deltaX * duration / width)));
                    if (mCurrentTimeTextView != null) {
                        mCurrentTimeTextView.setText(CommonUtil.stringForTime(mSeekTimePosition));
                    }
                } else if (mChangeVolume && mAudioManager != null) {
                    int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                    int height = Math.max(1, v.getHeight());
                    // The library scales this by the screen height, while this stub uses the
                    // view's height, so the same drag changes the volume more in a small view. For
                    // example, with a maximum of 15 and a 600-pixel view, dragging up 100 pixels
                    // adds (int) (100 * 3 * 15 / 600) = 7 steps, and the result is then clamped to
                    // the range 0..15.
                    int volume = mGestureDownVolume + (int) (-deltaY * 3 * max / height);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(0, Math.min(max, volume)), 0);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (mChangePosition) {
                    if (isCurrentMediaListener()) {
                        getGSYVideoManager().seekTo(mSeekTimePosition);
                    }
                    if (mVideoAllCallBack != null && isCurrentMediaListener()) {
                        mVideoAllCallBack.onTouchScreenSeekPosition(mOriginUrl, mTitle, this);
                    }
                } else if (mChangeVolume && mVideoAllCallBack != null && isCurrentMediaListener()) {
                    mVideoAllCallBack.onTouchScreenSeekVolume(mOriginUrl, mTitle, this);
                }
                startDismissControlViewTimer();
                break;
            default:
                break;
        }
    }

    /**
     * Decides what a drag on the picture does once it passes the threshold: a sideways drag seeks
     * (mChangePosition), an up/down drag changes the volume (mChangeVolume).
     */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        if (absDeltaX < mThreshold && absDeltaY < mThreshold) {
            return;
        }
        // In the library, an up/down drag on the left half of the screen changes brightness and
        // only the right half changes volume, and dialogs show the seek time or the level. This
        // stub has no brightness gesture, so any vertical drag changes the music volume, and a
        // sideways drag updates only the current-time text.
        if (absDeltaX >= absDeltaY) {
            if (getDuration() > 0) {
                mChangePosition = true;
                mDownPosition = getCurrentPositionWhenPlaying();
            }
        } else if (mAudioManager != null) {
            mChangeVolume = true;
            mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
    }

    // ================================================================ full screen

    protected ViewGroup getViewGroup() {
        Activity activity = CommonUtil.scanForActivity(getContext());
        return activity == null ? null : (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
    }

    /**
     * Shows a full-screen copy of this player (same class, built with fullFlag true) over the activity
     * and hands it the playback; actionBar / statusBar hide those bars meanwhile.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.scanForActivity(context);
        ViewGroup vp = activity == null ? null : (ViewGroup) activity.findViewById(Window.ID_ANDROID_CONTENT);
        if (vp == null) {
            throw new IllegalStateException("full screen needs an activity context");
        }
        mActionBar = actionBar;
        mStatusBar = statusBar;
        setSupportBars(activity, false);
        View old = vp.findViewById(getFullId());
        if (old != null && old.getParent() != null) {
            vp.removeView((View) old.getParent());
        }
        if (mTextureViewContainer != null) {
            mTextureViewContainer.removeAllViews();
        }
        final GSYBaseVideoPlayer full = newFullPlayer(activity);
        full.setId(getFullId());
        cloneParams(this, full);
        // When mShowFullAnimation is set, the library animates the copy from this view's place on
        // screen; this stub adds the copy at full size at once.
        FrameLayout frame = new FrameLayout(activity);
        frame.setBackgroundColor(Color.BLACK);
        frame.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        vp.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        full.addTextureView();

        OnClickListener back = new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFullscreenLayout();
            }
        };
        if (full.mBackButton != null) {
            full.mBackButton.setVisibility(VISIBLE);
            full.mBackButton.setOnClickListener(back);
        }
        if (full.mFullscreenButton != null) {
            full.mFullscreenButton.setImageResource(getShrinkImageRes());
            full.mFullscreenButton.setOnClickListener(back);
        }
        if (mLockLand || mRotateViewAuto) {
            mOrientationUtils = new OrientationUtils(activity, full);
            mOrientationUtils.setEnable(mRotateViewAuto);
            if (mLockLand && activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                mOrientationUtils.resolveByClick();
            }
        }

        GSYVideoBaseManager manager = getGSYVideoManager();
        if (isCurrentMediaListener()) {
            manager.setLastListener(this);
            manager.setListener(full);
        }
        cancelProgressTimer();
        cancelDismissControlViewTimer();
        if (full.isCurrentMediaListener() && (full.mCurrentState == CURRENT_STATE_PLAYING || full.mCurrentState == CURRENT_STATE_PAUSE)) {
            full.startProgressTimer();
        }
        mIfCurrentIsFullscreen = true;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mOriginUrl, mTitle, full);
        }
        return full;
    }

    private GSYBaseVideoPlayer newFullPlayer(Activity activity) {
        try {
            try {
                Constructor<? extends GSYBaseVideoPlayer> c = getClass().getConstructor(Context.class, Boolean.class);
                return c.newInstance(activity, true);
            } catch (NoSuchMethodException e) {
                // The library builds the copy only through the (Context, Boolean) constructor; the
                // fallback to (Context) belongs to this stub, and with it init runs while
                // mIfCurrentIsFullscreen is still false.
                GSYBaseVideoPlayer full = getClass().getConstructor(Context.class).newInstance(activity);
                full.mIfCurrentIsFullscreen = true;
                return full;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build the full-screen " + getClass().getName(), e);
        }
    }

    /** Leaves full screen: the copy goes away and this view takes the playback back. */
    protected void clearFullscreenLayout() {
        int delay = 0;
        if (mOrientationUtils != null) {
            delay = mOrientationUtils.backToProtVideo();
            mOrientationUtils.setEnable(false);
            mOrientationUtils.releaseListener();
            mOrientationUtils = null;
        }
        // The library uses this flag to animate entering and leaving full screen; in this stub it
        // only decides whether leaving waits for the delay that backToProtVideo returns.
        if (!mShowFullAnimation) {
            delay = 0;
        }
        mInnerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup vp = getViewGroup();
                View oldF = vp == null ? null : vp.findViewById(getFullId());
                if (oldF instanceof GSYVideoPlayer) {
                    resolveNormalVideoShow(oldF, vp, (GSYVideoPlayer) oldF);
                } else {
                    resolveNormalVideoShow(null, vp, null);
                }
            }
        }, delay);
    }

    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (oldF != null && oldF.getParent() != null && vp != null) {
            vp.removeView((View) oldF.getParent());
        }
        if (gsyVideoPlayer != null) {
            gsyVideoPlayer.cancelProgressTimer();
            gsyVideoPlayer.cancelDismissControlViewTimer();
            cloneParams(gsyVideoPlayer, this);
        }
        GSYVideoBaseManager manager = getGSYVideoManager();
        if (manager.lastListener() == this) {
            manager.setListener(this);
            manager.setLastListener(null);
        }
        mIfCurrentIsFullscreen = false;
        setStateAndUi(mCurrentState);
        if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != CURRENT_STATE_AUTO_COMPLETE) {
            addTextureView();
        }
        setSupportBars(CommonUtil.scanForActivity(getContext()), true);
        mSaveChangeViewTIme = System.currentTimeMillis();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mOriginUrl, mTitle, this);
        }
    }

    /** Copies what a full-screen switch carries over, in either direction. */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        // The library's version carries more settings across, playback speed and looping among
        // them; this stub copies only the fields below.
        to.mHadPlay = from.mHadPlay;
        to.mHadPrepared = from.mHadPrepared;
        to.mPlayTag = from.mPlayTag;
        to.mPlayPosition = from.mPlayPosition;
        to.mCurrentPosition = from.mCurrentPosition;
        to.mShowFullAnimation = from.mShowFullAnimation;
        to.mIsTouchWiget = from.mIsTouchWiget;
        to.mIsTouchWigetFull = from.mIsTouchWigetFull;
        to.mRotateViewAuto = from.mRotateViewAuto;
        to.mLockLand = from.mLockLand;
        to.mNeedLockFull = from.mNeedLockFull;
        to.mNeedShowWifiTip = from.mNeedShowWifiTip;
        to.mAutoFullWithSize = from.mAutoFullWithSize;
        to.mActionBar = from.mActionBar;
        to.mStatusBar = from.mStatusBar;
        to.mEnlargeImageRes = from.mEnlargeImageRes;
        to.mShrinkImageRes = from.mShrinkImageRes;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mGSYVideoProgressListener = from.mGSYVideoProgressListener;
        to.setUp(from.mOriginUrl, from.mCache, from.mTitle);
        to.setStateAndUi(from.mCurrentState);
    }

    private void setSupportBars(Activity activity, boolean show) {
        if (activity == null) {
            return;
        }
        if (mActionBar && activity instanceof AppCompatActivity) {
            ActionBar ab = ((AppCompatActivity) activity).getSupportActionBar();
            if (ab != null) {
                ab.setShowHideAnimationEnabled(false);
                if (show) {
                    ab.show();
                } else {
                    ab.hide();
                }
            }
        }
        if (mStatusBar) {
            if (show) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    /** Follows a rotation: landscape opens full screen, portrait leaves it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isIfCurrentIsFullscreen()) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else {
            if (isIfCurrentIsFullscreen()) {
                clearFullscreenLayout();
            }
            if (orientationUtils != null) {
                orientationUtils.setEnable(true);
            }
        }
    }

    // ================================================================ options and views

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public RelativeLayout getThumbImageViewLayout() {
        return mThumbImageViewLayout;
    }

    public View getThumbImageView() {
        return mThumbImageView;
    }

    /** The cover shown before and after playing. */
    public void setThumbImageView(View view) {
        if (mThumbImageViewLayout != null) {
            mThumbImageView = view;
            mThumbImageViewLayout.removeAllViews();
            mThumbImageViewLayout.addView(view, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.mVideoAllCallBack = videoAllCallBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        this.mGSYVideoProgressListener = listener;
    }

    public void setPlayTag(String playTag) {
        this.mPlayTag = playTag == null ? "" : playTag;
    }

    public void setPlayPosition(int playPosition) {
        this.mPlayPosition = playPosition;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        this.mShowFullAnimation = showFullAnimation;
    }

    /** Whether drags on the picture seek / change volume outside full screen. */
    public void setIsTouchWiget(boolean isTouchWiget) {
        this.mIsTouchWiget = isTouchWiget;
    }

    public void setIsTouchWigetFull(boolean isTouchWigetFull) {
        this.mIsTouchWigetFull = isTouchWigetFull;
    }

    /** Whether the full-screen player follows the device sensor. */
    public void setRotateViewAuto(boolean rotateViewAuto) {
        this.mRotateViewAuto = rotateViewAuto;
    }

    /** Whether full screen always turns the activity to landscape. */
    public void setLockLand(boolean lockLand) {
        this.mLockLand = lockLand;
    }

    public void setNeedLockFull(boolean needLockFull) {
        // This setting is only stored here and carried across by cloneParams; when it is set, the
        // library shows a screen-lock button in full screen, and this stub has no such view.
        this.mNeedLockFull = needLockFull;
    }

    /** Whether the start button asks first when not on Wi-Fi. */
    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        this.mNeedShowWifiTip = needShowWifiTip;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        // This setting is only stored here and carried across by cloneParams; in the library it
        // makes full screen follow the video's shape, so a tall video stays in portrait.
        this.mAutoFullWithSize = autoFullWithSize;
    }

    public void setEnlargeImageRes(int enlargeImageRes) {
        this.mEnlargeImageRes = enlargeImageRes;
    }

    public void setShrinkImageRes(int shrinkImageRes) {
        this.mShrinkImageRes = shrinkImageRes;
    }

    /**
     * The library falls back to its own enlarge and shrink drawables here; this stub falls back to
     * Android's built-in zoom and close icons whenever no resource id above 0 has been set.
     */
    public int getEnlargeImageRes() {
        return mEnlargeImageRes > 0 ? mEnlargeImageRes : android.R.drawable.ic_menu_zoom;
    }

    public int getShrinkImageRes() {
        return mShrinkImageRes > 0 ? mShrinkImageRes : android.R.drawable.ic_menu_close_clear_cancel;
    }
}
