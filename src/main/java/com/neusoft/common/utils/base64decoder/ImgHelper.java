/*
 * Converts a base64 string to bytes, and bytes to a Bitmap, using the Android platform decoders.
 */
package com.neusoft.common.utils.base64decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.IOException;

/**
 * base64 图片解码
 */
public class ImgHelper {

    /**
     * @param base64 可带 "data:image/...;base64," 前缀
     */
    public static byte[] decode(String base64) throws IOException {
        if (base64 == null) {
            throw new IOException("base64 is null");
        }
        // Everything after the first comma is decoded, so a data-URI header is dropped. Text
        // without a comma is decoded whole.
        int comma = base64.indexOf(',');
        try {
            return Base64.decode(comma >= 0 ? base64.substring(comma + 1) : base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }

    public static Bitmap bytes2Bimap(byte[] b) {
        // Null or empty input returns null without calling BitmapFactory. BitmapFactory itself
        // also returns null for bytes it cannot decode.
        return b == null || b.length == 0 ? null : BitmapFactory.decodeByteArray(b, 0, b.length);
    }
}
