package com.neusoft.snap.constant;

/**
 * 推送常量定义类
 */
public class PushConstant {

    // 小米推送AppId
    public static final String XIAOMI_APP_ID = "XIAOMI_APP_ID";
    // 小米推送AppKey
    public static final String XIAOMI_APP_KEY = "XIAOMI_APP_KEY";
}
