// Stand-in for the live-streaming device SDK (not served by the registry): plain stand-in, no camera or RTMP push.
package com.qiniu.pili.droid.streaming;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.nio.ByteBuffer;

/**
 * Drives a stream's states as the real manager reports them, without camera or network:
 * resume() opens the (pretend) camera: PREPARING then READY, or OPEN_CAMERA_FAIL without the
 * camera permission; startStreaming(): CONNECTING then STREAMING (INVALID_STREAMING_URL unless the
 * publish URL is rtmp://), then a StreamStatus every 3 s; stopStreaming() and pause(): SHUTDOWN.
 * Callbacks come on the manager's own thread, as with the real SDK.
 */
public class MediaStreamingManager {
    private static final long STATUS_INTERVAL_MS = 3000;

    private final Context context;
    private final GLSurfaceView previewView;
    /**
     * Only logged here; in the real SDK the codec type selects software or hardware encoding.
     */
    private final AVCodecType codecType;
    private final HandlerThread thread;
    private final Handler handler;

    private CameraStreamingSetting setting;
    private StreamingProfile profile;
    private StreamingStateChangedListener stateListener;
    /**
     * Stored but never called here; the real SDK calls the session listener on events such as an
     * audio recording failure or a stream restart.
     */
    private StreamingSessionListener sessionListener;
    private StreamStatusCallback statusCallback;
    private AudioSourceCallback audioSourceCallback;

    private volatile boolean prepared;
    private volatile boolean cameraOpen;
    private volatile boolean streaming;
    private volatile boolean muted;
    private volatile boolean torchOn;
    private volatile boolean destroyed;
    private CameraStreamingSetting.CAMERA_FACING_ID facing = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
    private CameraStreamingSetting.VIDEO_FILTER_TYPE filterType = CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_NONE;
    private CameraStreamingSetting.FaceBeautySetting faceBeauty;
    private StreamingProfile.ENCODING_ORIENTATION encoderOrientation = StreamingProfile.ENCODING_ORIENTATION.PORT;

    /**
     * Reports the profile's nominal bitrates and frame rate, with audio shown as 0 while muted;
     * the real SDK reports the rates it measures on the outgoing stream.
     */
    private final Runnable statusTick = new Runnable() {
        @Override
        public void run() {
            if (!streaming) {
                return;
            }
            StreamStatusCallback cb = statusCallback;
            if (cb != null) {
                cb.notifyStreamStatusChanged(new StreamingProfile.StreamStatus(profile.videoBitrate(),
                        muted ? 0 : profile.audioBitrate(), profile.videoFps()));
            }
            handler.postDelayed(this, STATUS_INTERVAL_MS);
        }
    };

