/*
 * Gives callers one static call that prepares the shared image loader before any image is loaded.
 */
package com.neusoft.snap.views.slidingmenu;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class Util {

    /** 图片加载器尚未初始化时（通常应用启动时已初始化）按默认配置初始化 */
    public static void initImageLoader(Context context) {
        // Because of this check, repeat calls leave an existing configuration in place.
        if (!ImageLoader.getInstance().isInited()) {
            // The configuration is built from the application context rather than the possibly
            // short-lived context passed in.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
    }
}
