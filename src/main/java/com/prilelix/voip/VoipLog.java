/*
 * Sends messages to Android's log under one tag, filtered by the static level, where each method
 * logs only if level is at least its threshold.
 */
package com.prilelix.voip;

import android.util.Log;

public class VoipLog {

    private static String tag = "VOIP";

    // Higher values log more: 3 debug, 2 info, 1 warn, 0 error
    public static int level = 3;

    public static void logDebug(String message) {
        if (level >= 3) {
            Log.d(tag, message);
        }
    }

    public static void logInfo(String message) {
        if (level >= 2) {
            Log.i(tag, message);
        }
    }

    public static void logWarn(String message) {
        if (level >= 1) {
            Log.w(tag, message);
        }
    }

    public static void logError(String message) {
        // Errors are logged at every level from 0 up; only a negative level silences them.
        if (level >= 0) {
            Log.e(tag, message);
        }
    }

}