    public MediaStreamingManager(Context context, GLSurfaceView previewView, AVCodecType codecType) {
        if (!StreamingEnv.isInitialised()) {
            throw new IllegalStateException("StreamingEnv.init must be called first");
        }
        this.context = context;
        this.previewView = previewView;
        this.codecType = codecType;
        thread = new HandlerThread("MediaStreamingManager");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public boolean prepare(CameraStreamingSetting setting, StreamingProfile profile) {
        if (setting == null || profile == null || destroyed) {
            return false;
        }
        this.setting = setting;
        this.profile = profile;
        this.facing = setting.getFacing();
        this.faceBeauty = setting.getFaceBeautySetting();
        this.encoderOrientation = profile.getEncodingOrientation();
        prepared = true;
        StreamingEnv.log(Log.INFO, "prepared, codec " + codecType + ", preview " + previewView);
        return true;
    }

    /** Opens the camera: PREPARING, then READY (or OPEN_CAMERA_FAIL). */
    public boolean resume() {
        if (!prepared || destroyed) {
            return false;
        }
        // No camera is opened: PREPARING and READY are queued at once and only the CAMERA
        // permission check can fail, while the real SDK reports READY after the camera has
        // actually started.
        fire(StreamingState.PREPARING, null);
        if (context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            fire(StreamingState.OPEN_CAMERA_FAIL, null);
            return false;
        }
        cameraOpen = true;
        fire(StreamingState.READY, null);
        return true;
    }

    /** Closes the camera; a running stream ends with SHUTDOWN. */
    public void pause() {
        stopStreaming();
        cameraOpen = false;
        torchOn = false;
    }

    public void destroy() {
        pause();
        destroyed = true;
        prepared = false;
        thread.quitSafely();
    }

    public boolean startStreaming() {
        if (!cameraOpen || streaming || destroyed) {
            return false;
        }
        String scheme = profile.getPublishUrl() == null ? null : profile.getPublishUrl().getScheme();
        if (!"rtmp".equalsIgnoreCase(scheme) && !"rtmps".equalsIgnoreCase(scheme)) {
            fire(StreamingState.INVALID_STREAMING_URL, profile.getPublishUrl());
            return false;
        }
        encoderOrientation = profile.getEncodingOrientation();
        streaming = true;
        // CONNECTING and STREAMING are queued back to back without any connection being made; the
        // real SDK sends STREAMING only after the server accepts the stream.
        fire(StreamingState.CONNECTING, null);
        fire(StreamingState.STREAMING, null);
        handler.postDelayed(statusTick, STATUS_INTERVAL_MS);
        StreamingEnv.log(Log.INFO, "streaming to " + profile.getPublishUrl() + " at " + profile.getEncodingHeight()
                + "p " + encoderOrientation);
        return true;
    }

    public boolean stopStreaming() {
        if (!streaming) {
            return false;
        }
        streaming = false;
        handler.removeCallbacks(statusTick);
        fire(StreamingState.SHUTDOWN, null);
        return true;
    }

    public boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID id) {
        if (id == facing) {
            return false;
        }
        facing = id;
        if (facing == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT) {
            torchOn = false;
        }
        return true;
    }

    /** Only the back camera has a light, and only while it is open. */
    public boolean turnLightOn() {
        if (!cameraOpen || facing != CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK) {
            return false;
        }
        torchOn = true;
        fire(StreamingState.TORCH_INFO, Boolean.TRUE);
        return true;
    }

    public boolean turnLightOff() {
        boolean wasOn = torchOn;
        torchOn = false;
        return wasOn;
    }

    public void mute(boolean mute) {
        muted = mute;
    }

    public void setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE type) {
        filterType = type;
    }

    public void updateFaceBeautySetting(CameraStreamingSetting.FaceBeautySetting s) {
        if (setting != null && setting.isBuiltInFaceBeautyEnabled()) {
            faceBeauty = s;
        }
    }

    /** Audio captured by the app: passed to the audio source callback while streaming unmuted. */
    public void inputAudioFrame(byte[] data, long tsInNanoTime, boolean isEof) {
        AudioSourceCallback cb = audioSourceCallback;
        if (!streaming || muted || cb == null) {
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data);
        cb.onAudioSourceAvailable(buffer, data.length, tsInNanoTime, isEof);
    }

    /** The activity turned: the encoder takes the orientation of the current profile. */
    public void notifyActivityOrientationChanged() {
        if (profile != null) {
            encoderOrientation = profile.getEncodingOrientation();
        }
    }

    public void setStreamingProfile(StreamingProfile profile) {
        this.profile = profile;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        stateListener = listener;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
        sessionListener = listener;
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
        statusCallback = callback;
    }

    public void setAudioSourceCallback(AudioSourceCallback callback) {
        audioSourceCallback = callback;
    }

    private void fire(final StreamingState state, final Object extra) {
        StreamingEnv.log(Log.DEBUG, "state " + state + (extra == null ? "" : " " + extra)
                + (filterType == CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY && faceBeauty != null
                ? " beauty " + faceBeauty.beautyLevel : ""));
        handler.post(new Runnable() {
            @Override
            public void run() {
                StreamingStateChangedListener l = stateListener;
                if (l != null) {
                    l.onStateChanged(state, extra);
                }
            }
        });
    }
}
