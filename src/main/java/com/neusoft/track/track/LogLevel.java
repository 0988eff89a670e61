package com.neusoft.track.track;

/**
 * 日志级别
 *
 *
 */
public class LogLevel {
    /**
     * 不记录日志
     */
    public static final String NO_LOG = "0";
    /**
     * 错误
     */
    public static final String ERROR = "1";
    /**
     * 警告
     */
    public static final String WARNING = "2";
    /**
     * 信息
     */
    public static final String INFO = "3";
    /**
     * 调试
     */
    public static final String DEBUG = "4";
}
