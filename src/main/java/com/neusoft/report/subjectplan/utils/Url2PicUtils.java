/*
 * Reads one frame from a video at a URL as a Bitmap and returns null if anything fails.
 */
package com.neusoft.report.subjectplan.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.HashMap;

/**
 * 取网络视频第一帧作为缩略图
 */
public class Url2PicUtils {

    public static Bitmap getVideoThumbnail(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Passing a headers map selects the overload that accepts a network URL; the empty map
            // sends no extra headers.
            retriever.setDataSource(url, new HashMap<String, String>());
            // The no-argument getFrameAtTime lets the retriever choose which frame to return.
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            return null;
        } finally {
            // Release is wrapped so that a failure while freeing the retriever does not replace
            // the value being returned.
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
    }
}
