// Stand-in for the Weibo sign-in/share SDK (not served by the registry): plain stand-in, no Weibo client or server.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * Sign-in. There is no Weibo client or server here: authorize() hands the listener, on the main
 * thread, a fresh token for this install's stand-in account (its uid is made once and kept), so
 * that the app's own sign-in flow goes on.
 */
public class SsoHandler {
    private static final String PREFS = "weibo_standin_account";
    /** Seconds a token lives, as the real service gives. */
    private static final String EXPIRES_IN = "157679999";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SsoHandler(Activity activity) {
        this.activity = activity;
    }

    public void authorize(final WbAuthListener listener) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = String.valueOf(1000000000L + (RANDOM.nextLong() & Long.MAX_VALUE) % 9000000000L);
            prefs.edit().putString("uid", uid).apply();
        }
        final Oauth2AccessToken token = new Oauth2AccessToken(
                String.format(Locale.ROOT, "2.00%016x%016x", RANDOM.nextLong(), RANDOM.nextLong()), EXPIRES_IN);
        token.setUid(uid);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(token);
            }
        });
    }

    /**
     * For the client's answer to a sign-in activity. The stand-in starts no activity (authorize
     * answers the listener itself), so no result is ever its own and nothing is done.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
