/*
 * Holds the fixed temporary path a camera capture writes to, computed once when the class loads,
 * and the callback type for saved pictures.
 */
package com.neusoft.snap.utils;

import com.neusoft.snap.constant.FilePathConstant;

import java.io.File;

/**
 * 拍照相关
 */
public class CameraUtils {

    /** 相机拍照输出的图片路径 */
    public static String sImagePath = new File(FilePathConstant.getImagePath(), "camera_temp.jpg").getAbsolutePath();

    /**
     * 图片（拍照、选图或裁剪后）保存到本地
     */
    public interface OnPicSave {
        void onPicSave(String path);
    }
}
