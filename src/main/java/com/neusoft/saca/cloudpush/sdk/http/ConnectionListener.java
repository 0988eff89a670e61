package com.neusoft.saca.cloudpush.sdk.http;

public class ConnectionListener {
}
