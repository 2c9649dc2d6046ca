/*
 * Full-screen-capable playback screen for one VideoModel. launchActivity packs the model into the
 * intent, and initView finds the VodPlayer and reads the model back. init then sets up the
 * thumbnail, the title, the back and fullscreen handlers and the player options, and starts
 * playback. The lifecycle callbacks pass pause and resume to the player and free the orientation
 * listener. onBackPressed detaches callbacks and releases every player through GSYVideoManager.
 * initView must find mVodPlayer before init runs, because every step of init uses it.
 */
package com.tj.kheze.ui.colorfulbar.videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.tj.kheze.R;
import com.tj.kheze.tjwrap.ui.BaseActivity;
import com.tj.kheze.ui.avplayer.model.VideoModel;
import com.tj.kheze.ui.avplayer.videoplayer.VodPlayer;
import com.tj.kheze.utils.GlideUtils;

public class ColorfulBarVideoPlayer extends BaseActivity {
    /**
     * Key shared by launchActivity and initView; the extra is only found if both use the same
     * string.
     */
    private static final String EXTRA_VIDEO_MODEL = "extra_video_model";

    private VodPlayer mVodPlayer;

    /**
     * Created only in init after a model is found, so it stays null when no model arrives;
     * onDestroy and onBackPressed check for null for this reason.
     */
    OrientationUtils orientationUtils;
    private VideoModel videoModelExtra;

    /**
     * putSerializable accepts the model because VideoModel is Serializable, so the receiving
     * activity gets its own deserialized copy rather than the caller's object.
     */
    public static final void launchActivity(Activity context, VideoModel videoModel) {
        Intent intent = new Intent(context, ColorfulBarVideoPlayer.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_VIDEO_MODEL, videoModel);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_colorful_bar_video_player;
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void initView() {
        mVodPlayer = (VodPlayer) findViewById(R.id.vod_player);
        // Null when the activity was started without the extra, for example not through
        // launchActivity; init then returns at once and nothing plays.
        videoModelExtra = (VideoModel) getIntent().getSerializableExtra(EXTRA_VIDEO_MODEL);
        init();
    }


    private void init(){
        // Early exit leaves the player unconfigured and orientationUtils null, but onPause and
        // onResume still call into mVodPlayer, which was found before this check.
        if (videoModelExtra == null) {
            return;
        }
        mVodPlayer.setUp(videoModelExtra, true);
        String imageUrl=videoModelExtra.getImageUrl();
        // TextUtils.isEmpty treats null and "" alike, so the player keeps no custom thumbnail in
        // both cases.
        if(!TextUtils.isEmpty(imageUrl)){
            ImageView imageView=new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtils.loaderImage(context,imageUrl,imageView);
            mVodPlayer.setThumbImageView(imageView);
        }


        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, mVodPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);

        //增加title
        mVodPlayer.getTitleTextView().setVisibility(View.VISIBLE);

        //增加返回键
        mVodPlayer.getBackButton().setVisibility(View.VISIBLE);

        mVodPlayer.getFullscreenButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //不是横屏时先切换为横屏
                        if (orientationUtils.getIsLand() != 1) {
                            orientationUtils.resolveByClick();
                        }

                        //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                        mVodPlayer.startWindowFullscreen(ColorfulBarVideoPlayer.this, true, true);
                    }
                }
        );

        // These options are set before startPlayLogic so they already hold when playback begins.
        mVodPlayer.setShowFullAnimation(false);
        mVodPlayer.setIsTouchWiget(true);
        mVodPlayer.setAutoFullWithSize(true);

        //设置返回键
        mVodPlayer.getBackButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }
        );

        // Started last, after the model, the thumbnail, the click handlers and the options are all
        // in place.
        mVodPlayer.startPlayLogic();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Runs after the activity's own pause so the video stops whenever the screen leaves the
        // foreground.
        mVodPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVodPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        //先返回正常状态
        if (orientationUtils != null && orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            mVodPlayer.getFullscreenButton().performClick();
            return;
        }
        //释放所有
        mVodPlayer.setVideoAllCallBack(null);
        // The callback is detached first so this player's listener is cleared before every video
        // held by GSYVideoManager is released.
        GSYVideoManager.releaseAllVideos();
    }
}
