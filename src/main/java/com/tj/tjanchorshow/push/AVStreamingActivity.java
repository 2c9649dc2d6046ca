/*
 * Runs a camera live broadcast. initEventAndData reads a LiveConfig from the launching intent,
 * builds a StreamingProfile and a CameraStreamingSetting, and prepares a MediaStreamingManager
 * with the configured camera, flash, beauty and orientation. It then tells the server the show has
 * started. The manager calls back into onStateChanged, which starts pushing once READY and
 * restarts pushing after a SHUTDOWN caused by an orientation switch, and into
 * notifyStreamStatusChanged, which shows the bitrate. Audience messages arrive as WEBSOCKET_ACTION
 * broadcasts and getMessage turns them into comments, like animations and counters; onDestroy
 * releases the manager, receivers and services.
 */
package com.tj.tjanchorshow.push;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kaisengao.likeview.like.KsgLikeView;
import com.qiniu.android.dns.DnsManager;
import com.qiniu.android.dns.IResolver;
import com.qiniu.android.dns.NetworkInfo;
import com.qiniu.android.dns.http.DnspodFree;
import com.qiniu.android.dns.local.AndroidDnsServer;
import com.qiniu.android.dns.local.Resolver;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.AudioSourceCallback;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.tj.tjanchorshow.R;
import com.tj.tjanchorshow.event.AnchorShowEvent;
import com.tj.tjanchorshow.http.AnchorApi;
import com.tj.tjanchorshow.http.AnchorPaser;
import com.tj.tjanchorshow.pull.bean.AnchorPeopleBean;
import com.tj.tjanchorshow.pull.bean.AnchorTop;
import com.tj.tjanchorshow.push.bean.LiveBean;
import com.tj.tjanchorshow.push.bean.LiveConfig;
import com.tj.tjanchorshow.push.bean.Resolution;
import com.tj.tjanchorshow.push.data.BeatyPopupWindow;
import com.tj.tjanchorshow.push.data.ExtAudioCapture;
import com.tj.tjanchorshow.push.tool.CameraPreviewFrameView;
import com.tj.tjanchorshow.push.tool.EncodingConfig;
import com.tj.tjanchorshow.view.AnchorCommentBean;
import com.tj.tjanchorshow.view.AnchorShowMsg;
import com.tj.tjbase.TJBase;
import com.tj.tjbase.base.JBaseActivity;
import com.tj.tjbase.bean.BaseParseBean;
import com.tj.tjbase.bean.Page;
import com.tj.tjbase.bean.Result;
import com.tj.tjbase.utils.GsonTool;
import com.tj.tjbase.utils.ToastUtils;
import com.tj.tjbase.utils.gilde.GlideUtils;
import com.tj.websocket.BarrageNode;
import com.tj.websocket.BarrageNodeContent;
import com.tj.websocket.WebSocketService2;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.Callback;

/**
 * 视频推流类
 */
public class AVStreamingActivity extends JBaseActivity implements StreamingStateChangedListener, StreamingSessionListener, StreamStatusCallback, AudioSourceCallback, View.OnClickListener, CameraPreviewFrameView.Listener {
    private static final String TAG = AVStreamingActivity.class.getSimpleName();
    /**
     * Extra key for the Parcelable LiveConfig; initEventAndData reads it and calls getLiveId on it
     * straight away, so every launching intent must carry a config under this key.
     */
    public static String Intent_KEY_CONFIG = "config";

