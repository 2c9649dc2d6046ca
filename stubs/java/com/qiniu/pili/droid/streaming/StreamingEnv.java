// Stand-in for the live-streaming device SDK (not served by the registry): plain stand-in, no camera or RTMP push.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** Environment of the SDK: the application context, the log level and the licence check. */
public final class StreamingEnv {
    static final String TAG = "StreamingEnv";
    private static Context appContext;
    private static int logLevel = Log.INFO;

    private StreamingEnv() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        log(Log.INFO, "stand-in streaming environment ready");
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /**
     * The licence of the real SDK is checked by its maker's server, which the stand-in cannot
     * ask, so it answers -1 ("not checked") on the main thread, and never claims authorisation.
     */
    public static void checkAuthentication(final PLAuthenticationResultCallback callback) {
        if (appContext == null) {
            throw new IllegalStateException("StreamingEnv.init must be called first");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAuthorizationResult(-1);
            }
        });
    }

    static boolean isInitialised() {
        return appContext != null;
    }

    static void log(int priority, String msg) {
        if (priority >= logLevel) {
            Log.println(priority, TAG, msg);
        }
    }
}
