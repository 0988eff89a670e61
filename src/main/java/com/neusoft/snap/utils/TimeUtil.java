/*
 * Formats millisecond timestamps as date text, by default as "yyyy-MM-dd HH:mm" in the default
 * locale.
 */
package com.neusoft.snap.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 毫秒时间格式化
 */
public class TimeUtil {

    /**
     * yyyy-MM-dd HH:mm
     */
    public static String fomateTime(Long time) {
        return fomateTime(time, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()));
    }

    public static String fomateTime(Long time, SimpleDateFormat format) {
        // A null time is formatted as epoch 0.
        return format.format(new Date(time == null ? 0 : time));
    }
}