    //视频参数
    LiveConfig liveConfig;
    /**
     * Last status text set by onStateChanged; states that set no text (TORCH_INFO and the URL or
     * package errors) leave the previous text on screen.
     */
    private String mStatusMsgContent;
    //Video编码配置
    EncodingConfig encodingConfig = new EncodingConfig();
    //美颜
    private boolean isBeauty = false;
    //闪光灯
    private boolean isFlashOpen = false;
    //是否前置摄像头
    private boolean isFrontCarmer = false;
    //推流地址
    String publishURL = "https://api-demo.qnsdk.com/v1/live/stream/";
    private CameraPreviewFrameView mCameraPreviewSurfaceView;
    private CameraStreamingSetting mCameraStreamingSetting;
    private StreamingProfile mProfile;
    private MediaStreamingManager mMediaStreamingManager;
    private TextView mBeautyBtn;
    private TextView mKbsView;
    private TextView mEncodingOrientationSwitcherBtn;
    private TextView mCameraSwitchBtn;
    private TextView mflashlightBtn;
    private TextView mStatusTextView;
    private TextView mCloseBtn;
    private Chronometer mLiveTime;
    /**
     * Set by EncodingOrientationSwitcher just before it stops the stream, so the SHUTDOWN that
     * follows restarts streaming instead of being taken as the end; it is cleared by that SHUTDOWN
     * or by the next STREAMING state.
     */
    private boolean mOrientationChanged = false;
    /**
     * Encoding orientation now applied, starting as portrait; each EncodingOrientationSwitcher run
     * flips it, so the landscape branch of initEventAndData needs exactly one run to reach LAND.
     */
    private boolean orientationisVertial = true;
    private EncodingOrientationSwitcher mEncodingOrientationSwitcher = new EncodingOrientationSwitcher();
    /**
     * Collects one line per IOERROR or unauthorized URL or package state, starting from a single
     * newline; it is only appended to here.
     */
    private String mLogContent = "\n";

    /**
     * Live session id taken from LiveConfig; it is sent with every server call and passed to
     * WebSocketService2 as "anchor_live_id".
     */
    private int anchorLiveId;

    private ScreenBroadcastReceiver mScreenReceiver;

    //外部音频帧输入
    private ExtAudioCapture.OnAudioFrameCapturedListener mOnAudioFrameCapturedListener = new ExtAudioCapture.OnAudioFrameCapturedListener() {
        @Override
        public void onAudioFrameCaptured(byte[] audioData) {
            long timestamp = System.nanoTime();
            mMediaStreamingManager.inputAudioFrame(audioData, timestamp, false);
        }
    };

