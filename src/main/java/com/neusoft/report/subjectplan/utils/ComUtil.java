/*
 * Static helpers that turn millisecond times into text and sum or format file sizes.
 * getCustomDateStr picks a pattern and hands it to getDateTime, and getFileListSize adds sizes
 * through getFileSizes and renders the total with FormatFileSize.
 */
package com.neusoft.report.subjectplan.utils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具：日期格式化、文件大小计算
 */
public class ComUtil {

    // 按格式输出毫秒时间
    public static String getDateTime(String format, long time) {
        // A new SimpleDateFormat is built on each call because that class is not thread-safe and
        // must not be shared across threads.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
    }

    // 当天显示时分，当年显示月日，否则显示年月日
    public static String getCustomDateStr(Long time) {
        // A null time throws NullPointerException when the Long is unboxed by setTimeInMillis.
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        String format;
        // Year is checked before DAY_OF_YEAR because day numbers repeat every year: the same date
        // one year back has an equal DAY_OF_YEAR but a different YEAR, so it gets yyyy-MM-dd; a
        // future date in this year gets MM-dd.
        if (now.get(Calendar.YEAR) != c.get(Calendar.YEAR)) {
            format = "yyyy-MM-dd";
        } else if (now.get(Calendar.DAY_OF_YEAR) != c.get(Calendar.DAY_OF_YEAR)) {
            format = "MM-dd";
        } else {
            format = "HH:mm";
        }
        return getDateTime(format, time);
    }

    // ISO8601格式时间，如 2015-11-12T08:30:00.000+08:00
    public static String getISO8601Time(Date date) {
        // Locale.US keeps digits ASCII; XXX writes the zone offset as +08:00, or Z when the offset
        // is zero.
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).format(date);
    }

    // 如 20151112 上午
    public static String getNowDateTimeString2() {
        Calendar c = Calendar.getInstance();
        // AM_PM picks the morning or afternoon suffix from the same Calendar instant the date was
        // taken from.
        return getDateTime("yyyyMMdd", c.getTimeInMillis())
                + (c.get(Calendar.AM_PM) == Calendar.AM ? " 上午" : " 下午");
    }

    public static String getFileExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        // lastIndexOf takes the last dot, so a.tar.gz gives gz; no dot or a trailing dot gives an
        // empty string, and a dot in a directory part of a path also counts.
        int index = fileName.lastIndexOf('.');
        return index < 0 ? "" : fileName.substring(index + 1).toLowerCase(Locale.US);
    }

    public static long getFileSizes(File file) {
        // A null or missing file counts as 0 bytes.
        return file != null && file.exists() ? file.length() : 0;
    }

    public static long getFileListSizeFormatLong(File[] files) {
        long size = 0;
        if (files != null) {
            for (File file : files) {
                size += getFileSizes(file);
            }
        }
        return size;
    }

    public static String getFileListSize(File[] files) {
        return FormatFileSize(getFileListSizeFormatLong(files));
    }

    // M转字节
    public static long M2Byt(int m) {
        // The 1024L factors make the product long, so a large m doesn't overflow int: 3000 gives
        // 3145728000.
        return m * 1024L * 1024L;
    }

    public static String FormatFileSize(long size) {
        // DecimalFormat built from a pattern uses the default locale's symbols, so the decimal
        // separator may be a comma.
        DecimalFormat df = new DecimalFormat("0.00");
        // Each band divides by its own unit: 1536 gives 1.50K, exactly 1048576 gives 1.00M, and
        // anything from 1073741824 up is shown in G.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1048576) {
            return df.format(size / 1024.0) + "K";
        } else if (size < 1073741824) {
            return df.format(size / 1048576.0) + "M";
        }
        return df.format(size / 1073741824.0) + "G";
    }
}
