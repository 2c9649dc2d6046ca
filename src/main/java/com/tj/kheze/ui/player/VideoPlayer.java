/*
 * Extends the GSY standard player with a column of side buttons and two modes. The type field
 * decides which buttons show. setVodContent plays one segment from a start offset, and the two
 * setLiveRoomSource overloads first show a waiting state and later load the room's stream or a
 * status text. Every button click goes through onClickAction to whichever page listener is set.
 * When the library opens fullscreen it creates a second player, and cloneParams copies listeners,
 * mode and button states into it, so the fullscreen copy acts like the inline one.
 */
package com.tj.kheze.ui.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoBaseManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.tj.kheze.R;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Segment;
import com.tj.kheze.ui.base.OnClickBackKeyListener;
import com.tj.kheze.ui.base.OnLifeCycleChangeListener;
import com.tj.kheze.utils.GlideUtils;

import org.json.JSONObject;

/**
 * 详情页和直播间的播放器：点播（VOD）播放内容的分段，直播（LIVE）播放直播间的直播流。
 * 右侧一列按钮（点赞、收藏、分享、评论、送花、打赏、简介）交给页面的监听；全屏时同样可用。
 */
public class VideoPlayer extends StandardGSYVideoPlayer implements OnLifeCycleChangeListener, OnClickBackKeyListener {

    public enum TYPE {VOD, LIVE}

    /**
     * How long a flower or reward bullet stays visible, in milliseconds.
     */
    private static final long BULLET_SHOW_MS = 3000;

    /**
     * Public so the page can reach them directly; their backgrounds are what cloneParams copies
     * into a fullscreen copy.
     */
    public ImageView btn_zan;
    public ImageView btn_collect;
    private View layoutRight, btnComment, btnFlower, btnReward, btnInfo;
    private TextView tvLiveState, tvBullet;

    private TYPE type;
    /**
     * Offset in ms to seek to once the media is prepared. onPrepared resets it to 0, so it applies
     * once.
     */
    private long seekOnStart;
    /**
     * Set only by the live room page. When set, entering and leaving fullscreen also switch that
     * activity's orientation.
     */
    private Activity liveRoomActivity;

    private OnPageVideoCollectListener collectListener;
    private OnPageVideoCommentListener commentListener;
    private OnPageVideoFlowerListener flowerListener;
    private OnPageVideoRewardListener rewardListener;
    private OnPageVideoShareListener shareListener;
    private OnPageVideoZanListener zanListener;
    private OnPlayCompletionListener onPlayCompletionListener;
    private OnShowLiveInfoListener onShowLiveInfoListener;
    private OnVideoConfigurationListener onVideoConfigurationListener;

    public VideoPlayer(Context context) {
        super(context);
    }

