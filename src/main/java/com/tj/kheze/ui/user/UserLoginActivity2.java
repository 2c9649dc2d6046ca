/*
 * Drives a screen with a phone-and-password login form and a registration form in one layout, plus
 * QQ, Weibo and WeChat sign-in buttons. All clicks go through one xUtils @Event dispatcher. Phone
 * login validates the input and calls memberLogin. Registration validates, calls memberRegister,
 * and on success logs in with the same credentials. The focus-loss check and the verification-code
 * button both ask the server whether a number is registered, and they share usablePhone so a
 * number already found free skips a second query; handlerTime runs the code button's countdown. QQ
 * and Weibo fetch a profile and then call thirdPlatformLogin, which either stores the returned
 * user or opens the bind-phone screen.
 */
package com.tj.kheze.ui.user;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Result;
import com.tj.kheze.listener.CallBack;
import com.tj.kheze.modules.CompositeEvent;
import com.tj.kheze.tjwrap.util.StringUtil;
import com.tj.kheze.tjwrap.util.ToastTools;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.handler.ThirdPlatformHandler;
import com.tj.kheze.utils.EventBusUtil;
import com.tj.kheze.utils.GrayUitls;
import org.json.JSONObject;
import com.tj.kheze.utils.PopWindowsUtils;
import com.tj.kheze.utils.ToastUtils;
import com.tj.kheze.utils.Utils;
import com.tj.kheze.utils.ViewUtils;
import com.tj.tjbase.bean.SharedUser;
import com.tj.tjbase.bean.ThirdPlatform;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.common.ConfigKeep;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONException;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/** 登录和注册
 *
 */
public class UserLoginActivity2 extends BaseActivityByDust {

    @ViewInject(R.id.userHeaderBackIcon)
    private ImageView userHeaderBackIcon;
    @ViewInject(R.id.userHeaderText)
    private TextView userHeaderText;
    @ViewInject(R.id.userAddressAdd)
    private TextView userAddressAdd;

    /**
     * Intent action broadcast after a successful phone login, before the user is parsed and
     * stored; public so other components can match on the same string.
     */
    public static final String LOGIN_SUCCESS = "success";
    @ViewInject(R.id.qq_login)
    private ImageView qq_login;
    @ViewInject(R.id.weixin_login)
    private ImageView weixin_login;


    /**
     * Created again on every QQ tap and read later by getQQUserInfo for the session check, open
     * id, token and QQ token; null until the first QQ tap.
     */
    private Tencent mTencent;

    @ViewInject(R.id.cb_ysxy)
    private CheckBox cb_ysxy;
    /**
     * Set by the focus-loss check: true when the server reports the number free, false when it is
     * already registered.
     */
    private boolean isCurrentInputPhoneExist = false;//当前输入的手机号是否可用

    private User user;
    private SharedUser shareUser;
    /**
     * Trimmed snapshots of the form fields, taken at click or focus time. memberRegister reads the
     * SMS code and invitation code, and getAuthCode reads the phone, from these fields rather than
     * from parameters, so the fields must be filled before those calls.
     */
    private String userregist_phonecode_value;
    private String userregist_inviterInvitationCode_value;
    private String userregist_phone_value;
    private String userregist_pwd_value;
    private String userregist_pwdconfirm_value;
    private String userlogin_pwd_value;
    private String userlogin_phone_value;

