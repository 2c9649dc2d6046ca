/*
 * Shows and edits the logged-in user's profile: avatar, nickname, gender, phone and invitation
 * code. Nickname and gender changes go through update(), which stores the returned user with
 * LoginUserKeeper. For the avatar, an image from a picker is copied to a cache file, uploaded with
 * AnchorApi, and then refreshUser fetches and stores the new profile. Each successful change
 * redraws the screen through showUser and posts the same user-info event as the bind screen.
 * showUser runs in onResume, so returning from UserBindPhoneActivity shows the new phone.
 */
package com.tj.kheze.ui.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tj.kheze.R;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Result;
import com.tj.kheze.listener.CallBack;
import com.tj.kheze.modules.CompositeEvent;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.utils.EventBusUtil;
import com.tj.kheze.utils.GlideUtils;
import com.tj.tjanchorshow.http.AnchorApi;
import com.tj.tjanchorshow.push.tool.HttpResponseBean;
import com.tj.tjbase.bean.User;

import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 个人资料：头像（从相册选图上传）、昵称、性别的查看和修改；手机号未绑定时去绑定
 */
public class UserInfoActivity extends BaseActivityByDust {

    /**
     * Matches the picker's result in onActivityResult.
     */
    private static final int REQUEST_PICK_PHOTO = 1;

    @ViewInject(R.id.userHeaderText)
    private TextView userHeaderText;
    @ViewInject(R.id.iv_photo)
    private ImageView iv_photo;
    @ViewInject(R.id.tv_nickname)
    private TextView tv_nickname;
    @ViewInject(R.id.tv_sex)
    private TextView tv_sex;
    @ViewInject(R.id.tv_phone)
    private TextView tv_phone;
    @ViewInject(R.id.tv_invitation_code)
    private TextView tv_invitation_code;

    @Override
    protected int getLayout() {
        return R.layout.activity_user_info;
    }

    @Override
    protected void initEventAndData() {
        userHeaderText.setText("个人资料");
        if (!User.isAlreadyLogined()) {
            startActivity(new Intent(this, UserLoginActivity2.class));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws every time the screen becomes visible, which picks up changes made on other
        // screens such as phone binding.
        showUser();
    }

    private void showUser() {
        User user = User.getInstance();
        GlideUtils.loaderCircleCropImagePhoto(this, user.getPhotoUrl(), iv_photo);
        tv_nickname.setText(user.getUsername());
        // Sex.parse maps the stored gender value to the enum that supplies the label.
        tv_sex.setText(User.Sex.parse(user.getGender()).label());
        // A bound phone is masked. An unbound one shows the prompt that onPhoneClicked acts on.
        tv_phone.setText(user.isBindPhone() ? maskPhone(user.getPhone()) : "未绑定，去绑定");
        tv_invitation_code.setText(user.getInvitationCode());
    }

    /** 13812345678 显示为 138****5678 */
    static String maskPhone(String phone) {
        // A null phone or one shorter than seven characters is returned unchanged. Exactly seven
        // characters, as in "1234567", gives "123****" because substring(7) is empty.
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    @Event(R.id.rl_user_photo)
    private void onPhotoClicked(View view) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            startActivityForResult(intent, REQUEST_PICK_PHOTO);
        } catch (android.content.ActivityNotFoundException e) {
            showToast("没有可用的相册");
        }
    }

