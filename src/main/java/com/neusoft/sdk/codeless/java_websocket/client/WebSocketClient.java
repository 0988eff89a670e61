package com.neusoft.sdk.codeless.java_websocket.client;

public class WebSocketClient {
}
