/*
 * Returns a file's size in megabytes and throws FileNotFoundException when the file does not
 * exist.
 */
package com.neusoft.report.subjectplan.utils;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 文件大小（单位M）
 */
public class FileSizeUtils {

    public static double getFileSize(File file) throws Exception {
        if (!file.exists()) {
            throw new FileNotFoundException(file.getPath());
        }
        // Dividing by 1048576.0 (1024 × 1024) keeps the fraction, so a 3,145,728-byte file gives
        // 3.0.
        return file.length() / 1048576.0;
    }
}
