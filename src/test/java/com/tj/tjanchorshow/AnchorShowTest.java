/*
 * Robolectric tests that drive the anchor-show screens against a locally started backend and check
 * the visible text, the activities each click launches and the live records the server reports.
 * The view-tree helpers texts, all, tap and shows find views by their exact or contained text,
 * then click them or poll until text appears. The started helper consumes the queue of launched
 * activities until it reaches the wanted class, and open builds that activity from the captured
 * intent so its extras match the real launch. Barrage traffic is either faked with
 * WEBSOCKET_ACTION broadcasts or carried by a real WebSocketService2 that connectBarrage starts
 * and closeSocket tears down after each test.
 */
package com.tj.tjanchorshow;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.alibaba.android.arouter.launcher.ARouter;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tj.kheze.TestSupport;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Shareable;
import com.tj.kheze.ui.basic.MainActivity;
import com.tj.kheze.ui.share.ShareDialogFragment;
import com.tj.kheze.ui.user.UserLoginActivity2;
import com.tj.tjanchorshow.http.AnchorApi;
import com.tj.tjanchorshow.pull.AnchorListActivity;
import com.tj.tjanchorshow.pull.AnchorLiveActivity;
import com.tj.tjanchorshow.pull.AnchorLiveListActivity;
import com.tj.tjanchorshow.pull.AnchorReviewActivity;
import com.tj.tjanchorshow.pull.AnchorShowDetailActivity;
import com.tj.tjanchorshow.push.AVStreamingActivity;
import com.tj.tjanchorshow.push.CreatLiveActivity;
import com.tj.tjanchorshow.push.LiveQualityActivity;
import com.tj.tjanchorshow.push.LiveReviewActivity;
import com.tj.tjanchorshow.push.MineAnchorHomeActivity;
import com.tj.tjanchorshow.push.bean.LiveConfig;
import com.tj.tjanchorshow.push.bean.PageType;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.customview.SmartRefreshView;
import com.tj.tjbase.route.tjanchorshow.TJAnchorShowProvider;
import com.tj.websocket.WebSocketService2;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import backend.BackendServer;

