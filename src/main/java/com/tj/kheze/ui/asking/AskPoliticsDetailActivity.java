/*
 * Shows the detail of one question whose id arrives in the launching intent under ASK_ID_KEY.
 * initView looks up the views and starts a network fetch; the success callback stores the result
 * in askPoliticsVo and calls updateView, which fills the header, the status badge, the reply
 * block, the comment count, and either a video player or an image grid. The comment, publish and
 * share taps do nothing until askPoliticsVo is set. Video playback goes through the shared
 * GSYVideoManager, so the lifecycle overrides pause, resume and release it, and isPlay and isPause
 * decide whether rotation is forwarded to the player.
 */
package com.tj.kheze.ui.asking;

import android.content.res.Configuration;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.tj.kheze.R;
import com.tj.kheze.bean.Content;
import com.tj.kheze.bean.Shareable;
import com.tj.kheze.tjwrap.net.NetWorkAbstactCallBack;
import com.tj.kheze.tjwrap.ui.BaseActivity;
import com.tj.kheze.tjwrap.util.StringUtil;
import com.tj.kheze.tjwrap.util.ToastTools;
import com.tj.kheze.tjwrap.vo.CommonResultBody;
import com.tj.kheze.ui.asking.vo.AskPoliticsBody;
import com.tj.kheze.ui.asking.vo.AskPoliticsVo;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.videoview.SampleCoverVideo;
import com.tj.kheze.view.NineGridTestLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 有问必答详情
 */
public class AskPoliticsDetailActivity extends BaseActivity {
    /**
     * Intent extra key for the question id; a missing or empty value makes initView show a toast
     * and close the screen.
     */
    public static final String ASK_ID_KEY = "ask_id_key";

    /**
     * Read from the intent in initView and sent as the "id" request parameter; the comment
     * handlers also parse it to an int.
     */
    private String askId = "";
    private ImageView baoliao_back_btn;
    private TextView tv_status;
    private TextView tv_type;
    private TextView tv_time;
    private TextView tv_title;
    private SampleCoverVideo video_player;
    private LinearLayout video_layout;
    private NineGridTestLayout layout_nine_grid;
    private TextView tv_des;
    private LinearLayout ll_reply;
    private ImageView baoliao_share_btn;
    private ImageView comment_icon;
    private TextView comment_number;
    private TextView btn_comment_publish;
    private TextView tv_reply_des;
    private TextView tv_reply_time;
    /**
     * Set true by the player's onPrepared callback and never reset here; with isPause it gates
     * onConfigurationChanged.
     */
    private boolean isPlay;
    private boolean isPause;

    /**
     * Created only in the video branch of updateView; resolveFullBtn and onConfigurationChanged
     * use it, and both are reachable only after that branch has run.
     */
    private OrientationUtils orientationUtils;
    private boolean mFull = false;

    public static final String TAG = AskPoliticsDetailActivity.class.getSimpleName();

