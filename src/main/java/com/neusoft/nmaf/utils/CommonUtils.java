/*
 * Static string, hashing, size and date helpers with no shared state; only getUserIDIndex reaches
 * outside, reading the current user id from UserProfileManager.
 */
package com.neusoft.nmaf.utils;

import com.neusoft.nmaf.im.UserProfileManager;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 通用工具
 */
public class CommonUtils {

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    /** 把 str 中的 {key} 替换为 params 中对应的值 */
    public static String replaceStr(String str, Map<String, ?> params) {
        if (str != null && params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                // For example, "hi {name}" with name=Tom gives "hi Tom"; placeholders with no
                // matching key stay, and a null value inserts "null".
                str = str.replace("{" + e.getKey() + "}", String.valueOf(e.getValue()));
            }
        }
        return str;
    }

    /** 以逗号连接，如 [a, b] 得到 "a,b" */
    public static String List2String(List<String> list) {
        // A null list gives ""; a null element is appended as "null".
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (String s : list) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(s);
            }
        }
        return sb.toString();
    }

    /** 指定长度的随机小写字母数字串 */
    public static String getRandomStr(int length) {
        // Each character is drawn from the 36 choices; a length of 0 or less gives "".
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /** 32 位小写 MD5 */
    public static String string2MD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // 16 digest bytes, each written as two hex digits, give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** 文件大小显示，如 1536 得到 "1.50KB" */
    public static String getDataSize(long size) {
        // Always two decimals above bytes. For example, 1023 gives "1023B", 1536 gives "1.50KB"
        // and 1048576 gives "1.00MB"; the scaling is done in float.
        DecimalFormat format = new DecimalFormat("0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024f) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / 1024f / 1024f) + "MB";
        }
        return format.format(size / 1024f / 1024f / 1024f) + "GB";
    }

    public static String long2DateStringByFormat(long time, String format) {
        // A new formatter is made on each call, using the device's default locale and time zone.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
    }

    /** 当前用户在列表中的位置，不在时返回 -1 */
    public static int getUserIDIndex(List<String> userIds) {
        // Compared with equals against the current user's id; a null list gives -1.
        return userIds == null ? -1 : userIds.indexOf(UserProfileManager.getInstance().getCurrentUserId());
    }
}
