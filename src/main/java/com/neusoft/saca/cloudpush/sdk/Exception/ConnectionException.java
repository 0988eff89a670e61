/*
 * Push-connection failure: a BaseException subtype that carries only a message.
 */
package com.neusoft.saca.cloudpush.sdk.Exception;

/**
 * 推送长连接异常
 */
public class ConnectionException extends BaseException {

    public ConnectionException(String message) {
        super(message);
    }
}
