package com.tj.kheze.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test: Surefire does not pick this name). It starts the backend
 * stand-in, lets Robolectric create the App from the manifest, starts the launcher activity, runs the
 * main looper for a while (following the activities the app starts), then prints what the screen shows
 * and writes a screenshot to target/screen.png.
 */
public class StartApp {
    static final String LAUNCHER = "com.tj.kheze.ui.basic.SplashActivity";

    public static void main(String[] args) {
        org.junit.runner.Result r = JUnitCore.runClasses(Run.class);
        r.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void start() throws Exception {
            BackendServer.start();
            System.out.println("App: " + org.robolectric.RuntimeEnvironment.getApplication().getClass().getName());
            Class<?> launcher;
            try {
                launcher = Class.forName(LAUNCHER);
            } catch (ClassNotFoundException e) {
                System.out.println("The launcher " + LAUNCHER + " is not built yet (see README).");
                return;
            }
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<Activity>) launcher).setup().get();
            long seconds = Long.getLong("start.seconds", 15);
            long end = System.currentTimeMillis() + seconds * 1000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next != null && next.getComponent() != null) {
                    @SuppressWarnings("unchecked")
                    Class<Activity> c = (Class<Activity>) Class.forName(next.getComponent().getClassName());
                    activity = Robolectric.buildActivity(c, next).setup().get();
                }
                Thread.sleep(50);
            }
            System.out.println("Activity: " + activity.getClass().getName());
            List<String> texts = new ArrayList<>();
            View root = activity.getWindow().getDecorView();
            collect(root, texts);
            System.out.println("Texts: " + texts);
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/screen.png");
        }

        static void collect(View v, List<String> texts) {
            if (v.getVisibility() != View.VISIBLE) return;
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
            if (v instanceof ViewGroup)
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