    public VideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_video_page;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Default mode is on-demand, set before showButtons runs at the end of init.
        type = TYPE.VOD;
        layoutRight = findViewById(R.id.layout_right);
        btn_zan = findViewById(R.id.btn_zan);
        btn_collect = findViewById(R.id.btn_collect);
        btnComment = findViewById(R.id.btn_comment);
        btnFlower = findViewById(R.id.btn_flower);
        btnReward = findViewById(R.id.btn_reward);
        btnInfo = findViewById(R.id.btn_live_info);
        tvLiveState = findViewById(R.id.tv_live_state);
        tvBullet = findViewById(R.id.tv_bullet);
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAction(v.getId());
            }
        };
        // All seven views must exist in the layout, because findViewById's result is used without
        // a null check.
        for (int id : new int[]{R.id.btn_zan, R.id.btn_collect, R.id.btn_player_share, R.id.btn_comment,
                R.id.btn_flower, R.id.btn_reward, R.id.btn_live_info}) {
            findViewById(id).setOnClickListener(click);
        }
        // The back view comes from the base layout and may be missing, hence the check. When
        // present it finishes the hosting activity found from the context.
        if (mBackButton != null) {
            mBackButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = CommonUtil.scanForActivity(getContext());
                    if (activity != null) activity.finish();
                }
            });
        }
        showButtons();
    }

    private void onClickAction(int id) {
        // A click on a button whose listener is not set does nothing.
        if (id == R.id.btn_zan && zanListener != null) {
            zanListener.onZan();
        } else if (id == R.id.btn_collect && collectListener != null) {
            collectListener.onCollect();
        } else if (id == R.id.btn_player_share && shareListener != null) {
            shareListener.onShare();
        } else if (id == R.id.btn_comment && commentListener != null) {
            commentListener.onComment();
        } else if (id == R.id.btn_flower && flowerListener != null) {
            flowerListener.onFlower();
        } else if (id == R.id.btn_reward && rewardListener != null) {
            rewardListener.onReward();
        } else if (id == R.id.btn_live_info && onShowLiveInfoListener != null) {
            onShowLiveInfoListener.onShowLiveInfo();
        }
    }

    /**
     * 点播有收藏、评论；直播有简介，送花、打赏按直播间是否支持（setLiveRoomSource 时定）
     */
    private void showButtons() {
        // In live mode, flower, reward and live state are left alone, so the values set by
        // setLiveRoomSource are kept.
        boolean vod = type == TYPE.VOD;
        btn_collect.setVisibility(vod ? VISIBLE : GONE);
        btnComment.setVisibility(vod ? VISIBLE : GONE);
        btnInfo.setVisibility(vod ? GONE : VISIBLE);
        if (vod) {
            btnFlower.setVisibility(GONE);
            btnReward.setVisibility(GONE);
            tvLiveState.setVisibility(GONE);
        }
    }

    public void setType(TYPE type) {
        this.type = type;
        showButtons();
    }

    public void setLeftShow(boolean show) {
        if (mBackButton != null) mBackButton.setVisibility(show ? VISIBLE : GONE);
    }

    public void setRightShow(boolean show) {
        layoutRight.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 点播：播放内容的这一段，从 position（毫秒）开始
     */
    public void setVodContent(Content content, Segment segment, int position) {
        setType(TYPE.VOD);
        // Stored before setUp and startPlayLogic so onPrepared can seek; for example, position
        // 15000 starts playback at 15 s.
        seekOnStart = position;
        // true asks the library to cache while playing; the live stream below passes false.
        setUp(segment.getPlayUrl(), true, content.getTitle());
        setThumb(content.getImgUrl());
        startPlayLogic();
    }

    /**
     * 直播间打开、详情未到时：显示为直播，等待直播信息
     */
    public void setLiveRoomSource() {
        // The mode is switched first so showButtons runs for live mode before the waiting text is
        // shown.
        setType(TYPE.LIVE);
        showLiveState(getContext().getString(R.string.player_live_loading));
    }

    /**
     * 直播间的直播流：没有地址时按直播状态提示；地址未变且正在播放时不打断；autoPlay 为 true 时开始播放
     */
    public void setLiveRoomSource(Content content, boolean autoPlay) {
        setType(TYPE.LIVE);
        // Flower and reward follow the room's support flags and are set even when there is no
        // stream.
        btnFlower.setVisibility(content.isSupportFlowers() ? VISIBLE : GONE);
        btnReward.setVisibility(content.isSupportDonation() ? VISIBLE : GONE);
        String url = content.getRelatedVideoPlayUrl();
        // With no URL, playback stops and the text is "not started", then "complete", with "no
        // signal" as the fallback.
        if (TextUtils.isEmpty(url)) {
            stop();
            int state = content.iSLiveNotStart() ? R.string.player_live_not_start
                    : content.iSLiveComplete() ? R.string.player_live_complete : R.string.player_live_no_signal;
            showLiveState(getContext().getString(state));
            return;
        }
        tvLiveState.setVisibility(GONE);
        // If the same URL is already playing through this player, the call only refreshes room
        // info, and returning here avoids restarting the stream.
        if (url.equals(mOriginUrl) && isPlaying()) return;
        seekOnStart = 0;
        setUp(url, false, content.getTitle());
        setThumb(content.getImgUrl());
        // With autoPlay false the player is set up but waits for the user to start it.
        if (autoPlay) startPlayLogic();
    }

    private void showLiveState(String text) {
        tvLiveState.setText(text);
        tvLiveState.setVisibility(VISIBLE);
    }

    private void setThumb(String imgUrl) {
        // An empty URL keeps the previous thumb; otherwise a new thumb view is made on each call.
        if (TextUtils.isEmpty(imgUrl)) return;
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtils.loaderImage(getContext(), imgUrl, imageView);
        setThumbImageView(imageView);
    }

    /**
     * 送花、打赏成功的弹幕（BulletInfo 的 JSON）：在画面上方显示几秒
     */
    public void showFlowerOrReward(String json) {
        try {
            JSONObject bullet = new JSONObject(json);
            JSONObject content = bullet.optJSONObject("content");
            // Expects memberNickname at the top level and textContent under content. Missing keys
            // give empty text, so name A with text B shows "A B".
            tvBullet.setText(bullet.optString("memberNickname") + " "
                    + (content == null ? "" : content.optString("textContent")));
        } catch (Exception e) {
            // Malformed JSON shows nothing and leaves any current bullet and its timer as they
            // are.
            return;
        }
        tvBullet.setVisibility(VISIBLE);
        // Removing the pending hide restarts the 3 s window, so a new bullet stays its full time
        // instead of vanishing with the previous bullet's timer.
        mInnerHandler.removeCallbacks(hideBullet);
        mInnerHandler.postDelayed(hideBullet, BULLET_SHOW_MS);
    }

    private final Runnable hideBullet = new Runnable() {
        @Override
        public void run() {
            tvBullet.setVisibility(GONE);
        }
    };

    /**
     * 本播放器（或它的全屏副本）正在播放
     */
    public boolean isPlaying() {
        GSYVideoBaseManager manager = getGSYVideoManager();
        // The manager is shared by all players. This counts as playing only when this player is
        // the manager's listener or last listener, which covers the fullscreen copy taking over as
        // listener.
        return manager.isPlaying() && (manager.listener() == this || manager.lastListener() == this);
    }

    /**
     * 停止播放，回到未播放的样子
     */
    public void stop() {
        GSYVideoBaseManager manager = getGSYVideoManager();
        // Releases only when this player owns the shared manager, so stopping one player does not
        // end another player's playback.
        if (manager.listener() == this || manager.lastListener() == this) {
            releaseVideos();
        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Seeks only if this player is the manager's current listener; the offset is cleared
        // either way.
        if (seekOnStart > 0 && isCurrentMediaListener()) {
            getGSYVideoManager().seekTo(seekOnStart);
        }
        seekOnStart = 0;
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // Completion is forwarded after the base handling has run.
        if (onPlayCompletionListener != null) {
            onPlayCompletionListener.onPlayCompletion();
        }
    }

    /**
     * 全屏：直播间转为横屏（直播间按横竖屏摆放它的按钮），并告诉页面
     */
    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer full = super.startWindowFullscreen(context, actionBar, statusBar);
        // Orientation is changed after the fullscreen player exists; the page is told through
        // ConfigOV(true).
        if (liveRoomActivity != null) {
            liveRoomActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (onVideoConfigurationListener != null) {
            onVideoConfigurationListener.ConfigOV(true);
        }
        return full;
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (liveRoomActivity != null) {
            // Leaving fullscreen returns the live room to portrait and reports ConfigOV(false).
            liveRoomActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (onVideoConfigurationListener != null) {
            onVideoConfigurationListener.ConfigOV(false);
        }
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        // The casts assume both players are VideoPlayer.
        VideoPlayer source = (VideoPlayer) from;
        VideoPlayer target = (VideoPlayer) to;
        // Copies the eight page listeners, so clicks in fullscreen reach the same page handlers.
        target.collectListener = source.collectListener;
        target.commentListener = source.commentListener;
        target.flowerListener = source.flowerListener;
        target.rewardListener = source.rewardListener;
        target.shareListener = source.shareListener;
        target.zanListener = source.zanListener;
        target.onPlayCompletionListener = source.onPlayCompletionListener;
        target.onShowLiveInfoListener = source.onShowLiveInfoListener;
        // setType runs showButtons on the target first; flower and reward are copied afterwards,
        // so the source's room support state wins.
        target.setType(source.type);
        target.btnFlower.setVisibility(source.btnFlower.getVisibility());
        target.btnReward.setVisibility(source.btnReward.getVisibility());
        // Backgrounds are copied only into a fullscreen target, so returning inline keeps the
        // inline buttons' own backgrounds.
        if (target.isIfCurrentIsFullscreen()) {
            copyBackground(source.btn_zan, target.btn_zan);
            copyBackground(source.btn_collect, target.btn_collect);
        }
    }

    private static void copyBackground(View from, View to) {
        // newDrawable gives the target its own drawable from the shared state, instead of two
        // views sharing one instance.
        Drawable.ConstantState state = from.getBackground() == null ? null : from.getBackground().getConstantState();
        if (state != null) to.setBackground(state.newDrawable());
    }

    public void setLiveRoomTemplateActivity(Activity activity) {
        liveRoomActivity = activity;
    }

    @Override
    public boolean onClickBackKey() {
        // True when the back key closed fullscreen; otherwise the page handles the key itself.
        return GSYVideoManager.backFromWindowFull(getContext());
    }

    @Override
    public void onLifeCycleCreate() {
    }

    @Override
    public void onLifeCycleStart() {
    }

    @Override
    public void onLifeCycleResume() {
    }

    /**
     * 暂停由页面自己处理（页面按是否在播放决定回来时是否续播）
     */
    @Override
    public void onLifeCyclePause() {
    }

    @Override
    public void onLifeCycleStop() {
    }

    @Override
    public void onLifeCycleDestroy() {
        // Releases playback if this player owns it and drops pending handler work, including a
        // queued bullet hide.
        stop();
        mInnerHandler.removeCallbacksAndMessages(null);
    }

    public void setCollectListener(OnPageVideoCollectListener listener) {
        collectListener = listener;
    }

    public void setCommentListener(OnPageVideoCommentListener listener) {
        commentListener = listener;
    }

    public void setFlowerListener(OnPageVideoFlowerListener listener) {
        flowerListener = listener;
    }

    public void setRewardListener(OnPageVideoRewardListener listener) {
        rewardListener = listener;
    }

    public void setShareListener(OnPageVideoShareListener listener) {
        shareListener = listener;
    }

    public void setZanListener(OnPageVideoZanListener listener) {
        zanListener = listener;
    }

    public void setOnPlayCompletionListener(OnPlayCompletionListener listener) {
        onPlayCompletionListener = listener;
    }

    public void setOnShowLiveInfoListener(OnShowLiveInfoListener listener) {
        onShowLiveInfoListener = listener;
    }

    public void setOnVideoConfigurationListener(OnVideoConfigurationListener listener) {
        onVideoConfigurationListener = listener;
    }

    public interface OnPageVideoCollectListener {
        void onCollect();
    }

    public interface OnPageVideoCommentListener {
        void onComment();
    }

    public interface OnPageVideoFlowerListener {
        void onFlower();
    }

    public interface OnPageVideoRewardListener {
        void onReward();
    }

    public interface OnPageVideoShareListener {
        void onShare();
    }

    public interface OnPageVideoZanListener {
        void onZan();
    }

    public interface OnPlayCompletionListener {
        void onPlayCompletion();
    }

    public interface OnShowLiveInfoListener {
        void onShowLiveInfo();
    }

    public interface OnVideoConfigurationListener {
        /**
         * Called with true on entering fullscreen and false on leaving it.
         */
        void ConfigOV(boolean isFullScreen);
    }
}
