/*
 * Keeps the microblog authorization across app restarts: keepSina writes a SinaWeiBo's token, uid
 * and expiry into a private preferences file, and readSina copies them back into a given object.
 */
package com.tj.kheze.bean;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 把微博授权保存在偏好文件 "sina_weibo" 中，并读回到 {@link SinaWeiBo}。
 */
public class SinaShareKeeper {

    private static final String PREFERENCES_NAME = "sina_weibo";
    private static final String KEY_TOKEN = "access_token";
    private static final String KEY_UID = "uid";
    private static final String KEY_EXPIRES = "expires_time";

    private final SharedPreferences sp;

    public SinaShareKeeper(Context context) {
        sp = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存授权
     */
    public void keepSina(SinaWeiBo sina) {
        // A null object is ignored rather than clearing the saved values.
        if (sina == null) return;
        sp.edit()
                .putString(KEY_TOKEN, sina.getAccessToken())
                .putString(KEY_UID, sina.getUid())
                .putLong(KEY_EXPIRES, sina.getExpiresTime())
                .apply();
    }

    /**
     * 把保存的授权读入 sina；没有保存过时各项为空
     */
    public void readSina(SinaWeiBo sina) {
        if (sina == null) return;
        // Missing keys give empty strings and expiry 0, which SinaWeiBo.isSessionValid treats as
        // not valid.
        sina.setAccessToken(sp.getString(KEY_TOKEN, ""));
        sina.setUid(sp.getString(KEY_UID, ""));
        sina.setExpiresTime(sp.getLong(KEY_EXPIRES, 0));
    }
}
