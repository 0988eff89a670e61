/*
 * Contract for the long-lived push connection that CloudPushService starts, heartbeats,
 * acknowledges and stops.
 */
package com.neusoft.saca.cloudpush.sdk.http;

/**
 * 推送长连接
 */
public interface PushConnection {

    void start(boolean hasNetwork);

    boolean isStoped();

    int sendAck();

    boolean heartbeat();

    void stop();

    boolean isConnected();
}
