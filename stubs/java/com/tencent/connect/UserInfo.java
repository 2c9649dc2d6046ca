// Stand-in for the QQ sign-in/share SDK (not served by the registry): plain stand-in, no QQ client or server.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The profile of the signed-in account. The stand-in account has no profile server: its
 * nickname is made from the openid that login set ("QQ用户" and the openid's last 6 characters),
 * without a picture (empty figure URLs). An invalid session gets onError.
 */
public class UserInfo {
    private final QQToken token;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        if (!token.isSessionValid()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new UiError(100030, "token is invalid", "login first"));
                }
            });
            return;
        }
        final JSONObject info = new JSONObject();
        try {
            String openId = token.getOpenId();
            info.put("ret", 0);
            info.put("msg", "");
            info.put("nickname", "QQ用户" + openId.substring(openId.length() - 6));
            info.put("gender", "男");
            info.put("figureurl", "");
            info.put("figureurl_1", "");
            info.put("figureurl_2", "");
            info.put("figureurl_qq_1", "");
            info.put("figureurl_qq_2", "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(info);
            }
        });
    }
}
