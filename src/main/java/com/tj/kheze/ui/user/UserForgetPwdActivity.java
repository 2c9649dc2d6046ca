/*
 * Resets a password with phone number, SMS code and a new password, using the shared phone-form
 * layout with all fields visible. SmsCodeSender handles code requests. onCommitClicked validates
 * the fields in order and only then calls resetPassword. The screen closes when the server reports
 * success, and onDestroy stops any running countdown.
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
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.utils.Utils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 忘记密码：手机号和短信验证码验证后设置新密码
 */
public class UserForgetPwdActivity extends BaseActivityByDust {

    @ViewInject(R.id.userHeaderText)
    private TextView userHeaderText;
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

    @Override
    protected int getLayout() {
        return R.layout.activity_user_phone_form;
    }

    @Override
    protected void initEventAndData() {
        userHeaderText.setText("找回密码");
        smsCodeSender = new SmsCodeSender(tv_get_code);
    }

    @Event(R.id.tv_get_code)
    private void onGetCodeClicked(View view) {
        // SmsCodeSender checks the phone number itself and shows its own toasts.
        smsCodeSender.send(et_phone.getText().toString().trim());
    }

    @Event(R.id.tv_commit)
    private void onCommitClicked(View view) {
        String phone = et_phone.getText().toString().trim();
        String code = et_code.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        String confirm = et_pwd_confirm.getText().toString().trim();
        // The checks stop at the first failed field, so only one toast shows. The order is: phone
        // present, phone format, code, password present, password length, passwords match.
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
        } else if (!Utils.isAllMobileNumber(phone)) {
            showToast("手机号码格式不正确");
        } else if (TextUtils.isEmpty(code)) {
            showToast("请输入验证码");
        } else if (TextUtils.isEmpty(pwd)) {
            showToast("请输入新密码");
        } else if (pwd.length() < 6) {
            showToast("密码至少6位");
        } else if (!pwd.equals(confirm)) {
            showToast("输入的两次密码不一致");
        } else {
            showDialog("正在提交，请稍候...");
            Api.resetPassword(phone, code, pwd, new CallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    Result r = JsonParser.getResult(result);
                    // The server message is shown for both outcomes. Only success closes the
                    // screen, so the user can correct the code and resubmit.
                    showToast(r.getMsg());
                    if (r.isSuccess()) {
                        finish();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    showToast("提交失败，请稍后重试");
                }

                @Override
                public void onFinished() {
                    // Runs after success and after error, so the dialog always closes.
                    dismissDialog();
                }
            });
        }
    }

    @Event(R.id.userHeaderBackIcon)
    private void onBackClicked(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so it stops writing to the button after the activity is destroyed.
        smsCodeSender.stop();
        super.onDestroy();
    }
}
