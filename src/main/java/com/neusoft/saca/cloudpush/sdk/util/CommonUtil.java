package com.neusoft.saca.cloudpush.sdk.util;

public class CommonUtil {
}
