/*
 * Exercises the live room for room 1, opened through feed content 1007 or from the live tab. It
 * covers the viewer count, the bound vote, product and lottery, the end-of-live poll, text and
 * voice comments, flowers, rewards, likes and sharing. The room helper waits for both tabs before
 * a test acts, and chat switches to the second tab, the chat room. Several tests read counters
 * from backend rows and compare them after an action, so those rows are shared across the class,
 * and the poll test restores its status in a finally block. Taps made while logged out must lead
 * to the login screen before login() is called.
 */
package com.tj.kheze.ui.liveroom;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.tj.kheze.R;
import com.tj.kheze.TestSupport;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.ui.comment.CommentPublishActivity;
import com.tj.kheze.ui.integral.activity.IntegralMainActivity;
import com.tj.kheze.ui.liveroom.dialog.DialogLiveInfoActivity;
import com.tj.kheze.ui.shake.ShakeActivity;
import com.tj.kheze.ui.user.UserLoginActivity2;
import com.tj.kheze.ui.vote.VoteDetailActivity;
import com.tj.tjbase.bean.User;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static com.tj.kheze.TestSupport.waitUntil;
import static com.tj.kheze.ui.EventsKit.*;
import static org.junit.Assert.*;

/** The live room, against the backend stand-in's room 1 (feed content 1007). */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTemplateActivityTest {

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @After
    public void out() {
        logout();
    }

    private static LiveRoomTemplateActivity room() {
        openContent(1007);
        LiveRoomTemplateActivity room = next(LiveRoomTemplateActivity.class);
        // The two tabs aren't there right after setup, so tests wait for both before touching the
        // chat tab.
        waitUntil(() -> ((TabLayout) room.findViewById(R.id.live_room_tab_layout)).getTabCount() == 2, 20000);
        return room;
    }

    private static void chat(Activity room) {
        tap(((TabLayout) room.findViewById(R.id.live_room_tab_layout)).getTabAt(1).view);
    }

    @Test
    public void watchFromTheLiveTab() {
        Activity main = main(1);
        tap((View) text(main.getWindow().getDecorView(), "直播菏泽").getParent());
        tap(item(main.getWindow().getDecorView(), "直播：新闻发布会"));
        LiveRoomTemplateActivity room = next(LiveRoomTemplateActivity.class);
        View screen = room.getWindow().getDecorView();
        text(screen, "直播：新闻发布会");
        text(screen, "现场视频。");
        TabLayout tabs = room.findViewById(R.id.live_room_tab_layout);
        assertEquals("  聊天室  ", tabs.getTabAt(1).getText().toString());
        TextView viewers = room.findViewById(R.id.join_num);
        waitUntil(() -> viewers.getText().toString().equals(row("liverooms", 1).get("viewTimes").getAsString()), 20000);
        waitUntil(() -> room.findViewById(R.id.iv_shopping_mall).isShown(), 20000);
        assertTrue(room.findViewById(R.id.bind_vote).isShown() && room.findViewById(R.id.bind_lottery).isShown());
        tap(room.findViewById(R.id.btn_live_info));
        assertEquals("市政府新闻发布会", started(DialogLiveInfoActivity.class).getStringExtra("info"));
    }

    @Test
    public void pollEndsTheLiveWhenThePlayUrlGoesEmptyAndResumesWhenItReturns() {
        LiveRoomTemplateActivity room = room();
        TextView state = room.findViewById(R.id.tv_live_state);
        JsonObject row = row("liverooms", 1);
        try {
            // Status 3 is written to the backend row, and 90 seconds of looper time are idled so
            // the room's repeated check runs and shows 直播已结束. Status 2 then must hide that label
            // and bring the player back into a state above 0.
            row.addProperty("status", 3);
            idle(90_000);
            waitUntil(() -> state.isShown() && state.getText().toString().equals("直播已结束"), 20000);
            row.addProperty("status", 2);
            idle(90_000);
            waitUntil(() -> !state.isShown() && room.player.getCurrentState() > 0, 20000);
        } finally {
            row.addProperty("status", 2);
        }
    }

    @Test
    public void textAndVoiceCommentsNeedLoginAndRefreshTheChatRoom() {
        LiveRoomTemplateActivity room = room();
        chat(room);
        tap(room.findViewById(R.id.btn_comment_publish));
        CommentPublishActivity editor = next(CommentPublishActivity.class);
        ((EditText) editor.findViewById(R.id.et_comment)).setText("现场秩序很好");
        tap(editor.findViewById(R.id.tv_send));
        // Sending while logged out starts the login screen instead of posting. The editor stays
        // open, so after login the same send button is tapped again.
        started(UserLoginActivity2.class);
        tap(room.findViewById(R.id.btn_add_voice));
        View voice = room.findViewById(R.id.btn_voice);
        // A bare ACTION_DOWN at time 0 is enough to reach the voice button's handling; while
        // logged out it leads to login.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        started(UserLoginActivity2.class);

        login();
        tap(editor.findViewById(R.id.tv_send));
        waitUntil(editor::isFinishing, 20000);
        text(room.getWindow().getDecorView(), "现场秩序很好");

        // Recordings are looked for in the external cache directory, or in the internal cache
        // directory when there is none.
        File dir = RuntimeEnvironment.getApplication().getExternalCacheDir() != null
                ? RuntimeEnvironment.getApplication().getExternalCacheDir() : RuntimeEnvironment.getApplication().getCacheDir();
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The button is released only once the first voice_ file has grown past 44 bytes, within
        // the 5000 limit.
        waitUntil(() -> {
            File[] f = dir.listFiles((d, n) -> n.startsWith("voice_"));
            return f.length > 0 && f[0].length() > 44;
        }, 5000);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitUntil(() -> room.findViewById(R.id.ll_comment_voice).isShown(), 20000);
    }

    @Test
    public void flowersAndRewardsNeedLoginFreeFlowersCountRewardsStayUnpaid() {
        LiveRoomTemplateActivity room = room();
        tap(room.findViewById(R.id.btn_flower));
        started(UserLoginActivity2.class);
        tap(room.findViewById(R.id.btn_reward));
        started(UserLoginActivity2.class);

        User user = login();
        JsonObject row = row("liverooms", 1);
        // Counters are read after login and before the taps, so each assertion compares against a
        // known starting value.
        int flowers = row.get("flowerTimes").getAsInt(), rewards = row.get("donationTimes").getAsInt();
        tap(room.findViewById(R.id.btn_flower));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.flower_sure));
        awaitToast("送花成功");
        assertEquals(flowers + 1, row.get("flowerTimes").getAsInt());
        assertTrue(room.findViewById(R.id.tv_bullet).isShown());

        tap(room.findViewById(R.id.btn_reward));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.reward_sure));
        // Reaching payment takes two dialog steps: reward_sure on the first dialog, then
        // reward_pay_sure on the dialog it opens.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.reward_pay_sure));
        // The pay step ends with the not-installed toast instead of success. The donation count
        // must therefore stay unchanged, while the newest order, belonging to this member, is left
        // unpaid.
        awaitToast("未安装微信，支付未完成");
        assertFalse(toasted("打赏成功"));
        assertEquals(rewards, row.get("donationTimes").getAsInt());
        JsonObject order = rows("orders").get(rows("orders").size() - 1);
        assertEquals(user.getUserId(), order.get("memberId").getAsInt());
        assertEquals("unpaid", order.get("status").getAsString());
    }

    @Test
    public void aRewardWithAnAmountStaysUnpaidWithoutAPayType() {
        login();
        int rewards = row("liverooms", 1).get("donationTimes").getAsInt();
        TestSupport.Answer answer = new TestSupport.Answer();
        // Calls the API directly with amount 5 and an empty fourth argument. The call must
        // succeed, yet it must create only an unpaid order and leave donationTimes as it was.
        Api.addDonationLog(1, "打赏", "5", "", answer);
        assertTrue(JsonParser.isSuccess(answer.await()));
        assertEquals("unpaid", rows("orders").get(rows("orders").size() - 1).get("status").getAsString());
        assertEquals(rewards, row("liverooms", 1).get("donationTimes").getAsInt());
    }

    @Test
    public void likeShareAndTheBoundVoteProductAndShake() {
        LiveRoomTemplateActivity room = room();
        JsonObject feedItem = row("contents", 1007);
        int likes = feedItem.get("topCount").getAsInt();
        tap(room.findViewById(R.id.btn_zan));
        awaitToast("点赞成功");
        assertEquals(likes + 1, feedItem.get("topCount").getAsInt());

        chat(room);
        // The share button is taken from inside the bottom layout, which is looked up after
        // switching to the chat tab.
        tap(room.findViewById(R.id.live_room_bottom_layout).findViewById(R.id.btn_share));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        tap(room.findViewById(R.id.bind_vote));
        assertEquals(1, started(VoteDetailActivity.class).getIntExtra(VoteDetailActivity.EXTRA_VOTE_ID, 0));
        // The product icon isn't shown right after the room opens, so the test waits for it again
        // before tapping.
        waitUntil(() -> room.findViewById(R.id.iv_shopping_mall).isShown(), 20000);
        tap(room.findViewById(R.id.iv_shopping_mall));
        assertEquals(3, started(IntegralMainActivity.class).getIntExtra("commodityId", 0));
        tap(room.findViewById(R.id.bind_lottery));
        // Unlike the vote and product links, the lottery needs login. Logged out, it toasts and
        // starts login; logged in, it opens ShakeActivity with id 1.
        assertTrue(toasted("请先登录"));
        started(UserLoginActivity2.class);
        login();
        tap(room.findViewById(R.id.bind_lottery));
        assertEquals(1, started(ShakeActivity.class).getIntExtra(ShakeActivity.EXTRA_ID, 0));
    }
}
