package com.tj.kheze.ui.basic;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Image;
import com.tj.kheze.listener.CallBack;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.utils.GrayUitls;
import com.tj.kheze.utils.HttpUtils;
import com.tj.kheze.utils.permission.PermissionCallBack;
import com.tj.kheze.utils.permission.PermissionManager;
import com.tj.kheze.utils.utilcode.SPUtils;
import com.tj.kheze.videoview.ListADVideoPlayer;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 欢迎界面
 */
public class SplashActivity extends BaseActivityByDust {
    private final static int TIMEOUT = 6000;
    public static final int WELCOME_COVER_DURATION = 1000;

    @ViewInject(R.id.image_switcher)
    private ImageSwitcher switcher;
    @ViewInject(R.id.progress_bar)
    private ProgressBar progressBar;
    @ViewInject(R.id.daojishi_ll)
    private LinearLayout daojishiLl;
    @ViewInject(R.id.daojishi_miaoshu)
    private TextView daojishiMiaoshu;
    @ViewInject(R.id.video_ad_player)           //视频播放
    private ListADVideoPlayer gsyVideoPlayer;


    private Handler handler = new Handler();
    private List<Image> images;
    private Image image;
    private int daojishi;
    private long startTime = 0;                         //图片停留开始时间
    private boolean isIntoWeb = false;                  //是否进入外部网页
    private boolean isIntoInner = false;                //是否进入内部
    private boolean isFlagPlayVideo =false ;             //是否播放视频
    private AutoSwitchImages autoSwitchImagesRun;


    //=======================视频========================
    private GSYVideoOptionBuilder gsyVideoOptionBuilder;

    public static final String EXTRA_IS_FROM_BACKGROUND = "isFromBackground";
    public static final String EXTRA_IS_FROM_BACKGROUND_BROAD = "isFromBackground_broad";

