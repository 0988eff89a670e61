/*
 * Writes a string as UTF-8 bytes into a file under the app's home directory, replacing any earlier
 * content of that file.
 */
package com.neusoft.commonlib.utils;

import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.LocalCacheUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把文本写入应用存储下的文件
 */
public class CacheFileUtils {

    public static final CacheFileUtils instance = new CacheFileUtils();

    private CacheFileUtils() {
    }

    /**
     * @param path 相对应用存储根目录的路径，如 "/crash/log/log-1.txt"
     */
    public void save2File(String path, String content) throws IOException {
        // A leading slash still lands under the home directory: home H and "/a/b.txt" give
        // H/a/b.txt.
        File file = new File(LocalCacheUtil.getHomeDir(CCPApplication.getInstance()), path);
        // Creates any missing folders on the way, such as H/a.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            // Closes the stream even when write throws; the IOException still reaches the caller.
            out.close();
        }
    }
}
