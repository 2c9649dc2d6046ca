/*
 * Exercises the 我的 tab's user flows: phone registration and login, daily check-in, third-party
 * logins that bind a phone, profile edits, settings and logout, about, feedback, invite and QR
 * scanning. Each test drives the main activity, and the screens it starts, through helpers
 * inherited from MineTab, waiting with waitFor for backend replies. Afterwards it checks the
 * panel's visibility flags and texts. The three private helpers read a dialog's text, drop the
 * current user, and wait until some activity start has been queued.
 */
package com.tj.kheze.modules;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tj.kheze.R;
import com.tj.kheze.ui.capture.activity.CaptureActivity;
import com.tj.kheze.ui.share.ShareDialogFragment;
import com.tj.kheze.ui.user.*;
import com.tj.kheze.ui.web.WebActivity;
import com.tj.kheze.view.UserBookInDialog;
import com.tj.kheze.view.UserBookInSucDialog;
import com.tj.kheze.wxapi.WXEntryActivity;
import com.tj.tjbase.bean.SharedUser;
import com.tj.tjbase.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import static android.app.Activity.RESULT_OK;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.tj.kheze.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 我的 tab, part 1: the panel, check-in, phone and third-party login, profile, settings, about, feedback, invite, scan. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends MineTab {

    private String dialogText(int id) {
        // Reads from the newest dialog; the id must name a TextView inside it, or the cast throws.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private void logOut() {
        // Clears the user both from its SharedUser storage and from the User singleton.
        new SharedUser(app).clearUserInfo();
        User.getInstance().clearUserInfo();
    }

    private void nextStarted() {
        // Uses peek rather than get, so the intent stays queued for the following started or open
        // call.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
    }

    @Test
    public void registerByPhoneWithInviteCodeThenThePanelShowsTheUser() {
        openMine();
        assertEquals(VISIBLE, mine(ll_nologin));
        assertEquals("立即登录", text(main, loginText));
        tap(main, iv_phone_login);
        UserLoginActivity2 login = open(UserLoginActivity2.class);
        // The main activity is paused and stopped while login is on top; restarting and resuming
        // it later is what makes the panel refresh.
        mainC.pause().stop();
        tap(login, btn_userregist);
        String phone = newPhone();
        type(login, userregist_phone, phone);
        tap(login, userregist_getphonecode);
        String code = smsCode(phone);
        type(login, userregist_pwd, "secret1");
        type(login, userregist_pwdconfirm, "secret1");
        type(login, userregist_inviterInvitationCode, "I100002");
        ((CheckBox) login.findViewById(cb_ysxy)).setChecked(true);
        // Always types a code that differs from the real one: "111111" if the real code is
        // "000000", else "000000".
        type(login, userregist_phonecode, code.equals("000000") ? "111111" : "000000");
        tap(login, btn_userregist2);
        waitFor(() -> toasted("验证码错误"));
        // A wrong code leaves the form open.
        assertFalse(login.isFinishing());
        type(login, userregist_phonecode, code);
        tap(login, btn_userregist2);
        waitFor(login::isFinishing);
        assertEquals("I100002", User.getInstance().getInviterInvitationCode());

        mainC.restart().resume();
        waitFor(() -> mine(ic_new_message) == VISIBLE && text(main, tv_integral_num).equals("积分：12"));
        assertEquals(VISIBLE, mine(ll_login));
        assertEquals(GONE, mine(ll_nologin));
        assertEquals(VISIBLE, mine(usersex_male));
        assertEquals(VISIBLE, mine(myOrder));
        // substring(7) keeps the last four digits: "13900000042" shows as "用户0042".
        assertEquals("用户" + phone.substring(7), text(main, loginText));
    }

    @Test
    public void loginFormChecksPhoneExistsAndForgotPassword() {
        String phone = newPhone();
        logIn(phone);
        logOut();
        openMine();
        tap(main, iv_phone_login);
        UserLoginActivity2 login = open(UserLoginActivity2.class);
        tap(login, btn_userlogin);
        // An empty phone is rejected before any request, so the toast is already there without
        // waiting.
        assertTrue(toasted("请输入手机号"));
        type(login, userlogin_phone, "12345");
        type(login, userlogin_pwd, "wrong1");
        tap(login, btn_userlogin);
        assertTrue(toasted("手机号码格式不正确"));
        type(login, userlogin_phone, phone);
        tap(login, btn_userlogin);
        waitFor(() -> toasted("密码错误"));

        tap(login, btn_userregist);
        type(login, userregist_phone, phone);
        tap(login, userregist_getphonecode);
        // A phone that is already registered is refused when asking for a code.
        waitFor(() -> toasted("手机号码已被注册"));

        tap(login, userlogin_forgetpwd);
        UserForgetPwdActivity forget = open(UserForgetPwdActivity.class);
        type(forget, et_phone, phone);
        tap(forget, tv_get_code);
        type(forget, et_code, smsCode(phone));
        type(forget, et_pwd, "newpass1");
        type(forget, et_pwd_confirm, "newpass1");
        tap(forget, tv_commit);
        waitFor(forget::isFinishing);
        // After the password reset, the new password logs in from the same login form.
        type(login, userlogin_pwd, "newpass1");
        tap(login, btn_userlogin);
        waitFor(() -> login.isFinishing() && text(main, loginText).equals("用户" + phone.substring(7)));
    }

    @Test
    public void loggedOutEntriesLeadToLoginAndPrivacyOpensItsPage() {
        openMine();
        for (int id : new int[]{ll_mine_comment, ll_mine_activey, rl_feedback, rl_integral,
                rl_my_prize, ll_user_message, rl_integral_myorder, bookinText}) {
            tap(main, id);
            started(UserLoginActivity2.class);
        }
        assertTrue(toasted("请先登录"));
        tap(main, rl_yszc);
        assertEquals("http://h5.app.example/share/zhucexieyi.html", started(WebActivity.class).getDataString());
        logIn(newPhone());
        tap(main, ll_mine_activey);
        // Once logged in, the same entry opens the activity list with openFrom set to 1.
        assertEquals(1, started(UserHuodongActivity.class).getIntExtra("openFrom", 0));
    }

    @Test
    public void checkInOnceADayAndTheCalendar() {
        logIn(newPhone());
        openMine();
        tap(main, bookinText);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UserBookInDialog);
        Dialog first = ShadowDialog.getLatestDialog();
        // Tapping the check-in area of the first dialog is what performs the check-in.
        tap(first.findViewById(dialog_userbookin_text_rl));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UserBookInSucDialog);
        // A check-in awards 5 points, and the panel's total must update to match.
        assertEquals("获得 5 积分", dialogText(dialog_bookin_result_des));
        waitFor(() -> text(main, tv_integral_num).equals("积分：19"));

        tap(main, bookinText);
        waitFor(() -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog() instanceof UserBookInDialog);
        assertEquals("今日已签到", dialogText(dialog_userbookin_text));
        // performClick returns false when no click listener is set, so an already-checked-in
        // dialog offers no check-in action.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(dialog_userbookin_text_rl).performClick());
        tap(ShadowDialog.getLatestDialog().findViewById(dialog_userbookin_looktable));
        UserBookInActivity calendar = open(UserBookInActivity.class);
        waitFor(() -> text(calendar, tv_bookin_count).equals("本月已签到 1 天"));
        // The calendar shows one day this month, and its button is disabled with the checked-in
        // text.
        assertFalse(calendar.findViewById(btn_bookin).isEnabled());
        assertEquals("今日已签到", text(calendar, btn_bookin));
    }

    @Test
    public void qqWeiboAndWeChatLogins() {
        openMine();
        tap(main, iv_QQ_login);
        nextStarted();
        UserBindPhoneActivity bind = open(UserBindPhoneActivity.class);
        String nickname = bind.getIntent().getStringExtra("nickname");
        assertTrue(nickname.startsWith("QQ用户"));
        String phone = newPhone();
        type(bind, et_phone, phone);
        tap(bind, tv_get_code);
        type(bind, et_code, smsCode(phone));
        tap(bind, tv_commit);
        // The first third-party login has to bind a phone; the panel then shows the platform
        // nickname.
        waitFor(() -> bind.isFinishing() && text(main, loginText).equals(nickname));

        logOut();
        tap(main, iv_QQ_login);
        // A second login with the same account signs in directly: the bound phone is kept and no
        // activity starts.
        waitFor(() -> User.isAlreadyLogined() && text(main, loginText).equals(nickname));
        assertEquals(phone, User.getInstance().getPhone());
        assertNull(shadowOf(app).getNextStartedActivity());

        logOut();
        tap(main, iv_weibo_login);
        nextStarted();
        assertTrue(started(UserBindPhoneActivity.class).getStringExtra("nickname").startsWith("用户"));

        tap(main, iv_weixin_login);
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code" + phone;
        // Reads the request back from the started intent's extras to copy its state into the
        // reply, and the state must be the login state.
        resp.state = new SendAuth.Req(toWeChat.getExtras()).state;
        assertEquals(WXEntryActivity.STATE_WEIXIN_LOGIN, resp.state);
        weChatAnswers(resp, WXEntryActivity.class);
        nextStarted();
        Intent bindWx = started(UserBindPhoneActivity.class);
        assertTrue(bindWx.getStringExtra("openid").startsWith("wxopen"));
        // platformFlag 2 marks this bind as coming from this third login.
        assertEquals(2, bindWx.getIntExtra("platformFlag", 0));
    }

    @Test
    public void profileEditsNameSexAndAvatar() throws Exception {
        String phone = newPhone();
        String photo = logIn(phone).getPhotoUrl();
        openMine();
        tap(main, useravatar);
        UserInfoActivity info = open(UserInfoActivity.class);
        // The phone is masked as its first three digits, four stars and its last four:
        // "139****0042".
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(info, tv_phone));
        assertEquals("男", text(info, tv_sex));
        tap(info, rl_user_nickname);
        AlertDialog name = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(name).getView()).setText("牡丹");
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(main, loginText).equals("牡丹"));
        tap(info, rl_user_sex);
        // Item 1 of the sex list is 女.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitFor(() -> text(info, tv_sex).equals("女"));

        tap(info, rl_user_photo);
        File picture = new File(app.getCacheDir(), "me.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // Replies to the picker request with a file Uri; the upload then has to change the stored
        // photo URL.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        waitFor(() -> toasted("头像已更新"));
        assertNotEquals(photo, User.getInstance().getPhotoUrl());
    }

    @Test
    public void settingsTextSizeAndLogout() {
        logIn(newPhone());
        openMine();
        waitFor(() -> mine(ic_new_message) == VISIBLE);
        tap(main, rl_mysetting);
        UserSettingActivity settings = open(UserSettingActivity.class);
        assertEquals("中", text(settings, tv_text_size));
        tap(settings, rl_text_size);
        tap(ShadowDialog.getLatestDialog().findViewById(rl_large_text));
        // Choosing the large option must update the label at once, without waiting.
        assertEquals("大", text(settings, tv_text_size));
        tap(settings, btn_logout);
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // Confirming logout finishes the settings screen and resets the panel to its logged-out
        // state.
        assertTrue(settings.isFinishing());
        assertFalse(User.isAlreadyLogined());
        assertEquals(VISIBLE, mine(ll_nologin));
        assertEquals(GONE, mine(ic_new_message));
        assertEquals("立即登录", text(main, loginText));
    }

    @Test
    public void aboutFeedbackAndInvite() {
        User user = logIn(newPhone());
        openMine();
        tap(main, aboutus);
        UserAboutUsActivity about = open(UserAboutUsActivity.class);
        assertEquals(app.getString(R.string.app_name), text(about, tv_app_name));
        assertEquals("版本 1.0.3", text(about, tv_app_version));

        tap(main, rl_feedback);
        UserFeedbackActivity feedback = open(UserFeedbackActivity.class);
        tap(feedback, tv_commit);
        // An empty submission is refused with a toast before any request is made.
        assertTrue(toasted("请输入反馈内容"));
        type(feedback, et_content, "夜间模式字太小");
        tap(feedback, tv_commit);
        waitFor(feedback::isFinishing);
        assertTrue(toasted("感谢您的反馈"));

        tap(main, myinviteFriends);
        InviteFriendsActivity invite = open(InviteFriendsActivity.class);
        // The invite screen shows the code of the logged-in user.
        assertEquals(user.getInvitationCode(), text(invite, tv_invitation_code));
        tap(invite, btn_invite);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialogFragment);
    }

    @Test
    public void scanDecodesTheQrPictureAndOpensTheLink() throws Exception {
        openMine();
        tap(main, myscan);
        CaptureActivity scan = open(CaptureActivity.class);
        Intent camera = shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A blank 200×200 bitmap has no code in it, so the result reports nothing recognized.
        shadowOf(scan).receiveResult(camera, RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        assertEquals("未识别到二维码，请重新扫描", text(scan, tv_capture_result));
        String url = "http://h5.app.example/share/scan.html";
        // A QR bitmap made from the URL decodes back to the same text and opens it in WebActivity.
        shadowOf(scan).receiveResult(camera, RESULT_OK, new Intent().putExtra("data", LookCoverActivity.createQrCode(url, 240)));
        assertEquals(url, text(scan, tv_capture_result));
        assertEquals(url, started(WebActivity.class).getDataString());
    }
}
