/*
 * Thin static wrapper that passes error messages straight to android.util.Log.e under the given
 * tag.
 */
package com.neusoft.snap.onlinedisk.util;

import android.util.Log;

/**
 * 网盘日志工具类.
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
