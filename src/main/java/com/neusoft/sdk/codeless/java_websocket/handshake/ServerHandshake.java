package com.neusoft.sdk.codeless.java_websocket.handshake;

/**
 * 握手应答（连接成功时传给 onOpen）
 */
public interface ServerHandshake {
}
