/*
 * Public-field holder of a code, a message and a nested Data whose int status reads 0 until set.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 群消息免打扰状态
 */
public class GroupNotifyVO implements Serializable {
    public String code;
    public String msg;
    public Data data;

    public static class Data implements Serializable {
        public int status;
    }
}