    @Override
    protected int getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initEventAndData() {
        // The brought-to-front flag is set when the app is already running and is launched again.
        // Returning here skips both the privacy dialog and the config request.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // 应用已在运行时再次从桌面启动，直接关闭欢迎界面
            finish();
            return;
        }
        initPrivacy();
    }

    private void initPrivacy() {
        // The dialog shows on every start until the positive button has stored this flag as true.
        boolean sp_privacy = SPUtils.getInstance().getBoolean("SP_PRIVACY");
        if (!sp_privacy) {
            // 弹窗
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View view = getLayoutInflater().inflate(R.layout.dialog_privacy, null);
            TextView tvPrivacy = view.findViewById(R.id.tv_privacy);
            TextView tvAgreement = view.findViewById(R.id.tv_user_agreement);
            // 点击隐私政策
            tvPrivacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OpenHandler.openWeb(SplashActivity.this, "http://h5.app.example/share/zhucexieyi.html");
                }
            });

            // 点击用户协议
            tvAgreement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OpenHandler.openWeb(SplashActivity.this, "http://h5.app.example/share/yinsixieyi.html");
                }
            });

            builder.setView(view)
                    .setCancelable(false)
                    .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 点击不同意，退出
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The flag is stored before the config request starts, so the dialog
                            // is not shown again even if startup stops later.
                            SPUtils.getInstance().put("SP_PRIVACY", true);
                            // 获取系统配置
                            getSystemConfig();
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        } else {
            // 获取系统配置
            getSystemConfig();
        }
    }

    @Override
    public void setNeedStatusBarColor(boolean statusBarColor) {
        // Always passes false, whatever the caller asks for, so this screen never gets the status
        // bar colour.
        super.setNeedStatusBarColor(false);
    }

    /**
     * 请求 需要的权限
     */
    private void requestNeedPermissions() {
        // onGranted starts the ad flow. onDenied and onDeniedWithNeverAsk finish the screen after a
        // delay.
        PermissionManager.getInstance().requestEachCombined(SplashActivity.this, new PermissionCallBack() {
            @Override
            public void onGranted(String permission) {
                requestPermissionGranted();
            }

            @Override
            public void onDenied(String permission) {
                Toast.makeText(context, "请授权该应用必要权限!", Toast.LENGTH_LONG).show();
                requestPermissionDenied();
            }

            @Override
            public void onDeniedWithNeverAsk(String permission) {
                Log.e(TAG, permission);
                Toast.makeText(context, "请授权该应用缺少的必要权限", Toast.LENGTH_SHORT).show();
                requestPermissionDenied();
            }
        }, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION
        );
    }

    /**
     * 权限授予后加载并显示广告
     */
    private void requestPermissionGranted() {

        switcher.setInAnimation(this, R.anim.fade_in);          // 渐入
        switcher.setOutAnimation(this, R.anim.fade_out);        // 渐出
        switcher.setFactory(viewFactory);

        // Recorded before the request so onSuccess can tell whether the cover time has already
        // passed.
        startTime = System.currentTimeMillis();
        // The request and the delayed task race. If the list has not arrived when the delayed task
        // fires, the main screen opens at once.
        getStartAd();                                           // 加载数据
        delayedShowAd();
        hintCurrentNetwordState();                                    // 网络状态提示
        // Opens the main screen first. The player is released only when a video ad was chosen.
        daojishiLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMainActivity();
                if (isFlagPlayVideo){
                 releasegsyVideo();             //释放视频
                }

            }
        });
    }

    /**
     * 权限不足执行的逻辑
     */
    private void requestPermissionDenied() {
        // Finishes 1.5 s later, after the denial toast has been shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1500);
    }

    @Event(R.id.image_switcher)
    private void onClickImage(View v) {
        // image is only set once a carousel frame or a video ad is current, so earlier taps are
        // ignored.
        if (image == null)
            return;
        // Content takes precedence over a link. isIntoInner makes onResume open the main screen on
        // return. isIntoWeb stops the carousel end from opening it.
        if (image.getContent() != null) {
            isIntoWeb = true;
            isIntoInner = true;
            OpenHandler.openContent(context, image.getContent());
        } else if (!TextUtils.isEmpty(image.getLinkUrl())) {
            // Request code 1 is matched in onActivityResult, which opens the main screen when the
            // page returns.
            isIntoWeb = OpenHandler.openWeb(this, image.getLinkUrl(), 1);
        }
    }

    /**
     * 网络状态判断
     *
     * @return true表示当前网络状态可用 false 表示不可用
     */
    private boolean hintCurrentNetwordState() {
        if (!HttpUtils.isNetworkConnected(this)) {
            showToast("当前网络不可用");
            return false;
        }
        return true;
    }
    //加载图像
    private void getStartAd() {
        Api.getStartAdForNode("8aa21a26-4c40-4013-9f27-fd53c29a8bb6", new CallBack<String>() {
            @Override
            public void onSuccess(String result) {    //加载图像
                super.onSuccess(result);
                // The cover-time task may already have opened the main screen.
                if (isFinishing()) {
                    return;
                }
                images = JsonParser.getStartAd(result);
                // A null or empty list falls back to the cover duration. Removing the runnable
                // first keeps only one jump pending.
                if (images == null || images.size() <= 0) {      //如果为的广告为0则显示完全显示页面
                    handler.removeCallbacks(openMainActivityRunnable);
                    handler.postDelayed(openMainActivityRunnable, WELCOME_COVER_DURATION);
                } else {
                    // Only the first entry decides between video and pictures. For video, later
                    // entries are not used.
                    if (images.get(0).getPictureOrVideo() == 1) {//视频广告
                        isFlagPlayVideo = true ;
                        image = images.get(0);
                        int durationMS = images.get(0).getDuration();
                        String url = images.get(0).getVideoUrl();
                        // A zero duration or a missing URL skips the ad entirely.
                        if (durationMS == 0||TextUtils.isEmpty(url)){             //时长和url为空直接跳页面
                            openMainActivity();
                        }else {
                            videoADLoade(url, durationMS);                        //加载正常视频
                        }
                    }else {
                        //图片广告
                        downloadImgs();                                                            //简单预加载图片
                        // Cancels the pending fallback jump now that pictures exist.
                        handler.removeCallbacks(openMainActivityRunnable);
                        // 已超过欢迎页停留时间时立即开始轮播
                        if ((System.currentTimeMillis() - startTime) >= WELCOME_COVER_DURATION) {
                            autoSwitchImagesRun = new AutoSwitchImages(images, switcher, 0);
                            autoSwitchImagesRun.run();
                        }
                    }
                }
            }
            @Override
            public void onFinished() {
                super.onFinished();
                // Runs after success or failure, so the spinner always goes away.
                progressBar.setVisibility(View.GONE);
            }
        });

    }


    private void showImage(int position) {
        String url = images.get(position).getImgUrl();      //网络图片
        ImageView imageView = (ImageView) switcher.getCurrentView();
        Glide.with(context).load(url).into(imageView);
    }



    // 预加载
    private void downloadImgs() {

        try {
            if (images != null && images.size() > 0) {
                for (Image image : images) {
                    String url = image.getImgUrl();      //网络图片

                    // Glide refuses to start loads for a destroyed activity. The catch below also
                    // keeps a failed preload from stopping startup.
                    if (!isDestroyed()) {
                        // RESOURCE caches the decoded image on disk, so carousel frames can be
                        // shown from cache.
                        RequestOptions options = new RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .priority(Priority.NORMAL);

                        Glide.with(this)
                                .load(url)
                                .apply(options)
                                .preload();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 延迟显示广告   显示时长和停留时间的倒计时
     */
    private void delayedShowAd() {
        // Runs once, when the cover time ends. The countdown is in whole seconds, and integer
        // division drops the remainder.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (images != null && images.size() > 0) {
                    if (images.get(0).getPictureOrVideo() == 1) {//视频广告
                        daojishiLl.setVisibility(View.VISIBLE);
                        //时间转换一下
                   daojishi = images.get(0).getDurationMS();         //时长毫秒显示时间
                          daojishi = daojishi / 1000;
                          Message msg = handlerTime.obtainMessage(1);
                          handlerTime.sendMessageDelayed(msg, 1000L);            //在Handler中开启倒计时
                          daojishiMiaoshu.setText("" + daojishi);
                    } else {
                        handler.removeCallbacks(openMainActivityRunnable);     //取消跳转图片显示的是时间
                        // The answer may have started the carousel already.
                        if (autoSwitchImagesRun == null) {
                            autoSwitchImagesRun = new AutoSwitchImages(images, switcher, 0);
                            autoSwitchImagesRun.run();
                        }
                        daojishiLl.setVisibility(View.VISIBLE);
                        // Pictures sum every entry onto the current value. For example, 3000 +
                        // 2500 ms gives 5.
                        for (Image image : images) {     //多个图片展示时间
                            daojishi = daojishi + image.getDurationMS();     //时长毫米显示
                        }
                        daojishi = daojishi / 1000;
                        Message msg = handlerTime.obtainMessage(1);
                        handlerTime.sendMessageDelayed(msg, 1000L);
                        daojishiMiaoshu.setText("" + daojishi);
                    }

                } else {
                    openMainActivity();
                }
            }
        }, WELCOME_COVER_DURATION);

    }

    /**
     * 打开主界面
     */
    private void openMainActivity() {
        // When resumed from the background, the existing main screen is notified by broadcast
        // instead of being started again. Either way this screen finishes.
        if (!getIntent().getBooleanExtra(EXTRA_IS_FROM_BACKGROUND, false)) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            sendBroadcast(new Intent(EXTRA_IS_FROM_BACKGROUND_BROAD));
        }
        finish();
    }

    /**
     * 自动切换图片
     */
    class AutoSwitchImages implements Runnable {
        private List<Image> images;
        private ImageSwitcher switcher;
        private int currentIndex;

        public AutoSwitchImages(List<Image> images, ImageSwitcher switcher, int currentIndex) {
            this.images = images;
            this.switcher = switcher;
            this.currentIndex = currentIndex;
        }

        @Override
        public void run() {
            // Each step shows one image and schedules the next step after that image's durationMS.
            // After the last image it opens the main screen, unless a link was opened.
            if (currentIndex < images.size()) {       //如果小于图片集合的索引
                // Updating the shared field makes taps act on the image now shown.
                image = images.get(currentIndex);
                runOnUiThread(new Runnable() {               //执行图片显示逻辑
                    @Override
                    public void run() {
                        if (!isDestroyed()) {
                            String path = image.getImgUrl();
                            ImageView imageView = (ImageView) switcher.getCurrentView();

                            RequestOptions options = new RequestOptions()
                                    .priority(Priority.LOW);

                            Glide.with(context)
                                    .load(path)
                                    .apply(options)
                                    .into(imageView);
                            GrayUitls.setGray(imageView);
                        }
                    }
                });
                currentIndex++;
                // Kept in the field so onDestroy removes the latest pending step.
                autoSwitchImagesRun = new AutoSwitchImages(images, switcher, currentIndex);
                handler.postDelayed(autoSwitchImagesRun, image.getDurationMS());
            } else if (!isIntoWeb) {
                openMainActivity();
            }
        }
    }

    /**
     * Builds both switcher children at full size with FIT_XY scaling.
     */
    ViewSwitcher.ViewFactory viewFactory = new ViewSwitcher.ViewFactory() {
        @Override
        public View makeView() {
            ImageView imageView = new ImageView(SplashActivity.this);
            //图片充满整个imageView
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            imageView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            return imageView;
        }
    };

    private Runnable openMainActivityRunnable = new Runnable() {
        @Override
        public void run() {
            openMainActivity();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // 页面统计
        MobclickAgent.onResume(this);
        // Coming back from in-app content goes straight to the main screen.
        if (isIntoInner) {
            openMainActivity();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 页面统计
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            openMainActivity();
        }
    }

    //屏蔽后退键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so this screen leaves only through the paths above.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only a video ad closes when the countdown ends, unless its link or content was opened.
     * Picture ads leave when the carousel passes its last image.
     */
    private void upDate() {
        if (isFlagPlayVideo){
            if (daojishi <= 0 && !isIntoWeb) {   //跳过更新信息
                openMainActivity();
                releasegsyVideo();             //释放视频

            }
        }

    }

    /**
     * Ticks once per second. The value is decremented before display, so a start of 5 shows 4, 3,
     * 2, 1, 0 and then closes the video at 0.
     */
    Handler handlerTime = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                daojishi--;
                if (daojishi >= 0) {
                    upDate();
                    daojishiMiaoshu.setText(daojishi + "");
                    Message msg1 = handlerTime.obtainMessage(1);
                    handlerTime.sendMessageDelayed(msg1, 1000L);
                } else {
                   upDate();
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 销毁时移除回调并释放视频
     */
    @Override
    protected void onDestroy() {

        // Stops a pending jump, carousel step, cover-time task or countdown tick from running after
        // the screen is gone.
        if (handler != null) {
            if (openMainActivityRunnable != null) {
                handler.removeCallbacks(openMainActivityRunnable);
            }
            if (autoSwitchImagesRun != null) {
                handler.removeCallbacks(autoSwitchImagesRun);
            }
            handler.removeCallbacksAndMessages(null);
        }
        handlerTime.removeCallbacksAndMessages(null);
        // Called unconditionally. releasegsyVideo checks the player for null itself.
        releasegsyVideo();             //释放视频
        super.onDestroy();

    }

    /**
     * 申请权限
     */
    private void requestReadStatePermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Observer<Boolean>() {

                               @Override
                               public void onSubscribe(Disposable d) {

                               }

                               @Override
                               public void onNext(Boolean granted) {
                                   Log.e(TAG, "权限==" + granted);
                               }

                               @Override
                               public void onError(Throwable e) {

                               }

                               @Override
                               public void onComplete() {

                               }
                           }

                );
    }


    //============================视频================================================

    // 加载视频广告
    private void videoADLoade(String url, int duration) {
        // Video mode hides the image switcher and the spinner and shows the player and the
        // countdown.
        daojishiLl.setVisibility(View.VISIBLE);         //控制倒计时显示
        gsyVideoPlayer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        switcher.setVisibility(View.GONE);         //imageSwitcher
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        gsyVideoOptionBuilder
                .setUrl(url)
                .setCacheWithPlay(false)
                .setPlayTag(TAG)
                .setGSYVideoProgressListener(new GSYVideoProgressListener() {
                    @Override
                    public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                    }
                })
                .build(gsyVideoPlayer);

        gsyVideoPlayer.startPlayLogic();
        // Finishing or failing playback both lead to the main screen.
        gsyVideoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                openMainActivity();     //跳转到主页
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
                openMainActivity();     //跳转到主页
            }

            @Override
            public void onClickBlank(String url, Object... objects) {
                super.onClickBlank(url, objects);
                // Mirrors onClickImage, but stops the video before leaving.
                if (image == null)
                    return;
                if (image.getContent() != null) {
                    isIntoWeb = true;
                    isIntoInner = true;
                    OpenHandler.openContent(context, image.getContent());
                    releasegsyVideo();
                } else if (!TextUtils.isEmpty(image.getLinkUrl())) {
                    isIntoWeb = OpenHandler.openWeb(SplashActivity.this, image.getLinkUrl(), 1);
                    releasegsyVideo();
                }
            }
        });
    }


    /**
     * Releases this player and also the shared GSY manager state.
     */
    private void releasegsyVideo(){
        if (gsyVideoPlayer != null){
            gsyVideoPlayer.onVideoPause();          //释放视频
            gsyVideoPlayer.release();
        }
        GSYVideoManager.onPause();
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * 从服务器获取系统配置
     */
    private void getSystemConfig() {
        // onFinished runs after success, error or cancel, so permissions are requested whatever
        // the config result.
        Api.getSystemConfig(new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // An empty response leaves the existing config untouched.
                if (TextUtils.isEmpty(result))
                    return;
                JsonParser.parseSystemConfig(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // 请求权限
                requestNeedPermissions();
            }
        });
    }

}
