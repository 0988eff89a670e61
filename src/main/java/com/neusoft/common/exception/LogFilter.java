/*
 * Filters file names down to log-type files: a name passes when it ends in ".err", ".log" or
 * ".location". Case is ignored, so "App.LOG" passes, and the directory argument is never looked
 * at.
 */
package com.neusoft.common.exception;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 日志文件过滤器类,继承FilenameFilter
 * 
 */
public class LogFilter implements FilenameFilter {
    /**
     * Constructor
     */
    public LogFilter() {
        super();
    }

    /**
     * 错误日志判断类
     * 
     * @param filename
     *            文件名string
     * @return false：不是错误日志 true：是错误日志
     */
    public boolean isErr(String filename) {
        // Lower-casing first lets mixed-case extensions such as ".Err" match too.
        if (filename.toLowerCase().endsWith(".err")) {
            return true;
        }
        return false;
    }

    /**
     * 日志判断类
     * 
     * @param filename
     *            文件名string
     * @return false：不是日志 true：是日志
     */
    public boolean isLog(String filename) {
        if (filename.toLowerCase().endsWith(".log")) {
            return true;
        }
        return false;
    }

    /**
     * 位置日志判断类
     * 
     * @param filename
     *            文件名string
     * @return false：不是位置日志 true：是位置日志
     */
    public boolean isLocation(String filename) {
        if (filename.toLowerCase().endsWith(".location")) {
            return true;
        }
        return false;
    }

    @Override
    public boolean accept(File dir, String filename) {
        // The three checks are alternatives, so one matching extension is enough for a file to be
        // listed.
        if (isErr(filename) || isLog(filename) || isLocation(filename)) {
            return true;
        } else {
            return false;
        }
    }
}
