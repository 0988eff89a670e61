// Stand-in for the relocated Java-WebSocket (org.java_cp_websocket): thin adapter over the served
// org.java_websocket 1.3.0 client, adding isOpen/isClosed/sendPing; like later releases it speaks TLS
// for a wss:// address by itself.
package org.java_cp_websocket.client;

import org.java_cp_websocket.handshake.ServerHandshake;
import org.java_websocket.WebSocket;
import org.java_websocket.framing.Framedata;
import org.java_websocket.framing.FramedataImpl1;

import java.net.URI;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;

public abstract class WebSocketClient {
    private final org.java_websocket.client.WebSocketClient client;

    public WebSocketClient(URI serverUri) {
        client = new org.java_websocket.client.WebSocketClient(serverUri) {
            @Override
            public void onOpen(org.java_websocket.handshake.ServerHandshake handshake) {
                WebSocketClient.this.onOpen(new ServerHandshake(handshake));
            }

            @Override
            public void onMessage(String message) {
                WebSocketClient.this.onMessage(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                WebSocketClient.this.onClose(code, reason, remote);
            }

            @Override
            public void onError(Exception ex) {
                WebSocketClient.this.onError(ex);
            }
        };
        if ("wss".equals(serverUri.getScheme())) {
            try {
                SSLContext tls = SSLContext.getInstance("TLS");
                tls.init(null, null, new SecureRandom());
                client.setWebSocketFactory(new org.java_websocket.client.DefaultSSLWebSocketClientFactory(tls));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public abstract void onOpen(ServerHandshake handshakedata);

    public abstract void onMessage(String message);

    public abstract void onClose(int code, String reason, boolean remote);

    public abstract void onError(Exception ex);

    public URI getURI() {
        return client.getURI();
    }

    public boolean connectBlocking() throws InterruptedException {
        return client.connectBlocking();
    }

    public void closeBlocking() throws InterruptedException {
        client.closeBlocking();
    }

    public void send(String text) {
        client.send(text);
    }

    public boolean isOpen() {
        WebSocket conn = client.getConnection();
        return conn != null && conn.isOpen();
    }

    public boolean isClosed() {
        WebSocket conn = client.getConnection();
        return conn == null || conn.isClosed();
    }

    public void sendPing() {
        FramedataImpl1 ping = new FramedataImpl1(Framedata.Opcode.PING);
        ping.setFin(true);
        client.getConnection().sendFrame(ping);
    }
}
