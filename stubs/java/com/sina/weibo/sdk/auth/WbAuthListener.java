// Stand-in for the Weibo sign-in/share SDK (not served by the registry): plain stand-in, no Weibo client or server.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
