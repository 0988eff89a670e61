/*
 * Small helpers: byte counts and voice lengths as display text, rounding, app name lookup, a plain
 * OK dialog and hex encoding of a string.
 */
package com.neusoft.snap.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * 通用工具
 */
public class Utils {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /**
     * 字节数转可读大小，保留两位小数，如 1.50MB
     */
    public static String bytes2kb(long bytes) {
        return format(bytes, "%.2f");
    }

    /**
     * 字节数转可读大小，保留一位小数，如 1.5GB
     */
    public static String bytes2kbTemp(long bytes) {
        return format(bytes, "%.1f");
    }

    /**
     * Below 1024 the raw count is shown with "B" and no decimals; otherwise it is divided by 1024
     * until under 1024 or at TB. Example: 1,572,864 → 1536 KB → 1.5 MB → "1.50MB". Locale.US keeps
     * a dot as the decimal separator.
     */
    private static String format(long bytes, String pattern) {
        if (bytes < 1024) {
            return bytes + UNITS[0];
        }
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < UNITS.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, pattern, size) + UNITS[unit];
    }

    public static String getApplicationName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    /**
     * 语音时长，如 8" 或 1'05"
     */
    public static String getVoiceLengthStr(int seconds) {
        if (seconds < 60) {
            return seconds + "\"";
        }
        // Example: 65 seconds gives 1 minute and 5 padded to "05", so 1'05".
        return seconds / 60 + "'" + String.format(Locale.US, "%02d", seconds % 60) + "\"";
    }

    public static int roundToInteger(Double value) {
        // Math.round rounds halves up: 2.5 → 3 and -2.5 → -2; null gives 0.
        return value == null ? 0 : (int) Math.round(value);
    }

    public static void showAlertDialog(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * 字符串UTF-8字节的十六进制表示，用作文件名
     */
    public static String toHexString(String str) {
        StringBuilder sb = new StringBuilder();
        for (byte b : str.getBytes(StandardCharsets.UTF_8)) {
            // b & 0xff stops sign extension, so each byte becomes exactly two lowercase hex
            // digits; e.g. "A" → "41".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
