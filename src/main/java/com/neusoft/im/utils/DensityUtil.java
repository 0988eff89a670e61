package com.neusoft.im.utils;

import android.content.res.Resources;

/**
 * dp 与 px 换算，按系统屏幕密度
 */
public class DensityUtil {

    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
