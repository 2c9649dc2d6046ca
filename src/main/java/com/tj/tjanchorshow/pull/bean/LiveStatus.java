package com.tj.tjanchorshow.pull.bean;

/**
 * The state of an anchor's live as the server numbers it (liveStatus): 1 not started yet, 2 on
 * air, 3 ended (can be watched again).
 */
public enum LiveStatus {
    Notice(1),
    Live(2),
    Review(3);

    public final int value;

    LiveStatus(int value) {
        this.value = value;
    }
}
