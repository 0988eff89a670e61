/*
 * Stateless helpers covering the active network, the external storage mount state, an MD5 hex
 * digest of a UTF-8 string, readable byte sizes, and where the signed-in user's ID sits in a list.
 */
package com.neusoft.snap.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.neusoft.nmaf.im.UserProfileManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 通用工具类
 * <p>
 * <p>
 * Description:common operation
 */
public class CommonUtils {

    /** 检测网络是否可用 */
    public static boolean isNetworkAvailable(Context context) {
        // Looks only at the active network; when none is active getNetworkInfo gives null and the
        // result is false.
        NetworkInfo info = getNetworkInfo(context);
        return info != null ? info.isAvailable() : false;
    }

    /** 检测网络是否为WIFI网络 */
    public static boolean isWifi(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getNetworkInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static boolean checkSdCard() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so a read-only mount or any other state gives false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 计算字符串的 MD5 值
     */
    public static String string2MD5(String str) {
        MessageDigest md; // 加密工具类
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace(); // 构造md5失败
            // If the MD5 algorithm can't be obtained, the caller gets "" instead of a digest.
            return "";
        }

        // 把字符串按UTF-8编码转换成字节数组
        byte[] byteArray = str.getBytes(StandardCharsets.UTF_8);

        // 对数组进行加密
        byte[] md5Bytes = md.digest(byteArray);

        // 将字节数组转换成16进制编码
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            int val = (md5Bytes[i]) & 0xff;
            // Pads small bytes so each byte becomes exactly two hex characters, e.g. 0x0a gives
            // "0a" and not "a", which keeps the digest at 32 characters.
            if (val < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val));
        }

        return hexValue.toString();
    }


    public static String getDataSize(long size) {
        // Negative sizes are clamped, so -5 prints "0bytes".
        if (size < 0) {
            size = 0;
        }
        // Units step by 1024 and show two decimals: 1536 gives 1.5 and then "1.50KB", 3145728
        // gives "3.00MB", and anything under 1024 prints as a whole count such as "500bytes".
        DecimalFormat formater = new DecimalFormat("####.00");
        if (size < 1024) {
            return size + "bytes";
        } else if (size < 1024 * 1024) {
            float kbsize = size / 1024f;
            return formater.format(kbsize) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            float mbsize = size / 1024f / 1024f;
            return formater.format(mbsize) + "MB";
        } else {
            float gbsize = size / 1024f / 1024f / 1024f;
            return formater.format(gbsize) + "GB";
        }
    }


    /**
     * 根据用户ID，获取用户在数组中的位置
     */
    public static int getUserIDIndex(List<String> userIDs) {
        // Stays -1 when the current user's ID is absent; on a match indexOf gives the first
        // position of that ID, so ["a","me","b"] with current user "me" gives 1.
        int currentPostion = -1;
        for (String s : userIDs) {
            if (s.equals(UserProfileManager.getInstance().getCurrentUserId())) {
                currentPostion = userIDs.indexOf(s);
            }
        }
        return currentPostion;
    }



}
