/*
 * Starts WeChat authorization login and binds a third-party account to the logged-in user. login
 * sends a SendAuth request with the login state; the authorization reply goes to WXEntryActivity,
 * not back to this class, so the callback only tells whether the request went out. bind is
 * independent of login: it posts the platform's openId and nickname to the server and saves the
 * returned user info only when the server reports success.
 */
package com.tj.kheze.ui.handler;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Result;
import com.tj.kheze.listener.CallBack;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.user.LoginUserKeeper;
import com.tj.kheze.utils.ToastUtils;
import com.tj.kheze.wxapi.WXEntryActivity;
import com.tj.tjbase.TJBase;
import com.tj.tjbase.bean.ThirdPlatform;
import com.tj.tjbase.bean.User;

/**
 * 第三方平台账号：微信授权登录（授权结果由 WXEntryActivity 接着完成登录或绑定手机号），
 * 以及把第三方账号绑定到当前登录的用户。
 */
public class ThirdPlatformHandler {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /** 微信授权的范围：取用户信息 */
    public static final String WX_SCOPE = "snsapi_userinfo";

    /**
     * 登录或绑定的结果
     */
    public interface Callback {
        /**
         * Called exactly once per login or bind call.
         */
        void onResultReturn(boolean success);
    }

    /**
     * Used as the context for creating the WeChat API when login is called.
     */
    private final BaseActivityByDust activity;

    public ThirdPlatformHandler(BaseActivityByDust activity) {
        this.activity = activity;
    }

    /**
     * 第三方授权登录。微信：向微信发出授权请求（state 为 weixin_login），callback 得到请求是否发出；
     * 微信不在时提示安装。QQ 和微博由登录页自己完成。
     */
    public void login(ThirdPlatform.PlatformType type, Callback callback) {
        // Stays false for every non-WeChat type, so the callback reports false for QQ and Weibo.
        boolean sent = false;
        if (type == ThirdPlatform.PlatformType.WeiXin) {
            sent = sendWeiXinAuth(activity, WXEntryActivity.STATE_WEIXIN_LOGIN);
            if (!sent) {
                ToastUtils.showToast("请先安装微信");
            }
        } else {
            // Any type other than QQ, WeChat included only via the branch above, is named as Weibo
            // in this hint.
            ToastUtils.showToast("请使用" + (type == ThirdPlatform.PlatformType.QQ ? "QQ" : "微博") + "登录按钮");
        }
        if (callback != null) {
            callback.onResultReturn(sent);
        }
    }

    /**
     * 向微信发出授权请求；返回是否发出
     */
    static boolean sendWeiXinAuth(Context context, String state) {
        // Passing false skips signature checking. The app must be registered with its id before
        // sendReq.
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, false);
        api.registerApp(WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = WX_SCOPE;
        // WeChat returns this state with the authorization code, which lets WXEntryActivity tell a
        // login apart from other flows that use the same entry point.
        req.state = state;
        // A false return means the request did not go out; login treats that as WeChat not being
        // installed.
        return api.sendReq(req);
    }

    /**
     * 把第三方账号绑定到当前登录的用户；成功后保存返回的用户信息
     */
    public static void bind(String openId, String nickname, final ThirdPlatform.PlatformType type, final Callback callback) {
        // Binding needs a logged-in user, so without one it answers false with no request.
        if (!User.isAlreadyLogined()) {
            ToastUtils.showToast("请先登录");
            if (callback != null) callback.onResultReturn(false);
            return;
        }
        // Only openId, nickname and the platform's numeric value are sent; the other fields go as
        // empty strings, 0 or null.
        Api.bindThirdPlatform(openId, "", nickname, "", 0, type.value(), null, null, new CallBack<String>() {
            // Starts false, so an error or an unsuccessful reply both end as false in onFinished.
            boolean success;

            @Override
            public void onSuccess(String result) {
                Result r = JsonParser.getResult(result);
                ToastUtils.showToast(r.isSuccess() ? "绑定成功" : r.getMsg());
                // Success also requires that LoginUserKeeper.keep returns a saved user for the
                // reply; a failed save reports false even though "绑定成功" was already shown.
                success = r.isSuccess()
                        && LoginUserKeeper.keep(TJBase.getInstance().getContext(), result, true) != null;
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast("绑定失败");
            }

            @Override
            public void onFinished() {
                // The result is reported here rather than in onSuccess or onError, so the callback
                // fires once after either path.
                if (callback != null) callback.onResultReturn(success);
            }
        });
    }
}
