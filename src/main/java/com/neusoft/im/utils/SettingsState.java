package com.neusoft.im.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地设置项(SharedPreferences "settings_state")
 */
public class SettingsState {

    private static final String PREFS_NAME = "settings_state";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getIntValueByKeyDefault(Context context, String key, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);
    }

    public static long getLongValueByKeyDefault(Context context, String key, long defaultValue) {
        return getPrefs(context).getLong(key, defaultValue);
    }

    public static void setValueByKey(Context context, String key, long value) {
        getPrefs(context).edit().putLong(key, value).apply();
    }
}
