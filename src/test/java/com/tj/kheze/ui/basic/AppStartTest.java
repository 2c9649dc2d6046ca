package com.tj.kheze.ui.basic;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tj.kheze.R;
import com.tj.kheze.TestSupport;
import com.tj.kheze.api.Api;
import com.tj.kheze.base.App;
import com.tj.kheze.ui.news.NewsDetailActivity;
import com.tj.kheze.ui.user.LoginUserKeeper;
import com.tj.kheze.ui.web.WebActivity;
import com.tj.kheze.utils.utilcode.SPUtils;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.config.uploadfile.ConfigManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import backend.Store;

import static android.Manifest.permission.*;
import static com.tj.kheze.TestSupport.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: privacy dialog, config and permissions, the start ad, the main screen and its start tasks, the background rule. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private static final String[] PERMS = {READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA, ACCESS_FINE_LOCATION};
    private Application app;

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SPUtils.getInstance().put("SP_PRIVACY", true);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @SuppressWarnings("unchecked")
    private static <T> T store(String field) throws Exception {
        Field f = Store.class.getDeclaredField(field);
        f.setAccessible(true);
        return (T) f.get(BackendServer.start().store());
    }

    private static List<JsonObject> table(String name) throws Exception {
        Map<String, List<JsonObject>> t = store("t");
        return t.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Forgets the screens that earlier steps started. */
    private void drain() {
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    private static String next(android.app.Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** The splash as the launcher starts it, permissions granted, once the ad answer is in. */
    private ActivityController<SplashActivity> splash(Intent intent) {
        return splash(intent, 60000);
    }

    /** startOffset shifts the recorded start: ahead states that the ad list came within the cover time, behind that it came after. */
    private ActivityController<SplashActivity> splash(Intent intent, long startOffset) {
        shadowOf(app).grantPermissions(PERMS);
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class, intent).setup();
        // The splash compares wall-clock time with its 1 s cover; a loaded machine may take longer than that
        // to answer, so the test states "the list came within the cover time" instead of racing for it.
        try {
            Field start = SplashActivity.class.getDeclaredField("startTime");
            start.setAccessible(true);
            start.setLong(c.get(), System.currentTimeMillis() + startOffset);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        waitUntil(() -> c.get().findViewById(R.id.progress_bar).getVisibility() == View.GONE, 20000);
        return c;
    }

    /** xUtils drops an @Event click that comes within 300 ms (wall clock) of the one before. */
    private static void tap(View v) {
        try {
            Thread.sleep(310);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        v.performClick();
    }

    private static String countdown(SplashActivity a) {
        return ((TextView) a.findViewById(R.id.daojishi_miaoshu)).getText().toString();
    }

    @Test
    public void privacyDialogDisagreeClosesAgreeStoresAndGoesOn() {
        SPUtils.getInstance().put("SP_PRIVACY", false);
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.onBackPressed();
        assertTrue("only a button closes it", d.isShowing());
        d.findViewById(R.id.tv_privacy).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h5.app.example/share/zhucexieyi.html", web.getDataString());
        d.findViewById(R.id.tv_user_agreement).performClick();
        assertEquals("http://h5.app.example/share/yinsixieyi.html", shadowOf(a).getNextStartedActivity().getDataString());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(a.isFinishing());
        assertFalse(SPUtils.getInstance().getBoolean("SP_PRIVACY"));

        shadowOf(app).grantPermissions(PERMS);
        SplashActivity b = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(SPUtils.getInstance().getBoolean("SP_PRIVACY"));
        waitUntil(() -> b.findViewById(R.id.progress_bar).getVisibility() == View.GONE, 20000);
        idle(1000);
        assertEquals(View.VISIBLE, b.findViewById(R.id.daojishi_ll).getVisibility());
    }

    @Test
    public void systemConfigThenDeniedPermissionsToastAndCloseAfterOneAndAHalfSeconds() {
        ConfigManager.getInstance().setConfig(null);
        SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> shadowOf(a).getLastRequestedPermission() != null, 20000);
        assertEquals(BackendServer.HOST + "/files/", ConfigManager.getInstance().getConfig().getImgAccessUrl());
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertTrue(Arrays.asList(r.requestedPermissions).containsAll(Arrays.asList(PERMS)));
        int[] denied = new int[r.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        for (String p : r.requestedPermissions)
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, denied);
        idle(1000);
        assertTrue(ShadowToast.showedToast("请授权该应用必要权限!"));
        assertFalse(a.isFinishing());
        idle(1000);
        assertTrue(a.isFinishing());

        // denied before with never-ask-again: the same close
        SplashActivity b = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> shadowOf(b).getLastRequestedPermission() != null, 20000);
        for (String p : PERMS)
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(p, false);
        ShadowActivity.PermissionsRequest never = shadowOf(b).getLastRequestedPermission();
        b.onRequestPermissionsResult(never.requestCode, never.requestedPermissions, denied);
        idle(2000);
        assertTrue(ShadowToast.showedToast("请授权该应用缺少的必要权限"));
        assertTrue(b.isFinishing());
    }

    @Test
    public void pictureAdsCountDownTheirSumAndTapsOpenContentOrLinkThenMain() {
        SplashActivity a = splash(null).get();
        idle(1000);
        assertEquals("5", countdown(a));
        idle(1500);
        assertEquals("4", countdown(a));
        idle(4500);
        assertEquals(MainActivity.class.getName(), next(a));
        assertTrue(a.isFinishing());

        ActivityController<SplashActivity> c = splash(null);
        idle(1500);
        tap(c.get().findViewById(R.id.image_switcher));
        assertEquals(NewsDetailActivity.class.getName(), next(c.get()));
        c.pause().resume();
        assertEquals(MainActivity.class.getName(), next(c.get()));

        SplashActivity b = splash(null).get();
        idle(4500);
        tap(b.findViewById(R.id.image_switcher));
        ShadowActivity.IntentForResult web = shadowOf(b).getNextStartedActivityForResult();
        assertEquals(BackendServer.HOST + "/h5/service.html", web.intent.getDataString());
        shadowOf(b).receiveResult(web.intent, 0, null);
        assertEquals(MainActivity.class.getName(), next(b));

        // a list that comes after the cover time runs one carousel, and the main screen opens once
        drain();
        SplashActivity late = splash(null, -60000).get();
        idle(7000);
        assertEquals(MainActivity.class.getName(), next(late));
        assertNull(next(late));
    }

    @Test
    public void videoAdPlaysWithItsCountdownAndLinkButZeroDurationOrNoUrlIsSkipped() throws Exception {
        List<JsonObject> ads = table("startAds");
        List<JsonObject> seed = new ArrayList<>(ads);
        String url = BackendServer.HOST + "/media/ad.mp4";
        try {
            ads.clear();
            ads.add(videoAd(5, url));
            ActivityController<SplashActivity> first = splash(null);
            SplashActivity a = first.get();
            View player = a.findViewById(R.id.video_ad_player);
            assertEquals(View.VISIBLE, player.getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.image_switcher).getVisibility());
            idle(1000);
            assertEquals("5", countdown(a));
            player.findViewById(R.id.surface_container).performClick();
            assertEquals(BackendServer.HOST + "/h5/service.html", shadowOf(a).getNextStartedActivity().getDataString());
            ShadowActivity.IntentForResult web = shadowOf(a).getNextStartedActivityForResult();
            idle(6000);
            assertNull("the countdown leaves the link page shown", next(a));
            shadowOf(a).receiveResult(web.intent, 0, null);
            assertEquals(MainActivity.class.getName(), next(a));
            first.pause().stop().destroy();

            drain();
            ActivityController<SplashActivity> skip = splash(null);
            idle(1000);
            skip.get().findViewById(R.id.daojishi_ll).performClick();
            assertEquals(MainActivity.class.getName(), next(skip.get()));
            skip.pause().stop().destroy();
            idle(6000);
            assertNull("the countdown ends with the screen", next(skip.get()));

            for (JsonObject skipped : new JsonObject[]{videoAd(0, url), videoAd(5, "")}) {
                ads.set(0, skipped);
                drain();
                ActivityController<SplashActivity> s = splash(null);
                assertEquals(MainActivity.class.getName(), next(s.get()));
                assertEquals(View.GONE, s.get().findViewById(R.id.video_ad_player).getVisibility());
                s.pause().stop().destroy();
                idle(3000);
                assertNull("the cover-time task ends with the screen", next(s.get()));
            }
        } finally {
            ads.clear();
            ads.addAll(seed);
        }
    }

    private static JsonObject videoAd(int seconds, String url) {
        return new Gson().fromJson("{\"pictureOrVideo\":1,\"duration\":" + seconds + ",\"videoUrl\":\"" + url
                + "\",\"linkUrl\":\"" + BackendServer.HOST + "/h5/service.html\"}", JsonObject.class);
    }

    @Test
    public void mainTabsSwitchAndStartTasksRun() throws Exception {
        shadowOf(app).grantPermissions(PERMS);
        JsonObject version = ((JsonObject) store("config")).getAsJsonObject("appVersion");
        List<JsonObject> stats = table("stats");
        int n = stats.size();
        SPUtils sp = SPUtils.getInstance("app_info");
        sp.put("app_version_code", 0);
        version.addProperty("versionCode", 4);
        try {
            MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
            TabLayout tabs = m.findViewById(R.id.main_tab_layout);
            ViewPager pager = m.findViewById(R.id.main_view_pager);
            String[] names = {"资讯", "视听", "问政", "服务", "我的"};
            assertEquals(5, tabs.getTabCount());
            for (int i = 4; i >= 0; i--) {
                TabLayout.Tab tab = tabs.getTabAt(i);
                assertEquals(names[i], ((TextView) tab.getCustomView().findViewById(R.id.main_tab_title)).getText().toString());
                tab.view.performClick();
                assertEquals(i, pager.getCurrentItem());
            }
            waitUntil(() -> stats.size() > n && ShadowAlertDialog.getLatestAlertDialog() != null, 20000);
            assertEquals("发现新版本 1.0.3", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            assertEquals(1, stats.get(n).get("kind").getAsInt());
            assertEquals(3, sp.getInt("app_version_code", 0));
            assertNotNull(app.getSharedPreferences("jpush_standin", 0).getString("registration_id", null));

            sp.put("app_version_code", 2);
            Robolectric.buildActivity(MainActivity.class).setup();
            waitUntil(() -> stats.size() > n + 1, 20000);
            assertEquals(2, stats.get(n + 1).get("kind").getAsInt());
            assertEquals(3, sp.getInt("app_version_code", 0));
        } finally {
            version.addProperty("versionCode", 3);
        }
    }

    @Test
    public void loggedInStartGetsOpeningPointsAndTheUnreadDot() throws Exception {
        shadowOf(app).grantPermissions(PERMS);
        JsonObject u = table("users").get(0);
        u.remove("_day_打开客户端");
        u.add("_read", new JsonArray());
        TestSupport.Answer login = new TestSupport.Answer();
        Api.memberLogin("13800000001", "123456", login);
        LoginUserKeeper.keep(app, login.await(), false);
        try {
            MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitUntil(() -> ShadowToast.showedCustomToast("2", com.tj.tjbase.R.id.tv_points)
                    && m.findViewById(R.id.ic_new_message).getVisibility() == View.VISIBLE, 20000);
            assertTrue(ShadowToast.showedCustomToast("每日打开客户端", com.tj.tjbase.R.id.toast_message));
        } finally {
            User.getInstance().clearUserInfo();
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        shadowOf(app).grantPermissions(PERMS);
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        m.dispatchKeyEvent(back);
        assertFalse(m.isFinishing());
        m.dispatchKeyEvent(back);
        assertTrue(m.isFinishing());
    }

    @Test
    public void backFromOverThirtyMinutesInTheBackgroundRestartsTheSplash() {
        shadowOf(app).grantPermissions(PERMS);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityManager.RunningAppProcessInfo bg = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        bg.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(bg));
        c.pause().stop();
        App.intoBackgroundTime -= 29 * 60_000;
        c.restart();
        assertNull(next(c.get()));
        assertFalse(c.get().isFinishing());
        c.pause().stop();
        App.intoBackgroundTime -= 31 * 60_000;
        c.restart();
        Intent splash = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(splash.getBooleanExtra(SplashActivity.EXTRA_IS_FROM_BACKGROUND, false));
        assertTrue(c.get().isFinishing());

        SplashActivity s = splash(splash).get();
        idle(7000);
        assertTrue(s.isFinishing());
        assertEquals(MainActivity.class.getName(), next(s));
    }
}
