/*
 * Implements the push connection over a WebSocket. The constructors turn the HTTP registration URL
 * into a WebSocket one and store the token and code. start then opens a blocking connection to the
 * per-device URL from getPushServerURL. Server events go out through BaseConnection's listener
 * helpers, and each incoming message is answered with its id. The status methods read the state of
 * the current client, which is replaced on every start.
 */
package com.neusoft.saca.cloudpush.sdk.http;

import com.neusoft.saca.cloudpush.sdk.Exception.ConnectionException;
import com.neusoft.saca.cloudpush.sdk.code.ConnectionType;
import com.neusoft.saca.cloudpush.sdk.log.CPLog;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Calendar;

import org.java_cp_websocket.client.WebSocketClient;
import org.java_cp_websocket.handshake.ServerHandshake;

public class WebSocketConnection extends BaseConnection implements PushConnection {

	private static final String TAG = "WebSocketConnection";

	private WebSocketClient wsClient;

	private Calendar heartbeatTime = Calendar.getInstance();

	public WebSocketConnection(String url) {
		initWs(url);
	}

	public WebSocketConnection(String url, String deviceToken) {
		initWs(url);
		this.deviceToken = deviceToken;
	}

	public WebSocketConnection(String url, String deviceToken, String verifyCode) {
		initWs(url);
		this.deviceToken = deviceToken;
		this.verifyCode = verifyCode;
	}

	private void initWs(String url) {
		if (url != null) {
			this.url = url.replace("http://", "ws://").replace("https://",
					"wss://");
			this.url = this.url.replace("/reg", "/websocket");
		}
	}

	@Override
	public void start(boolean hasNetwork) {
		CPLog.d(TAG, "start: " + this.url);
		boolean result = pushConnect();
		CPLog.d(TAG, "result=" + result);
	}

	private boolean pushConnect() {
		try {
			CPLog.d(TAG, "start: " + this.url);

			wsClient = new WebSocketClient(new URI(getPushServerURL(this.url))) {

				@Override
				public void onMessage(String msg) {
					onPushMessage(onConnectionListener, msg);
					CPLog.d(TAG, "onMessage recv msg: " + msg);
					// The listener has already been given the message at this point. The id is
					// found by skipping the 9-character {"MsgId": header and taking the text up to
					// the first comma, so {"MsgId":42,...} sends back msgid:42. A message of 9
					// characters or fewer, or one with no comma after the header, throws and is
					// only logged.
					try {
						String msgId = msg.substring(9);
						msgId = msgId.substring(0, msgId.indexOf(","));
						send("msgid:" + msgId);
					} catch (IndexOutOfBoundsException e) {
						CPLog.e(TAG, "onMessage recv msg error: " + msg, e);
					}
				}

				@Override
				public void onOpen(ServerHandshake handshakedata) {
					CPLog.d(TAG, "onOpen recv msg: " + this.getURI());
					onSuccessful(onConnectionListener, ConnectionType.CONNECTION);
				}

				@Override
				public void onClose(int code, String reason, boolean remote) {
					// Code 1000 is the WebSocket normal closure and is only logged. Any other code
					// is reported to the listener as a ConnectionException.
					if (code == 1000) {
						CPLog.d(TAG, "normal onClose: " + this.getURI()
								+ "; Code: " + code + " " + reason);
					} else {
						CPLog.d(TAG, "except onClose: " + this.getURI()
								+ "; Code: " + code + " " + reason);
						String err = "websocket Code: " + code + " " + reason;
						onPushError(onConnectionListener, new ConnectionException(err), err);

					}
				}

				@Override
				public void onError(Exception ex) {
					String err = "socket connect to server error: " + WebSocketConnection.this.url;
					CPLog.e(TAG, "onOpen recv msg: ", ex);
					onPushError(onConnectionListener, new ConnectionException(ex.getMessage()), err);
				}

			};

			boolean connected = false;
			try {
				// Waits until the handshake succeeds or fails. On interrupt it returns false and
				// restores the thread's interrupt flag.
				connected = wsClient.connectBlocking();
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
			}

			return connected;
		} catch (URISyntaxException ex) {
			CPLog.e(TAG, "url: " + url + " is not a valid WebSocket URI");
			return false;
		}
	}

	@Override
	public boolean isStoped() {
		if (wsClient != null) {
			return wsClient.isClosed();
		}
		return true;
	}

	@Override
	public int sendAck() {
		if (wsClient != null) {
			wsClient.sendPing();
		}
		return 0;
	}

	@Override
	public boolean heartbeat() {
		if (wsClient != null && wsClient.isOpen()) {
			return true;
		} else {
			CPLog.d(TAG, "websocket is closed. ");
			return false;
		}
	}

	@Override
	public void stop() {
		if (wsClient != null) {
			CPLog.d(TAG, "close websocket connect");
			try {
				wsClient.closeBlocking();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public boolean isConnected() {
		if (wsClient != null) {
			return wsClient.isOpen();
		}
		return false;
	}

}
