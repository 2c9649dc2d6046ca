/*
 * Sends feedback text plus a contact field that is prefilled with the user's stored phone. The
 * commit button is disabled while the request runs and re-enabled in onFinished. The screen closes
 * only when the server reports success.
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
import com.tj.tjbase.bean.User;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 意见反馈：填写反馈内容（必填）和联系方式后提交
 */
public class UserFeedbackActivity extends BaseActivityByDust {

    @ViewInject(R.id.userHeaderText)
    private TextView userHeaderText;
    @ViewInject(R.id.et_content)
    private EditText et_content;
    @ViewInject(R.id.et_phone)
    private EditText et_phone;
    @ViewInject(R.id.tv_commit)
    private TextView tv_commit;

    @Override
    protected int getLayout() {
        return R.layout.activity_user_feedback;
    }

    @Override
    protected void initEventAndData() {
        userHeaderText.setText("意见反馈");
        // Prefills the stored phone, which the user may edit or clear before sending.
        et_phone.setText(User.getInstance().getPhone());
    }

    @Event(R.id.tv_commit)
    private void onCommitClicked(View view) {
        String content = et_content.getText().toString().trim();
        // Only the content is required. The contact field is sent as typed, even when empty.
        if (TextUtils.isEmpty(content)) {
            showToast("请输入反馈内容");
            return;
        }
        // Stays disabled until onFinished, which blocks duplicate submissions.
        tv_commit.setEnabled(false);
        showDialog("正在提交...");
        Api.addFeedback(content, et_phone.getText().toString().trim(), new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Result r = JsonParser.getResult(result);
                // The server's message is shown whether the submission succeeded or not.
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
                dismissDialog();
                // Runs after both outcomes, so a failed submission can be retried.
                tv_commit.setEnabled(true);
            }
        });
    }

    @Event(R.id.userHeaderBackIcon)
    private void onBackClicked(View view) {
        finish();
    }
}
