package com.neusoft.track.track;

/**
 * 日志类型
 *
 *
 */
public class LogType {

    /**
     * 未捕获异常
     */
    public static final String UNCAUGHT = "1";

    /**
     * 捕获异常
     */
    public static final String CAUGHT = "2";

    /**
     * 消息日志
     */
    public static final String MSG = "3";
}
