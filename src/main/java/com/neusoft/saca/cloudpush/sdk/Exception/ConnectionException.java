package com.neusoft.saca.cloudpush.sdk.Exception;

public class ConnectionException {
}
