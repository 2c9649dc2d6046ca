// Stand-in for the Xiaomi push SDK's log manager (not served by the registry): runs queued log tasks on its own thread.
package com.xiaomi.push.log;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Log tasks wait in tasks; killDelayed(ms) runs every waiting task (work, then onFinished) on the
 * manager's thread at once, and stops the thread after ms, running what was queued meanwhile first.
 */
class LogManager {
    private static final String TAG = "LogManager";

    final Context context;
    final Queue<BaseTask> tasks = new ConcurrentLinkedQueue<>();
    private HandlerThread thread;
    private Handler handler;

    private final Runnable drain = new Runnable() {
        @Override
        public void run() {
            runQueued();
        }
    };

    private final Runnable kill = new Runnable() {
        @Override
        public void run() {
            runQueued();
            synchronized (LogManager.this) {
                thread.quit();
                thread = null;
                handler = null;
            }
        }
    };

    LogManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** A unit of log work: packLogs() does it, onFinished() follows on the same thread. */
    abstract class BaseTask {
        abstract void packLogs();

        abstract void onFinished();
    }

    /**
     * A packed log file under a tag and alias. There is no log server to send it to: with upload
     * set it is moved to the outbox folder .logupload (named tag_alias_file), else it stays.
     */
    class LogFileTask extends BaseTask {
        final String tag;
        final String alias;
        final File file;
        final boolean upload;
        File result;

        LogFileTask(String tag, String alias, File file, boolean upload) {
            this.tag = tag;
            this.alias = alias;
            this.file = file;
            this.upload = upload;
        }

        @Override
        void packLogs() {
            result = file;
            if (upload) {
                File outbox = new File(context.getExternalFilesDir(null), ".logupload");
                outbox.mkdirs();
                File target = new File(outbox, tag + "_" + alias + "_" + file.getName());
                if (file.renameTo(target)) {
                    result = target;
                }
            }
        }

        @Override
        void onFinished() {
            Log.i(TAG, "log file " + tag + "/" + alias + (upload ? " queued for upload: " : " kept: ") + result);
        }
    }

    void killDelayed(long delayMillis) {
        Handler h = handler();
        h.removeCallbacks(kill);
        h.post(drain);
        h.postDelayed(kill, delayMillis);
    }

    private synchronized Handler handler() {
        if (thread == null) {
            thread = new HandlerThread("log-manager");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    private void runQueued() {
        for (BaseTask task = tasks.poll(); task != null; task = tasks.poll()) {
            task.packLogs();
            task.onFinished();
        }
    }
}
