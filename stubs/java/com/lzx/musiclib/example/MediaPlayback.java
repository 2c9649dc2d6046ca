// Stand-in for the StarrySky example app's player (not served by the registry). Nothing is decoded:
// playing an item reports BUFFERING, then START after a moment, and the position runs as a clock until
// the item's duration (then COMPLETION); pause / restore / stop report PAUSE / START / STOP, and an item
// without a URL reports ERROR.
package com.lzx.musiclib.example;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lzx.starrysky.common.PlaybackStage;
import com.lzx.starrysky.playback.Playback;
import com.lzx.starrysky.provider.SongInfo;

public class MediaPlayback implements Playback {
    /** Time the stand-in takes to "buffer" an item before it starts. */
    public static final long PREPARE_DELAY_MS = 200;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AudioManager audioManager;
    private Callback callback;
    private boolean preparing;
    private SongInfo current;
    private boolean playing;
    private long positionMs;
    private long startedAt;

    private final Runnable startTask = new Runnable() {
        @Override
        public void run() {
            startClock();
        }
    };

    private final Runnable completeTask = new Runnable() {
        @Override
        public void run() {
            positionMs = current.getDuration();
            playing = false;
            notifyStage(PlaybackStage.COMPLETION, null);
        }
    };

    /** cacheManager: where played audio would be cached; the stand-in streams nothing, so none is needed. */
    public MediaPlayback(Context context, Object cacheManager) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void play(SongInfo songInfo) {
        handler.removeCallbacks(startTask);
        handler.removeCallbacks(completeTask);
        current = songInfo;
        preparing = false;
        playing = false;
        positionMs = 0;
        if (songInfo == null || TextUtils.isEmpty(songInfo.getSongUrl())) {
            notifyStage(PlaybackStage.ERROR, "no audio URL");
            return;
        }
        preparing = true;
        notifyStage(PlaybackStage.BUFFERING, null);
        handler.postDelayed(startTask, PREPARE_DELAY_MS);
    }

    @SuppressWarnings("deprecation")
    private void startClock() {
        preparing = false;
        if (audioManager != null) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        long duration = current.getDuration();
        // An item whose duration is zero or less never reaches COMPLETION here, because this clock
        // has no stream end to run into. A real player completes when its media ends.
        if (duration > 0) {
            handler.postDelayed(completeTask, Math.max(0, duration - positionMs));
        }
        notifyStage(PlaybackStage.START, null);
    }

    @Override
    public void pause() {
        if (!playing) {
            return;
        }
        positionMs = currentPosition();
        playing = false;
        handler.removeCallbacks(completeTask);
        notifyStage(PlaybackStage.PAUSE, null);
    }

    @Override
    public void restore() {
        if (playing || preparing || current == null || TextUtils.isEmpty(current.getSongUrl())) {
            return;
        }
        if (current.getDuration() > 0 && positionMs >= current.getDuration()) {
            positionMs = 0;
        }
        startClock();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void stop() {
        handler.removeCallbacks(startTask);
        handler.removeCallbacks(completeTask);
        boolean had = current != null;
        preparing = false;
        playing = false;
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
        }
        positionMs = 0;
        if (had) {
            notifyStage(PlaybackStage.STOP, null);
        }
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public long currentPosition() {
        if (!playing) {
            return positionMs;
        }
        long now = positionMs + SystemClock.uptimeMillis() - startedAt;
        long duration = current.getDuration();
        return duration > 0 ? Math.min(now, duration) : now;
    }

    @Override
    public SongInfo getCurrentSongInfo() {
        return current;
    }

    private void notifyStage(String stage, String errorMsg) {
        if (callback != null) {
            callback.onPlaybackStageChange(new PlaybackStage(stage, current, errorMsg));
        }
    }
}
