// Stand-in for the JPush push SDK (not served by the registry): plain stand-in, no push server.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * init() registers the device as the real SDK does, without a push server: the registration id
 * is made once per install and kept; with debug mode on, it is logged.
 */
public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_standin";
    private static boolean debugMode;
    private static String registrationId;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        registrationId = prefs.getString("registration_id", null);
        if (registrationId == null) {
            SecureRandom random = new SecureRandom();
            registrationId = String.format(Locale.ROOT, "%03x%016x", random.nextInt(0x1000), random.nextLong());
            prefs.edit().putString("registration_id", registrationId).apply();
        }
        if (debugMode) {
            Log.d(TAG, "stand-in push registered, registration id " + registrationId
                    + " (no push server: no message will arrive)");
        }
    }
}
