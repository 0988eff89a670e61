package com.neusoft.sdk.codeless.java_websocket.handshake;

public class ServerHandshake {
}
