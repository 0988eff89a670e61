package com.neusoft.im.utils;

import android.content.Context;

import java.io.File;

/**
 * 本地缓存目录，均在应用专属存储下，不存在时创建
 */
public class LocalCacheUtil {

    public static String getHomeDir(Context context) {
        File home = context.getExternalFilesDir(null);
        if (home == null) {
            home = context.getFilesDir();
        }
        home.mkdirs();
        return home.getAbsolutePath();
    }

    public static String getCameraImgDir(Context context) {
        return getDir(context, "camera");
    }

    public static String getResizeImgDir(Context context) {
        return getDir(context, "resize");
    }

    public static String getCacheImgDir(Context context) {
        return getDir(context, "cacheImg");
    }

    public static String getImagesDir(Context context) {
        return getDir(context, "images");
    }

    public static String getIMCacheImgDir(Context context) {
        return getDir(context, "imCacheImg");
    }

    private static String getDir(Context context, String name) {
        File dir = new File(getHomeDir(context), name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
