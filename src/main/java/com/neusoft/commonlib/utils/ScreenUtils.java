/*
 * Reads the width and height in pixels from the display metrics of the given context's resources.
 */
package com.neusoft.commonlib.utils;

import android.content.Context;

/**
 * 屏幕尺寸(像素)
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
