// Stand-in for KJFrameForAndroid: string helpers (empty check, number check, md5).
package org.kymjs.aframe.utils;

import java.security.MessageDigest;

public class StringUtils {
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.toString().trim().length() == 0;
    }

    public static boolean isNumber(CharSequence s) {
        return s != null && s.toString().matches("-?\\d+(\\.\\d+)?");
    }

    public static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(s.hashCode());
        }
    }
}
