/*
 * Formats millisecond times, Dates and the current time as text, making a new SimpleDateFormat on
 * each call so no formatter is shared between callers.
 */
package com.neusoft.snap.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtils {

    public static final String FORMAT_YEAR_MONTH_DAY = "yyyy-MM-dd";
    private static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * 毫秒时间按 pattern 格式化
     */
    public static String longToString(long time, String pattern) {
        // pattern is any SimpleDateFormat pattern such as FORMAT_YEAR_MONTH_DAY; an invalid one
        // makes the constructor throw IllegalArgumentException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String getDateTimeStr(Date date) {
        return new SimpleDateFormat(FORMAT_DATE_TIME, Locale.getDefault()).format(date);
    }

    public static String getCurrentTime(String pattern) {
        return longToString(System.currentTimeMillis(), pattern);
    }
}
