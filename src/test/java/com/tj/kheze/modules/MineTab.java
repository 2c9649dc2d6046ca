package com.tj.kheze.modules;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tj.kheze.R;
import com.tj.kheze.TestSupport;
import com.tj.kheze.api.Api;
import com.tj.kheze.ui.basic.MainActivity;
import com.tj.kheze.ui.user.LoginUserKeeper;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.common.ConfigKeep;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.common.Callback;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.BackendServer;

import static android.Manifest.permission.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** What the 我的 tab tests share: the main screen on its 我的 tab, taps, started screens, toasts, accounts. */
public abstract class MineTab {
    protected Application app;
    protected ActivityController<MainActivity> mainC;
    protected MainActivity main;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(app).grantPermissions(READ_PHONE_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA,
                ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
    }

    @After
    public void close() {
        if (mainC != null) mainC.pause().stop().destroy();
        for (ActivityController<?> c : opened) c.destroy();
        User.getInstance().clearUserInfo();
    }

    /** Starts the app's main screen and taps its 我的 tab. */
    protected void openMine() {
        mainC = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainC.get();
        tap(((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(4).view);
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    /** A tap at a user's pace: xUtils drops taps less than 300 ms (wall clock) after the last one. */
    protected static void tap(View v) {
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(v.getClass().getClassLoader(),
                "org.xutils.view.EventListenerManager$DynamicHandler"), "lastClickTime", 0L);
        assertTrue(v.performClick());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    protected static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected int mine(int id) {
        return main.findViewById(id).getVisibility();
    }

    /** Waits for answers, letting the app's delayed steps come due meanwhile. */
    protected static void waitFor(BooleanSupplier condition) {
        TestSupport.waitUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        }, 20000);
    }

    /** The next started intent for this screen (others started meanwhile are passed over). */
    protected Intent started(Class<?> screen) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) return i;
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    protected <T extends Activity> T open(Class<T> screen) {
        ActivityController<T> c = Robolectric.buildActivity(screen, started(screen)).setup();
        opened.add(c);
        return c.get();
    }

    protected boolean toasted(String text) {
        return toasts(text) > 0;
    }

    /** How many toasts (plain or the app's centred one) showed this text. */
    protected int toasts(String text) {
        int n = 0;
        for (Toast t : shadowOf(app).getShownToasts()) {
            View v = t.getView() == null ? null : t.getView().findViewById(R.id.toast_message);
            Object shown = v == null ? ReflectionHelpers.getField(shadowOf(t), "text") : ((TextView) v).getText();
            if (text.equals(String.valueOf(shown))) n++;
        }
        return n;
    }

    protected static String call(Consumer<Callback.CommonCallback<String>> request) {
        TestSupport.Answer answer = new TestSupport.Answer();
        request.accept(answer);
        return answer.await();
    }

    protected static String newPhone() {
        return String.format("139%08d", System.nanoTime() / 1000 % 100_000_000);
    }

    /** Waits for the stand-in to send a code to the phone and returns it. */
    protected static String smsCode(String phone) {
        waitFor(() -> BackendServer.smsCode(phone) != null);
        return BackendServer.smsCode(phone);
    }

    /** A new account (SMS code from the stand-in), logged in and kept as the app keeps a login. */
    protected User logIn(String phone) {
        call(cb -> Api.getAuthCode(phone, ConfigKeep.getNodeCode(), cb));
        call(cb -> Api.memberRegister(phone, "secret1", ConfigKeep.getNodeCode(), smsCode(phone), "", cb));
        return LoginUserKeeper.keep(app, call(cb -> Api.memberLogin(phone, "secret1", cb)), false);
    }

    /** WeChat answers the app: the intent its SDK channel sends to the app's wxapi screen. */
    protected void weChatAnswers(BaseResp resp, Class<? extends Activity> screen) {
        Bundle b = new Bundle();
        resp.toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args a = new MMessageActV2.Args();
        a.targetPkgName = app.getPackageName();
        a.targetClassName = screen.getName();
        a.content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        a.bundle = b;
        assertTrue(MMessageActV2.send(app, a));
        open(screen);
    }
}
