/*
 * Date helpers. getGMTByDatetime strips millis and a trailing Z from a server time string and
 * reads the rest as GMT. getDatatimeToGTM rewrites a device-local time string as GMT, and
 * showDatePickerDialog wraps the platform date picker with 1-based months. Each call builds its
 * own SimpleDateFormat, so no formatter is shared between threads.
 */
package com.neusoft.sxzm.draft.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期时间工具：服务器时间（GMT，yyyy-MM-ddTHH:mm:ss[.SSS]Z）与本地时间的转换、日期选择框
 */
public class BasisTimesUtils {

    /**
     * Carries no zone and no millis; the zone comes from each formatter's setTimeZone or from the
     * device default.
     */
    private static final String PATTERN_ISO = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * 设备当前日期 yyyy-MM-dd
     */
    public static String getDeviceTimeOfYMD() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * 解析 GMT 时间字符串（毫秒与 Z 可有可无；只有日期时按当天 0 点）。无法解析时返回 null
     */
    public static Date getGMTByDatetime(String datetime) {
        if (TextUtils.isEmpty(datetime)) {
            return null;
        }
        // A space between date and time becomes T, so 'yyyy-MM-dd HH:mm:ss.SSSZ' ends as
        // 'yyyy-MM-ddTHH:mm:ss' after the next steps.
        String value = datetime.trim().replace(' ', 'T');
        int dot = value.indexOf('.');
        // Only a dot after the first char is cut; everything from it on goes, including millis and
        // any Z after them.
        if (dot > 0) {
            value = value.substring(0, dot);
        }
        if (value.endsWith("Z")) {
            value = value.substring(0, value.length() - 1);
        }
        // Ten chars means only yyyy-MM-dd is left, so midnight is appended.
        if (value.length() == 10) {
            value = value + "T00:00:00";
        }
        SimpleDateFormat format = new SimpleDateFormat(PATTERN_ISO, Locale.CHINA);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 本地时间 yyyy-MM-ddTHH:mm:ss 转为 GMT 时间（同样格式）。无法解析时原样返回
     */
    public static String getDatatimeToGTM(String datetime) {
        SimpleDateFormat local = new SimpleDateFormat(PATTERN_ISO, Locale.CHINA);
        SimpleDateFormat gmt = new SimpleDateFormat(PATTERN_ISO, Locale.CHINA);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            // Parsed in the device zone and printed in GMT: on a device at UTC+8, 08:00:00 becomes
            // 00:00:00 of the same day.
            return gmt.format(local.parse(datetime));
        } catch (ParseException e) {
            return datetime;
        }
    }

    /**
     * 日期选择框，month 为 1～12，回调的 month 也为 1～12
     *
     * @param isAllowCancel 点击外部或返回键能否关闭
     * @param title         标题，为空时不显示
     */
    public static DatePickerDialog showDatePickerDialog(Context context, boolean isAllowCancel, String title,
                                                        int year, int month, int day, final OnDatePickerListener listener) {
        // Callers pass months 1 to 12 but the picker uses 0 to 11, so month - 1 goes in and m + 1
        // comes back out.
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                if (listener != null) {
                    // For example, picking March gives m = 2, and the listener receives 3.
                    listener.onConfirm(y, m + 1, d);
                }
            }
        }, year, month - 1, day);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        // When false, back and outside taps don't close the dialog, so onCancel is not reached
        // that way.
        dialog.setCancelable(isAllowCancel);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.show();
        return dialog;
    }

    public interface OnDatePickerListener {
        void onConfirm(int year, int month, int day);

        void onCancel();
    }
}
