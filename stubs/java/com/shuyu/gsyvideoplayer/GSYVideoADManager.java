// Stand-in for the GSYVideoPlayer library (not served by the registry): the separate shared player of
// the ad player views, so an ad can play beside a normal video.
package com.shuyu.gsyvideoplayer;

public class GSYVideoADManager extends GSYVideoBaseManager {
    private static GSYVideoADManager videoManager;

    public static synchronized GSYVideoADManager instance() {
        if (videoManager == null) {
            videoManager = new GSYVideoADManager();
        }
        return videoManager;
    }
}
