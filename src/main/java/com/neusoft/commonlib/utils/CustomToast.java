/*
 * Shows short toasts from any thread by posting them to the main looper, using the context stored
 * by init.
 */
package com.neusoft.commonlib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 全局 Toast，先 init 再 showToast，可在任意线程调用
 */
public class CustomToast {

    public static final CustomToast INSTANCE = new CustomToast();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private Context context;

    private CustomToast() {
    }

    public void init(Context context) {
        // Keeping the application context rather than the caller's avoids holding on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    public void showToast(final String text) {
        // Before init is called, the text is dropped without error.
        if (context == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
