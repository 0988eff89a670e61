/*
 * Static pass-throughs to android.util.Log. d takes the caller's tag and can print a string array
 * via Arrays.toString, while i and e always log under the fixed TAG.
 */
package com.neusoft.log;

import android.util.Log;

import java.util.Arrays;

/**
 * 日志输出
 */
public class Log4Util {

    private static final String TAG = "neusoft";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String[] msgs) {
        Log.d(tag, Arrays.toString(msgs));
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
