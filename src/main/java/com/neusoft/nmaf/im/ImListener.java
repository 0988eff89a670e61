/*
 * Callbacks for websocket connect, close with code and remote flag, and error.
 */
package com.neusoft.nmaf.im;

/**
 * websocket 连接状态监听
 */
public interface ImListener {

    void connectSuccess(String message);

    void connectClosed(int closeCode, String closeMsg, boolean remote);

    void connectError(Exception ex);
}
