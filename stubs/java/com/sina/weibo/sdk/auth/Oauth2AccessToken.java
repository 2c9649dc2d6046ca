// Stand-in for the Weibo sign-in/share SDK (not served by the registry): plain stand-in, no Weibo client or server.
package com.sina.weibo.sdk.auth;

import android.text.TextUtils;

/** A token of a signed-in account: the token, its uid, and when it expires. */
public class Oauth2AccessToken {
    private final String token;
    private final long expiresTime;
    private String uid;

    /** expiresIn: seconds from now. */
    public Oauth2AccessToken(String token, String expiresIn) {
        this.token = token;
        this.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }
}
