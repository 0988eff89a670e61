/*
 * Thin wrappers over android.util.Log for debug and error output, with an optional throwable.
 */
package com.neusoft.saca.cloudpush.sdk.log;

import android.util.Log;

/**
 * 推送SDK日志
 */
public class CPLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
