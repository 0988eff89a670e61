// Stand-in for Bugly: no report server here; crashes go to the strategy's callback, then to the previous
// handler, and caught exceptions are written to the log.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class CrashReport {
    private static final String TAG = "CrashReport";

    public static class CrashHandleCallback {
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }

        public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }

    public static class UserStrategy {
        private CrashHandleCallback callback;

        public UserStrategy(Context context) {
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            this.callback = callback;
        }
    }

    /**
     * appId and isDebug are ignored and nothing is uploaded, unlike Bugly, which sends crash
     * reports to its server; onCrashHandleStart2GetExtraDatas is never called here.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug, final UserStrategy strategy) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (strategy != null && strategy.callback != null) {
                    strategy.callback.onCrashHandleStart(0, e.getClass().getName(), e.getMessage(), Log.getStackTraceString(e));
                }
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    public static void postCatchedException(Throwable e) {
        Log.e(TAG, "caught exception", e);
    }

    public static void postCatchedException(Throwable e, Thread thread) {
        postCatchedException(e);
    }
}
