// Stand-in for the StarrySky audio library (not served by the registry): the player that plays the
// items and reports its state changes.
package com.lzx.starrysky.playback;

import com.lzx.starrysky.common.PlaybackStage;
import com.lzx.starrysky.provider.SongInfo;

public interface Playback {
    interface Callback {
        void onPlaybackStageChange(PlaybackStage stage);
    }

    void setCallback(Callback callback);

    void play(SongInfo songInfo);

    void pause();

    void restore();

    void stop();

    boolean isPlaying();

    /** Position in the current item, ms. */
    long currentPosition();

    SongInfo getCurrentSongInfo();
}
