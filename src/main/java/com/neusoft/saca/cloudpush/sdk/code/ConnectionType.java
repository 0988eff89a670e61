package com.neusoft.saca.cloudpush.sdk.code;

public class ConnectionType {
}
