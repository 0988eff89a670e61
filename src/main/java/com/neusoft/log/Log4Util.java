package com.neusoft.log;

import android.util.Log;

/**
 * 日志输出
 */
public class Log4Util {

    private static final String TAG = "neusoft";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
