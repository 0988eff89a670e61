package com.neusoft.library.imagepicker.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片加载接口，由使用方实现
 */
public interface ImageLoader {

    /** 列表缩略图 */
    void loadImage(ImageView imageView, String pathOrUrl);

    /** 大图预览 */
    void loadPreImage(ImageView imageView, String pathOrUrl);

    void loadVideoPlay(ImageView imageView, String pathOrUrl);

    /** 网络图片的本地缓存路径(须在子线程调用) */
    String getUri(Context context, String pathOrUrl);

    void clearMemoryCache();
}
