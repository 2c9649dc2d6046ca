// Stand-in for the StarrySky audio library (not served by the registry): the entry point, shaped as the
// library's Kotlin companion (StarrySky.Companion.init / with).
package com.lzx.starrysky;

import android.app.Application;

import com.lzx.starrysky.control.PlayerControl;

public class StarrySky {
    public static final Companion Companion = new Companion();

    private static PlayerControl playerControl;

    public static final class Companion {
        private Companion() {
        }

        public void init(Application application, StarrySkyConfig config) {
            if (config == null || config.playback == null) {
                throw new IllegalArgumentException("StarrySkyConfig needs a Playback");
            }
            playerControl = new PlayerControl(config.playback);
        }

        public PlayerControl with() {
            if (playerControl == null) {
                throw new IllegalStateException("StarrySky.init has not been called");
            }
            return playerControl;
        }
    }
}
