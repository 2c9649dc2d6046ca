/*
 * Binds a phone number verified by SMS code, in one of two modes chosen by whether the intent
 * carries an openid. With an openid, the third-party profile extras plus phone and code go to
 * bindThirdPlatform, and the user is logged in. Without one, the number is bound to the already
 * logged-in user. Both paths share BindCallBack, which stores the returned user through
 * LoginUserKeeper, posts a user-info event and closes the screen. The layout is the same phone
 * form used for password reset, so its password fields are hidden here.
 */
package com.tj.kheze.ui.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Result;
import com.tj.kheze.listener.CallBack;
import com.tj.kheze.modules.CompositeEvent;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.utils.EventBusUtil;
import com.tj.kheze.utils.ToastUtils;
import com.tj.kheze.utils.Utils;
import com.tj.tjbase.bean.User;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 绑定手机号（短信验证码）。
 * 第三方登录时账号还没绑定：intent 带 openid、weixinUnionid、nickname、headerimg、gender、nodeCode、
 * platformFlag，绑定后即登录。已登录的用户从个人资料进来时没有这些，绑定到当前用户。
 */
public class UserBindPhoneActivity extends BaseActivityByDust {

    @ViewInject(R.id.userHeaderText)
    private TextView userHeaderText;
    @ViewInject(R.id.tv_form_tip)
    private TextView tv_form_tip;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.et_code)
    private EditText et_code;
    @ViewInject(R.id.et_pwd)
    private EditText et_pwd;
    @ViewInject(R.id.et_pwd_confirm)
    private EditText et_pwd_confirm;
    @ViewInject(R.id.tv_get_code)
    private TextView tv_get_code;

    private SmsCodeSender smsCodeSender;
    private String openid;

    @Override
    protected int getLayout() {
        return R.layout.activity_user_phone_form;
    }

    @Override
    protected void initEventAndData() {
        userHeaderText.setText("绑定手机号");
        // The shared phone form has password fields that binding does not use.
        et_pwd.setVisibility(View.GONE);
        et_pwd_confirm.setVisibility(View.GONE);
        // openid must be read before the tip text below, because isThirdPlatformBind depends on
        // it.
        openid = getIntent().getStringExtra("openid");
        tv_form_tip.setVisibility(View.VISIBLE);
        if (isThirdPlatformBind()) {
            tv_form_tip.setText("您好，" + getIntent().getStringExtra("nickname") + "，绑定手机号后即可登录");
        } else {
            tv_form_tip.setText("绑定手机号后可使用爆料、发布等功能");
        }
        smsCodeSender = new SmsCodeSender(tv_get_code);
    }

    /** 是否第三方登录时的绑定 */
    private boolean isThirdPlatformBind() {
        return !TextUtils.isEmpty(openid);
    }

    @Event(R.id.tv_get_code)
    private void onGetCodeClicked(View view) {
        // SmsCodeSender repeats the empty and format checks and shows its own toasts.
        smsCodeSender.send(et_phone.getText().toString().trim());
    }

    @Event(R.id.tv_commit)
    private void onCommitClicked(View view) {
        String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        // The checks run in order and stop at the first failure. The third-party branch comes
        // before the login check because that flow logs the user in by binding.
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
        } else if (!Utils.isAllMobileNumber(phone)) {
            showToast("手机号码格式不正确");
        } else if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
        } else if (isThirdPlatformBind()) {
            bindThirdPlatform(phone, code);
        } else if (!User.isAlreadyLogined()) {
            showToast("请先登录");
        } else {
            showDialog("正在绑定，请稍候...");
            Api.bindPhone(phone, code, new BindCallBack(false));
        }
    }

    private void bindThirdPlatform(String phone, String code) {
        showDialog("正在绑定，请稍候...");
        // Any missing extra arrives as null for strings and as 0 for gender and platformFlag.
        Api.bindThirdPlatform(openid, getIntent().getStringExtra("weixinUnionid"),
                getIntent().getStringExtra("nickname"), getIntent().getStringExtra("headerimg"),
                getIntent().getIntExtra("gender", 0), getIntent().getIntExtra("platformFlag", 0),
                phone, code, new BindCallBack(true));
    }

    /** 绑定的返回：成功时保存用户信息并通知我的页面 */
    private class BindCallBack extends CallBack<String> {
        /**
         * True only for the third-party flow. It decides the login-success toast with points, and
         * it forces the kept user to be marked third-party.
         */
        private final boolean login;

        BindCallBack(boolean login) {
            this.login = login;
        }

        @Override
        public void onSuccess(String result) {
            Result r = JsonParser.getResult(result);
            if (!r.isSuccess()) {
                showToast(r.getMsg());
                return;
            }
            User current = User.getInstance();
            // The last argument is true when logging in or when the current user is already
            // third-party. A null return is reported as 绑定失败 and the screen stays open.
            User user = LoginUserKeeper.keep(context, result, login || current.isThirdPartyUser());
            if (user == null) {
                showToast("绑定失败");
                return;
            }
            if (login) {
                ToastUtils.showToastCustom(getString(R.string.login_success), JsonParser.getPoints(result));
            } else {
                showToast("绑定成功");
            }
            // Event code 200 is the same code UserInfoActivity posts after profile changes, so the
            // mine page refreshes.
            EventBusUtil.postUserInfoEvent(new CompositeEvent(200));
            finish();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            showToast("绑定失败，请稍后重试");
        }

        @Override
        public void onFinished() {
            // Runs after both success and error, so the progress dialog always closes.
            dismissDialog();
        }
    }

    @Event(R.id.userHeaderBackIcon)
    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels any running countdown so the timer stops writing to the button once the screen
        // is gone.
        smsCodeSender.stop();
        super.onDestroy();
    }
}
