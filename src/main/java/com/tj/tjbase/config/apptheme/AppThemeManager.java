/*
 * Stores the app theme as a JSON string in the "config" shared preferences and turns it back into
 * an AppThemeBean with Gson. One lazily created instance caches the last parsed bean. savaAppTheme
 * clears that cache, so the next isGrayTheme or isCustomTheme call re-reads the stored JSON
 * through getAppTheme. The preferences handle is opened lazily by whichever method needs it first.
 */
package com.tj.tjbase.config.apptheme;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tj.tjbase.TJBase;
import com.tj.tjbase.config.apptheme.ben.AppThemeBean;

import java.lang.reflect.Modifier;

public class AppThemeManager {

    private static final String TAG = AppThemeManager.class.getSimpleName();
    private static SharedPreferences sp;
    private static AppThemeManager manager;
    private static String APP_THEME_JSON = "app_theme_json";
    private AppThemeBean appThemeBean;

    public static AppThemeManager getInstance() {
        if (manager == null) {
            synchronized (AppThemeManager.class) {
                if (manager == null) {
                    manager = new AppThemeManager();
                }
            }
        }
        return manager;
    }

    /**
     * Clearing the cached bean first makes the two theme checks parse the new JSON on their next
     * call instead of answering from the old bean.
     */
    public void savaAppTheme(String appThemejson) {
        //由于数据的及时更新，我们先置空
        if (appThemeBean != null) {
            appThemeBean = null;
        }
        if (sp == null) {
            // Mode 0 is Context.MODE_PRIVATE; getAppTheme opens the same file with the same mode,
            // so both methods share one preferences object.
            sp = TJBase.getInstance().getContext().getSharedPreferences("config", 0);
        }
        SharedPreferences.Editor editor = sp.edit();
        Log.e(TAG, "savaAppThemeConfig -->json==" + appThemejson);
        editor.putString(APP_THEME_JSON, appThemejson);
        editor.apply();
    }

    public AppThemeBean getAppTheme() {
        if (sp == null) {
            sp = TJBase.getInstance().getContext().getSharedPreferences("config", 0);
        }
        GsonBuilder builder = new GsonBuilder();
        // 排除 final、transient、static 修饰的属性
        builder.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
        Gson gson = builder.create();
        // With nothing stored this is null, and Gson returns null for null input, so the default
        // bean below is used.
        String appThemejson = sp.getString(APP_THEME_JSON, null);
        Log.e(TAG, "getAppTheme -->appThemejson==" + appThemejson);
        // If parsing throws, the field keeps whatever bean it held before; only a null field falls
        // back to a new default bean.
        try {
            appThemeBean = gson.fromJson(appThemejson, AppThemeBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //防止空指针
        if (appThemeBean == null) {
            appThemeBean = new AppThemeBean();
        }
        return appThemeBean;
    }

    public boolean isGrayTheme() {
        if (appThemeBean != null) {
            return appThemeBean.isIsGray();
        } else {
            return getAppTheme().isIsGray();
        }
    }

    public boolean isCustomTheme() {
        if (appThemeBean != null) {
            // True only when the bean's type field equals 3; any other value, including a default
            // bean's, counts as not custom.
            return appThemeBean.getType() == 3;
        } else {
            return getAppTheme().getType() == 3;
        }
    }
}
