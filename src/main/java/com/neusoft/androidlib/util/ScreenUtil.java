/*
 * Screen helpers: one derives the navigation bar height from two sets of display metrics, the
 * other changes a view's margins in place.
 */
package com.neusoft.androidlib.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

/**
 * 屏幕相关工具
 */
public class ScreenUtil {

    /**
     * 虚拟导航栏高度：屏幕真实高度减去可用高度
     */
    public static int getVirtualBarHeigh(Activity activity) {
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        activity.getWindowManager().getDefaultDisplay().getMetrics(usable);
        // getRealMetrics covers the whole display and getMetrics only the app area, so a
        // 2340-pixel display with 2214 usable pixels gives 126, and equal heights give 0.
        return real.heightPixels - usable.heightPixels;
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // A view whose layout params carry no margins is left unchanged, with no error.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }
}
