// Stand-in for the relocated Java-WebSocket (org.java_cp_websocket): the server's handshake answer.
package org.java_cp_websocket.handshake;

public class ServerHandshake {
    public final org.java_websocket.handshake.ServerHandshake handshake;

    public ServerHandshake(org.java_websocket.handshake.ServerHandshake handshake) {
        this.handshake = handshake;
    }
}
