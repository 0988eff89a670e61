package com.neusoft.im.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class Log4Util {

    private static final String TAG = "neusoft.im";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
