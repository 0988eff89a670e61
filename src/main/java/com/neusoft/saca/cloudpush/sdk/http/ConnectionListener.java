/*
 * Callbacks a push connection raises for errors, live messages, offline messages and a successful
 * connection.
 */
package com.neusoft.saca.cloudpush.sdk.http;

import com.neusoft.saca.cloudpush.sdk.Exception.BaseException;
import com.neusoft.saca.cloudpush.sdk.code.ConnectionType;

/**
 * 推送连接回调
 */
public interface ConnectionListener {

    void onError(BaseException e, String error);

    void onMessage(String msg);

    void onOfflineMsg(String msg);

    void onSuccessful(ConnectionType type, String reason);
}
