// Stand-in for KJFrameForAndroid: image cache settings.
package org.kymjs.aframe.bitmap;

public class KJBitmapConfig {
    public String cachePath;
    public int diskCacheSize = 10 * 1024 * 1024;
    public int width = 1000;
    public int height = 1000;
}
