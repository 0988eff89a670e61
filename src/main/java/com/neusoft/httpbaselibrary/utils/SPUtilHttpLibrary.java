package com.neusoft.httpbaselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 网络库使用的SharedPreferences存取
 */
public class SPUtilHttpLibrary {
    private static final String FILE_NAME = "http_library";
    private static final String KEY_MSG_IDS = "_msgIds";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setStringShareData(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getStringShareData(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static int getIntShareData(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    /**
     * 保存计数，并把消息id追加到该key的已计消息id中
     */
    public static void setIntShareData(Context context, String key, int value, String msgId) {
        String ids = getMessageIdShareData(context, key, "");
        sp(context).edit().putInt(key, value).putString(key + KEY_MSG_IDS, ids + msgId + ",").apply();
    }

    public static String getMessageIdShareData(Context context, String key, String defValue) {
        return sp(context).getString(key + KEY_MSG_IDS, defValue);
    }
}
