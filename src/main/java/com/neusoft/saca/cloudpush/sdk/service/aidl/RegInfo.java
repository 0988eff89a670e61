package com.neusoft.saca.cloudpush.sdk.service.aidl;

public class RegInfo {
}
