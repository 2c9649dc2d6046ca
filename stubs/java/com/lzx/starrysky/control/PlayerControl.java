// Stand-in for the StarrySky audio library (not served by the registry): the app's handle on the audio
// player; state changes are published on a LiveData on the main thread.
package com.lzx.starrysky.control;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lzx.starrysky.common.PlaybackStage;
import com.lzx.starrysky.playback.Playback;
import com.lzx.starrysky.provider.SongInfo;

public class PlayerControl {
    private final Playback playback;
    private final MutableLiveData<PlaybackStage> playbackState = new MutableLiveData<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PlayerControl(Playback playback) {
        this.playback = playback;
        playback.setCallback(new Playback.Callback() {
            @Override
            public void onPlaybackStageChange(final PlaybackStage stage) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    playbackState.setValue(stage);
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            playbackState.setValue(stage);
                        }
                    });
                }
            }
        });
    }

    /**
     * Hands the item straight to the playback; no play queue is kept here, while the real
     * library's player also adds the item to its queue.
     */
    public void playMusicByInfo(SongInfo songInfo) {
        playback.play(songInfo);
    }

    public void pauseMusic() {
        playback.pause();
    }

    /** Resumes the paused item. */
    public void restoreMusic() {
        playback.restore();
    }

    public void stopMusic() {
        playback.stop();
    }

    public boolean isPlaying() {
        return playback.isPlaying();
    }

    public SongInfo getNowPlayingSongInfo() {
        return playback.getCurrentSongInfo();
    }

    public LiveData<PlaybackStage> playbackState() {
        return playbackState;
    }
}
