package com.neusoft.sdk.codeless.java_websocket.drafts;

/**
 * RFC 6455 协议版本
 */
public class Draft_17 extends org.java_websocket.drafts.Draft_17 {
}
