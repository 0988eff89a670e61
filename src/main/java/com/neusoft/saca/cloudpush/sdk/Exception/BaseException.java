/*
 * Checked exception at the base of the push SDK's exceptions, carrying only a message.
 */
package com.neusoft.saca.cloudpush.sdk.Exception;

/**
 * 推送连接异常基类
 */
public class BaseException extends Exception {

    public BaseException(String message) {
        super(message);
    }
}