    @ViewInject(R.id.btn_userregist)
    private TextView btn_userregist;
    @ViewInject(R.id.userlogin_phone)
    private EditText userlogin_phone;
    @ViewInject(R.id.userlogin_pwd)
    private EditText userlogin_pwd;
    @ViewInject(R.id.activity_userlogin2)
    private LinearLayout activity_userlogin2;
    @ViewInject(R.id.activity_userregist)
    private LinearLayout activity_userregist;
    @ViewInject(R.id.userlogin_forgetpwd)
    private TextView userlogin_forgetpwd;
    @ViewInject(R.id.btn_userlogin)
    private TextView btn_userlogin;
    @ViewInject(R.id.btn_userregist2)
    private TextView btn_userregist2;
    @ViewInject(R.id.userregist_phone)
    private EditText userregist_phone;
    @ViewInject(R.id.userregist_pwd)
    private EditText userregist_pwd;
    @ViewInject(R.id.userregist_pwdconfirm)
    private EditText userregist_pwdconfirm;
    @ViewInject(R.id.userregist_phonecode)
    private EditText userregist_phonecode;
    @ViewInject(R.id.userregist_getphonecode)
    private TextView userregist_getphonecode;
    @ViewInject(R.id.userregist_inviterInvitationCode)
    private EditText userregist_inviterInvitationCode;
    @ViewInject(R.id.useterms)
    private TextView useterms;

    /**
     * Seconds left on the code-button countdown. Set to recLen_num when a countdown starts,
     * decremented by handlerTime, and restored when it reaches zero.
     */
    private int recLen;
    /**
     * Last number the server reported as free, or "0" after a registered result; null until the
     * first check. The code button compares the current input with it to decide whether to query
     * again.
     */
    private String usablePhone;

