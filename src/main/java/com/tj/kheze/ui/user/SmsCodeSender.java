/*
 * Validates a phone number, locks the given button for a 60-second countdown, then requests an SMS
 * code. A rejected send or a network error ends the lockout early through stop(). The countdown
 * starts before the request, so the button can't be pressed again while the request is in flight.
 * Owning screens call stop() in onDestroy to cancel the timer.
 */
package com.tj.kheze.ui.user;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Result;
import com.tj.kheze.listener.CallBack;
import com.tj.kheze.utils.ToastUtils;
import com.tj.kheze.utils.Utils;
import com.tj.tjbase.common.ConfigKeep;

/**
 * 获取短信验证码的按钮：检查手机号、请求发送，然后倒计时 60 秒才能再次获取
 */
public class SmsCodeSender {

    private static final long COUNT_DOWN_MS = 60 * 1000;

    private final TextView button;
    private CountDownTimer timer;

    public SmsCodeSender(TextView button) {
        this.button = button;
    }

    public void send(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号");
            return;
        }
        if (!Utils.isAllMobileNumber(phone)) {
            ToastUtils.showToast("手机号码格式不正确");
            return;
        }
        // Starting the countdown first makes the button unclickable before the network call, which
        // blocks repeat requests.
        startCountDown();
        Api.getAuthCode(phone, ConfigKeep.getNodeCode(), new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Result r = JsonParser.getResult(result);
                ToastUtils.showToast(r.isSuccess() ? "发送成功" : r.getMsg());
                // Only a failed send releases the button. On success the countdown keeps running
                // until onFinish.
                if (!r.isSuccess()) {
                    stop();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast("验证码发送失败");
                stop();
            }
        });
    }

    private void startCountDown() {
        button.setClickable(false);
        // Ticks once per second over 60 s, and each tick rewrites the label.
        timer = new CountDownTimer(COUNT_DOWN_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Adding 999 rounds the remaining seconds up. With 59 001 ms left the label shows
                // (59001+999)/1000 = 60, and with 500 ms left it shows 1, so it never shows 0
                // before onFinish.
                button.setText("(" + (millisUntilFinished + 999) / 1000 + ")秒后重新获取");
            }

            @Override
            public void onFinish() {
                stop();
            }
        };
        timer.start();
    }

    /** 结束倒计时，按钮可再次获取 */
    public void stop() {
        // The null check means a second call, for example from onFinish and then onDestroy, only
        // resets the label and clickability.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        button.setText("重新获取验证码");
        button.setClickable(true);
    }
}
