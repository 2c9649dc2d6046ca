// Stand-in for the live-streaming device SDK (not served by the registry): plain stand-in, no camera or RTMP push.
package com.qiniu.pili.droid.streaming;

public interface StreamingStateChangedListener {
    void onStateChanged(StreamingState state, Object extra);
}
