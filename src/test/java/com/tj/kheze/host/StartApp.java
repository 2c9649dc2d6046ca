/*
 * Drives the app by hand, outside the unit-test run. main runs the nested Run class through
 * JUnitCore, so Robolectric sets up its environment, then prints failure traces and exits with 0
 * or 1. Run.start walks the app in one main-looper loop and swaps in a new current activity
 * whenever the app starts another. It reports each screen and dialog through show, screenshot and
 * collect, and the run length and dialog answering are set by the start.seconds and start.agree
 * properties.
 */
package com.tj.kheze.host;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test: Surefire does not pick this name). It starts the backend
 * stand-in, lets Robolectric create the App from the manifest, starts the launcher activity, runs the
 * main looper for a while, following the activities the app starts and answering its dialogs as a user who
 * agrees (-Dstart.agree=false leaves them open); prints what each screen shows and writes screenshots to
 * target/screen-N-*.png, the last screen to target/screen.png.
 */
public class StartApp {
    /**
     * The launcher is loaded by name, so StartApp compiles without it; start prints a note and
     * returns if the class cannot be loaded.
     */
    static final String LAUNCHER = "com.tj.kheze.ui.basic.SplashActivity";

    /**
     * Going through JUnitCore gives Run the sandbox of RobolectricTestRunner, which a plain main
     * would lack. Exit status 1 signals any failure to the shell.
     */
    public static void main(String[] args) {
        org.junit.runner.Result r = JUnitCore.runClasses(Run.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    /**
     * NATIVE graphics mode makes drawing into a Bitmap produce real pixels, which screenshot
     * relies on.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void start() throws Exception {
            BackendServer.start();
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("App: " + app.getClass().getName());
            // what the device would give: the network state (sticky) and, as the user answers the prompts, the permissions
            app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // These are granted before the launcher is built, so the first activity already sees
            // them.
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
            Class<?> launcher;
            try {
                launcher = Class.forName(LAUNCHER);
            } catch (ClassNotFoundException e) {
                System.out.println("The launcher " + LAUNCHER + " is not built yet (see README).");
                return;
            }
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) launcher).setup().get();
            System.out.println("Activity: " + activity.getClass().getName());
            // Any value other than a case-insensitive true turns answering off; e.g.
            // -Dstart.agree=yes leaves dialogs open.
            boolean agree = Boolean.parseBoolean(System.getProperty("start.agree", "true"));
            // getLatestAlertDialog keeps returning the same dialog until a new one appears, so
            // remembering it stops each pass from capturing and clicking it again.
            AlertDialog answered = null;
            int shot = 0;
            // Default 15 s; e.g. -Dstart.seconds=30 gives a 30 000 ms window.
            long end = System.currentTimeMillis() + Long.getLong("start.seconds", 15) * 1000;
            while (System.currentTimeMillis() < end) {
                // Advances the paused main looper by 100 ms of virtual time per pass, running
                // whatever becomes due.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                if (dialog != null && dialog != answered && dialog.isShowing()) {
                    answered = dialog;
                    List<String> texts = new ArrayList<>();
                    collect(dialog.getWindow().getDecorView(), texts);
                    System.out.println("Dialog: " + texts);
                    screenshot(dialog.getWindow().getDecorView(), "target/screen-" + (++shot) + "-dialog.png");
                    if (agree) {
                        System.out.println("(the user taps the positive button)");
                        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    }
                }
                // Each call pops one recorded intent, so at most one screen change happens per
                // pass. An intent without a component is dropped.
                Intent next = shadowOf(app).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    // The outgoing activity is reported and captured before it is replaced.
                    show(activity);
                    screenshot(activity.getWindow().getDecorView(), "target/screen-" + (++shot) + "-" + activity.getClass().getSimpleName() + ".png");
                    @SuppressWarnings("unchecked")
                    Class<Activity> c = (Class<Activity>) Class.forName(next.getComponent().getClassName());
                    // The activity is built from the recorded intent, so its extras reach the new
                    // screen.
                    activity = Robolectric.buildActivity(c, next).setup().get();
                    System.out.println("Activity: " + activity.getClass().getName());
                }
                // Gives other threads real time to progress between looper passes.
                Thread.sleep(50);
            }
            show(activity);
            screenshot(activity.getWindow().getDecorView(), "target/screen.png");
            System.out.println("Screenshot: target/screen.png");
        }

        static void show(Activity activity) {
            List<String> texts = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), texts);
            System.out.println("  " + activity.getClass().getSimpleName() + " shows: " + texts);
        }

        /**
         * Dialogs and activities are forced to the same 1080 × 1920 px layout before drawing. The
         * PNG is lossless, so the quality value 100 has no effect.
         */
        static void screenshot(View root, String file) throws Exception {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }

        /**
         * Walks the tree depth-first in child order. A view that is not VISIBLE drops its whole
         * subtree, and empty texts are skipped.
         */
        static void collect(View v, List<String> texts) {
            if (v.getVisibility() != View.VISIBLE) return;
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
            if (v instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