    @Override
    protected void initEventAndData() {
        // Views are configured before the permission prompt, so the form is ready behind the
        // system dialog.
        initView();
        // Asks for camera and storage permissions each time this screen is set up. This request
        // form emits one combined boolean that is false if any of the three is refused, so the
        // toast cannot say which one was refused.
        RxPermissions rxPermission  = new RxPermissions(UserLoginActivity2.this);


        rxPermission .request(Manifest.permission.CAMERA,//相机权限
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (!granted) {
                            Toast.makeText(context,"权限被拒绝",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context,"请开启相关权限",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Greys the QQ and WeChat icons and the forgot-password text through GrayUitls, tints both
     * submit buttons with the current theme, hides the header's extra action and attaches the
     * phone-field check.
     */
    private void initView() {
        GrayUitls.setGray(qq_login);
        GrayUitls.setGray(weixin_login);
        GrayUitls.setTextColorGray(userlogin_forgetpwd,context);
        userHeaderText.setText("登录");
        userAddressAdd.setVisibility(View.GONE);
        ViewUtils.setColorToCurrentTheme(btn_userregist2);
        ViewUtils.setColorToCurrentTheme(btn_userlogin);

        /*注册手机号输入框失去焦点时校验*/
        userregist_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs only when the field loses focus, so it fires as the user moves to the next
                // registration field. A registered result calls requestFocus, which pulls the
                // cursor back into the phone field.
                if(!hasFocus){
                    userregist_phone_value = userregist_phone.getText().toString().trim();

                    //不为空且格式正确，则再对手机号码是否已注册进行验证。
                    if(TextUtils.isEmpty(userregist_phone_value)){
                        showToast("请输入手机号");
                    }else if(!Utils.isAllMobileNumber(userregist_phone_value)){
                        showToast("手机号码格式不正确");
                    }else{
                        showDialog("正在检测手机号是否已注册，请稍后...");
                        // The server's isSuccess means the number is free. A parse exception is
                        // only printed, so both flags keep their previous values. The dialog is
                        // closed in onFinished so it also closes when the request fails.
                        Api.isMobilePhoneExist(userregist_phone_value, new CallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    if(JsonParser.getResult(result).isSuccess()){
                                        showToast("手机号码可用");
                                        isCurrentInputPhoneExist = true;//当前输入的手机号码可用。
                                        usablePhone = userregist_phone_value;
                                    }else{
                                        showToast("手机号码已被注册");
                                        isCurrentInputPhoneExist = false;//当前输入的手机号已被注册
                                        // A registered number replaces usablePhone, so a later
                                        // code-button tap for any number queries the server again.
                                        usablePhone = "0";
                                        userregist_phone.requestFocus();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void onFinished() {
                                dismissDialog();
                            }
                        });

                    }
                }
            }
        });
    }

    @Event({R.id.btn_userregist,R.id.weixin_login,R.id.btn_userlogin,R.id.btn_userregist2,
            R.id.userregist_getphonecode,R.id.sina_login,R.id.qq_login,R.id.useterms,R.id.useterms_ys})
    private void onLoginOrRegistClicked(View view){
        switch (view.getId()){
            // Both forms are sibling layouts switched by visibility. Focusing the phone field
            // means leaving it later triggers the focus-loss check.
            case R.id.btn_userregist://跳转到注册页面
                userHeaderText.setText("注册");
                activity_userlogin2.setVisibility(View.GONE);
                activity_userregist.setVisibility(View.VISIBLE);
                userregist_phone.requestFocus();
                break;
            case R.id.btn_userregist2://开始注册
                // The button is disabled first to block double submission. Every validation
                // failure below re-enables it, and memberRegister re-enables it on refusal, JSON
                // error or network error. After success it stays disabled while the follow-up
                // login runs.
                view.setEnabled(false);
                userregist_phone_value = userregist_phone.getText().toString().trim();
                userregist_pwd_value = userregist_pwd.getText().toString().trim();
                userregist_pwdconfirm_value = userregist_pwdconfirm.getText().toString().trim();
                userregist_phonecode_value = userregist_phonecode.getText().toString().trim();
                userregist_inviterInvitationCode_value = userregist_inviterInvitationCode.getText().toString().trim();
                // Checks run in a fixed order: empty phone, password, confirmation and code, then
                // phone format, password match, then the agreement box. Only the first failure is
                // reported; for example, an empty password together with a malformed phone shows
                // only the password prompt.
                if(TextUtils.isEmpty(userregist_phone_value)){
                    view.setEnabled(true);
                    showToast("请输入手机号");
                }else if(TextUtils.isEmpty(userregist_pwd_value)){
                    view.setEnabled(true);
                    showToast("请输入密码");
                }else if(TextUtils.isEmpty(userregist_pwdconfirm_value)){
                    view.setEnabled(true);
                    showToast("请输入确认密码");
                }else if(TextUtils.isEmpty(userregist_phonecode_value)){
                    view.setEnabled(true);
                    showToast("请输入验证码");
                }else if(!Utils.isAllMobileNumber(userregist_phone_value)){
                    view.setEnabled(true);
                    showToast("手机号码格式不正确");
                }
                else if(!userregist_pwd_value.equals(userregist_pwdconfirm_value)){
                    view.setEnabled(true);
                    showToast("输入的两次密码不一致");
                }
                else if (!cb_ysxy.isChecked()) {
                    view.setEnabled(true);
                    // An unchecked agreement box gets a popup anchored on the checkbox instead of
                    // a toast.
                    PopWindowsUtils.setTopViewPopupWindow(this,cb_ysxy,"");
                }
                else{
                    // usablePhone is not consulted here, so whether the number is taken is left to
                    // the server's register response.
                    memberRegister(userregist_phone_value, userregist_pwd_value,view);
                }
                break;
            case R.id.btn_userlogin://登录
                userlogin_phone_value = userlogin_phone.getText().toString().trim();
                userlogin_pwd_value = userlogin_pwd.getText().toString().trim();
                // Login uses the same order minus the confirmation and agreement checks. Only the
                // first failing check is shown.
                if(TextUtils.isEmpty(userlogin_phone_value)){
                    showToast("请输入手机号");
                }else if(TextUtils.isEmpty(userlogin_pwd_value)){
                    showToast("请输入密码");
                }
                else if(!Utils.isAllMobileNumber(userlogin_phone_value)){
                    showToast("手机号码格式不正确");
                }
                else{
                    memberLogin(userlogin_phone_value, userlogin_pwd_value);
                }
                break;
            case R.id.qq_login://QQ登录
                qqLogin();
                break;
            case R.id.weixin_login://微信登录
			   if (StringUtil.isEmpty("YOUR_WEIXIN_APP_ID")) {
					ToastTools.showToast(context, "此功能正在开发中");
					return;
				}
                // ThirdPlatformHandler carries out the WeChat flow. This activity finishes right
                // after starting it, so no result comes back here.
                new ThirdPlatformHandler(UserLoginActivity2.this).login(ThirdPlatform.PlatformType.WeiXin,null);
                finish();
                break;
            case R.id.sina_login://新浪微博登录
                // The toast appears before SSO authorization starts, because authorization may
                // open another screen.
                showToast("加载中...");
                sinaLogin();
                break;
            case R.id.userregist_getphonecode:
                userregist_phone_value = userregist_phone.getText().toString().trim();
                if(TextUtils.isEmpty(userregist_phone_value)){
                    showToast("请输入手机号");
                }else if(!Utils.isAllMobileNumber(userregist_phone_value)){
                    showToast("手机号码格式不正确");
                }else{//获取验证码之前检查的手机号码可用，
                    // If the input equals the number the last check found free, the countdown
                    // starts and the code is requested at once; otherwise the server is asked
                    // first.
                    if ( userregist_phone_value.equals(usablePhone)) {
                        // Starts the countdown: the button shows 60, stops taking clicks, and its
                        // first tick is posted 1000 ms later. Clickability returns only when
                        // handlerTime reaches zero.
                        recLen = recLen_num;
                        Message message = handlerTime.obtainMessage(1);
                        handlerTime.sendMessageDelayed(message, 1000);
                        userregist_getphonecode.setText("(" + recLen + ")秒后重新获取");
                        userregist_getphonecode.setClickable(false);
                        getAuthCode();
                    } else {
                        showDialog("请稍候...");
                        // Same existence query as the focus check. A free result here starts the
                        // countdown and sends the code but does not record the number in
                        // usablePhone, so the next tap queries again.
                        Api.isMobilePhoneExist(userregist_phone_value, new CallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                try {
                                    if (JsonParser.getResult(result).isSuccess()) {
                                        recLen = recLen_num;
                                        Message message = handlerTime.obtainMessage(1);
                                        handlerTime.sendMessageDelayed(message, 1000);
                                        userregist_getphonecode.setText("(" + recLen + ")秒后重新获取");
                                        userregist_getphonecode.setClickable(false);
                                        getAuthCode();
                                    } else {
                                        showToast("手机号码已被注册");
                                        userregist_phone.requestFocus();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFinished() {
                                dismissDialog();
                            }
                        });

                    }
                }
                break;
            // Each agreement link opens its own fixed page through OpenHandler's web viewer.
            case R.id.useterms:
                OpenHandler.openWeb(this,"http://h5.site.example/share/yinsixieyi.html");
                break;
            case R.id.useterms_ys:
                OpenHandler.openWeb(this,"http://h5.site.example/share/zhucexieyi.html");
                break;
        }
    }

    @Event(R.id.userHeaderBackIcon)
    private void onBackClicked(View arg0){
        // Back icon closes the screen without changing any stored state.
        this.finish();
    }
    @Event(R.id.userlogin_forgetpwd)
    private void onClickForgetPwd(View view){
        // Opens UserForgetPwdActivity on top without finishing this screen, so pressing back
        // returns to this form.
        Intent intent = new Intent();
        intent.setClass(this, UserForgetPwdActivity.class);
        startActivity(intent);
    }

    /**
     * 注册
     * @param phone
     * @param pwd
     */
    private void memberRegister(final String phone, final String pwd, final View view) {
        // The node code from ConfigKeep is sent with the phone, password, and the SMS and
        // invitation codes read from the fields the click handler filled.
        String nodeCode = ConfigKeep.getNodeCode();
        showDialog("正在注册，请稍候...");
        Api.memberRegister(phone, pwd, nodeCode, userregist_phonecode_value, userregist_inviterInvitationCode_value, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                dismissDialog();
                if(!TextUtils.isEmpty(result)) {
                    JSONObject json;
                    try {
                        json = new JSONObject(result);
                        // getString throws JSONException if "suc" or "message" is missing, which
                        // lands in the catch and re-enables the button. Only "suc" equal to "1"
                        // counts as registered; any other value shows the server's message.
                        String suc = json.getString("suc");
                        String message = json.getString("message");
                        if("1".equals(suc)){
                            showToast("注册成功");
                            ToastUtils.showToastCustom(context
                                    .getString(R.string.register_success), JsonParser
                                    .getPoints(result));
                            // After registering, logs in straight away with the same phone and
                            // password. memberLogin then stores the user and closes the screen.
                            memberLogin(phone, pwd);
                        }else{
                            view.setEnabled(true);
                            showToast(message);
                        }
                    } catch (JSONException e) {
                        view.setEnabled(true);
                        e.printStackTrace();
                    }

                }
            }
            @Override
            public void onFinished() {
                dismissDialog();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                view.setEnabled(true);
            }
        });
    }

