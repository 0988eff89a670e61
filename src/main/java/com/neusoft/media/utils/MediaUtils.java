/*
 * Reads the device's video list from MediaStore and turns each row into a VideoMediaEntity.
 */
package com.neusoft.media.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.neusoft.media.entity.impl.VideoMediaEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地媒体查询
 */
public class MediaUtils {

    /**
     * 扫描本机视频，最新修改的在前。在子线程中调用。
     */
    public static List<VideoMediaEntity> getLocalVideos(Context context) {
        List<VideoMediaEntity> videos = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.SIZE};
        // Sorted by modification date, newest first; there is no selection, so every external
        // video is returned.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            // A null cursor yields an empty list rather than null.
            return videos;
        }
        try {
            while (cursor.moveToNext()) {
                // Column indexes follow the projection order: path, title, size.
                String path = cursor.getString(0);
                // Rows without a file path are skipped.
                if (path != null) {
                    // 大小按字节取整数，调用方用 Long.parseLong 解析
                    videos.add(new VideoMediaEntity(path, cursor.getString(1), String.valueOf(cursor.getLong(2))));
                }
            }
        } finally {
            // Closed in finally so the cursor is released even if reading throws.
            cursor.close();
        }
        return videos;
    }
}
