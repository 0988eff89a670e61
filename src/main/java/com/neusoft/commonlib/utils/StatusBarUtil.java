/*
 * Sets the status bar of an activity's window either to the app color resource blue or to black.
 */
package com.neusoft.commonlib.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.neusoft.R;

/**
 * 状态栏颜色
 */
public class StatusBarUtil {

    public static void setStatusBarColorBlue(Activity activity) {
        setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.blue));
    }

    public static void setStatusBarColorBlack(Activity activity) {
        setStatusBarColor(activity, Color.BLACK);
    }

    private static void setStatusBarColor(Activity activity, int color) {
        // Window.setStatusBarColor only takes effect while this flag is set, and it needs API 21
        // or later.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
