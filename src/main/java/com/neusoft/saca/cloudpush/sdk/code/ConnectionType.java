/*
 * A single-value enum passed to ConnectionListener.onSuccessful as the kind of connection.
 */
package com.neusoft.saca.cloudpush.sdk.code;

/**
 * 连接状态
 */
public enum ConnectionType {
    CONNECTION
}
