package com.neusoft.sdk.util;

public class DeviceInfoUtil {
}
