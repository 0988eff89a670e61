package com.neusoft.report.component.utils;

import android.content.Context;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * <p>业务逻辑的共通工具类</p>
 */
public class CommonToolsUtil {
    /**
     * 请求作为是成功
     */
    public static final int REQUEST_STATUS_SUCCESS = 0;

    /**
     * <p>显示Toast</p>
     * @param context 当前页面
     * @param text 需要显示的字符串数据
     */
    public static void showInfo(Context context, String text){
        Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
    }

    /**
     * <p>Long类型时间转String类型时间</p>
     * @param format 输出时间格式
     * @param millStr 毫秒数据
     * @return String String类型时间
     */
    public static String longToDateString(String format, long millStr){
        // Formats in the device default time zone.
        return longToDateString(format, millStr, null);
    }

    /**
     * <p>Long类型时间转String类型时间</p>
     * @param format 输出时间格式
     * @param millStr 毫秒数据
     * @param zoneTime 时区   格式为：+09:00
     * @return String String类型时间
     */
    public static String longToDateString(String format, long millStr, String zoneTime){
        // The value is already a primitive long, so this only boxes and unboxes it; the Date holds
        // epoch milliseconds.
        Date date = new Date(Long.valueOf(millStr));
        // A new formatter on each call means no formatter state is shared between callers.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        // A null or blank zone leaves the device default time zone in effect. An ID that TimeZone
        // cannot parse gives GMT.
        if (null != zoneTime && zoneTime.trim().length() > 0){
            String zoneId = zoneTime.trim();
            if (zoneId.startsWith("+") || zoneId.startsWith("-")){
                zoneId = "GMT" + zoneId;
            }
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone(zoneId));
        }
        String str = simpleDateFormat.format(date);
        return str;
    }
}
