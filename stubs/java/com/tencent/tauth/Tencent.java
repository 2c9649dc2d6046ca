// Stand-in for the QQ sign-in/share SDK (not served by the registry): plain stand-in, no QQ client or server.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Sign-in and share. There is no QQ client or server here: login() gives this install's
 * stand-in account (its openid is made once per app id and kept) a fresh session and answers
 * onComplete with openid/access_token/expires_in; shareToQQ() checks the share and answers
 * onComplete ({"ret":0}) or onError. Answers come on the main thread.
 */
public class Tencent {
    static final String PREFS = "tencent_standin_account";
    private static final long EXPIRES_IN = 7776000L;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, Tencent> INSTANCES = new HashMap<>();

    private final Context context;
    private final QQToken token;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Tencent(String appId, Context context) {
        this.context = context.getApplicationContext();
        this.token = new QQToken(appId);
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        Tencent t = INSTANCES.get(appId);
        if (t == null) {
            t = new Tencent(appId, context);
            INSTANCES.put(appId, t);
        }
        return t;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "openid_" + token.getAppId();
        String openId = prefs.getString(key, null);
        if (openId == null) {
            openId = String.format(Locale.ROOT, "%016X%016X", RANDOM.nextLong(), RANDOM.nextLong());
            prefs.edit().putString(key, openId).apply();
        }
        String accessToken = String.format(Locale.ROOT, "%016X%016X", RANDOM.nextLong(), RANDOM.nextLong());
        token.setSession(openId, accessToken, EXPIRES_IN);
        final JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
            response.put("openid", openId);
            response.put("access_token", accessToken);
            response.put("expires_in", EXPIRES_IN);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
        return 0;
    }

    public void logout(Context context) {
        token.clear();
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public QQToken getQQToken() {
        return token;
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public String getAccessToken() {
        return token.getAccessToken();
    }

    /** When the session expires, in milliseconds. */
    public long getExpiresIn() {
        return token.getExpireTimeInMillis();
    }

    /** A link share needs a title and a target URL, as with the real SDK. */
    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        final boolean ok = !TextUtils.isEmpty(params.getString("targetUrl")) && !TextUtils.isEmpty(params.getString("title"));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!ok) {
                    listener.onError(new UiError(-6, "传入参数有误!", "title and targetUrl are required"));
                    return;
                }
                try {
                    listener.onComplete(new JSONObject().put("ret", 0));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    /**
     * For the client's answer to a login or share activity. The stand-in starts no activity (it
     * answers the listeners itself), so no result is its own: always false.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
