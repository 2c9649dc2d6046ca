/*
 * Robolectric tests that drive the app's share flows against a backend started once for the class.
 * A feed item is opened into a news detail whose share panel copies the link and changes the text
 * size. WeChat share and auth answers arrive by building WXEntryActivity with the intent WeChat
 * would send. QQ and Weibo answers go through ShareActivity or a detail screen, and WebActivity is
 * checked for its title, its JavaScript bridge and its file chooser. Points and share counts are
 * read before and after each action, so the assertions compare differences rather than absolute
 * values.
 */
package com.tj.kheze.ui.share;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tj.kheze.R;
import com.tj.kheze.TestSupport;
import com.tj.kheze.api.Api;
import com.tj.kheze.bean.Content;
import com.tj.kheze.ui.basic.MainActivity;
import com.tj.kheze.ui.colorfulbar.videoplayer.ColorfulBarVideoPlayer;
import com.tj.kheze.ui.EventsKit;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.news.NewsDetailActivity;
import com.tj.kheze.ui.setting.TextSizeSetupDialog;
import com.tj.kheze.ui.user.LoginUserKeeper;
import com.tj.kheze.ui.user.UserBindPhoneActivity;
import com.tj.kheze.ui.web.WebActivity;
import com.tj.kheze.wxapi.WXEntryActivity;
import com.tj.tjbase.bean.SharedUser;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.common.ConfigKeep;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.Callback;

import java.time.Duration;
import java.util.function.Consumer;
import java.util.function.Predicate;

