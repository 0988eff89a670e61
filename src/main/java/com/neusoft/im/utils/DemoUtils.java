package com.neusoft.im.utils;

/**
 * 文件名/摘要工具
 */
public class DemoUtils {

    public static String md5(String str) {
        return CommonUtil.md5(str);
    }

    /**
     * 文件扩展名(不含点)，没有扩展名时返回空串
     */
    public static String getExtensionName(String filename) {
        if (filename == null) {
            return "";
        }
        int dot = filename.lastIndexOf('.');
        return dot > -1 && dot < filename.length() - 1 ? filename.substring(dot + 1) : "";
    }
}
