package com.neusoft.saca.cloudpush.sdk;

public class SacaCloudPush {
}