import backend.BackendServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Share panel and screen, text-size dialog (walk from the feed), WeChat answers, WebActivity. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @BeforeClass
    public static void backend() {
        // Every test here calls the Api through login, score or call, and these calls expect the
        // backend to answer, so it is started before any test runs.
        TestSupport.startBackend();
    }

    @After
    public void logOut() {
        // Only the in-memory user is cleared, so one test's login does not carry into the next;
        // logOutNow also clears the stored SharedUser.
        User.getInstance().clearUserInfo();
    }

    public static void idle(long ms) {
        // Tasks posted to the main looper, including delayed ones, run only when the test moves
        // its clock forward, so this runs everything due within the next ms milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A click on an xUtils @Event view, which ignores clicks less than 300 ms (wall clock) after the last one. */
    public static void tap(View v) {
        try {
            // The 300 ms guard measures real time, so moving the looper clock does not get past
            // it; 310 ms leaves a 10 ms margin.
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // performClick returns false when the view has no click listener, so a tap on a view that
        // nothing handles fails here.
        assertTrue(v.performClick());
    }

    /** The latest toast's text, custom-view toasts included. */
    public static String lastToast() {
        Toast t = ShadowToast.getLatestToast();
        // A toast built with a custom view carries its text in the view's toast_message TextView,
        // so that view is read first; a toast without it falls back to Robolectric's recorded
        // plain text.
        TextView m = t == null || t.getView() == null ? null : t.getView().findViewById(R.id.toast_message);
        return m != null ? m.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    public static View find(View v, Predicate<View> p) {
        // Depth-first search in child order that tests v itself first and returns the first match,
        // or null when nothing in the tree matches.
        if (p.test(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), p);
                if (f != null) return f;
            }
        return null;
    }

    public static String call(Consumer<Callback.CommonCallback<String>> request) {
        // Answer is passed in as the request's callback, so an asynchronous xUtils request becomes
        // a call that returns the response string from await.
        TestSupport.Answer answer = new TestSupport.Answer();
        request.accept(answer);
        return answer.await();
    }

    /** Registers a new phone with the SMS code the stand-in sent, then logs in as the login screen does. */
    public static User login() {
        // Builds 137 followed by eight digits taken from the clock, zero-padded: a nanoTime of
        // 5_123_456_789_000 gives 5_123_456_789 after dividing by 1000, then 23_456_789 after the
        // modulo, so the phone is 13723456789 and each run registers a new account.
        String phone = String.format("137%08d", System.nanoTime() / 1000 % 100_000_000);
        // The code must be requested first, because registering reads it back from
        // BackendServer.smsCode for the same phone.
        call(cb -> Api.getAuthCode(phone, ConfigKeep.getNodeCode(), cb));
        call(cb -> Api.memberRegister(phone, "secret1", ConfigKeep.getNodeCode(), BackendServer.smsCode(phone), "", cb));
        return LoginUserKeeper.keep(RuntimeEnvironment.getApplication(), call(cb -> Api.memberLogin(phone, "secret1", cb)), false);
    }

    static int score(User user) {
        // Reads data.score from the JSON body; a body without that field makes the parse throw
        // rather than return a count.
        return JsonParser.parseString(call(cb -> Api.getMemberScoreBymemberId(user.getUserId(), cb)))
                .getAsJsonObject().getAsJsonObject("data").get("score").getAsInt();
    }

    static void awaitScore(User user, int expected) {
        // Points are added after the share's answer has already been handled, so the score is
        // polled for up to 10 seconds instead of being read once.
        TestSupport.waitUntil(() -> score(user) == expected, 10000);
    }

    public static Intent opened(Activity from, Class<?> cls) {
        // getNextStartedActivity removes the intent from the queue, unlike
        // peekNextStartedActivity, so each call checks the next activity that was started.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull(cls.getSimpleName() + " not opened", i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The intent WeChat starts WXEntryActivity with: the answer's bundle, its token and checksum. */
    static Intent fromWeChat(BaseResp resp) {
        // toBundle writes the response's own fields, such as errCode and code, into the extras
        // that WXEntryActivity reads back.
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp";
        // The checksum extra comes from a.a called with the same content, SDK version 1 and
        // package as the three extras above it.
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, 1, "com.tencent.mm"));
    }

    static Content news() {
        // Id 1002 is the contents row that shareCount reads and that
        // weiboShareFromAScreenIsRecorded opens, so shares of this item can be counted.
        Content c = new Content();
        c.setId(1002);
        c.setContentType(5);
        c.setTitle("牡丹文化旅游节开幕");
        c.setShareUrl(BackendServer.HOST + "/share/content.html?id=1002");
        c.setImgUrl(BackendServer.HOST + "/img/c1002.png");
        return c;
    }

    @Test
    public void walkFromFeedToSharePanelTextSizeAndCopyLink() {
        Application app = RuntimeEnvironment.getApplication();
        // A sticky broadcast stays available after it is sent, so receivers registered later
        // during MainActivity's setup still get the connectivity event.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.findViewById(android.R.id.content);
        // Matches a title that does not start with the video prefix and whose grandparent handles
        // clicks, meaning the row that opens the item.
        Predicate<View> newsItem = v -> v.getId() == R.id.tv_title && !((TextView) v).getText().toString().startsWith("视频")
                && v.getParent().getParent() instanceof View && ((View) v.getParent().getParent()).hasOnClickListeners();
        // The feed loads asynchronously, so the test waits up to 20 seconds for a matching row and
        // then searches again to keep the view.
        TestSupport.waitUntil(() -> find(root, newsItem) != null, 20000);
        TextView title = (TextView) find(root, newsItem);
        ((View) title.getParent().getParent()).performClick();
        // Robolectric only records started activities, so the detail is built from the intent that
        // MainActivity started.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, opened(main, NewsDetailActivity.class)).setup().get();
        // trim ignores whitespace that the detail's title may carry around the feed's title text.
        assertEquals(title.getText().toString(), ((TextView) detail.findViewById(R.id.tv_title)).getText().toString().trim());

        tap(detail.findViewById(R.id.btn_share));
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof ShareDialogFragment && panel.isShowing());
        panel.findViewById(R.id.copy_link).performClick();
        // Copy link dismisses the panel before the clipboard and the toast are checked.
        assertFalse(panel.isShowing());
        assertTrue(app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString()
                .startsWith(BackendServer.HOST + "/share/"));
        assertEquals("链接已复制", lastToast());

        TextView body = detail.findViewById(R.id.tv_body);
        float size = body.getTextSize();
        // The first panel was dismissed by the copy, so the share button is tapped again to open a
        // new one.
        tap(detail.findViewById(R.id.btn_share));
        ShadowDialog.getLatestDialog().findViewById(R.id.change_text_size).performClick();
        Dialog sizes = ShadowDialog.getLatestDialog();
        assertTrue(sizes instanceof TextSizeSetupDialog);
        // Middle is the size checked before any choice is made.
        assertEquals(View.VISIBLE, sizes.findViewById(R.id.checked_middle).getVisibility());
        tap(sizes.findViewById(R.id.rl_large_text));
        assertFalse(sizes.isShowing());
        assertEquals(TextSizeSetupDialog.TEXT_ZOOM_LARGE, ConfigKeep.getTextZoom(0));
        // Large scales the body text by 1.1, for example 16 px becomes 17.6 px, with a tolerance
        // of 0.05 px.
        assertEquals(size * 1.1f, body.getTextSize(), 0.05f);
    }

    /** WeChat answers through WXEntryActivity; a share earns its points and its record once, whatever panels were opened before. */
    @Test
    public void weChatShareAnsweredByWeChatAddsPointsOnce() {
        User user = login();
        // The score and the share count are read before any share, because later checks compare
        // against these values.
        int before = score(user);
        int shares = shareCount();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // With 0 as the third argument the panel hides ll_different_share; with 1, used later, the
        // panel shows it.
        OpenHandler.openShareDialog(host, news(), 0);
        Dialog panel = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, panel.findViewById(R.id.ll_different_share).getVisibility());
        // With no WeChat package installed, tapping WeChat only shows the install toast and shares
        // nothing.
        panel.findViewById(R.id.share_weixin).performClick();
        assertEquals("请安装最新的微信客户端！", lastToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        // Registering a package named com.tencent.mm makes the app see WeChat as installed for the
        // rest of this test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        OpenHandler.openShareDialog(host, news(), 1);
        panel = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, panel.findViewById(R.id.ll_different_share).getVisibility());
        panel.findViewById(R.id.share_weixinpy).performClick();
        // The share closes the panel and shows the loading toast while it waits for WeChat's
        // answer.
        assertFalse(panel.isShowing());
        assertEquals("加载中...", lastToast());
        idle(100);
        // a share cancelled in WeChat before this one ends that panel's wait
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(cancelled)).setup();
        idle(100);
        assertEquals("已取消", lastToast());
        // After the cancel ends the first wait, a new panel starts the share whose success the
        // next response answers.
        OpenHandler.openShareDialog(host, news(), 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_weixinpy).performClick();
        idle(100);

        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        // Counting toasts before the answer proves that the success shows exactly one new toast.
        int shown = ShadowToast.shownToastCount();
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).setup();
        idle(100);
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals("分享成功", lastToast());
        // A successful share adds 3 points.
        awaitScore(user, before + 3);
        // the score and the share record each count the share once
        TestSupport.waitUntil(() -> shareCount() == shares + 2, 10000);
    }

    /** ShareActivity (extras shareable, type): QQ and Weibo stand-ins answer, each success adds points. */
    @Test
    public void shareActivityToQqAndWeibo() {
        User user = login();
        int before = score(user);
        // type 1 shows the ll_different_share row, as the next assertion checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("shareable", news()).putExtra("type", 1);
        ShareActivity qq = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, qq.findViewById(R.id.ll_different_share).getVisibility());
        qq.findViewById(R.id.share_qq).performClick();
        // The QQ answer is posted to the main looper, so the looper is moved forward before
        // checking that the screen finished.
        idle(100);
        assertTrue(qq.isFinishing());
        assertEquals(qq.getString(R.string.share_ok), lastToast());
        // A successful QQ share adds 3 points.
        awaitScore(user, before + 3);

        ActivityController<ShareActivity> weibo = Robolectric.buildActivity(ShareActivity.class, intent).setup();
        weibo.get().findViewById(R.id.share_sinaweibo).performClick();
        // Unlike QQ, Weibo keeps the screen open until its answer comes back.
        assertFalse(weibo.get().isFinishing());
        // Waits up to 20 seconds for the screen to start Weibo's activity, then hands that intent
        // back through newIntent as Weibo's answer.
        TestSupport.waitUntil(() -> shadowOf(weibo.get()).peekNextStartedActivity() != null, 20000);
        // Toasts are cleared so that showedToast only sees toasts that follow the answer.
        ShadowToast.reset();
        weibo.newIntent(shadowOf(weibo.get()).getNextStartedActivity());
        assertTrue(weibo.get().isFinishing());
        assertTrue(ShadowToast.showedToast("分享成功"));
        // Both shares have now succeeded, so the points are 3 each, 6 in total.
        awaitScore(user, before + 6);
    }

    /** The share panel of a screen: Weibo's answer comes back through the screen and records the share. */
    @Test
    public void weiboShareFromAScreenIsRecorded() {
        login();
        int shares = shareCount();
        // openContent starts the detail from the application context, so its intent is taken from
        // the application's queue.
        EventsKit.openContent(1002);
        ActivityController<NewsDetailActivity> detail = Robolectric.buildActivity(NewsDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        tap(detail.get().findViewById(R.id.btn_share));
        ShadowDialog.getLatestDialog().findViewById(R.id.share_sinaweibo).performClick();
        TestSupport.waitUntil(() -> shadowOf(detail.get()).peekNextStartedActivity() != null, 20000);
        // Giving Weibo's intent back to the detail as a new intent is what records the share.
        detail.newIntent(shadowOf(detail.get()).getNextStartedActivity());
        TestSupport.waitUntil(() -> shareCount() == shares + 1, 10000);
    }

    private static int shareCount() {
        // A row without shareCount counts as 0; the row is fetched a second time to read the
        // value.
        return EventsKit.row("contents", 1002).has("shareCount") ? EventsKit.row("contents", 1002).get("shareCount").getAsInt() : 0;
    }

    /**
     * Delivers a SendAuth answer with the given code, state and error, and expects WXEntryActivity
     * to finish during setup whatever the outcome.
     */
    private static Activity auth(String code, String state, int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = state;
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).setup().get();
        assertTrue(entry.isFinishing());
        return entry;
    }

    private static void logOutNow() {
        User.getInstance().clearUserInfo();
        new SharedUser(RuntimeEnvironment.getApplication()).clearUserInfo();
    }

    /** WeChat auth answers; bind, then log in with the bound account, an unbound one goes to bind a phone. */
    @Test
    public void weChatAuthBindsLogsInOrAsksToBindAPhone() {
        int id = login().getUserId();
        // A code built from the clock gives each run a WeChat identity that no earlier run has
        // bound.
        String code = "c" + System.nanoTime();
        auth(code, WXEntryActivity.STATE_WEIXIN_BIND, BaseResp.ErrCode.ERR_OK);
        TestSupport.waitUntil(() -> "绑定成功".equals(lastToast()), 10000);

        logOutNow();
        // The same code now logs in, and it must reach the account that bound it.
        auth(code, WXEntryActivity.STATE_WEIXIN_LOGIN, BaseResp.ErrCode.ERR_OK);
        TestSupport.waitUntil(() -> User.isAlreadyLogined(), 10000);
        assertEquals(id, User.getInstance().getUserId());

        logOutNow();
        String other = "d" + System.nanoTime();
        Activity entry = auth(other, WXEntryActivity.STATE_WEIXIN_LOGIN, BaseResp.ErrCode.ERR_OK);
        TestSupport.waitUntil(() -> shadowOf(entry).peekNextStartedActivity() != null, 10000);
        // The test expects the openid extra to be wxopen followed by the absolute value of the
        // code's hash.
        assertEquals("wxopen" + Math.abs(other.hashCode()), opened(entry, UserBindPhoneActivity.class).getStringExtra("openid"));
        assertFalse(User.isAlreadyLogined());

        auth(other, WXEntryActivity.STATE_WEIXIN_LOGIN, BaseResp.ErrCode.ERR_AUTH_DENIED);
        assertEquals("拒绝", lastToast());
    }

    /** WebActivity: the page's title, the video bridge and the file chooser. */
    @Test
    public void webPageTitleVideoBridgeAndFileChooser() throws InterruptedException {
        // Storage and camera permissions are granted up front, so the file chooser reaches its
        // picker without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Activity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        String url = "http://app.example:18081/share/content.html?id=1001";
        OpenHandler.openWeb(host, url);
        WebActivity web = Robolectric.buildActivity(WebActivity.class, opened(host, WebActivity.class)).setup().get();
        WebView view = web.findViewById(R.id.webview);
        assertEquals(url, view.getUrl());
        // The page title is fed through the chrome client as a loaded page would send it, and must
        // appear in web_title.
        view.getWebChromeClient().onReceivedTitle(view, "全市重点项目建设推进会召开");
        assertEquals("全市重点项目建设推进会召开", ((TextView) web.findViewById(R.id.web_title)).getText().toString());

        // The X5 WebView wraps a platform WebView whose shadow records JavaScript interfaces, and
        // the one named video is the WebActivity itself.
        WebActivity bridge = (WebActivity) shadowOf((android.webkit.WebView) view.getView()).getJavascriptInterface("video");
        // setPath is called from another thread, as page script would call it; after the join, the
        // looper is moved forward so that whatever it posted to the main thread runs.
        Thread page = new Thread(() -> bridge.setPath(""));
        page.start();
        page.join();
        idle(100);
        assertEquals("没有视频地址", lastToast());
        // A non-empty path opens the player, and the test checks this without moving the looper
        // forward.
        bridge.setPath("http://app.example:18081/media/v.mp4");
        opened(web, ColorfulBarVideoPlayer.class);

        // A one-element array lets the callback lambda store the URI it receives.
        Uri[] chosen = {null};
        // The older three-argument chooser shows a choice dialog, and item 1 starts an ACTION_PICK
        // for a result.
        view.getWebChromeClient().openFileChooser((ValueCallback<Uri>) uri -> chosen[0] = uri, "image/*", "");
        idle(100);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Returning RESULT_OK with the photo's URI is what passes that URI to the callback.
        shadowOf(web).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, chosen[0]);

        // newer WebViews ask through onShowFileChooser and take the answer as an array
        Uri[][] picked = {null};
        // The params object only reports single-file mode and image types, and its createIntent
        // returns null; true means the client takes the request.
        assertTrue(view.getWebChromeClient().onShowFileChooser(view, (ValueCallback<Uri[]>) uris -> picked[0] = uris, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        }));
        idle(100);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pick = shadowOf(web).getNextStartedActivityForResult().intent;
        shadowOf(web).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        assertArrayEquals(new Uri[]{photo}, picked[0]);
    }

    @Test
    public void webWithoutAUrlCloses() {
        // Started with no URL extra, the screen closes during setup and explains why in a toast.
        WebActivity web = Robolectric.buildActivity(WebActivity.class).setup().get();
        assertTrue(web.isFinishing());
        assertEquals("没有可供打开的链接", lastToast());
    }
}
