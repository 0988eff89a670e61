/*
 * Holds the state that push connections share: the server URL, device token, verify code and an
 * optional listener. The on* helpers pass connection events to a given listener and do nothing
 * when it is null, so subclasses can report events before any listener is set. getPushServerURL
 * builds the per-device endpoint from the stored token and code.
 */
package com.neusoft.saca.cloudpush.sdk.http;

import com.neusoft.saca.cloudpush.sdk.Exception.BaseException;
import com.neusoft.saca.cloudpush.sdk.code.ConnectionType;

import java.util.Calendar;

public abstract class BaseConnection {
    protected ConnectionListener onConnectionListener;
    protected String url;
    protected String deviceToken;
    protected String verifyCode;

    protected boolean stoped = true;

    protected Calendar heartbeatTime = Calendar.getInstance();

    // 消息头标识
    protected static final String MSG_HEADER = "{\"MsgId\":";

    protected static final String CONNECTION_OK_FLG = "HTTP/1.1 200 OK";
    protected static final String CONNECT_MSG_SO = "{\"COD\":2000}";
    protected static final String CONNECT_MSG_FLG = "{\"COD\":";
    protected static final String CONNECT_MSG = "{\"COD\":2000}\r\n";

    protected void onPushError(ConnectionListener listener, BaseException e,
            String error) {
        if (listener != null) {
            listener.onError(e, error);
        }
    }


	protected void onSuccessful(ConnectionListener listener, ConnectionType successful, String reason) {
        if (listener != null) {
            listener.onSuccessful(successful, reason);
        }
    }

    protected void onPushMessage(ConnectionListener listener, String msg) {
        if (listener != null) {
            listener.onMessage(msg);
        }
    }

    protected void onOfflineMsg(ConnectionListener listener, String msg) {
        if (listener!=null) {
            listener.onOfflineMsg(msg);
        }
    }

    /**
     * Same as the three-argument form, with an empty reason.
     */
    protected void onSuccessful(ConnectionListener listener, ConnectionType successful) {
        if (listener != null) {
            listener.onSuccessful(successful, "");
        }
    }

    public void setOnConnectionListener(ConnectionListener onConnectionListener) {
        this.onConnectionListener = onConnectionListener;
    }

    protected String getPushServerURL(String serverUri) {
        String pushServerURL = serverUri;
        if (pushServerURL.lastIndexOf("/") < (pushServerURL.length() - 1)) {
            pushServerURL += "/";
        }
        return pushServerURL + deviceToken + "/" + this.verifyCode;
    }
}
