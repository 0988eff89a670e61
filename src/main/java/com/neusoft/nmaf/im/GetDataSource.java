/*
 * Tags callback data as coming from the local cache or from the server.
 */
package com.neusoft.nmaf.im;

/**
 * 回调数据的来源：本地缓存或服务器
 */
public enum GetDataSource {
    Local, Server
}
