// Stand-in for the Crasheye SDK: info lines go to the Android log.
package com.xsj.crasheye.log;

import android.util.Log;

public class Logger {
    public static void logInfo(String msg) {
        Log.i("Crasheye", String.valueOf(msg));
    }
}
