package com.neusoft.im.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    public static final String yearFormat = "yyyy-MM-dd";

    /**
     * 服务端 ISO 时间(如 2020-05-06T08:30:00.000+0000 或 ...Z)转为本地 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getDateFormat(String isoTime) throws ParseException {
        if (isoTime == null) {
            throw new ParseException("null", 0);
        }
        String s = isoTime.replaceAll("\\.\\d+", "").replaceAll("Z$", "+0000")
                .replaceAll("([+-]\\d\\d):(\\d\\d)$", "$1$2");
        Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA).parse(s);
        return getStringFormatDateTime(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static String getStringDateTimeFromLong(long time, String format) {
        return getStringFormatDateTime(new Date(time), format);
    }

    public static String getStringFormatDateTime(Date date, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    public static String getStringFormatDate(Date date) {
        return getStringFormatDateTime(date, yearFormat);
    }

    public static String getStringFormatCurrentTime(String format) {
        return getStringFormatDateTime(new Date(), format);
    }

    /**
     * 按 format 解析，失败返回 null
     */
    public static Date getDate(String date, String format) {
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(date);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm" 转 13 位毫秒时间戳
     */
    public static String getStringToTimestamp13(String time) {
        Date date = getDate(time, "yyyy-MM-dd HH:mm");
        return date == null ? "" : String.valueOf(date.getTime());
    }

    /**
     * month 从 0 开始，同 Calendar
     */
    public static long getDateMills(int year, int month, int day, int hour, int minute, int second, int millis) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day, hour, minute, second);
        c.set(Calendar.MILLISECOND, millis);
        return c.getTimeInMillis();
    }

    /** 当天 00:00:00.000 */
    public static long getStartTime() {
        Calendar c = Calendar.getInstance();
        return getDateMills(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0, 0);
    }

    /** 当天 23:59:59.999 */
    public static long getEndTime() {
        Calendar c = Calendar.getInstance();
        return getDateMills(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 23, 59, 59, 999);
    }
}
