/*
 * Reads and writes push settings in one private SharedPreferences file, plus a device token held
 * in a static field that takes priority over the stored one. Every accessor goes through getPrefs,
 * which uses the application context, so callers may pass any Context.
 */
package com.neusoft.saca.cloudpush.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

/**
 * 推送配置存取：appKey、控制地址、设备标识、是否已停止推送
 */
public class CommonUtil {

    private static final String PREFS = "saca_cloudpush";
    public static final String KEY_APPKEY = "APPKEY";
    public static final String KEY_CONTROL_URL = "CONTROL_URL";
    public static final String KEY_DEVICE_TOKEN = "DEVICE_TOKEN";
    private static final String KEY_STOP = "STOP";
    /**
     * Held in memory for this process only; after a restart it is null again and getDeviceToken
     * falls back to the preferences.
     */
    private static String sDeviceToken;

    public static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isStopPush(Context context) {
        return getPrefs(context).getBoolean(KEY_STOP, false);
    }

    public static void setStopPush(Context context, boolean stop) {
        // apply writes to disk asynchronously, but the in-memory value changes at once, so an
        // immediate isStopPush already sees it.
        getPrefs(context).edit().putBoolean(KEY_STOP, stop).apply();
    }

    public static void setDeviceToken(String deviceToken) {
        sDeviceToken = deviceToken;
    }

    public static String getDeviceToken(Context context) {
        return sDeviceToken != null ? sDeviceToken : getPrefs(context).getString(KEY_DEVICE_TOKEN, null);
    }

    public static String getUniqueId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
