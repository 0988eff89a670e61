/*
 * Null-tolerant string helpers: emptiness checks that treat whitespace-only text as empty,
 * null-safe comparisons, splitting and joining on literal separators, lenient number parsing, and
 * turning date strings into relative times. Every method is static and stateless.
 */
package com.neusoft.nmaf.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具，均可接受 null
 */
public class NMafStringUtils {

    public static boolean isEmpty(String str) {
        // The string is trimmed before the check, so "  " counts as empty and isNotEmpty("  ") is
        // false.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    public static String emptyUseDefault(String str, String defaultStr) {
        return isEmpty(str) ? defaultStr : str;
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean equalsInnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean startWith(String str, String prefix) {
        return str != null && prefix != null && str.startsWith(prefix);
    }

    public static boolean startWithIgnoreCase(String str, String prefix) {
        // Compares only the first prefix.length() characters without regard to case, and gives
        // false when str is shorter than the prefix.
        return str != null && prefix != null && str.regionMatches(true, 0, prefix, 0, prefix.length());
    }

    /** 按字面分隔符拆分，null 返回 null */
    public static String[] split(String str, String separator) {
        // Pattern.quote makes "." or "|" split literally; String.split drops trailing empty items,
        // so "a,b,," gives [a, b].
        return str == null ? null : str.split(Pattern.quote(separator));
    }

    /** 拆分为列表，空串得到空列表 */
    public static List<String> spliterStr(String str, String separator) {
        if (isEmpty(str)) {
            return new ArrayList<String>();
        }
        // The result is copied into an ArrayList so callers can add to it or remove from it; the
        // list from Arrays.asList alone has a fixed size.
        return new ArrayList<String>(Arrays.asList(split(str, separator)));
    }

    /** 以 separator 连接，每项前后加 wrapper，如 ([a,b], ",", "'") 得到 'a','b' */
    public static String mergeStr(Collection<String> list, String separator, String wrapper) {
        // A null list gives ""; null elements are appended as "null", and the separator goes only
        // between items.
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (String s : list) {
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(wrapper).append(s).append(wrapper);
            }
        }
        return sb.toString();
    }

    public static long toLong(String str) {
        try {
            // Null, blank or non-numeric input returns 0, which cannot be told apart from a real
            // "0".
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double toDouble(String str, double defaultValue) {
        try {
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** 文件大小显示，如 1536 得到 "1.50KB" */
    public static String formatFileSize(long size) {
        return CommonUtils.getDataSize(size);
    }

    /** "yyyy-MM-dd HH:mm:ss" 形式的时间转为 刚刚、N分钟前、N小时前、昨天、前天、N天前 或日期 */
    public static String friendly_time(String time) {
        Date date = null;
        // The longest pattern is tried first because parse reads a prefix and ignores the rest:
        // trying "yyyy-MM-dd" first would accept a full timestamp and drop its time. A null time
        // is caught and returned as it is.
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                date = new SimpleDateFormat(f, Locale.getDefault()).parse(time);
                break;
            } catch (ParseException | NullPointerException ignored) {
            }
        }
        if (date == null) {
            return time;
        }
        // Counts whole elapsed minutes, truncated; a future time gives zero or fewer minutes and
        // shows 刚刚.
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        // Days count full 24-hour spans, not calendar days: 1500 minutes gives 1, which shows 昨天,
        // while a time from yesterday that is under 24 hours old still shows N小时前. From 10 days
        // on, the plain date is returned.
        long days = minutes / (24 * 60);
        if (days == 1) {
            return "昨天";
        } else if (days == 2) {
            return "前天";
        } else if (days < 10) {
            return days + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }
}
