/*
 * Shows online disk thumbnails through the shared Universal Image Loader instance with one options
 * object, built at class load, that caches both in memory and on disk.
 */
package com.neusoft.snap.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片显示
 */
public class ImageLoaderUtils {

    private static final DisplayImageOptions FILE_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    /**
     * 显示网盘文件缩略图
     */
    public static void displayFileImg(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, FILE_OPTIONS);
    }
}
