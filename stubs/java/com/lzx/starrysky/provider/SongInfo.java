// Stand-in for the StarrySky audio library (not served by the registry): one audio item.
package com.lzx.starrysky.provider;

public class SongInfo {
    private String songId = "";
    private String songName = "";
    private String songUrl = "";
    /** Length in ms; 0 when unknown (then it plays until stopped). */
    private long duration;

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
