/*
 * Adapts the Java-WebSocket client to this package's own types, so subclasses receive onOpen with
 * the local ServerHandshake interface instead of the library's.
 */
package com.neusoft.sdk.codeless.java_websocket.client;

import com.neusoft.sdk.codeless.java_websocket.drafts.Draft_17;
import com.neusoft.sdk.codeless.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.Map;

/**
 * 采点SDK的 WebSocket 客户端，基于 Java-WebSocket
 */
public abstract class WebSocketClient extends org.java_websocket.client.WebSocketClient {

	public WebSocketClient(URI serverUri, Draft_17 draft, Map<String, String> headers, int connectTimeout) {
		super(serverUri, draft, headers, connectTimeout);
	}

	@Override
	public void onOpen(org.java_websocket.handshake.ServerHandshake handshake) {
		// Subclasses get an empty ServerHandshake that carries none of the library handshake's
		// data.
		onOpen(new ServerHandshake() {
		});
	}

	public abstract void onOpen(ServerHandshake handshakedata);
}
