package com.neusoft.sdk.codeless.java_websocket.drafts;

public class Draft_17 {
}
