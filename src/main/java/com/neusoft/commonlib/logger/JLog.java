/*
 * Thin wrappers over android.util.Log. The one-argument forms use the fixed tag "JLog"; the others
 * pass the caller's tag.
 */
package com.neusoft.commonlib.logger;

import android.util.Log;

/**
 * 日志输出
 */
public class JLog {

    private static final String TAG = "JLog";

    /** 普通信息 */
    public static void a(String msg) {
        // Logs at info level.
        Log.i(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
