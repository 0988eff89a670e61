package com.neusoft.saca.cloudpush.sdk.service;

public class CloudPushService {
}
