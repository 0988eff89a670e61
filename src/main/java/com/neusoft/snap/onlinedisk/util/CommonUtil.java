/*
 * Utility checks for device state: isNetworkAvailable reports whether any network known to the
 * system is currently connected, and getSDFreeSize reports the free bytes on external storage that
 * the app can use.
 */
package com.neusoft.snap.onlinedisk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;

import com.neusoft.snap.SnapApplication;

import java.io.File;

/**
 * 常用函数工具类.
 */
public class CommonUtil {

    /**
     * 判断网络是否可用.
     *
     * @return true:是 false:否
     */
    public static boolean isNetworkAvailable() {
        // Uses the application context so the check does not need an Activity; a missing
        // connectivity service counts as no network.
        ConnectivityManager connectivity = (ConnectivityManager) SnapApplication
                .getApplication().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            // Returns true as soon as any one network is in the CONNECTED state; a null or empty
            // array falls through to false.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取内存SD的剩余空间.
     *
     * @return 返回剩余空间
     */
    public static long getSDFreeSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(path.getPath());
        long blockSize = sf.getBlockSize();
        long freeBlocks = sf.getAvailableBlocks();
        // Both values are longs, so the product is computed in long arithmetic, e.g. 1000 blocks ×
        // 4096 bytes = 4096000 bytes.
        return freeBlocks * blockSize;
    }
}
