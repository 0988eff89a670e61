package com.neusoft.http;

/**
 * 功能说明：网络地址描述
 * <p>
 */
public class RequestUrl {

    /**
     * Public and mutable, so any caller may change it at runtime.
     */
    public static String BASE_URL = "https://service.example/";

    /**
     * 创建其他业务访问服务器的URL
     *
     * @param url
     * @return
     */
    public static String createUrl(String url) {
        // Plain concatenation. Pass paths without a leading slash.
        return BASE_URL + url;
    }

}
