/*
 * Copies a file by opening it as a stream and handing it to FileUtils.writeToSDfromInput, which
 * creates the target folder and closes the stream.
 */
package com.neusoft.snap.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 图片文件工具
 */
public class ImgUtil {

    /**
     * 复制文件到 toPath，成功返回true
     */
    public static boolean copyFile(File from, String toPath) {
        if (!from.exists()) {
            return false;
        }
        File to = new File(toPath);
        try {
            return FileUtils.writeToSDfromInput(to.getParent(), to.getName(), new FileInputStream(from)) != null;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
