// Stand-in for the GSYVideoPlayer library (not served by the registry): the app-wide shape of the
// video picture inside a player view.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    /** Fills the player view (the stand-in knows no picture size to keep). */
    public static final int SCREEN_TYPE_DEFAULT = 0;
    public static final int SCREEN_TYPE_16_9 = 1;
    public static final int SCREEN_TYPE_4_3 = 2;
    /** Fills the player view. */
    public static final int SCREEN_TYPE_FULL = 4;
    public static final int SCREEN_MATCH_FULL = -4;

    private static int TYPE = SCREEN_TYPE_DEFAULT;

    public static int getShowType() {
        return TYPE;
    }

    /** Applies to player views prepared from now on. */
    public static void setShowType(int type) {
        TYPE = type;
    }
}
