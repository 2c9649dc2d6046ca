/*
 * Shows the current user's invitation code and share link and opens the share panel with them. A
 * visitor who is not logged in is sent to the login screen instead. The nested InviteShare turns
 * the user's code and link into the Shareable that the panel takes.
 */
package com.tj.kheze.ui.user;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.tj.kheze.R;
import com.tj.kheze.bean.Shareable;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.share.ShareDialogFragment;
import com.tj.tjbase.bean.User;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 邀请好友：我的邀请码和邀请链接，通过分享面板发给好友；好友注册时填写邀请码
 */
public class InviteFriendsActivity extends BaseActivityByDust {

    @ViewInject(R.id.userHeaderText)
    private TextView userHeaderText;
    @ViewInject(R.id.tv_invitation_code)
    private TextView tv_invitation_code;
    @ViewInject(R.id.tv_invite_url)
    private TextView tv_invite_url;

    @Override
    protected int getLayout() {
        return R.layout.activity_invite_friends;
    }

    @Override
    protected void initEventAndData() {
        userHeaderText.setText("邀请好友");
        if (!User.isAlreadyLogined()) {
            startActivity(new Intent(this, UserLoginActivity2.class));
            // finish followed by return keeps the user-field reads below from running for a
            // visitor who is not logged in.
            finish();
            return;
        }
        User user = User.getInstance();
        tv_invitation_code.setText(user.getInvitationCode());
        tv_invite_url.setText(user.getShareUlr());
    }

    @Event(R.id.btn_invite)
    private void onInviteClicked(View view) {
        // A new InviteShare is built on each tap, copying the code and link from the User instance
        // as it is at that moment.
        new ShareDialogFragment(this, new InviteShare(User.getInstance(), getString(R.string.app_name))).show();
    }

    @Event(R.id.userHeaderBackIcon)
    private void onBackClicked(View view) {
        finish();
    }

    /**
     * 邀请链接的分享内容；类型 0，分享不加积分
     */
    static class InviteShare implements Shareable {
        /**
         * Captured once in the constructor, so later changes to the User do not show up in an
         * existing instance.
         */
        private final String code;
        private final String url;
        private final String appName;

        InviteShare(User user, String appName) {
            this.code = user.getInvitationCode();
            this.url = user.getShareUlr();
            this.appName = appName;
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public int getCId() {
            return 0;
        }

        @Override
        public String getShareTitle() {
            return "邀请你一起使用" + appName;
        }

        @Override
        public String getShareSubTitle() {
            // For code AB12 this reads 注册时填写我的邀请码 AB12，一起看新闻、赚积分.
            return "注册时填写我的邀请码 " + code + "，一起看新闻、赚积分";
        }

        @Override
        public String getShareUrl() {
            return url;
        }

        @Override
        public int getContentType() {
            return 0;
        }

        @Override
        public String getShareImg() {
            return "";
        }
    }
}
