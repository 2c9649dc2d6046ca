package com.tj.kheze.ui.videoEdit;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

/**
 * 视频剪辑用到的小工具。
 */
public class UIUtil {

    /**
     * The length of a local video in milliseconds, or 0 when it can't be read.
     */
    public static long getVideoDuration(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return TextUtils.isEmpty(duration) ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * m:ss of a length in milliseconds, e.g. 75000 gives "1:15".
     */
    public static String formatTime(long ms) {
        long s = ms / 1000;
        return String.format("%d:%02d", s / 60, s % 60);
    }
}
