/*
 * Builds GET requests for the two WeChat OAuth steps: first exchange an authorization code for an
 * access token and openid, then use those to fetch the user's profile. Both steps go through the
 * params helper and BaseApi.get, pass the raw response string to the caller's callback, and return
 * a Cancelable handle.
 */
package com.tj.kheze.api;

import com.tj.tjbase.http.BaseApi;

import org.xutils.common.Callback;

/**
 * <b> 微信 OAuth 接口 </b> <br/>
 * 用授权 code 换 access_token，再取用户信息；第三方接口，返回无信封（失败时带 errcode、errmsg）。
 */
public class WeiXinApi extends BaseApi {

    /** 微信开放平台接口地址 */
    public static final String HOST = "http://open.wx.example:18081/sns/";

    /**
     * Sent as the appid and secret query parameters, and only on the token exchange.
     */
    public static final String APP_ID = "YOUR_WX_APP_ID";
    public static final String APP_SECRET = "YOUR_WX_APP_SECRET";

    /**
     * Every request is built from the shared path plus the endpoint and uses the BaseApi connect
     * timeout. Retries are off, so a failed call reaches the callback instead of being sent again
     * with the same code.
     */
    private static ReqParams params(String path) {
        ReqParams params = new ReqParams(HOST + path);
        params.setMaxRetryCount(0);
        params.setConnectTimeout(TIMEOUT);
        return params;
    }

    /**
     * 用授权 code 换取 access_token：返回 access_token、openid、unionid、expires_in…
     */
    public static Callback.Cancelable access_token(String code, Callback.CommonCallback<String> callback) {
        ReqParams params = params("oauth2/access_token");
        params.addQueryStringParameter("appid", APP_ID);
        params.addQueryStringParameter("secret", APP_SECRET);
        params.addQueryStringParameter("code", code);
        params.addQueryStringParameter("grant_type", "authorization_code");
        return get(params, callback);
    }

    /**
     * 授权用户的信息：返回 nickname、headimgurl、unionid、sex（1 男，2 女）…
     */
    public static Callback.Cancelable userinfo(String accessToken, String openId, Callback.CommonCallback<String> callback) {
        // Takes the access_token and openid that come back from access_token, so that call has to
        // finish first.
        ReqParams params = params("userinfo");
        params.addQueryStringParameter("access_token", accessToken);
        params.addQueryStringParameter("openid", openId);
        return get(params, callback);
    }
}
