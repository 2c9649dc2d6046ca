// Stand-in for the company's app-update library (not served by the registry): asks the backend for the newest version.
package com.shinyv.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tj.tjbase.TJBase;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * update() asks the backend (GET host + "getNewestVersion", main envelope, data {versionCode,
 * versionName, url, description}) for the newest version and, when its versionCode is above the
 * app's own and the context is a live activity, offers it in a dialog; accepting opens its url.
 */
public class ShinyvUpdateAgent {
    private static final String TAG = "ShinyvUpdateAgent";
    private static final int TIMEOUT_MS = 15000;

    public static void update(final Context context) {
        final String url = TJBase.getInstance().getHost() + "getNewestVersion";
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject newest;
                try {
                    JSONObject answer = new JSONObject(get(url));
                    if (answer.optInt("suc") != 1) {
                        Log.w(TAG, "no version answer: " + answer.optString("message"));
                        return;
                    }
                    newest = answer.getJSONObject("data");
                } catch (IOException | JSONException e) {
                    Log.w(TAG, "version check failed: " + e);
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        offer(context, newest);
                    }
                });
            }
        }, TAG).start();
    }

    @SuppressWarnings("deprecation")
    private static void offer(final Context context, JSONObject newest) {
        int current;
        try {
            current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        int versionCode = newest.optInt("versionCode");
        if (versionCode <= current) {
            return;
        }
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            Log.i(TAG, "version " + newest.optString("versionName") + " is out, but there is no screen to offer it on");
            return;
        }
        final String apkUrl = newest.optString("url");
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + newest.optString("versionName"))
                .setMessage(newest.optString("description"))
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            try (InputStream in = connection.getInputStream()) {
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
