package com.tj.kheze;

import android.os.Looper;

import org.xutils.common.Callback;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Shared by the tests: the backend stand-in in this JVM, and waiting for answers on the main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    public static void startBackend() {
        BackendServer.start();
    }

    /** Runs the main looper until the condition holds, failing after the time limit. */
    public static void waitUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Records what an xUtils request answers. */
    public static class Answer implements Callback.CommonCallback<String> {
        public volatile String body;
        public volatile Throwable error;
        public volatile boolean finished;

        @Override
        public void onSuccess(String result) {
            body = result;
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            error = ex;
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
            finished = true;
        }

        /** Waits for the request to finish and returns its body. */
        public String await() {
            waitUntil(() -> finished, 20000);
            if (error != null) throw new AssertionError(error);
            return body;
        }
    }
}
