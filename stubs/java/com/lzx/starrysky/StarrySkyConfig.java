// Stand-in for the StarrySky audio library (not served by the registry): the player set-up.
package com.lzx.starrysky;

import com.lzx.starrysky.playback.Playback;

public class StarrySkyConfig {
    final Playback playback;
    /** Whether the app wants a playback notification; the stand-in posts none. */
    final boolean openNotification;

    private StarrySkyConfig(Builder builder) {
        this.playback = builder.playback;
        this.openNotification = builder.openNotification;
    }

    public static class Builder {
        private Playback playback;
        private boolean openNotification;

        public Builder setPlayback(Playback playback) {
            this.playback = playback;
            return this;
        }

        public Builder isOpenNotification(boolean openNotification) {
            this.openNotification = openNotification;
            return this;
        }

        public StarrySkyConfig build() {
            return new StarrySkyConfig(this);
        }
    }
}
