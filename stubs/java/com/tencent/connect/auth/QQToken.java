// Stand-in for the QQ sign-in/share SDK (not served by the registry): plain stand-in, no QQ client or server.
package com.tencent.connect.auth;

import android.text.TextUtils;

/** The session of a signed-in account: app id, openid, access token and its expiry time (ms). */
public class QQToken {
    private final String appId;
    private String openId;
    private String accessToken;
    private long expireTimeInMillis;

    public QQToken(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public long getExpireTimeInMillis() {
        return expireTimeInMillis;
    }

    /** expiresIn: seconds from now. */
    public void setSession(String openId, String accessToken, long expiresIn) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.expireTimeInMillis = System.currentTimeMillis() + expiresIn * 1000L;
    }

    public void clear() {
        openId = null;
        accessToken = null;
        expireTimeInMillis = 0;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId)
                && System.currentTimeMillis() < expireTimeInMillis;
    }
}