    /**
     * Asks for the action-bar overlay feature (or no title below HONEYCOMB), keeps the screen on
     * while the activity is visible, and returns the layout; requestWindowFeature only takes
     * effect before the content view is set.
     */
    @Override
    protected int getLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.tjanchorshow_activity_av_streaming;
    }

    /**
     * Order matters: views first, then profile and settings, then manager creation, prepare,
     * listeners, camera, flash and orientation, and last the receivers, the server start call and
     * the barrage service. A URISyntaxException ends the method before any receiver is registered.
     */
    @Override
    protected void initEventAndData() {
        Log.e(TAG, "initEventAndData: ");
        liveConfig = getIntent().getParcelableExtra(Intent_KEY_CONFIG);
        anchorLiveId = liveConfig.getLiveId();
        publishURL = liveConfig.getPushUrl();
        mCameraPreviewSurfaceView = (CameraPreviewFrameView) findViewById(R.id.cameraPreview_surfaceView);
        mLiveTime = findViewById(R.id.chron_live_time);
        //以当前时间为基准开始计时
        int time = (int) ((SystemClock.elapsedRealtime() - mLiveTime.getBase()) / 1000 / 60);
        mLiveTime.setBase(SystemClock.elapsedRealtime());

        // With time 0 the format becomes "00:%s", so the chronometer's own MM:SS text is shown
        // with a leading hours field, e.g. "00:01:05".
        mLiveTime.setFormat("0" + String.valueOf(time) + ":%s");
        //开始计时
        mLiveTime.start();

        iv_anchor = findViewById(R.id.iv_anchor);
        GlideUtils.loadCircleImage(iv_anchor, liveConfig.getAnchorHeadUrl());
        anchorNameTV = findViewById(R.id.tv_anchor_name);
        anchorNameTV.setText("" + liveConfig.getAnchorName());
        lookPeopleCountTV = findViewById(R.id.tv_look_count);
        zanCountTV = findViewById(R.id.tv_zan_count);
        ksgLikeView = (KsgLikeView) findViewById(R.id.klv_view);
        //添加气球样式
        ksgLikeView.addLikeImage(R.drawable.btn_zan_press_ballon);
        //添加蛋糕样式
        ksgLikeView.addLikeImage(R.drawable.btn_zan_press_cake);
        //添加钻石样式
        ksgLikeView.addLikeImage(R.drawable.btn_zan_press_diamond);
        //添加心形样式
        ksgLikeView.addLikeImage(R.drawable.btn_zan_press_heart);
        // Loads the total like count from the server; the result lands in topAcount, which
        // showZancount later increments.
        getTopData();
        mStatusTextView = (TextView) findViewById(R.id.streamingStatus);
        if (TJBase.getInstance().isDebug()) {
            mStatusTextView.setVisibility(View.VISIBLE);
        } else {
            mStatusTextView.setVisibility(View.VISIBLE);
        }


        mKbsView = (TextView) findViewById(R.id.tv_kbs);
        mBeautyBtn = (TextView) findViewById(R.id.btn_beauty);
        mflashlightBtn = (TextView) findViewById(R.id.flash_light_on);
        mCameraSwitchBtn = (TextView) findViewById(R.id.camera_switch_btn);
        mCloseBtn = (TextView) findViewById(R.id.close_btn);
        mEncodingOrientationSwitcherBtn = (TextView) findViewById(R.id.orientation_btn);
        msgView = findViewById(R.id.asm_view);
        mEncodingOrientationSwitcherBtn.setOnClickListener(this);
        mBeautyBtn.setOnClickListener(this);
        mflashlightBtn.setOnClickListener(this);
        mCameraSwitchBtn.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);

        // setPublishUrl can throw URISyntaxException; the catch finishes the activity while
        // mMediaStreamingManager is still null, which is the case onDestroy checks for.
        try {
            mProfile = new StreamingProfile();


            mProfile.setVideoQuality(20)
                    .setAudioQuality(20)
                    .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
                    .setPublishUrl(publishURL);
            mProfile.setBitrateAdjustMode(StreamingProfile.BitrateAdjustMode.Auto);
            // Must run after mProfile is created because it writes the encoding size level into
            // it.
            setResolution();
            mCameraStreamingSetting = new CameraStreamingSetting();
            mCameraStreamingSetting.setCameraId(0)
                    .setContinuousFocusModeEnabled(true)
                    .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                    .setBuiltInFaceBeautyEnabled(true)
                    .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(1.0f, 1.0f, 0.8f))
                    .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9);
            // The manager is built before the beauty block because updateBeatuyLevel calls
            // updateFaceBeautySetting on it, and it uses software video and audio encoding.
            mMediaStreamingManager = new MediaStreamingManager(this, mCameraPreviewSurfaceView, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
            Log.e(TAG, "美颜: " + liveConfig.isBeauty());
            mMediaStreamingManager.mute(false);
            // Beauty on sets level 100, which makes beautyLevel, whiten and redden all 1.0; beauty
            // off sets them all to 0.0 and removes the filter.
            if (liveConfig.isBeauty()) {
                mMediaStreamingManager.setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
                mCameraStreamingSetting.setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
                updateBeatuyLevel(100);
            } else {
                updateBeatuyLevel(0);
                mMediaStreamingManager.setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
                mCameraStreamingSetting.setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE);
            }


            // The filter and face beauty values are set on mCameraStreamingSetting before this
            // call so that prepare receives them.
            mMediaStreamingManager.prepare(mCameraStreamingSetting, mProfile);

            // Listeners are attached after prepare; onStateChanged reacting to READY is what
            // actually starts the push.
            mCameraPreviewSurfaceView.setListener(this);
            mMediaStreamingManager.setStreamingStateListener(this);
            mMediaStreamingManager.setStreamingSessionListener(this);
            mMediaStreamingManager.setStreamStatusCallback(this);
            mMediaStreamingManager.setAudioSourceCallback(this);
            //设置摄像头
            isFrontCarmer = liveConfig.getCameraType() == liveConfig.CAMERA_TYPE_FRONT ? true : false;
            if (isFrontCarmer) {
                mMediaStreamingManager.switchCamera(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT);
            } else {
                mMediaStreamingManager.switchCamera(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK);
            }
            //设置闪光灯
            isFlashOpen = liveConfig.isFlash();
            // Flash is turned on only for the back camera; otherwise it is forced off. Both calls
            // run on their own background thread, which also writes isFlashOpen.
            if (isFlashOpen && !isFrontCarmer) {
                //打开闪关灯
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mMediaStreamingManager.turnLightOn();
                        isFlashOpen = true;
                    }
                }).start();
            } else {
                //关闭闪关灯
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mMediaStreamingManager.turnLightOff();
                        isFlashOpen = false;
                    }
                }).start();
            }


            //设置横竖屏
            if (liveConfig.getScreenOrientation() == liveConfig.SCREEN_V) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                // For a landscape config the switcher runs once after 100 ms. Since
                // orientationisVertial starts true, that run flips encoding to LAND and stops the
                // stream, and the SHUTDOWN path restarts it. removeCallbacks first keeps at most
                // one run pending.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mEncodingOrientationSwitcherBtn.removeCallbacks(mEncodingOrientationSwitcher);
                mEncodingOrientationSwitcherBtn.postDelayed(mEncodingOrientationSwitcher, 100);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
            finish();
            return;
        }
        // This receiver is registered on the application context, so onDestroy must unregister it
        // on the same context.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        mScreenReceiver = new ScreenBroadcastReceiver();
        getApplicationContext().registerReceiver(mScreenReceiver, filter);

        // Reports the start to the server; on success it may start the barrage service with the
        // URL returned by the server.
        startLive();
        //注册广播接收
        IntentFilter im = new IntentFilter("WEBSOCKET_ACTION");
        // The exported flag argument only exists from API 33, so older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(imReceiver, im, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(imReceiver, im);
        }
        // Starts the barrage service from the configured URL when one is set; startLive may start
        // it again with the server's URL, and onDestroy stops both intents.
        String barrageUrl = liveConfig.getBarrageServerUrl();
        //开启弹幕服务
        if (!TextUtils.isEmpty(barrageUrl)) {
            intent = new Intent(this, WebSocketService2.class);
            intent.putExtra("anchor_live_id", anchorLiveId);
            intent.putExtra("barrage_node_url", barrageUrl);
            startService(intent);

        }
    }


    /**
     * Resumes camera and streaming; the manager is null only when initEventAndData failed before
     * creating it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Pauses the manager alongside the activity so it is released while the activity is not in
        // the foreground; onResume resumes it.
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.pause();
        }

    }

    /**
     * Maps the resolution title to an encoding size level: 超清 gives 4, 高清 3, 标清 2, 流畅 1, and no
     * resolution or any other title gives 0.
     */
    private void setResolution() {
        Resolution resolution = liveConfig.getResolution();
        if (resolution == null) {
            mProfile.setEncodingSizeLevel(0);
            return;
        }
        if (resolution.getTitle().equals("超清")) {
            mProfile.setEncodingSizeLevel(4);
        } else if (resolution.getTitle().equals("高清")) {
            mProfile.setEncodingSizeLevel(3);
        } else if (resolution.getTitle().equals("标清")) {
            mProfile.setEncodingSizeLevel(2);
        } else if (resolution.getTitle().equals("流畅")) {
            mProfile.setEncodingSizeLevel(1);
        } else {
            mProfile.setEncodingSizeLevel(0);
        }
    }

    /**
     * Each call starts streaming on a new thread; the SHUTDOWN branch of onStateChanged uses this
     * to resume after an orientation switch.
     */
    private void startStreaming() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mMediaStreamingManager.startStreaming();
            }
        }).start();
    }

    /**
     * Stops streaming on a new thread; this makes the manager report SHUTDOWN, which
     * onStateChanged handles.
     */
    private void stopStreaming() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                mMediaStreamingManager.stopStreaming();
            }
        }).start();
    }

    /**
     * Calls finish from a newly started thread; stopLive calls it right after stopStreaming.
     */
    private void finishActivity() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }).start();
    }

    /**
     * Maps each state to a log line and a status text, starts streaming on READY, and on SHUTDOWN
     * restarts only when an orientation switch caused it. The text is always written to the status
     * view at the end.
     */
    @Override
    public void onStateChanged(final StreamingState streamingState, final Object extra) {
        Log.e(TAG, "streamingState = " + streamingState + "extra = " + extra);
        switch (streamingState) {
            case PREPARING:
                Log.e(TAG, "准备");
                mStatusMsgContent = "准备";
                break;
            case READY:
                mStatusMsgContent = "READY";
                Log.e(TAG, "READY");
                // start streaming when READY
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (mMediaStreamingManager != null) {

                            boolean result = mMediaStreamingManager.startStreaming();
                            Log.e(TAG, "run: 推流" + result);
                        }
                    }
                }).start();

                break;
            case CONNECTING:
                Log.e(TAG, "连接中");
                mStatusMsgContent = "连接中";
                break;
            case CONNECTED:
                Log.e(TAG, "已连接");
                mStatusMsgContent = "已连接";
                break;
            case STREAMING:
                Log.e(TAG, "推流中");
                mStatusMsgContent = "推流中";
                // Reaching STREAMING means any orientation restart is done, so the flag is cleared
                // here too.
                mOrientationChanged = false;
                break;
            case SHUTDOWN:
                Log.e(TAG, "推流完成");
                mStatusMsgContent = "推流完成";
                // A SHUTDOWN without a pending orientation change is only logged; streaming stays
                // stopped.
                if (mOrientationChanged) {
                    mOrientationChanged = false;
                    Log.e(TAG, "onStateChanged: 方向改变 引发 断开--- 继续推");
                    startStreaming();
                } else {
                    Log.e(TAG, "onStateChanged: 推流结束 需要关闭");

                }
                break;
            case IOERROR:
                Log.e(TAG, "网络连接失败");
                mLogContent += "IOERROR" + "\n";
                mStatusMsgContent = "网络连接失败";
                break;
            case AUDIO_RECORDING_FAIL:
                Log.e(TAG, "onStateChanged: 录音失败");
                mStatusMsgContent = "录音失败";
                break;
            case OPEN_CAMERA_FAIL:
                Log.e(TAG, "摄像头打开失败");
                mStatusMsgContent = "摄像头打开失败";
                break;
            case DISCONNECTED:
                Log.e(TAG, "已经断开连接");
                mStatusMsgContent = "已经断开连接";
                break;
            case TORCH_INFO:
                Log.e(TAG, "开启闪光灯");
                break;
            case INVALID_STREAMING_URL:
                Log.e(TAG, "Invalid streaming url:" + extra);
                break;
            case UNAUTHORIZED_STREAMING_URL:
                Log.e(TAG, "Unauthorized streaming url:" + extra);
                mLogContent += "Unauthorized Url" + "\n";
                break;
            case UNAUTHORIZED_PACKAGE:
                mLogContent += "Unauthorized package" + "\n";
                break;

        }
        //刷新状态展示
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mStatusTextView.setText(mStatusMsgContent);
            }
        });

    }

    @Override
    public void notifyStreamStatusChanged(final StreamingProfile.StreamStatus streamStatus) {
        Log.e(TAG, "StreamStatus = " + streamStatus);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Integer division of the total audio and video bitrate by 1024, e.g. 819200 gives
                // "800 kbps".
                mKbsView.setText(streamStatus.totalAVBitrate / 1024 + " kbps");
            }
        });
    }

    @Override
    public boolean onRecordAudioFailedHandled(int i) {
        Log.i(TAG, "onRecordAudioFailedHandled");
        // Returns false for every audio recording failure code.
        return false;
    }

    @Override
    public boolean onRestartStreamingHandled(int i) {
        // Starts streaming again on a new thread and reports false to the manager.
        Log.i(TAG, "onRestartStreamingHandled");
        // always return false
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mMediaStreamingManager != null) {
                    mMediaStreamingManager.startStreaming();
                }
            }
        }).start();
        return false;
    }

    @Override
    public void onAudioSourceAvailable(ByteBuffer byteBuffer, int i, long l, boolean endOfStream) {


    }


    @Override
    public void onPointerCaptureChanged(boolean b) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onZoomValueChanged(float v) {
        return false;
    }

    @Override
    public int onPreviewFpsSelected(List<int[]> list) {
        return -1;
    }

    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
        return null;
    }


    //上次的美颜级别
    private int lastBeatyPosition = 0;

    @Override
    public void onClick(View view) {
        // Forces the beauty filter on, even if the config had it off, and opens the popup at the
        // last level; each seek bar change is passed to updateBeatuyLevel.
        if (view.getId() == R.id.btn_beauty) {
            mMediaStreamingManager.setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY);
            BeatyPopupWindow window = new BeatyPopupWindow(this, mBeautyBtn, lastBeatyPosition);
            window.setmPopupWindowCallBack(new BeatyPopupWindow.PopupWindowCallBack() {
                @Override
                public void seekBarChangeCallBack(int progress) {
                    updateBeatuyLevel(progress);
                }

                @Override
                public void dismissCallBack() {


                }
            });

        }
        //闪关灯
        if (view.getId() == R.id.flash_light_on) {
            // Toggles on a background thread; with the front camera the light is always turned off
            // and isFlashOpen set false, so it can only be turned on with the back camera.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (isFlashOpen || isFrontCarmer) {
                        mMediaStreamingManager.turnLightOff();
                        isFlashOpen = false;
                    } else {
                        mMediaStreamingManager.turnLightOn();
                        isFlashOpen = true;
                    }
                }
            }).start();
        }
        //切换摄像头
        if (view.getId() == R.id.camera_switch_btn) {
            // switchCamer reads isFrontCarmer before it is flipped, so these two lines must stay
            // in this order.
            switchCamer();
            isFrontCarmer = (!isFrontCarmer);
        }
        //关闭按钮
        if (view.getId() == R.id.close_btn) {
            // Nothing stops until the user confirms; stopLive then waits for the server before
            // streaming stops and the activity finishes.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("确认结束吗？");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    stopLive();
                }
            });
            builder.setNegativeButton("取消", null);
            builder.create();
            builder.show();
        }

        //切换横竖屏
        if (view.getId() == R.id.orientation_btn) {
            // Removing any pending run first means several quick taps within 100 ms produce one
            // switch.
            mEncodingOrientationSwitcherBtn.removeCallbacks(mEncodingOrientationSwitcher);
            mEncodingOrientationSwitcherBtn.postDelayed(mEncodingOrientationSwitcher, 100);
        }
    }

    /**
     * 更新美颜级别
     */
    private void updateBeatuyLevel(int progress) {
        // Stores the progress so the popup reopens at it, then scales 0–100 to 0.0–1.0 and applies
        // the same value to beautyLevel, whiten and redden, e.g. 35 gives 0.35 for each.
        Log.e(TAG, "updateBeatuyLevel: progress=" + progress);
        lastBeatyPosition = progress;
        CameraStreamingSetting.FaceBeautySetting fbSetting = mCameraStreamingSetting.getFaceBeautySetting();
        float beautyLevel = (float) progress / 100.0f;
        //美颜程度
        fbSetting.beautyLevel = beautyLevel;
        //美白程度
        fbSetting.whiten = beautyLevel;
        //红润程度
        fbSetting.redden = beautyLevel;
        Log.e(TAG, "updateBeatuyLevel: beautyLevel=" + fbSetting.beautyLevel + "whiten=" + fbSetting.whiten + "redden=" + fbSetting.redden);
        mMediaStreamingManager.updateFaceBeautySetting(fbSetting);
    }


    /**
     * 切换摄像头
     */
    private void switchCamer() {
        // Switches to the opposite of what isFrontCarmer says; the caller flips the flag
        // afterwards.
        if (isFrontCarmer) {
            mMediaStreamingManager.switchCamera(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK);
        } else {
            mMediaStreamingManager.switchCamera(CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT);
        }

    }

    /**
     * Like count shown in zanCountTV, set from the server by getTopData and raised by one per like
     * message.
     */
    int topAcount = 0;

    /**
     * Flips orientationisVertial, writes the new encoding orientation into the profile and hands
     * the profile to the manager, then stops streaming with mOrientationChanged set so that
     * SHUTDOWN restarts it. It also requests the matching screen orientation and notifies the
     * manager of the change.
     */
    private class EncodingOrientationSwitcher implements Runnable {

        @Override
        public void run() {
            Log.e(TAG, "orientationisVertial:" + orientationisVertial);
            mOrientationChanged = true;
            orientationisVertial = !orientationisVertial;
            mProfile.setEncodingOrientation(orientationisVertial ? StreamingProfile.ENCODING_ORIENTATION.PORT : StreamingProfile.ENCODING_ORIENTATION.LAND);
            mMediaStreamingManager.setStreamingProfile(mProfile);

            stopStreaming();
            setRequestedOrientation(orientationisVertial ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mMediaStreamingManager.notifyActivityOrientationChanged();
            Toast.makeText(AVStreamingActivity.this, "切换方向", Toast.LENGTH_SHORT).show();

            Log.i(TAG, "EncodingOrientationSwitcher -");
        }
    }

    private void updateOrientationBtnText() {
        // The label follows orientationisVertial: 竖直 for portrait, 横向 for landscape.
        if (orientationisVertial) {
            mEncodingOrientationSwitcherBtn.setText("竖直");
        } else {
            mEncodingOrientationSwitcherBtn.setText("横向");
        }

    }

    /**
     * Builds a DnsManager that tries resolvers in this order: the fixed-address resolver, then
     * DnspodFree, then the system resolver. If creating the first one throws, its slot in the
     * array stays null.
     */
    private static DnsManager getMyDnsManager() {
        IResolver dnspodResolver = new DnspodFree();
        IResolver systemResolver = AndroidDnsServer.defaultResolver();
        IResolver customResolver = null;
        try {
            customResolver = new Resolver(InetAddress.getByName("119.29.29.29"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new DnsManager(NetworkInfo.normal, new IResolver[]{customResolver, dnspodResolver, systemResolver});
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When initEventAndData could not create the manager, it finished before registering the
        // receivers or starting any service.
        if (mMediaStreamingManager == null) {
            return;
        }
        // The manager is destroyed first; the remaining steps stop the timer, unregister both
        // receivers on the contexts they were registered with, and stop the services.
        mMediaStreamingManager.destroy();
        if (mLiveTime != null) {
            mLiveTime.stop();
        }
        if (imReceiver != null) {
            unregisterReceiver(imReceiver);
        }
        if (mScreenReceiver != null) {
            getApplicationContext().unregisterReceiver(mScreenReceiver);
        }
        if (intent != null) {
            stopService(intent);
        }
        // Closes the websocket directly as well as stopping the service intents below.
        WebSocketService2.closeWebsocket(true);
        if (danmuIntent != null) {
            stopService(danmuIntent);
        }
    }


    private TextView lookPeopleCountTV, zanCountTV;
    private TextView anchorNameTV;
    private ImageView iv_anchor;
    private KsgLikeView ksgLikeView;
    /**
     * Service intent created by startLive from the server-returned barrage URL; it stays null if
     * the call fails or returns no URL.
     */
    private Intent danmuIntent;

    /**
     * 开始直播
     */
    private void startLive() {
        // Posts the live id to the server; on success it parses the data into a LiveBean and
        // starts WebSocketService2 with the returned barrage URL when that URL is not empty.
        // Failures are only printed, and onFinished always dismisses the dialog.
        HashMap<String, Object> map = new HashMap<>();
        map.put("anchorLiveId", anchorLiveId);
        AnchorApi.startAnchorLive(map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Result data = AnchorPaser.getResult(result);
                if (data.isSuccess()) {
                    String json = AnchorPaser.getDataString(result);
                    LiveBean liveBean = GsonTool.fromJson(json, LiveBean.class);
                    String barrageServerUrl = liveBean.getBarrageServerUrl();
                    if (!TextUtils.isEmpty(barrageServerUrl)) {
                        danmuIntent = new Intent(AVStreamingActivity.this, WebSocketService2.class);


                        danmuIntent.putExtra("anchor_live_id", anchorLiveId);
                        danmuIntent.putExtra("barrage_node_url", barrageServerUrl);
                        startService(danmuIntent);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();

            }

            @Override
            public void onCancelled(CancelledException cex) {
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {
                dismissDialog();
            }
        });
    }

    /**
     * 结束直播
     */
    private void stopLive() {
        // Shows a progress dialog, then posts the live id to end the show. Only a successful
        // result refreshes the live list, stops streaming and finishes the activity; a failed
        // result shows the server message, and errors show a retry toast.
        showDialog("结束中...");
        HashMap<String, Object> map = new HashMap<>();
        map.put("anchorLiveId", anchorLiveId);
        AnchorApi.stopAnchorLive(map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Result data = AnchorPaser.getResult(result);
                if (data.isSuccess()) {
                    LiveEventBus.get(AnchorShowEvent.REFRESH_MINE_LIVE_LIST)
                            .post("刷新我的直播列表");
                    stopStreaming();
                    finishActivity();

                } else {
                    ToastUtils.showToast(data.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                ToastUtils.showToast("结束失败，请重试");

            }

            @Override
            public void onCancelled(CancelledException cex) {
                cex.printStackTrace();
            }

            @Override
            public void onFinished() {
                dismissDialog();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Parses a barrage JSON message and ignores it unless its check status is true. Type 1 adds a
     * comment, and type 2 adds a like entry, raises the like count and plays the animation. Type 6
     * sets the viewer count, types 5 and 9 stop streaming, and any other type is ignored.
     */
    protected void getMessage(String data) {
        Gson gson = new Gson();
        AnchorCommentBean commentBean;
        BarrageNode node = gson.fromJson(data, BarrageNode.class);
        if (!node.isCheckStatus()) {
            return;
        }
        if (node.getContent().getType() == 1) {
            //评论
            BarrageNodeContent content = node.getContent();
            String memberNickname = content.getMemberNickname();
            String textContent = content.getContent().getTextContent();

            commentBean = new AnchorCommentBean();
            commentBean.setType(1);
            commentBean.setCommentContent(textContent);
            commentBean.setCommentName(memberNickname);
            msgView.setMsgData(commentBean);
        } else if (node.getContent().getType() == 2) {
            String memberNickname = node.getContent().getMemberNickname();
            commentBean = new AnchorCommentBean();
            commentBean.setType(2);
            commentBean.setCommentName(memberNickname);
            msgView.setMsgData(commentBean);
            //点赞数量+1
            showZancount();
            //点赞动画
            if (ksgLikeView != null) {
                ksgLikeView.addFavor();
            }

        } else if (node.getContent().getType() == 5) {
            stopStreaming();

        } else if (node.getContent().getType() == 6) {

            int count = node.getContent().getCount();

            lookPeopleCountTV.setText(count + "人在看");

        } else if (node.getContent().getType() == 9) {
            stopStreaming();
        }

    }


    /**
     * Message list view that receives each comment or like entry built by getMessage.
     */
    private AnchorShowMsg msgView;

    /**
     * 点赞数+1
     */
    private void showZancount() {
        // Pre-increments the shared counter, so a count of 5 shows 6.
        int top = ++topAcount;
        zanCountTV.setText(String.valueOf(top));
    }


    /**
     * 获取点赞数
     */
    private void getTopData() {
        // Requests the like log with a default Page and reads only its total. The count view is
        // set even when parsing fails, showing the current topAcount (0 at start).
        Page p = new Page();
        AnchorApi.getTopCountLogList(anchorLiveId, p, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseParseBean<AnchorTop> topCountLogList = AnchorPaser.getTopCountLogList(result);
                if (topCountLogList != null) {
                    AnchorTop data = topCountLogList.getData();
                    if (data != null) {
                        topAcount = data.getTotal();
                    }
                }
                zanCountTV.setText(String.valueOf(topAcount));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 获取看播人数
     */
    private void getLookPeople() {
        // Fetches the viewer count once and shows it as "N人在看"; error callbacks do nothing.
        AnchorApi.getViewPeopleByAnchorLiveId(anchorLiveId, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseParseBean<AnchorPeopleBean> peopleView = AnchorPaser.getPeopleView(result);
                if (peopleView != null) {
                    AnchorPeopleBean data = peopleView.getData();
                    if (data != null) {
                        int viewPeople = data.getViewPeople();
                        lookPeopleCountTV.setText(viewPeople + "人在看");
                        Log.e(TAG, "onSuccess: " + "人在看");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    protected void initStatusBar() {
        // Hides the system bars for a full-screen preview.
        ImmersionBar.with(this)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
    }

    /**
     * Logs screen off, screen on and user present events; it does not change streaming.
     */
    public class ScreenBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                Log.e(TAG, "锁屏");
            } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                Log.e(TAG, "解锁");
            } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
                Log.e(TAG, "开屏");
            }
        }

    }

    //弹幕接收
    private BroadcastReceiver imReceiver = new BroadcastReceiver() {
        // Accepts only WEBSOCKET_ACTION broadcasts and passes a non-empty "message" extra to
        // getMessage; null extras or empty messages are dropped.
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("WEBSOCKET_ACTION".equals(action)) {
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    String message = extras.getString("message");
                    Log.e(TAG, "getMessage: " + message);
                    if (!TextUtils.isEmpty(message)) {
                        getMessage(message);
                    }
                }
            }
        }
    };
    /**
     * Service intent created in initEventAndData from the configured barrage URL; it stays null
     * when no URL was configured, so onDestroy skips stopping it.
     */
    private Intent intent;

}
