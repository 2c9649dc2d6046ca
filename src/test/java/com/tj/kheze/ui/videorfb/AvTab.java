package com.tj.kheze.ui.videorfb;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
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
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.common.Callback;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.BackendServer;

import static android.Manifest.permission.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the 视听 tests share. */
public abstract class AvTab {
    protected Application app;
    protected ActivityController<MainActivity> mainC;
    protected MainActivity main;

    @BeforeClass
    public static void backend() {
        TestSupport.startBackend();
    }

    @Before
    public void device() {
        app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(app).grantPermissions(READ_PHONE_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA, ACCESS_FINE_LOCATION);
    }

    @After
    public void close() {
        if (mainC != null) mainC.pause().stop().destroy();
        GSYVideoManager.releaseAllVideos();
        User.getInstance().clearUserInfo();
    }

    protected void openMain(int tab) {
        mainC = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainC.get();
        tap(((TabLayout) main.findViewById(R.id.main_tab_layout)).getTabAt(tab).view);
        while (shadowOf(app).getNextStartedActivity() != null) ;
    }

    protected LiveRFBPublicshFragment openAv() {
        openMain(1);
        LiveRFBPublicshFragment shell = find(main.getSupportFragmentManager(), LiveRFBPublicshFragment.class);
        waitFor(() -> ((SlidingTabLayout) shell.getView().findViewById(R.id.column_tab_layout)).getTabCount() == 5);
        return shell;
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** A tap at a user's pace: xUtils drops taps less than 300 ms (wall clock) after the last one. */
    protected static void tap(View v) {
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(v.getClass().getClassLoader(),
                "org.xutils.view.EventListenerManager$DynamicHandler"), "lastClickTime", 0L);
        assertTrue(v.performClick());
        idle();
    }

    protected static void waitFor(BooleanSupplier condition) {
        TestSupport.waitUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        }, 20000);
    }

    protected Intent started(Class<?> screen) {
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; )
            if (screen.getName().equals(i.getComponent().getClassName())) return i;
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    protected boolean toasted(String text) {
        if (ShadowToast.showedToast(text)) return true;
        for (Toast t : shadowOf(app).getShownToasts()) {
            TextView v = t.getView() == null ? null : t.getView().findViewById(R.id.toast_message);
            if (v != null && text.contentEquals(v.getText())) return true;
        }
        return false;
    }

    protected static String call(Consumer<Callback.CommonCallback<String>> request) {
        TestSupport.Answer answer = new TestSupport.Answer();
        request.accept(answer);
        return answer.await();
    }

    /** A new account, logged in as the app keeps a login. */
    protected void logIn() {
        String phone = String.format("138%08d", System.nanoTime() / 1000 % 100_000_000), node = ConfigKeep.getNodeCode();
        call(cb -> Api.getAuthCode(phone, node, cb));
        call(cb -> Api.memberRegister(phone, "secret1", node, BackendServer.smsCode(phone), "", cb));
        LoginUserKeeper.keep(app, call(cb -> Api.memberLogin(phone, "secret1", cb)), false);
    }

    protected static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
            T t = find(f.getChildFragmentManager(), cls);
            if (t != null) return t;
        }
        return null;
    }

    protected static FragmentActivity host(Fragment f) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        idle();
        return a;
    }

    protected static String titles(SlidingTabLayout tabs) {
        String s = "";
        for (int i = 0; i < tabs.getTabCount(); i++) s += tabs.getTitleView(i).getText() + "|";
        return s;
    }

    protected static void tapTab(SlidingTabLayout tabs, int i) {
        ((View) tabs.getTitleView(i).getParent()).performClick();
        idle();
    }

    protected static String shown(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += shown(((ViewGroup) v).getChildAt(i));
        return s;
    }

    protected static View row(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        idle();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }
}
