package com.neusoft.http.impl;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * 记录每个请求的耗时与失败
 */
public class OkHttpEventListener extends EventListener {

    private static final String TAG = "OkHttpEvent";

    public static final Factory FACTORY = new Factory() {
        @Override
        public EventListener create(Call call) {
            return new OkHttpEventListener();
        }
    };

    private long startTime;

    @Override
    public void callStart(Call call) {
        startTime = System.currentTimeMillis();
    }

    @Override
    public void callEnd(Call call) {
        Log.d(TAG, call.request().url() + " " + (System.currentTimeMillis() - startTime) + "ms");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        Log.w(TAG, call.request().url() + " failed after " + (System.currentTimeMillis() - startTime) + "ms", ioe);
    }
}
