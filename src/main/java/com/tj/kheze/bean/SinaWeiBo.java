/*
 * Process-wide holder of the microblog authorization, reached through getInstance and filled by
 * SinaShareKeeper.readSina or by the setters.
 */
package com.tj.kheze.bean;

/**
 * 当前的微博授权（access token、uid、到期时间），分享到微博时使用；由 SinaShareKeeper 读写。
 */
public class SinaWeiBo {

    private static SinaWeiBo instance;

    private String accessToken;
    private String uid;
    /** 到期时间，毫秒时间戳 */
    private long expiresTime;

    /**
     * Created lazily on the first call; synchronized so that concurrent first calls cannot create
     * two instances.
     */
    public static synchronized SinaWeiBo getInstance() {
        if (instance == null) {
            instance = new SinaWeiBo();
        }
        return instance;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    /**
     * 有 token 且未到期
     */
    public boolean isSessionValid() {
        // Example: a non-empty token whose expiry is 1000 ms ahead of now is valid; an empty token
        // is not, and neither is expiry 0 after a read with nothing saved.
        return accessToken != null && !accessToken.isEmpty() && expiresTime > System.currentTimeMillis();
    }
}
