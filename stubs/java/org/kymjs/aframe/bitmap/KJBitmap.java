// Stand-in for KJFrameForAndroid: holds the image cache config.
package org.kymjs.aframe.bitmap;

public class KJBitmap {
    public KJBitmapConfig config;

    public KJBitmap(KJBitmapConfig config) {
        this.config = config;
    }
}