    /**
     * 用户登录
     * @param phone
     * @param pwd
     */
    private void memberLogin(final String phone, final String pwd) {
        // A new SharedUser is created on each call; it is used only to persist the user on
        // success.
        shareUser = new SharedUser(this);
        showDialog("正在登录，请稍候...");
        Api.memberLogin(phone, pwd, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Result r = JsonParser.getResult(result);
                    if(r.isSuccess()){
                        // Success order: broadcast, toasts, parse the user, mark them logged in
                        // and not third-party, persist, post the user-info event, then close.
                        UserLoginActivity2.this.sendBroadcast(new Intent(LOGIN_SUCCESS));
                        showToast("登录成功");
                        ToastUtils.showToastCustom(context
                                .getString(R.string.login_success), JsonParser
                                .getPoints(result));
                        user = JsonParser.memberLogin(result);
                        user.setIsLogined(true);
                        user.setThirdPartyUser(false);
                        shareUser.writeUserInfo(user);
                        //通知更新用户信息，然后关闭页面

                        EventBusUtil.postUserInfoEvent(new CompositeEvent(200));
                        // The no-argument Handler posts to the looper of the calling thread. The
                        // screen closes 200 ms later; on failure the server's message is shown and
                        // the screen stays open.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                UserLoginActivity2.this.finish();
                            }
                        }, 200);

                    }else{
                        showToast(r.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFinished() {
                dismissDialog();
            }
        });
    }

    /**
     * 注册获取验证码
     */
    private void getAuthCode(){
        // Sends the SMS request for the phone in userregist_phone_value, which callers set from
        // the input just before calling. The countdown is already running, so a failed send still
        // keeps the button locked until it ends.
        String nodeCode = ConfigKeep.getNodeCode();
        Api.getAuthCode(userregist_phone_value, nodeCode, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Result r = JsonParser.getResult(result);
                    if(r.isSuccess()){
                        showToast("发送成功");
                    }else{
                        showToast(r.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Countdown length in seconds, used to start the countdown and to reset recLen when it ends.
     */
    private int recLen_num = 60;
    /**
     * Each message with what 1 decrements recLen and posts itself again 1000 ms later while recLen
     * stays above zero. For example, starting at 60 the button shows 59 after one second. On the
     * 60th tick recLen reaches 0, so it is reset to 60, the text changes and the button becomes
     * clickable. Other message codes only go to super.
     */
    final Handler handlerTime = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                recLen--;
                if (recLen > 0) {
                    userregist_getphonecode.setText("(" + recLen + ")秒后重新获取");
                    Message message = handlerTime.obtainMessage(1);
                    handlerTime.sendMessageDelayed(message, 1000);
                } else {
                    recLen = recLen_num;
                    userregist_getphonecode.setText("重新获取验证码");
                    userregist_getphonecode.setClickable(true);
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Weibo token from the last successful authorization. mSsoHandler is kept so onActivityResult
     * can hand the SSO result back to it.
     */
    private Oauth2AccessToken mAccessToken;
    private SsoHandler mSsoHandler;
    /**
     * Never reassigned in this class. It is sent to thirdPlatformLoginNews and to the bind-phone
     * screen as it is.
     */
    private String weixinUnionid = "";
    /**
     * Set by thirdPlatformLogin from the server response: true means an account exists for the
     * open id.
     */
    private boolean isExist = false;
    /**
     * QQ登录
     */
    private void qqLogin(){
        //创建QQtencent实例
        String key = "YOUR_QQ_APP_ID";
        // A new Tencent instance is created with the app key on each tap. Logging out first clears
        // any cached session, so the user always authorizes again. The scope string "all" is
        // passed as it is.
        mTencent = Tencent.createInstance(key,
                getApplicationContext());
        //清除以前的认证信息
        mTencent.logout(this);
        mTencent.login(this, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                // Authorization only yields a session; the profile is fetched next.
                getQQUserInfo();
            }
            @Override
            public void onError(UiError e) {
                showToast("QQ授权失败");
            }
            @Override
            public void onCancel() {
                showToast("取消QQ授权");
            }
        });
    }
    /**
     * 获取QQ的用户信息
     */
    private void getQQUserInfo() {
        // Without a valid session this does nothing and shows no message.
        if (mTencent != null && mTencent.isSessionValid()) {
            showProgressDialog("加载信息,请稍候...");
            IUiListener listener = new IUiListener() {
                @Override
                public void onError(UiError e) {
                    dismissProgressDialog();
                }
                @Override
                public void onComplete(final Object response) {
                    try {
                        dismissProgressDialog();
                        JSONObject jsonObject = new JSONObject(response.toString());
                        // A response without "nickname" counts as failure. figureurl_qq_2 and
                        // gender are read with getString, so a missing key throws JSONException
                        // and also shows the failure toast. The gender text is mapped through
                        // User.Sex.parse.
                        if (jsonObject.has("nickname")) {
                            String openid = mTencent.getOpenId();
                            String nickname = jsonObject.getString("nickname");
                            String accessToken = mTencent.getAccessToken();
                            long expiresIn = mTencent.getExpiresIn();
                            String headerimg = jsonObject.getString("figureurl_qq_2");
                            String sex = jsonObject.getString("gender");
                            int gender = User.Sex.parse(sex).value();
                            String nodeCode = ConfigKeep.getNodeCode();
                            // The QQ open id is the account key sent to the server.
                            thirdPlatformLogin(openid, nickname, headerimg, gender, nodeCode,ThirdPlatform.PlatformType.QQ);
                        } else {
                            showToast("登录失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast("登录失败");
                    }
                }
                @Override
                public void onCancel() {
                    dismissProgressDialog();
                }
            };
            UserInfo info = new UserInfo(this, mTencent.getQQToken());
            info.getUserInfo(listener);
        }
    }
    /**
     * 第三方平台登录
     * @param openid
     * @param nickname
     * @param headerimg
     * @param gender
     * @param nodeCode
     * @param platformType 第三方平台类型
     */
    private void thirdPlatformLogin(final String openid, final String nickname, final String headerimg, final int gender,
                                    final String nodeCode, ThirdPlatform.PlatformType platformType) {
        // The server looks up the open id for this platform and node and reports whether a linked
        // account already exists.
        Api.thirdPlatformLoginNews(openid, weixinUnionid, nodeCode, platformType, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // A null result returns early, but onFinished still closes the activity.
                if(null == result){
                    return;
                }
                dismissDialog();
                Result r = JsonParser.getResult(result);
                if(!r.isSuccess()){
                    ToastUtils.showToast(r.getMsg());
                    return;
                }
                // For an existing account, the parsed user is stored as logged in and third-party.
                // setIsQQLogin(true) is called for every platform, Weibo included.
                isExist = JsonParser.isThirdPlatformIsExist(result);
                if(isExist){ /*用户存在,直接登录，缓存用户信息*/
                    User user = User.getInstance();
                    user = JsonParser.thirdPlatformLogin(result);
                    user.setIsLogined(true);
                    user.setThirdPartyUser(true);
                    user.setIsQQLogin(true);
                    SharedUser shareUser =new SharedUser(UserLoginActivity2.this);
                    shareUser.writeUserInfo(user);

                    ToastUtils.showToastCustom(context
                            .getString(R.string.login_success), JsonParser
                            .getPoints(result));
                    EventBusUtil.postUserInfoEvent(new CompositeEvent(200));

                }else{ /*用户不存在则跳转绑定手机号界面*/
                    // With no linked account, the profile, open id, node code and platform value
                    // go to UserBindPhoneActivity, and the server's message is shown.
                    Intent intent = new Intent(context,UserBindPhoneActivity.class);
                    intent.putExtra("gender", gender);
                    intent.putExtra("nickname", nickname);
                    intent.putExtra("weixinUnionid", weixinUnionid);
                    intent.putExtra("headerimg", headerimg);
                    intent.putExtra("openid", openid);
                    intent.putExtra("nodeCode", nodeCode);
                    intent.putExtra("platformFlag", platformType.value());
                    context.startActivity(intent);

                    ToastUtils.showToast(r.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast("登录失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, refusal and error alike, so the screen always closes 200 ms
                // after the response. In the bind case, UserBindPhoneActivity has already been
                // started and stays open.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        UserLoginActivity2.this.finish();
                    }
                }, 200);

            }
        });
    }
    /**
     *  新浪微博登录
     */
    private void sinaLogin(){
        // A new SsoHandler is created on each tap. Its authorization result arrives through
        // onActivityResult, which forwards it.
        mSsoHandler = new SsoHandler(UserLoginActivity2.this);
        mSsoHandler.authorize(new UserLoginActivity2.SelfWbAuthListener());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only when a Weibo authorization has been started; other requests
        // go only to super.
        super.onActivityResult(requestCode, resultCode, data);
        // SSO 授权回调
        if(mSsoHandler != null){
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 微博认证授权回调类。
     * 授权成功后保存 Token 并获取用户信息。
     */
    private class SelfWbAuthListener implements WbAuthListener {
        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // The token is handled on the UI thread. An invalid session is ignored without a
            // message. A valid one is saved through AccessTokenKeeper before the profile is
            // fetched with the token and uid.
            UserLoginActivity2.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mAccessToken = token;
                        if (mAccessToken.isSessionValid()) {
                            // 保存 Token
                            AccessTokenKeeper.writeAccessToken(UserLoginActivity2.this, mAccessToken);
                            Toast.makeText(UserLoginActivity2.this,
                                    "授权成功", Toast.LENGTH_SHORT).show();

                            getUserInfo(mAccessToken.getToken(), mAccessToken.getUid());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });
        }

        /**
         * Reads screen_name, avatar_large and gender from the Weibo profile and uses the uid as
         * the open id. Any exception is only printed, so the user sees no message.
         */
        public void getUserInfo(String getAccessToken, final String uid){
            Api.getWeiBoUserInfo(getAccessToken,uid, new CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    try {
                        System.out.print("获取用户信息成功"+result);
                        JSONObject jsonObject = new JSONObject(result);
                        String nickname = jsonObject.getString("screen_name");
                        String headerimg = jsonObject.getString("avatar_large");
                        String sex = jsonObject.getString("gender");
                        int gender = User.Sex.parse(sex).value();
                        String nodeCode = ConfigKeep.getNodeCode();
                        thirdPlatformLogin(uid, nickname, headerimg, gender, nodeCode, ThirdPlatform.PlatformType.Weibo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // The toast appends the exception's message to the failure text.
                    ToastUtils.showToast("获取用户信息失败"+ex.getMessage());
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {
                }
            });
        }

        @Override
        public void cancel() {
            // A cancelled authorization leaves the screen open so another sign-in can be tried.
            Toast.makeText(UserLoginActivity2.this,
                    "取消授权", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            // Shows the SDK's own error message; the screen stays open.
            Toast.makeText(UserLoginActivity2.this,
                    errorMessage.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected int getLayout() {
        // This single layout holds both the login and registration forms, which the click handler
        // switches between.
        return R.layout.activity_userlogin1;
    }


}
