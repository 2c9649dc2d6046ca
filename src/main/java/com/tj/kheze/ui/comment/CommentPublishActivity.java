/*
 * Sends one comment for the content passed in as a CommentBean extra. The send handler checks in
 * order for a request already in flight, empty trimmed text and a login. Only then does it set the
 * sending flag and disable the button, and onFinished clears both once the request ends. On
 * success it shows the server message, with points when positive, broadcasts for a live room when
 * asked, and finishes with RESULT_OK, which the list screen uses to reload.
 */
package com.tj.kheze.ui.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tj.kheze.R;
import com.tj.kheze.ui.base.BaseActivityByDust;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.liveroom.LiveRoomTemplateActivity;
import com.tj.tjbase.bean.Result;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.function.comment.CommentBean;
import com.tj.tjbase.http.BaseJsonParser;

import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 发表评论：输入文字后发给后台；未登录时先去登录(已输入的文字保留)。成功后返回 RESULT_OK。
 */
public class CommentPublishActivity extends BaseActivityByDust {

    /**
     * Same key as the list screen's, so that screen can forward its bean unchanged.
     */
    public static final String EXTRA_COMMENT_BEAN = "comment_bean";

    @ViewInject(R.id.web_title)
    private TextView titleText;
    @ViewInject(R.id.tv_comment_content_title)
    private TextView contentTitle;
    @ViewInject(R.id.et_comment)
    private EditText etComment;
    @ViewInject(R.id.tv_send)
    private TextView tvSend;

    private CommentBean commentBean;
    /**
     * Set before the request and cleared in onFinished, so repeated taps send only one request.
     */
    private boolean sending;

    public static void start(Context context, CommentBean commentBean) {
        if (context == null || commentBean == null) return;
        Intent intent = new Intent(context, CommentPublishActivity.class);
        intent.putExtra(EXTRA_COMMENT_BEAN, commentBean);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_comment_publish;
    }

    @Override
    protected void initEventAndData() {
        commentBean = (CommentBean) getIntent().getSerializableExtra(EXTRA_COMMENT_BEAN);
        if (commentBean == null) {
            showToast("没有可评论的内容");
            finish();
            return;
        }
        titleText.setText("发表评论");
        // With no title the title line is hidden instead of shown blank.
        if (TextUtils.isEmpty(commentBean.getTitle())) {
            contentTitle.setVisibility(View.GONE);
        } else {
            contentTitle.setText(commentBean.getTitle());
        }
    }

    @Event(R.id.btn_back)
    private void onClickBack(View v) {
        finish();
    }

    @Event(R.id.tv_send)
    private void onClickSend(View v) {
        if (sending) return;
        String text = etComment.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            showToast("请输入评论内容");
            return;
        }
        // The screen stays open while the user logs in, so the typed text remains for the next
        // tap.
        if (!User.isAlreadyLogined()) {
            showToast("请先登录");
            OpenHandler.openUserLoginActivity(this);
            return;
        }
        sending = true;
        tvSend.setEnabled(false);
        CommentApi.addCommentData(commentBean, text, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Result res = BaseJsonParser.getResult(result);
                if (res.isSuccess()) {
                    // For example, message "评论成功" with 5 points shows "评论成功 +5积分"; 0 points shows
                    // the message alone.
                    int points = BaseJsonParser.getPoints(result);
                    String msg = TextUtils.isEmpty(res.getMsg()) ? "评论成功" : res.getMsg();
                    showToast(points > 0 ? msg + " +" + points + "积分" : msg);
                    // Broadcast only when the caller set isLiveRoom to true; the default is false.
                    if (getIntent().getBooleanExtra("isLiveRoom", false)) sendBroadcast(new Intent(LiveRoomTemplateActivity.EXTRA_LIVE_ROOM_COMMENT_SUCCESS));
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // On a server failure the screen stays open with the text kept, so the user
                    // can retry.
                    showToast(TextUtils.isEmpty(res.getMsg()) ? "评论失败" : res.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast("评论失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // Re-enables sending after the request ends, whether it succeeded or failed.
                sending = false;
                tvSend.setEnabled(true);
            }
        });
    }
}
