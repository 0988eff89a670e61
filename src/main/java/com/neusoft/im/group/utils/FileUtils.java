package com.neusoft.im.group.utils;

import android.media.MediaMetadataRetriever;

/**
 * 媒体文件工具
 */
public class FileUtils {

    /**
     * 扩展名(含点，如 ".jpg")，没有时返回空串
     */
    public static String getExtension(String filename) {
        if (filename == null) {
            return "";
        }
        int dot = filename.lastIndexOf('.');
        return dot >= 0 && dot > filename.lastIndexOf('/') ? filename.substring(dot) : "";
    }

    /**
     * 音视频时长(毫秒)，读取失败返回 0
     */
    public static long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
