// Stand-in for the StarrySky audio library (not served by the registry): a playback state change, with
// the item it concerns.
package com.lzx.starrysky.common;

import com.lzx.starrysky.provider.SongInfo;

public class PlaybackStage {
    public static final String IDEA = "IDEA";
    public static final String BUFFERING = "BUFFERING";
    public static final String START = "START";
    public static final String PAUSE = "PAUSE";
    public static final String STOP = "STOP";
    public static final String COMPLETION = "COMPLETION";
    public static final String ERROR = "ERROR";

    private final String stage;
    private final SongInfo songInfo;
    private final String errorMsg;

    public PlaybackStage(String stage, SongInfo songInfo, String errorMsg) {
        this.stage = stage;
        this.songInfo = songInfo;
        this.errorMsg = errorMsg;
    }

    public String getStage() {
        return stage;
    }

    public SongInfo getSongInfo() {
        return songInfo;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
