/*
 * Compares times of day given as 24-hour hour:minute text and reports the current time in the same
 * format, using the default locale for both.
 */
package com.neusoft.business.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 每日时间段比较（HH:mm）
 */
public class DateUtils {

    private static final String FORMAT = "HH:mm";

    public static String getNowTime() {
        return new SimpleDateFormat(FORMAT, Locale.getDefault()).format(new Date());
    }

    // time1晚于time2时返回true，任一为空或无法解析时返回false
    public static boolean isGreater(String time1, String time2) {
        if (time1 == null || time2 == null) {
            return false;
        }
        // A new formatter on each call because SimpleDateFormat is not thread-safe, so this static
        // method can run on any thread.
        SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.getDefault());
        try {
            // Both strings parse onto the same base date, so only hour and minute decide; e.g.
            // "09:30" against "21:00" gives false. Surrounding spaces are trimmed first.
            return format.parse(time1.trim()).getTime() > format.parse(time2.trim()).getTime();
        } catch (ParseException e) {
            return false;
        }
    }
}