import static com.tj.kheze.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Anchor shows: anchor home, anchors, profile, watching with barrage, replay, my lives, create/edit/delete, push, review. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class AnchorShowTest {
    /**
     * The Robolectric application, used to grant permissions, send broadcasts and read the queues
     * of started activities and services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by connectBarrage; while it stays null, closeSocket has no service to destroy.
     */
    private ServiceController<WebSocketService2> socket;

    @BeforeClass
    public static void backend() {
        // Stops any running server first, so startBackend begins from a stopped server instead of
        // reusing one that is already up.
        BackendServer.stop();
        TestSupport.startBackend();
    }

    @Before
    public void device() {
        // Granted before each test so screens that use the camera, microphone, phone state,
        // storage or location go ahead without asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // Every test starts logged out; tests that need a member call login themselves.
        User.getInstance().clearUserInfo();
    }

    @After
    public void closeSocket() {
        // Tests that never called connectBarrage skip the teardown.
        if (socket == null) return;
        socket.destroy();
        // The service's isClosed flag is static, so it is read with a null target, and the wait
        // lasts up to 10 seconds.
        waitUntil(() -> (Boolean) field(WebSocketService2.class, null, "isClosed"), 10000);
    }

    /**
     * Reads a field declared directly on c, including private ones, from o (null for a static
     * field); any reflection failure becomes an AssertionError so the test fails at once.
     */
    private static Object field(Class<?> c, Object o, String name) {
        try {
            Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void login(String phone) {
        // Answer collects the asynchronous API reply; await blocks until the login response
        // arrives.
        TestSupport.Answer a = new TestSupport.Answer();
        Api.memberLogin(phone, "123456", a);
        // Fails immediately if the parsed member is not logged in, so later steps never run as a
        // guest by accident.
        assertTrue(JsonParser.memberLogin(a.await()).isLogined());
    }

    /**
     * Joins the text of every TextView, depth first, each followed by '|'; a layout holding
     * TextViews "A" and "B" gives "A|B|". EditTexts count too, since they are TextViews.
     */
    private static String texts(View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /**
     * Matches only whole texts, unlike texts, which the shows helper searches by substring, so a
     * label with an added suffix is not counted.
     */
    private static List<View> all(View v, String text, List<View> found) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) found.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), text, found);
        return found;
    }

    private static int count(View root, String text) {
        // Gives 0 when no view carries exactly this text.
        return all(root, text, new ArrayList<>()).size();
    }

    private static void tap(View root, String text) {
        List<View> found = all(root, text, new ArrayList<>());
        // On failure the message lists every visible text, which makes a missing label easy to
        // spot.
        assertFalse(text + " not in " + texts(root), found.isEmpty());
        // The first match is used, and the loop below climbs to the nearest clickable ancestor,
        // because the click listener often sits on a row rather than on the label.
        View v = found.get(0);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        // Runs the tasks the click posted on the main looper before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View shows(View root, String... wanted) {
        try {
            // Polls for up to 20 seconds. Each poll advances the main looper by 50 ms so posted
            // work and network callbacks are delivered, then requires every wanted string to
            // appear somewhere in the text.
            waitUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                String t = texts(root);
                for (String w : wanted) if (!t.contains(w)) return false;
                return true;
            }, 20000);
        } catch (AssertionError e) {
            // Replaces the bare timeout with the wanted strings and the texts actually shown.
            throw new AssertionError(java.util.Arrays.toString(wanted) + " not in " + texts(root));
        }
        // Returns root so a call can be chained or assigned.
        return root;
    }

    private static String sharedUrl() {
        // Reads the shareable field declared on ShareDialogFragment from the latest dialog and
        // returns the URL that would be shared.
        return ((Shareable) field(ShareDialogFragment.class, ShadowDialog.getLatestDialog(), "shareable")).getShareUrl();
    }

    /**
     * Clicks the positive button of the most recently shown AlertDialog, for example a
     * confirmation prompt.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static View root(Dialog d) {
        return d.getWindow().getDecorView();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private Intent started(Class<?> c) {
        // Each call consumes intents from the queue, including those for other classes that come
        // before the match. A later call therefore sees only launches made after the one it
        // matched.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(c.getName())) return i;
        }
        // Reached when the queue runs out without a launch of class c.
        throw new AssertionError(c.getSimpleName() + " not started");
    }

    private <T extends Activity> T open(Class<T> c) {
        // setup takes the activity through create, start and resume with the same intent the code
        // under test sent.
        return Robolectric.buildActivity(c, started(c)).setup().get();
    }

    private static void barrage(boolean check, int type, String text) {
        // Delivers a fake socket message straight to the screens' receivers. Only checkStatus, the
        // content type and the text vary, and the viewer count is always 7 with the same nickname.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WebSocketService2.WEBSOCKET_ACTION).putExtra("message", String.format(
                "{\"checkStatus\":%s,\"content\":{\"type\":%d,\"count\":7,\"memberNickname\":\"观众\",\"content\":{\"textContent\":\"%s\"}}}",
                check, type, text)));
        // Lets the receivers' main-thread work finish before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void connectBarrage() {
        // Uses the next started service intent, so the screen under test must already have started
        // WebSocketService2; startCommand is called with flags 0 and start id 1.
        socket = Robolectric.buildService(WebSocketService2.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // A sticky connectivity broadcast is delivered to any connectivity receiver the service
        // registers, even one registered after this call.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The live as the server now holds it (null once deleted). */
    private static JsonObject live(int id) {
        TestSupport.Answer a = new TestSupport.Answer();
        HashMap<String, Object> p = new HashMap<>();
        // The server looks a live up by this key.
        p.put("anchorLiveId", id);
        AnchorApi.getLiveInform(p, a);
        JsonObject o = com.google.gson.JsonParser.parseString(a.await()).getAsJsonObject();
        // A reply with suc other than 1 yields null, which is how the delete test detects that the
        // live is gone.
        return o.get("suc").getAsInt() == 1 ? o.getAsJsonObject("data") : null;
    }

    @Test
    public void j50_anchorHomeFromTheTabOpensEachSection() {
        // Tab index 1 holds the anchor-show entry, which the test then taps to reach the anchor
        // home.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(com.tj.kheze.R.id.main_tab_layout)).getTabAt(1).view.performClick();
        View root = shows(root(main), "主播秀");
        tap(root, "主播秀");
        shows(root, "菏泽主播", "小林", "阿美", "正在直播", "夜市美食探店", "直播预告", "周末新闻预告", "直播回顾", "城市夜景漫游");

        // Each tap is paired with started, which consumes that launch, so each check sees only the
        // intent its own tap produced: live 2 is running, replay 1 is finished, and anchor 1 owns
        // the profile.
        tap(root, "夜市美食探店");
        assertEquals(2, started(AnchorLiveActivity.class).getIntExtra("ANCHOR_LIVE_ID", 0));
        tap(root, "城市夜景漫游");
        assertEquals(1, started(AnchorReviewActivity.class).getIntExtra("ANCHORLIVE_ID", 0));
        tap(root, "小林");
        assertEquals(1, started(AnchorShowDetailActivity.class).getIntExtra("ANCHOR_ID", 0));
        tap(root, "菏泽主播");
        started(AnchorListActivity.class);
        tap(root, "查看更多");
        // The "more" list shows the running live but excludes the finished replay.
        View more = shows(root(open(AnchorLiveListActivity.class)), "正在直播", "夜市美食探店");
        assertFalse(texts(more).contains("城市夜景漫游"));
    }

    @Test
    public void j51_anchorsByCategory() {
        View root = root(Robolectric.buildActivity(AnchorListActivity.class).setup().get());
        shows(root, "新闻主播", "生活主播", "小林");
        tap(root, "生活主播");
        shows(root, "阿美");
        // The product equals 1 only when each name appears exactly once: a name shown in both
        // categories gives 2 or more, and a missing one gives 0.
        assertEquals("each anchor under its own category only", 1, count(root, "小林") * count(root, "阿美"));
        tap(root, "阿美");
        assertEquals(2, started(AnchorShowDetailActivity.class).getIntExtra("ANCHOR_ID", 0));
    }

    @Test
    public void j52_anchorProfileWithIntroAndLives() {
        // newInstance launches through the application context, and open then picks that launch
        // off the queue.
        AnchorShowDetailActivity.newInstance(app, 1);
        View root = shows(root(open(AnchorShowDetailActivity.class)), "小林", "新闻中心", "简介", "新闻主播，带你看现场。");
        tap(root, "直播");
        shows(root, "直播预告", "周末新闻预告", "直播回顾", "城市夜景漫游");
        // Live 2 belongs to the other anchor, so it must not appear in this anchor's profile.
        assertFalse(texts(root).contains("夜市美食探店"));
        tap(root, "周末新闻预告");
        assertEquals(3, started(AnchorLiveActivity.class).getIntExtra("ANCHOR_LIVE_ID", 0));
        tap(root, "城市夜景漫游");
        assertEquals(1, started(AnchorReviewActivity.class).getIntExtra("ANCHORLIVE_ID", 0));
    }

    @Test
    public void j53_watchALiveWithBarrageLikesAndShare() {
        login("13800000002");
        AnchorLiveActivity.newInstance(app, 2);
        AnchorLiveActivity a = open(AnchorLiveActivity.class);
        View root = shows(root(a), "阿美", "夜市美食探店", "人在看");
        // Like count before any barrage arrives.
        assertEquals("5", text(a, R.id.tv_top_count));

        connectBarrage();
        // Once the real socket connects, the viewer label reflects this single connection.
        waitUntil(() -> text(a, R.id.tv_anchor_num).equals("1人在看"), 20000);
        a.findViewById(R.id.tv_send_danmu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the comment input opened by the send button.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edt_input_comment)).setText("主播好");
        d.findViewById(R.id.tv_send_comment).performClick();
        shows(root, "市民小王：主播好");
        a.findViewById(R.id.iv_top).performClick();
        shows(root, "市民小王 点了赞");
        // The like shown in the barrage also raises the counter from 5 to 6.
        assertEquals("6", text(a, R.id.tv_top_count));

        a.findViewById(R.id.iv_anchor_share).performClick();
        // The share URL is the backend host plus the live id.
        assertEquals(BackendServer.HOST + "/share/live.html?id=2", sharedUrl());
    }

    @Test
    public void liveScreenHandlesEachBarrageTypeAndAsksGuestsToLogIn() {
        AnchorLiveActivity.newInstance(app, 3);
        AnchorLiveActivity a = open(AnchorLiveActivity.class);
        shows(root(a), "小林", "周末新闻预告", "人在看");
        assertEquals("0", text(a, R.id.tv_top_count));
        a.findViewById(R.id.tv_send_danmu).performClick();
        // Without a login, the barrage button opens the login screen instead of the input dialog.
        started(UserLoginActivity2.class);

        // The unapproved message (checkStatus false) must be dropped. Type 1 shows as nickname and
        // text, type 2 adds a like (0 to 1), and type 6 sets the viewer label from the message's
        // count of 7.
        barrage(false, 1, "未审核");
        barrage(true, 1, "你好");
        barrage(true, 2, "");
        barrage(true, 6, "");
        String t = texts(root(a));
        assertTrue(t, t.contains("观众：你好") && t.contains("观众 点了赞") && !t.contains("未审核"));
        assertEquals("1", text(a, R.id.tv_top_count));
        assertEquals("7人在看", text(a, R.id.tv_anchor_num));
        // Type 3 leaves the screen open, while type 5 finishes it.
        barrage(true, 3, "");
        assertFalse(a.isFinishing());
        barrage(true, 5, "");
        assertTrue(a.isFinishing());

        // A fresh screen on the same live checks that type 9 also finishes it.
        AnchorLiveActivity.newInstance(app, 3);
        AnchorLiveActivity b = open(AnchorLiveActivity.class);
        barrage(true, 9, "");
        assertTrue(b.isFinishing());
    }

    @Test
    public void j54_replayWithItsComments() {
        AnchorReviewActivity.newInstance(app, 1);
        AnchorReviewActivity a = open(AnchorReviewActivity.class);
        shows(root(a), "城市夜景漫游");
        a.findViewById(R.id.iv_share).performClick();
        assertEquals(BackendServer.HOST + "/share/live.html?id=1", sharedUrl());
        // The comment counter opens a dialog with the replay's comments and the total count.
        a.findViewById(R.id.cnl_comment_num).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        shows(root(d), "夜景太美了", "市民小王", "主播辛苦（10）");
        assertEquals("25", ((TextView) d.findViewById(R.id.tv_comment_count)).getText().toString());
        ((SmartRefreshView) d.findViewById(R.id.smart_refresh_layout)).getSmartRefreshLayout().autoLoadMore();
        shows(root(d), "夜景太美了（11）");
        assertEquals(1, count(root(d), "夜景太美了"));
    }

    @Test
    public void j55_myLivesFromMineOnlyForAnAnchor() {
        login("13800000002");
        // Tab index 4 holds the account entry, which stays hidden for this member because the
        // account is not an anchor.
        MainActivity guest = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) guest.findViewById(com.tj.kheze.R.id.main_tab_layout)).getTabAt(4).view.performClick();
        assertEquals(View.GONE, guest.findViewById(com.tj.kheze.R.id.rl_myanchor).getVisibility());

        login("13800000001");
        // A new MainActivity is built after switching accounts so the account tab reads the anchor
        // login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(com.tj.kheze.R.id.main_tab_layout)).getTabAt(4).view.performClick();
        View entry = main.findViewById(com.tj.kheze.R.id.rl_myanchor);
        assertEquals(View.VISIBLE, entry.getVisibility());
        entry.performClick();
        // Only this anchor's lives appear, each with its status, and the other anchor's live 2 is
        // excluded.
        View root = shows(root(open(MineAnchorHomeActivity.class)), "周末新闻预告", "未开始", "城市夜景漫游", "已结束");
        assertFalse(texts(root).contains("夜市美食探店"));

        tap(root, "周末新闻预告");
        // A live that has not started opens the editor in detail mode; a finished one opens the
        // review screen.
        Intent edit = started(CreatLiveActivity.class);
        assertEquals(3, edit.getIntExtra(CreatLiveActivity.Intent_KEY_ID, 0));
        assertEquals(PageType.DETIAL, edit.getIntExtra(CreatLiveActivity.Intent_KEY_PAGE_TYPE, 0));
        tap(root, "城市夜景漫游");
        assertEquals(1, started(LiveReviewActivity.class).getIntExtra(LiveReviewActivity.Intent_KEY_ID, 0));
    }

    @Test
    public void j56_createEditAndDeleteALive() throws Exception {
        login("13800000001");
        TestSupport.Answer config = new TestSupport.Answer();
        // The system config is fetched and parsed before the create screen is opened.
        Api.getSystemConfig(config);
        JsonParser.parseSystemConfig(config.await());
        MineAnchorHomeActivity home = Robolectric.buildActivity(MineAnchorHomeActivity.class).setup().get();
        home.findViewById(R.id.floatbtn).performClick();
        CreatLiveActivity c = open(CreatLiveActivity.class);
        // Validation checks the name first and the time second, so each save shows the next
        // missing field.
        c.findViewById(R.id.btn_save_live).performClick();
        assertEquals("直播名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) c.findViewById(R.id.et_live_name)).setText("新建直播");
        c.findViewById(R.id.btn_save_live).performClick();
        assertEquals("直播时间不能为空", ShadowToast.getTextOfLatestToast());
        c.findViewById(R.id.rl_live_time).performClick();
        // Confirming the picker dialog with its default value fills in the time.
        tap(root(ShadowDialog.getLatestDialog()), "确定");
        assertFalse(text(c, R.id.tv_live_time).isEmpty());

        c.findViewById(R.id.anchor_image).performClick();
        // A small temporary file stands in for the picked cover, and it is handed to the picker's
        // static result listener as if the user had chosen it.
        File cover = File.createTempFile("cover", ".png");
        java.nio.file.Files.write(cover.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        LocalMedia m = new LocalMedia();
        m.setPath(cover.getPath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(m));
        // imageId stays 0 until the cover upload returns, so the save waits for a real image id.
        waitUntil(() -> !Integer.valueOf(0).equals(field(CreatLiveActivity.class, c, "imageId")), 20000);
        c.findViewById(R.id.btn_save_live).performClick();
        // A successful save finishes the editor, and the home list then shows the new live.
        waitUntil(c::isFinishing, 20000);
        View root = shows(root(home), "新建直播");

        tap(root, "新建直播");
        CreatLiveActivity e = open(CreatLiveActivity.class);
        // The editor loads the existing live asynchronously, so the test waits for the name before
        // overwriting it.
        waitUntil(() -> text(e, R.id.et_live_name).equals("新建直播"), 20000);
        ((EditText) e.findViewById(R.id.et_live_name)).setText("改名直播");
        e.findViewById(R.id.rl_select_quality).performClick();
        Intent pick = started(LiveQualityActivity.class);
        // The quality screen is built from the intent the editor sent, and its result is passed
        // back to the editor by hand with receiveResult.
        LiveQualityActivity q = Robolectric.buildActivity(LiveQualityActivity.class, pick).setup().get();
        tap(root(q), "标清（1280×720，800kbps，25fps）");
        shadowOf(e).receiveResult(pick, shadowOf(q).getResultCode(), shadowOf(q).getResultIntent());
        assertEquals("标清", text(e, R.id.tv_quality));
        e.findViewById(R.id.btn_save_live).performClick();
        waitUntil(e::isFinishing, 20000);
        shows(root, "改名直播");
        // The rename replaces the old entry instead of adding a second one.
        assertFalse(texts(root).contains("新建直播"));

        tap(root, "改名直播");
        CreatLiveActivity del = open(CreatLiveActivity.class);
        int id = del.getIntent().getIntExtra(CreatLiveActivity.Intent_KEY_ID, 0);
        // Shows on the server that the saved live kept the uploaded cover.
        assertTrue(live(id).get("imageUrl").getAsString().contains("/files/"));
        // Delete asks for confirmation first. After it, the server no longer returns the live and
        // the home list drops it.
        del.findViewById(R.id.iv_right).performClick();
        confirm();
        waitUntil(del::isFinishing, 20000);
        assertNull(live(id));
        waitUntil(() -> !texts(root).contains("改名直播"), 20000);
    }

    @Test
    public void j57_pushTheStreamFromMyLives() {
        login("13800000001");
        HashMap<String, Object> p = new HashMap<>();
        p.put("anchorId", 1);
        p.put("anchorliveName", "推流测试");
        p.put("startTime", "2030-01-01 10:00");
        TestSupport.Answer made = new TestSupport.Answer();
        // The live is created through the API, so only the push flow goes through the screens.
        AnchorApi.addorUpdateAnchorLive(p, made);
        // The new live's id is read from the data object of the reply.
        int id = com.google.gson.JsonParser.parseString(made.await()).getAsJsonObject().getAsJsonObject("data").get("id").getAsInt();

        View home = shows(root(Robolectric.buildActivity(MineAnchorHomeActivity.class).setup().get()), "推流测试");
        tap(home, "推流测试");
        CreatLiveActivity c = open(CreatLiveActivity.class);
        waitUntil(() -> text(c, R.id.et_live_name).equals("推流测试"), 20000);
        c.findViewById(R.id.btn_start_live).performClick();
        AVStreamingActivity s = open(AVStreamingActivity.class);
        // Starting the stream must open nothing else after the streaming screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        waitUntil(() -> text(s, R.id.streamingStatus).equals("推流中"), 20000);
        // The server marks the live with status 2 while the stream is being pushed.
        waitUntil(() -> live(id).get("liveStatus").getAsInt() == 2, 20000);

        connectBarrage();
        waitUntil(() -> text(s, R.id.tv_look_count).equals("1人在看"), 20000);
        // Sent through the real socket, so the like comes back from the server rather than from a
        // fake broadcast.
        WebSocketService2.sendMsg("{\"type\":2,\"memberNickname\":\"观众\"}");
        shows(root(s), "观众 点了赞");
        assertEquals("1", text(s, R.id.tv_zan_count));
        // A type 5 message moves the pusher to its finished status.
        barrage(true, 5, "");
        waitUntil(() -> text(s, R.id.streamingStatus).equals("推流完成"), 20000);

        s.findViewById(R.id.close_btn).performClick();
        // Closing after confirmation ends the live, and the server then reports status 3.
        confirm();
        waitUntil(s::isFinishing, 20000);
        assertEquals(3, live(id).get("liveStatus").getAsInt());
    }

    @Test
    public void onlyTheLivesAnchorMayEndIt() {
        login("13800000001");
        // The anchor home is set up first for the logged-in anchor, but the test keeps no
        // reference to it.
        Robolectric.buildActivity(MineAnchorHomeActivity.class).setup();
        LiveConfig config = new LiveConfig();
        // Live 2 belongs to the other anchor, so this anchor is refused when it tries to end it.
        config.setLiveId(2);
        config.setPushUrl("rtmp://app.example:1935/live/2");
        AVStreamingActivity s = Robolectric.buildActivity(AVStreamingActivity.class,
                new Intent(app, AVStreamingActivity.class).putExtra(AVStreamingActivity.Intent_KEY_CONFIG, config)).setup().get();
        s.findViewById(R.id.close_btn).performClick();
        confirm();
        // The refusal arrives as a toast. The screen stays open and the live keeps status 2 on the
        // server.
        waitUntil(() -> "无权操作该直播".equals(ShadowToast.getTextOfLatestToast()), 20000);
        assertFalse(s.isFinishing());
        assertEquals(2, live(2).get("liveStatus").getAsInt());
    }

    @Test
    public void j58_reviewAFinishedLive() {
        // The live id is passed under CreatLiveActivity's key.
        LiveReviewActivity r = Robolectric.buildActivity(LiveReviewActivity.class,
                new Intent(app, LiveReviewActivity.class).putExtra(CreatLiveActivity.Intent_KEY_ID, 1)).setup().get();
        shows(root(r), "城市夜景漫游", "夜景太美了", "主播辛苦");
        // Counts arrive with the loaded review: 300 viewers, 25 likes and 25 comments.
        waitUntil(() -> text(r, R.id.tv_look_count).equals("300"), 20000);
        assertEquals("25", text(r, R.id.tv_zan_count));
        assertEquals("25", text(r, R.id.tv_comment_count));
    }

    @Test
    public void anchorProfileOpenedThroughTheModuleRouteShowsThatAnchor() {
        // The module provider, resolved through ARouter, opens the profile of anchor 2 from a
        // plain host activity.
        ARouter.getInstance().navigation(TJAnchorShowProvider.class)
                .launchAnchorPullDetailActivity(Robolectric.buildActivity(Activity.class).setup().get(), 2);
        assertEquals(2, started(AnchorShowDetailActivity.class).getIntExtra("ANCHOR_ID", 0));
    }
}
