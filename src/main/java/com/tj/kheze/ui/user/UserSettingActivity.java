/*
 * Settings screen with two actions: choosing the body text size and logging out. The size label is
 * worked out from the stored zoom value when the screen opens. It is worked out again each time
 * the size dialog is dismissed, so it picks up any change the dialog made to the stored value.
 * Logout asks for confirmation first, then clears the user, posts a user-info event and closes the
 * screen.
 */
package com.tj.kheze.ui.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.tj.kheze.R;
import com.tj.kheze.modules.CompositeEvent;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.setting.TextSizeSetupDialog;
import com.tj.kheze.utils.EventBusUtil;
import com.tj.tjbase.bean.SharedUser;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.common.ConfigKeep;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 设置：正文字体大小（TextSizeSetupDialog），退出登录（登录时才有）
 */
public class UserSettingActivity extends BaseActivityByDust {

    @ViewInject(R.id.userHeaderText)
    private TextView userHeaderText;
    @ViewInject(R.id.tv_text_size)
    private TextView tv_text_size;
    @ViewInject(R.id.btn_logout)
    private TextView btn_logout;

    @Override
    protected int getLayout() {
        return R.layout.activity_user_setting;
    }

    @Override
    protected void initEventAndData() {
        userHeaderText.setText("设置");
        showTextSize();
        // Checked once when the screen opens: the logout button is shown only while a user is
        // logged in.
        btn_logout.setVisibility(User.isAlreadyLogined() ? View.VISIBLE : View.GONE);
    }

    private void showTextSize() {
        // The stored zoom falls into four labels by comparing it against the dialog's thresholds.
        // Small is tested first, and super large before large, so a value at or above the super
        // large threshold is never labeled just large. Anything strictly between the small and
        // large thresholds reads as medium.
        int zoom = ConfigKeep.getTextZoom(TextSizeSetupDialog.TEXT_ZOOM_DEFAULT);
        String label;
        if (zoom <= TextSizeSetupDialog.TEXT_ZOOM_SMALL) {
            label = "小";
        } else if (zoom >= TextSizeSetupDialog.TEXT_ZOOM_SUPER_LARGE) {
            label = "特大";
        } else if (zoom >= TextSizeSetupDialog.TEXT_ZOOM_LARGE) {
            label = "大";
        } else {
            label = "中";
        }
        tv_text_size.setText(label);
    }

    @Event(R.id.rl_text_size)
    private void onTextSizeClicked(View view) {
        TextSizeSetupDialog dialog = new TextSizeSetupDialog(this);
        // Refreshing on dismiss, rather than on a particular button, updates the label however the
        // dialog is closed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                showTextSize();
            }
        });
        dialog.show();
    }

    @Event(R.id.btn_logout)
    private void onLogoutClicked(View view) {
        new AlertDialog.Builder(this)
                .setMessage("确定退出登录吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout();
                    }
                })
                .show();
    }

    /** 清除保存的和内存中的用户信息，通知我的页面回到未登录状态 */
    private void logout() {
        // Both the stored and the in-memory copies are cleared before the event is posted. Any
        // listener that reads the user when it gets the event therefore already sees the
        // logged-out state.
        new SharedUser(this).clearUserInfo();
        User.getInstance().clearUserInfo();
        EventBusUtil.postUserInfoEvent(new CompositeEvent(200));
        showToast("已退出登录");
        finish();
    }

    @Event(R.id.userHeaderBackIcon)
    private void onBackClicked(View view) {
        finish();
    }
}
