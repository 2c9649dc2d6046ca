/*
 * Handles the callback that the WeChat SDK delivers after an authorization or share started
 * elsewhere in the app. Both onCreate and onNewIntent hand the incoming intent to the SDK, which
 * then calls onResp. A share result becomes a toast or a broadcast, while an approved
 * authorization records its state and starts a chain of asynchronous requests. That chain
 * exchanges the code for an access token and fetches the WeChat profile. It then either logs in or
 * binds, depending on the stored state.
 */
package com.tj.kheze.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.api.WeiXinApi;
import com.tj.kheze.bean.Result;
import com.tj.kheze.listener.CallBack;
import com.tj.kheze.modules.CompositeEvent;
import com.tj.kheze.ui.handler.ThirdPlatformHandler;
import com.tj.kheze.ui.share.Constant;
import com.tj.kheze.ui.share.ShareActivity;
import com.tj.kheze.ui.user.UserBindPhoneActivity;
import com.tj.kheze.utils.EventBusUtil;
import org.json.JSONObject;
import com.tj.kheze.utils.L;
import com.tj.tjbase.bean.SharedUser;
import com.tj.tjbase.bean.ThirdPlatform;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.common.ConfigKeep;

import org.json.JSONException;
import org.xutils.common.Callback;

/**
 * 微信授权登录及分享结果回调页面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = WXEntryActivity.class.getSimpleName();
    public static ShareActivity shareActivity;
    public static final String STATE_WEIXIN_LOGIN = "weixin_login";
    public static final String STATE_WEIXIN_BIND = "weixin_bind";
    /**
     * Set from the server reply in the login callback. True means the WeChat account already has a
     * user, so it is logged in rather than sent to phone binding.
     */
    private boolean isExist = false;
    /**
     * 授权请求携带的 state，区分登录与绑定
     */
    private String state;
    private SharedUser sharedUser;
    // IWXAPI 是第三方app和微信通信的openapi接口
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument turns off signature checking. registerApp is given the same app id
        // before handleIntent dispatches the response to onReq or onResp.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
        // Used later by the login callback to persist the user when the server already knows the
        // WeChat account.
        sharedUser = new SharedUser(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the response being handled when
        // the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        req.getType();
        // Requests from WeChat are not processed; the activity simply closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Stays empty for an approved authorization and for any error code not listed below, so no
        // toast is shown in those cases.
        String result = "";
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED: //用户拒绝授权
                result = "拒绝";
                break;
            case BaseResp.ErrCode.ERR_OK: //用户同意
                if (baseResp instanceof SendAuth.Resp) {
                    SendAuth.Resp resp = (SendAuth.Resp) baseResp;
                    // Kept in a field because weixinLoginGetUserInfo reads it later, inside a
                    // network callback, to choose between login and bind.
                    state = resp.state;
                    weixinLoginAccessToken(resp.code);
                } else {
                    result = "分享成功";
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL://用户取消
                result = "已取消";
                break;
        }
        // Example: a cancelled share sets result to "已取消", so it is toasted and, not being an auth
        // response, also gets the failure broadcast below. A cancelled authorization gets the
        // toast only.
        if (result.equals("分享成功")) {
            Intent intent = new Intent();
            intent.setAction("com.iheze.action.SHARA_SUCCESS");
            sendBroadcast(intent);
        } else if (!TextUtils.isEmpty(result)) {
            Toast.makeText(this, result, Toast.LENGTH_SHORT).show();
        }
        // A share that did not succeed ends the wait of the panel that sent it.
        if (!(baseResp instanceof SendAuth.Resp) && !result.equals("分享成功")) {
            sendBroadcast(new Intent(Constant.ACTION_SHARA_FAILED));
        }
        // Runs on every path, including an approved authorization whose token exchange is still
        // pending. Those callbacks keep referring to this activity afterwards.
        finish();
    }

    /**
     * 用微信登录后返回的授权 code 换取 access_token
     *
     * @param code 授权 code
     */
    public Callback.Cancelable weixinLoginAccessToken(String code) {
        // Returns the request handle so a caller can cancel it. A null reply is ignored. A reply
        // missing access_token or openid throws JSONException, which is printed and ends the login
        // chain.
        return WeiXinApi.access_token(code, new CallBack<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    L.i(TAG, "access_token result:" + s);
                    if (s == null) return;
                    JSONObject jsonResult = new JSONObject(s);
                    String accessToken = jsonResult.getString("access_token");
                    String openId = jsonResult.getString("openid");
                    weixinLoginGetUserInfo(accessToken, openId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 得到微信授权user的信息
     *
     * @param accessToken access_token
     * @param openId      用户唯一标示
     */
    public Callback.Cancelable weixinLoginGetUserInfo(String accessToken, final String openId) {
        // Reads nickname, headimgurl, unionid and sex. A missing key throws and is caught below,
        // so neither login nor bind happens. If state matches neither constant, nothing further is
        // done.
        return WeiXinApi.userinfo(accessToken, openId, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    final String nickname = json.getString("nickname");
                    final String headimgurl = json.getString("headimgurl");
                    final String weixinUnionid = json.getString("unionid");
                    final int sex = json.getInt("sex");
                    final String nodeCode = ConfigKeep.getNodeCode();
                    final ThirdPlatform.PlatformType type = ThirdPlatform.PlatformType.WeiXin;
                    if (STATE_WEIXIN_LOGIN.equals(state)) {
                        //判断第三方是否存在并且登陆,type(目前只写了微信)
                        Api.thirdPlatformLoginNews(openId, weixinUnionid, nodeCode, type, new Callback.CommonCallback<String>() {
                            @Override
                            public void onSuccess(String jsonResult) {
                                if (jsonResult == null) {
                                    return;
                                }
                                Result loginResult = JsonParser.getResult(jsonResult);
                                // A failed server result only shows its message. A successful one
                                // is checked for whether the third-party account already exists.
                                if (loginResult.isSuccess()) {
                                    isExist = JsonParser.isThirdPlatformIsExist(jsonResult);
                                    // An existing account is parsed into a User flagged as logged
                                    // in, third-party and WeChat, then written through sharedUser.
                                    // Otherwise the profile fields, openid, node code and platform
                                    // flag are passed as extras to UserBindPhoneActivity.
                                    if (isExist) {
                                        User.getInstance();
                                        User user = JsonParser.thirdPlatformLogin(jsonResult);
                                        user.setIsLogined(true);
                                        user.setThirdPartyUser(true);
                                        user.setIsWXLogin(true);
                                        user.setPlatformFlag(ThirdPlatform.PlatformType.WeiXin.value());
                                        sharedUser.writeUserInfo(user);
                                    } else {
                                        Intent bindIntent = new Intent(WXEntryActivity.this, UserBindPhoneActivity.class);
                                        bindIntent.putExtra("gender", sex);
                                        bindIntent.putExtra("nickname", nickname);
                                        bindIntent.putExtra("weixinUnionid", weixinUnionid);
                                        bindIntent.putExtra("headerimg", headimgurl);
                                        bindIntent.putExtra("openid", openId);
                                        bindIntent.putExtra("nodeCode", nodeCode);
                                        bindIntent.putExtra("platformFlag", ThirdPlatform.PlatformType.WeiXin.value());
                                        startActivity(bindIntent);
                                    }
                                } else {
                                    Toast.makeText(WXEntryActivity.this, loginResult.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                Toast.makeText(WXEntryActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancelled(Callback.CancelledException cex) {
                            }

                            @Override
                            public void onFinished() {
                                // In the xUtils callback contract, onFinished follows both
                                // onSuccess and onError. So the user-info event with code 200 is
                                // posted, and the activity closes 200 ms later, whatever the login
                                // outcome.
                                EventBusUtil.postUserInfoEvent(new CompositeEvent(200));
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        finish();
                                    }
                                }, 200);
                            }
                        });
                    } else if (STATE_WEIXIN_BIND.equals(state)) {
                        // Binding closes the activity whether the bind succeeded or not.
                        ThirdPlatformHandler.bind(openId, nickname, type, new ThirdPlatformHandler.Callback() {
                            @Override
                            public void onResultReturn(boolean success) {
                                WXEntryActivity.this.finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void setShareActivity(ShareActivity activity) {
        shareActivity = activity;
    }
}
