// Stand-in for the GSYVideoPlayer library (not served by the registry): the shared player behind the
// player views. Nothing is decoded here: preparing a URL takes a moment and succeeds for any non-empty
// URL; playing is a clock that advances the position until the duration is reached (then the bound view
// hears onAutoCompletion). Live streams (rtmp/rtsp, .m3u8, .flv) have no duration and never complete.
package com.shuyu.gsyvideoplayer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;

public class GSYVideoBaseManager {
    /** Time the stand-in takes to "prepare" a URL. */
    public static final long PREPARE_DELAY_MS = 200;
    /** Length the stand-in gives every video that is not a live stream. */
    public static final long VOD_DURATION_MS = 15000;
    /** How long a seek shows as buffering. */
    public static final long SEEK_BUFFER_MS = 300;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_ERROR_UNKNOWN = 1;

    protected GSYMediaPlayerListener listener;
    protected GSYMediaPlayerListener lastListener;
    protected String playTag = "";
    protected int playPosition = -22;
    protected boolean needMute = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String url;
    private boolean prepared;
    private boolean playing;
    private long positionMs;
    private long startedAt;
    private long durationMs;

    private final Runnable prepareTask = new Runnable() {
        @Override
        public void run() {
            if (TextUtils.isEmpty(url)) {
                if (listener != null) {
                    listener.onError(MEDIA_ERROR_UNKNOWN, 0);
                }
                return;
            }
            prepared = true;
            // Every URL that is not live gets the same fixed length here, while the library takes
            // the duration from the media it has opened; a live URL keeps 0, so getDuration
            // returns 0 and scheduleCompletion never posts completeTask.
            durationMs = isLive(url) ? 0 : VOD_DURATION_MS;
            if (listener != null) {
                listener.onPrepared();
            }
        }
    };

    private final Runnable completeTask = new Runnable() {
        @Override
        public void run() {
            positionMs = durationMs;
            playing = false;
            if (listener != null) {
                listener.onAutoCompletion();
            }
        }
    };

    private final Runnable bufferEndTask = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onInfo(MEDIA_INFO_BUFFERING_END, 0);
            }
        }
    };

    static boolean isLive(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase();
        return scheme.startsWith("rtmp") || scheme.equals("rtsp") || path.endsWith(".m3u8") || path.endsWith(".flv");
    }

    // ---------------------------------------------------------------- the bound views

    public GSYMediaPlayerListener listener() {
        return listener;
    }

    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    public GSYMediaPlayerListener lastListener() {
        return lastListener;
    }

    public void setLastListener(GSYMediaPlayerListener lastListener) {
        this.lastListener = lastListener;
    }

    public String getPlayTag() {
        return playTag;
    }

    public void setPlayTag(String playTag) {
        this.playTag = playTag == null ? "" : playTag;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    // ---------------------------------------------------------------- the simulated media player

    public void prepare(String url) {
        resetMedia();
        this.url = url;
        handler.postDelayed(prepareTask, PREPARE_DELAY_MS);
    }

    public void start() {
        if (!prepared || playing) {
            return;
        }
        if (durationMs > 0 && positionMs >= durationMs) {
            positionMs = 0;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
    }

    public void pause() {
        if (!playing) {
            return;
        }
        positionMs = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completeTask);
    }

    /**
     * This only moves the clock and reports 701, then 702 after SEEK_BUFFER_MS. The library hands
     * the seek to its media player instead, whereas here an unprepared player or a live stream
     * ignores it.
     */
    public void seekTo(long ms) {
        if (!prepared || durationMs <= 0) {
            return;
        }
        positionMs = Math.max(0, Math.min(ms, durationMs));
        startedAt = SystemClock.uptimeMillis();
        if (playing) {
            scheduleCompletion();
        }
        if (listener != null) {
            listener.onInfo(MEDIA_INFO_BUFFERING_START, 0);
        }
        handler.removeCallbacks(bufferEndTask);
        handler.postDelayed(bufferEndTask, SEEK_BUFFER_MS);
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completeTask);
        if (durationMs > 0) {
            handler.postDelayed(completeTask, durationMs - positionMs);
        }
    }

    public long getCurrentPosition() {
        if (!playing) {
            return positionMs;
        }
        long now = positionMs + SystemClock.uptimeMillis() - startedAt;
        return durationMs > 0 ? Math.min(now, durationMs) : now;
    }

    public long getDuration() {
        return prepared ? durationMs : 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Frees the player and forgets which list row it played for. */
    public void releaseMediaPlayer() {
        // This only clears the simulated state and cancels the pending tasks, because no media
        // player object exists here to be released as the library does.
        resetMedia();
        playTag = "";
        playPosition = -22;
    }

    private void resetMedia() {
        handler.removeCallbacks(prepareTask);
        handler.removeCallbacks(completeTask);
        handler.removeCallbacks(bufferEndTask);
        url = null;
        prepared = false;
        playing = false;
        positionMs = 0;
        durationMs = 0;
    }
}
