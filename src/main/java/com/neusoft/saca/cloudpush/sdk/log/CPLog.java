package com.neusoft.saca.cloudpush.sdk.log;

public class CPLog {
}
