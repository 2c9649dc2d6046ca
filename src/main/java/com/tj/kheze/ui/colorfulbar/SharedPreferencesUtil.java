/*
 * Lazily creates a single holder of the "colorful_bar" preferences file. It uses double-checked
 * locking on a volatile field, so concurrent first calls build only one instance.
 */
package com.tj.kheze.ui.colorfulbar;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The colorful-bar screens' preferences file, one instance per process.
 */
public class SharedPreferencesUtil {
    private static final String FILE_NAME = "colorful_bar";
    private static volatile SharedPreferencesUtil instance;

    private final SharedPreferences preferences;

    private SharedPreferencesUtil(Context context) {
        // The application context is kept instead of the caller's, so the static instance holds no
        // activity. Only the first caller's context is ever used.
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (SharedPreferencesUtil.class) {
                if (instance == null) {
                    instance = new SharedPreferencesUtil(context);
                }
            }
        }
        return instance;
    }
}
