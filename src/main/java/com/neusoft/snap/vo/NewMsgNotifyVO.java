/*
 * Public-field holder of a code, a message and a nested Data with three notification settings kept
 * as strings.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 新消息通知设置
 */
public class NewMsgNotifyVO implements Serializable {
    public String code;
    public String msg;
    public Data data;

    public static class Data implements Serializable {
        public String notificationStatus;
        public String sound;
        public String vibration;
    }
}
