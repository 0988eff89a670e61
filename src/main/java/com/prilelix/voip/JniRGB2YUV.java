/*
 * Exposes a native ARGB-to-YUV frame conversion and loads the argb2yuv library on class load.
 */
package com.prilelix.voip;

public class JniRGB2YUV {
    public static native void ARGBByte2YUV(byte[] fIn, byte[] fOut, int width, int height); //参数顺序：输入数据，输出数据，单帧宽度，单帧高度

    static {
        System.loadLibrary("argb2yuv");
    }
}