    @Event(R.id.rl_user_nickname)
    private void onNicknameClicked(View view) {
        final EditText editText = new EditText(this);
        editText.setSingleLine(true);
        editText.setText(User.getInstance().getUsername());
        new AlertDialog.Builder(this)
                .setTitle("修改昵称")
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Blank names are rejected before any request. The dialog has already
                        // closed, so the user must tap again.
                        String name = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(name)) {
                            showToast("昵称不能为空");
                            return;
                        }
                        // Only the changed field is passed. The nulls leave nickname or avatar
                        // unchanged, per update's rule.
                        update(name, null, null);
                    }
                })
                .show();
    }

    @Event(R.id.rl_user_sex)
    private void onSexClicked(View view) {
        // Only two choices are offered. The which index from setItems picks from this array, so
        // both lists must keep the same order.
        final User.Sex[] choices = {User.Sex.MALE, User.Sex.FEMALE};
        new AlertDialog.Builder(this)
                .setTitle("选择性别")
                .setItems(new String[]{choices[0].label(), choices[1].label()}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The enum's numeric value is sent as a string.
                        update(null, String.valueOf(choices[which].value()), null);
                    }
                })
                .show();
    }

    @Event(R.id.rl_user_phone)
    private void onPhoneClicked(View view) {
        // An already bound phone only shows its masked number. This screen offers no rebinding.
        if (User.getInstance().isBindPhone()) {
            showToast("已绑定手机号 " + maskPhone(User.getInstance().getPhone()));
            return;
        }
        startActivity(new Intent(this, UserBindPhoneActivity.class));
    }

    /** 修改资料，空值不改 */
    private void update(String username, String gender, String photoUrl) {
        showDialog("正在保存...");
        Api.updateMemberInfo(username, gender, photoUrl, new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Result r = JsonParser.getResult(result);
                // The change needs both server success and a non-null stored user. If either
                // fails, the server's message is shown instead.
                if (r.isSuccess() && LoginUserKeeper.keep(context, result, User.getInstance().isThirdPartyUser()) != null) {
                    showToast("修改成功");
                    showUser();
                    EventBusUtil.postUserInfoEvent(new CompositeEvent(200));
                } else {
                    showToast(r.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("保存失败，请稍后重试");
            }

            @Override
            public void onFinished() {
                dismissDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the picker's request and requires a returned Uri. A cancelled pick comes
        // back without RESULT_OK and is ignored.
        if (requestCode == REQUEST_PICK_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            File file = copyToCache(data.getData());
            if (file == null) {
                showToast("读取图片失败");
                return;
            }
            uploadPhoto(file);
        }
    }

    private File copyToCache(Uri uri) {
        // The timestamp gives each pick its own cache file, which uploadPhoto deletes when the
        // upload finishes.
        File file = new File(getCacheDir(), "user_photo_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes both streams on every path. Creating the FileOutputStream
        // already makes an empty file, which is why failure paths delete it.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // openInputStream can return null. Nothing is copied, the empty file is removed, and
            // the caller reports 读取图片失败.
            if (in == null) {
                file.delete();
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, such as an unreadable Uri or a write failure, deletes the partial
            // copy and returns null.
            file.delete();
            return null;
        }
    }

    /** 上传头像；后台保存为用户的头像后，取回用户信息 */
    private void uploadPhoto(final File file) {
        showDialog("正在上传头像...");
        AnchorApi.uploadUserPhoto(file, new Callback.CommonCallback<HttpResponseBean>() {
            @Override
            public void onSuccess(HttpResponseBean result) {
                // The upload response is not inspected. Success only triggers refreshUser, which
                // leaves the dialog open until its own request finishes.
                refreshUser();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The dialog is closed here because refreshUser, which would normally close it,
                // does not run after an error.
                dismissDialog();
                showToast("头像上传失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Deletes the cache copy after the upload ends, whatever the outcome.
                file.delete();
            }
        });
    }

    /** 从后台取回用户信息并保存 */
    private void refreshUser() {
        // Only a successful fetch that stores a user updates the screen and posts the event. Any
        // other result just closes the dialog without a toast.
        Api.getUserInfo(User.getInstance().getUserId(), new CallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (JsonParser.getResult(result).isSuccess()
                        && LoginUserKeeper.keep(context, result, User.getInstance().isThirdPartyUser()) != null) {
                    showToast("头像已更新");
                    showUser();
                    EventBusUtil.postUserInfoEvent(new CompositeEvent(200));
                }
            }

            @Override
            public void onFinished() {
                // Closes the dialog that uploadPhoto opened.
                dismissDialog();
            }
        });
    }

    @Event(R.id.userHeaderBackIcon)
    private void onBackClicked(View view) {
        finish();
    }
}
