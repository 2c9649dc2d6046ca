/*
 * Callback that LivePlayer calls on each click of its share button while a listener is set.
 */
package com.tj.kheze.ui.avplayer.videoplayer;

public interface OnClickPlayerListener {
    void onClickSharePlayerListener();
}