    /**
     * Configured and applied to video_player in updateView; it stays null when the item has no
     * stream.
     */
    GSYVideoOptionBuilder gsyVideoOptionBuilder;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_ask_politics_detail;
    }

    @Override
    protected void initView() {
        // On a missing id the method returns before any view lookup, so every view field stays
        // null and the screen is finishing.
        if (getIntent() == null || StringUtil.isEmpty(getIntent().getStringExtra(ASK_ID_KEY))) {
            ToastTools.showToast(context, "缺少id,详情打开失败");
            finish();
            return;
        }

        askId = getIntent().getStringExtra(ASK_ID_KEY);
        baoliao_back_btn = (ImageView) findViewById(R.id.baoliao_back_btn);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_des = (TextView) findViewById(R.id.tv_des);
        video_layout = (LinearLayout) findViewById(R.id.video_layout);
        video_player = (SampleCoverVideo) findViewById(R.id.video_player);
        layout_nine_grid = (NineGridTestLayout) findViewById(R.id.layout_nine_grid);
        ll_reply = (LinearLayout) findViewById(R.id.ll_reply);
        tv_reply_des = (TextView) findViewById(R.id.tv_reply_des);
        tv_reply_time = (TextView) findViewById(R.id.tv_reply_time);
        btn_comment_publish = (TextView)findViewById(R.id.btn_comment_publish);
        comment_icon = (ImageView)findViewById(R.id.comment_icon);
        comment_number = (TextView) findViewById(R.id.comment_number);
        baoliao_share_btn = (ImageView) findViewById(R.id.baoliao_share_btn);

        loadDetailData();
    }

    /**
     * If the activity is already finishing, for example after a missing id in initView, the view
     * fields were never assigned, so returning here avoids dereferencing them.
     */
    @Override
    protected void addListener() {
        if (isFinishing()) return;
        baoliao_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**评论*/
        comment_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment list opens only after the detail has loaded; it receives the Asking
                // content type and askId parsed to an int.
                if(askPoliticsVo != null){
                    Content content = new Content();
                    content.setContentType(Content.Type.Asking.value());
                    content.setId(StringUtil.string2int(askId));
                    OpenHandler.openCommentActivity(context, content);
                }
            }
        });

        /**发布评论*/
        btn_comment_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(askPoliticsVo != null){
                    Content content = new Content();
                    content.setContentType(Content.Type.Asking.value());
                    content.setId(StringUtil.string2int(askId));
                    // Unlike the comment list, publishing also needs the loaded title, which is
                    // another reason the askPoliticsVo check comes first.
                    content.setTitle(askPoliticsVo.getTitle());
                    OpenHandler.openCommentPublish(context, content, false);
                }
            }
        });

        /**分享*/
        baoliao_share_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A share needs a loaded detail with a non-empty share URL; otherwise the tap is
                // ignored.
                if(askPoliticsVo != null && !StringUtil.isEmpty(askPoliticsVo.getShareUrl())){
                    // The anonymous Shareable reads askPoliticsVo each time one of its getters is
                    // called; the id, cId and content type are fixed at 0.
                    Shareable shareable = new Shareable() {
                        @Override
                        public int getId() {
                            return 0;
                        }

                        @Override
                        public int getCId() {
                            return 0;
                        }

                        @Override
                        public String getShareTitle() {
                            return askPoliticsVo.getTitle();
                        }

                        @Override
                        public String getShareSubTitle() {
                            return askPoliticsVo.getDescription();
                        }

                        @Override
                        public String getShareUrl() {
                            return askPoliticsVo.getShareUrl();
                        }

                        @Override
                        public int getContentType() {
                            return 0;
                        }

                        @Override
                        public String getShareImg() {
                            // Image priority is the stream cover, then the first picture, then
                            // null. For example, with no stream and two pictures, the first
                            // picture's URL is returned.
                            if(askPoliticsVo.getStreamInfo() != null){
                                return askPoliticsVo.getStreamInfo().getSamplePicUrl();
                            }
                            if(askPoliticsVo.getPictureUrlList() != null && askPoliticsVo.getPictureUrlList().size() > 0){
                                return askPoliticsVo.getPictureUrlList().get(0).getPicUrl();
                            }
                            return null;
                        }
                    };
                    OpenHandler.openShareDialog(context, shareable, 0);
                }
            }
        });
    }

    /**
     * loadData comes from BaseActivity and shows the given progress text; the callbacks below set
     * askPoliticsVo and update the screen.
     */
    private void loadDetailData(){
        String url = "http://app.example:18081/amc/client/getAskPoliticsJSONInfo";
        Map<String, String> parames = new HashMap<>();
        parames.put("id", askId);
        loadData(url, parames, "正在获取……", new NetWorkAbstactCallBack() {
            @Override
            public void onResponseSuccess(CommonResultBody result) {
                // A null result or null data leaves askPoliticsVo null, and onServerResultEnd then
                // closes the screen.
                if(result == null || result.getData() == null){
                    return;
                }

                // The cast requires this endpoint's result body to be an AskPoliticsBody; any
                // other body type throws ClassCastException here.
                askPoliticsVo = ((AskPoliticsBody)result).getData();
                updateView();
            }

            @Override
            public void onServerResultEnd() {
                super.onServerResultEnd();
                // Whenever this callback runs while no detail has been stored (null body, or no
                // success callback), the user sees a toast and the activity finishes.
                if(askPoliticsVo == null){
                    ToastTools.showToast(context, "数据错误");
                    finish();
                }
            }

        });
    }

    /**
     * Holds the loaded detail; it is null until onResponseSuccess and is checked by every click
     * handler.
     */
    private AskPoliticsVo askPoliticsVo;

    private void updateView(){
        // Each text is replaced only when the value is non-empty, so the layout's own text remains
        // for empty fields.
        if(!StringUtil.isEmpty(askPoliticsVo.getTitle())){
            tv_title.setText(askPoliticsVo.getTitle());
        }
        if(!StringUtil.isEmpty(askPoliticsVo.getDescription())){
            tv_des.setText(askPoliticsVo.getDescription());
        }
        if(!StringUtil.isEmpty(askPoliticsVo.getCreationTime())){
            tv_time.setText(askPoliticsVo.getCreationTime());
        }
        if(!StringUtil.isEmpty(askPoliticsVo.getRemark())){
            tv_type.setText(askPoliticsVo.getRemark());
        }
        // Audit "1" with handle "2" shows 已回复 with the #00aeec style and the reply block. Audit
        // "1" with any other handle value shows 处理中. Audit "2" shows 审核未通过. Any other or empty
        // audit value shows 未审核. The reply block is visible only in the first case.
        // AskPoliticsViewHolder repeats this mapping, so keep both in step.
        if(!StringUtil.isEmpty(askPoliticsVo.getAuditStatus())){
            if("1".equals(askPoliticsVo.getAuditStatus())){
                if(!StringUtil.isEmpty(askPoliticsVo.getHandleStatus()) && "2".equals(askPoliticsVo.getHandleStatus())){
                    tv_status.setText("已回复");
                    tv_status.setTextColor(Color.parseColor("#00aeec"));
                    tv_status.setBackgroundResource(R.drawable.shape_r5_s1_00aeec);

                    ll_reply.setVisibility(View.VISIBLE);
                    // Concatenating with "" hands setText a String whatever the getter returns,
                    // including null.
                    tv_reply_des.setText(""+askPoliticsVo.getReplyContent());
                    tv_reply_time.setText("回复时间："+askPoliticsVo.getHandleTime());
                }else {
                    tv_status.setText("处理中");
                    tv_status.setTextColor(Color.parseColor("#fb8e04"));
                    tv_status.setBackgroundResource(R.drawable.shape_r5_s1_fb8e04);

                    ll_reply.setVisibility(View.GONE);
                }
            }else if("2".equals(askPoliticsVo.getAuditStatus())){
                tv_status.setText("审核未通过");
                tv_status.setTextColor(Color.parseColor("#fb8e04"));
                tv_status.setBackgroundResource(R.drawable.shape_r5_s1_fb8e04);
                ll_reply.setVisibility(View.GONE);
            }else {
                tv_status.setText("未审核");
                tv_status.setTextColor(Color.parseColor("#fb8e04"));
                tv_status.setBackgroundResource(R.drawable.shape_r5_s1_fb8e04);
                ll_reply.setVisibility(View.GONE);
            }
        }else {
            tv_status.setText("未审核");
            tv_status.setTextColor(Color.parseColor("#fb8e04"));
            tv_status.setBackgroundResource(R.drawable.shape_r5_s1_fb8e04);
            ll_reply.setVisibility(View.GONE);
        }

        // The same concatenation turns the comment count into display text, whatever its type.
        comment_number.setText(""+askPoliticsVo.getCommentCount());

        // When a stream exists, the video is shown and the picture grid is hidden even if pictures
        // are also present.
        if(askPoliticsVo.getStreamInfo() != null){
            video_layout.setVisibility(View.VISIBLE);
            layout_nine_grid.setVisibility(View.GONE);

            String videoUrl = askPoliticsVo.getStreamInfo().getStreamPlayUrl();
            String picUrl = askPoliticsVo.getStreamInfo().getSamplePicUrl();
            // The cover is a code-built ImageView filled by Glide, with the default background as
            // placeholder and error image, then passed to the builder as the thumbnail.
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.common_default_bg)
                    .error(R.mipmap.common_default_bg)
                    .centerCrop()
                    .priority(Priority.NORMAL);
            Glide.with(context).load(picUrl).apply(options).into(imageView);
            // The orientation helper is disabled, so turning the device does not switch to
            // fullscreen; fullscreen starts only from the button handler below.
            orientationUtils = new OrientationUtils(this, video_player);
            orientationUtils.setEnable(false);

            gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
            // Touch gestures are off, video is not cached while playing, fullscreen locks to
            // landscape, and the play tag is TAG. The callback refreshes the mute icon when
            // playback is prepared and on each fullscreen enter or exit.
            gsyVideoOptionBuilder.setIsTouchWiget(false)
                    .setThumbImageView(imageView)
                    .setUrl(videoUrl)
                    .setVideoTitle(askPoliticsVo.getTitle())
                    .setCacheWithPlay(false)
                    .setRotateViewAuto(false)
                    .setLockLand(true)
                    .setPlayTag(TAG)
                    .setShowFullAnimation(false)
                    .setNeedLockFull(true)
                    .setNeedShowWifiTip(true)
                    .setEnlargeImageRes(R.mipmap.btn_fullscreen)
                    .setShrinkImageRes(R.mipmap.fuullscreen_exit)
                    .setAutoFullWithSize(true)
                    .setVideoAllCallBack(new GSYSampleCallBack() {
                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);
                            isPlay = true;
                            video_player.isIfCurrentIsFullscreen();
                             showSoundBtn();
                        }

                         @Override
                         public void onQuitFullscreen(String url, Object... objects) {
                             super.onQuitFullscreen(url, objects);
                             showSoundBtn();

                         }
                        @Override
                        public void onEnterFullscreen(String url, Object... objects) {
                            super.onEnterFullscreen(url, objects);
                            showSoundBtn();
                        }
                    }).build(video_player);
            // The inline player's title and back button are hidden, and its fullscreen button is
            // routed through resolveFullBtn.
            video_player.getTitleTextView().setVisibility(View.GONE);
            video_player.getBackButton().setVisibility(View.GONE);
            video_player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resolveFullBtn(video_player);
                }
            });
        }else {
            video_layout.setVisibility(View.GONE);
            // With no stream, the grid appears only when there is at least one picture. URLs are
            // copied in order, and the same list is passed for both URL arguments together with
            // the raw picture objects.
            if(askPoliticsVo.getPictureUrlList() != null && askPoliticsVo.getPictureUrlList().size() > 0){
                layout_nine_grid.setVisibility(View.VISIBLE);
                List<String> shouUrlList = new ArrayList<>();
                for(int i=0;i<askPoliticsVo.getPictureUrlList().size();i++){
                    shouUrlList.add(askPoliticsVo.getPictureUrlList().get(i).getPicUrl());
                }

                layout_nine_grid.setUrlList(shouUrlList, shouUrlList,askPoliticsVo.getPictureUrlList());
            }else {
                layout_nine_grid.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 静音控制
     */
    private void showSoundBtn() {
        // The icon follows GSYVideoManager's global mute flag, not a state kept by this player
        // view.
        if (GSYVideoManager.instance().isNeedMute()) {
            video_player.getSoundBtn().setImageResource(R.drawable.video_play_no_sound);
        } else {
            video_player.getSoundBtn().setImageResource(R.drawable.live_blue_btn_voicce);
        }
    }

    /**
     * 全屏幕按键处理
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        // The orientation is resolved first, then the player opens in a window fullscreen with
        // both flags true.
        orientationUtils.resolveByClick();
        standardGSYVideoPlayer.startWindowFullscreen(context, true, true);
    }

    /**
     * 横竖屏切换
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes reach the player only after a video has prepared and while the
        // activity is not paused, so orientationUtils is never null here.
        if (isPlay && !isPause) {
            video_player.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    @Override
    public void onBackPressed() {
        // While a video is in window fullscreen, back leaves fullscreen and the activity stays
        // open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses and resumes with the activity; isPause keeps onConfigurationChanged in
        // step with it.
        GSYVideoManager.onPause();
        isPause = true;
        Log.e("TAG", "onPause 执行");
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
        isPause = false;
        Log.e("TAG", "onResume 执行");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every video held by the shared manager, not only this screen's player.
        GSYVideoManager.releaseAllVideos();
        Log.e("TAG", "onDestroy 执行");
    }
}
