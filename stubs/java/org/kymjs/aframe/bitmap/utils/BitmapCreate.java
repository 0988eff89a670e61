// Stand-in for KJFrameForAndroid: decodes image bytes scaled down to fit the requested size.
package org.kymjs.aframe.bitmap.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapCreate {
    public static Bitmap bitmapFromByteArray(byte[] data, int offset, int length, int reqWidth, int reqHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, offset, length, opts);
        int size = 1;
        while (reqWidth > 0 && reqHeight > 0
                && (opts.outWidth / (size * 2) >= reqWidth || opts.outHeight / (size * 2) >= reqHeight)) {
            size *= 2;
        }
        opts.inSampleSize = size;
        opts.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, offset, length, opts);
    }
}
