package com.tj.kheze.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.tj.kheze.R;
import com.tj.kheze.TestSupport;
import com.tj.kheze.api.Api;
import com.tj.kheze.api.JsonParser;
import com.tj.kheze.bean.Content;
import com.tj.kheze.ui.basic.MainActivity;
import com.tj.kheze.ui.handler.OpenHandler;
import com.tj.kheze.ui.user.LoginUserKeeper;
import com.tj.tjbase.bean.User;
import com.tj.tjbase.common.ConfigKeep;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.Callback;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** What the live-room, vote, activity and shake tests share: the user's taps, what the app started or toasted, login, the stand-in's rows. */
public final class EventsKit {
    private EventsKit() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the main screen on a device that has answered its prompts, and taps bottom tab {@code tab}. */
    public static Activity main(int tab) {
        app().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap((View) ((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(tab).getCustomView().getParent());
        return main;
    }

    /** A user's tap, 300 ms (real time: xUtils' double-click guard) after the last: forgets earlier toasts and started screens; the view must react. */
    public static void tap(View v) {
        idle(400);
        try {
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        ShadowToast.reset();
        shadowOf(app()).clearNextStartedActivities();
        assertTrue("no click listener", v.performClick());
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits until a shown view under root has exactly this text. */
    public static View text(View root, String text) {
        View[] found = {null};
        TestSupport.waitUntil(() -> (found[0] = find(root, text)) != null, 20000);
        return found[0];
    }

    private static View find(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = find(((ViewGroup) v).getChildAt(i), text);
            if (r != null) return r;
        }
        return null;
    }

    /** The list row that shows this text. */
    public static View item(View root, String text) {
        View v = text(root, text);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The screen the app started last: its class must be cls. */
    public static Intent started(Class<? extends Activity> cls) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    public static <T extends Activity> T next(Class<T> cls) {
        return Robolectric.buildActivity(cls, started(cls)).setup().get();
    }

    /** Opens stand-in content {@code id} as a feed item does (OpenHandler.openContent). */
    public static void openContent(int id) {
        OpenHandler.openContent(app(), JsonParser.gson.fromJson(row("contents", id), Content.class));
    }

    public static boolean toasted(String text) {
        for (Toast t : shadowOf(app()).getShownToasts()) {
            TextView custom = t.getView() == null ? null : t.getView().findViewById(R.id.toast_message);
            if (custom != null && text.equals(custom.getText().toString())) return true;
        }
        return ShadowToast.showedToast(text);
    }

    public static void awaitToast(String text) {
        TestSupport.waitUntil(() -> toasted(text), 20000);
    }

    private static String call(Consumer<Callback.CommonCallback<String>> request) {
        TestSupport.Answer answer = new TestSupport.Answer();
        request.accept(answer);
        return answer.await();
    }

    /** Registers a new phone with the SMS code the stand-in sent, then logs in and keeps the user as the login screen does. */
    public static User login() {
        String phone = String.format("136%08d", System.nanoTime() / 1000 % 100_000_000);
        call(cb -> Api.getAuthCode(phone, ConfigKeep.getNodeCode(), cb));
        call(cb -> Api.memberRegister(phone, "secret1", ConfigKeep.getNodeCode(), BackendServer.smsCode(phone), "", cb));
        return LoginUserKeeper.keep(app(), call(cb -> Api.memberLogin(phone, "secret1", cb)), false);
    }

    public static void logout() {
        User.getInstance().clearUserInfo();
    }

    /** The stand-in's live rows of a kind (tests read them, and set what only the backend's staff could). */
    @SuppressWarnings("unchecked")
    public static List<JsonObject> rows(String kind) {
        try {
            Field t = Store.class.getDeclaredField("t");
            t.setAccessible(true);
            return ((Map<String, List<JsonObject>>) t.get(BackendServer.start().store())).get(kind);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static JsonObject row(String kind, int id) {
        return rows(kind).stream().filter(o -> o.get("id").getAsInt() == id).findFirst().get();
    }
}
