/*
 * Registers the device with a control URL, opens a WebSocket push connection, and turns incoming
 * messages into broadcasts aimed at the registering package. Every state-changing binder call runs
 * on one single-thread executor, so register, unregister, heartbeat and disconnect run in
 * submission order. mConnection is assigned and cleared only on that thread. A successful
 * registration stores the token and broadcasts before connecting. Messages pass a duplicate check
 * in the database before they are broadcast.
 */
package com.neusoft.saca.cloudpush.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.neusoft.saca.cloudpush.sdk.Exception.BaseException;
import com.neusoft.saca.cloudpush.sdk.code.ConnectionType;
import com.neusoft.saca.cloudpush.sdk.database.CloudPushDatabaseManager;
import com.neusoft.saca.cloudpush.sdk.heartbeat.HeartbeatService;
import com.neusoft.saca.cloudpush.sdk.http.ConnectionListener;
import com.neusoft.saca.cloudpush.sdk.http.PushConnection;
import com.neusoft.saca.cloudpush.sdk.http.WebSocketConnection;
import com.neusoft.saca.cloudpush.sdk.log.CPLog;
import com.neusoft.saca.cloudpush.sdk.message.AckMessage;
import com.neusoft.saca.cloudpush.sdk.service.aidl.ICloudPushService;
import com.neusoft.saca.cloudpush.sdk.service.aidl.RegInfo;
import com.neusoft.saca.cloudpush.sdk.util.CommonUtil;
import com.neusoft.saca.cloudpush.sdk.util.JsonUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 推送服务：向控制地址(CONTROL_URL)注册取得设备标识和校验码，再以 WebSocket 长连接接收消息，
 * 通过 REGISTRATION / MESSAGE_RECEIVED / UNREGISTRATION 广播通知应用。
 * 注册：POST 表单 appKey, deviceToken, uniqueId, packageName, aliasName, mail, phone[, action]
 * 应答：{"COD":2000, "DeviceToken", "VerifyCode", "AccessNodeURL"}
 */
public class CloudPushService extends Service {

    private static final String TAG = "CloudPushService";
    private static final String ACTION_PREFIX = "com.neusoft.saca.cloudpush.sdk.";
    /**
     * One worker thread serializes every connection change.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private PushConnection mConnection;
    private RegInfo mRegInfo;

    /**
     * Binder methods return as soon as the work is queued; results reach the app only through
     * broadcasts.
     */
    private final ICloudPushService.Stub mBinder = new ICloudPushService.Stub() {
        @Override
        public void register(String httpUrl, RegInfo regInfo) {
            // A null action leaves the action field out of the form.
            doRegister(httpUrl, regInfo, null);
        }

        @Override
        public void password(String httpUrl, RegInfo regInfo) {
            // Same as register, but sends action=password.
            doRegister(httpUrl, regInfo, "password");
        }

        @Override
        public void unregister(final String httpUrl, final RegInfo regInfo) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The connection is closed before the unregister post, and the saved token is
                    // removed whether or not the post succeeded.
                    closeConnection();
                    post(httpUrl, regInfo, "unregister");
                    CommonUtil.getPrefs(CloudPushService.this).edit().remove(CommonUtil.KEY_DEVICE_TOKEN).apply();
                    CommonUtil.setDeviceToken(null);
                    sendBroadcast(newIntent("UNREGISTRATION", regInfo));
                }
            });
        }

        @Override
        public void setDebug(boolean debug) {
        }

        @Override
        public void heartbeat() {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // A successful heartbeat is followed by an ack and a HeartbeatService run with
                    // false. A failed heartbeat restarts the existing connection. With no
                    // connection, nothing happens.
                    if (mConnection != null && mConnection.heartbeat()) {
                        mConnection.sendAck();
                        new HeartbeatService(CloudPushService.this, false).run();
                    } else if (mConnection != null) {
                        mConnection.start(true);
                    }
                }
            });
        }

        @Override
        public void disconnect() {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    closeConnection();
                }
            });
        }

        @Override
        public boolean isConnected() {
            // Runs on the binder caller's thread, not the executor, so it can observe a connection
            // that is being replaced.
            return mConnection != null && mConnection.isConnected();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // The close is queued behind pending work. shutdown lets queued tasks finish, but any
        // later execute throws RejectedExecutionException.
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                closeConnection();
            }
        });
        mExecutor.shutdown();
        super.onDestroy();
    }

    private Intent newIntent(String action, RegInfo regInfo) {
        Intent intent = new Intent(ACTION_PREFIX + action);
        // setPackage limits the broadcast to the package named in the RegInfo.
        intent.setPackage(regInfo.getPackageName());
        intent.putExtra("APPKEY", regInfo.getAppKey());
        return intent;
    }

    private void closeConnection() {
        if (mConnection != null) {
            mConnection.stop();
            mConnection = null;
        }
        // Runs even when no connection was open.
        new HeartbeatService(this, true).run();
    }

    private void doRegister(final String httpUrl, final RegInfo regInfo, final String action) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Any previous connection is closed before registering again, so the executor
                // never leaves two connections held in mConnection.
                closeConnection();
                String response = post(httpUrl, regInfo, action);
                AckMessage ack = null;
                String nodeUrl = httpUrl;
                try {
                    // Only COD 2000 counts as success. Other codes, non-JSON text or a null
                    // response leave ack null, so registration logs and stops.
                    if (response != null && new JSONObject(response).optInt("COD") == 2000) {
                        ack = JsonUtil.fromJson(response, AckMessage.class);
                        // The node URL falls back to the control URL; a reply without
                        // AccessNodeURL makes the WebSocket connect to httpUrl.
                        nodeUrl = new JSONObject(response).optString("AccessNodeURL", httpUrl);
                    }
                } catch (Exception e) {
                    CPLog.e(TAG, "register response: " + response, e);
                }
                if (ack == null || ack.getDeviceToken() == null) {
                    CPLog.e(TAG, "register failed: " + response);
                    return;
                }
                // mRegInfo is set only on success; dispatch drops every message until then.
                mRegInfo = regInfo;
                // The token is kept under KEY_DEVICE_TOKEN, which unregister removes.
                CommonUtil.getPrefs(CloudPushService.this).edit().putString(CommonUtil.KEY_DEVICE_TOKEN, ack.getDeviceToken()).apply();
                Intent intent = newIntent("REGISTRATION", regInfo);
                intent.putExtra("DEVICE_TOKEN", ack.getDeviceToken());
                // The full raw reply is passed along as EXTRA_MESSAGE.
                intent.putExtra("EXTRA_MESSAGE", response);
                sendBroadcast(intent);
                WebSocketConnection connection = new WebSocketConnection(nodeUrl, ack.getDeviceToken(), ack.getVerifyCode());
                connection.setOnConnectionListener(mListener);
                // The listener and the field are in place before start, so callbacks raised during
                // start find both.
                mConnection = connection;
                connection.start(true);
            }
        });
    }

    /**
     * Errors are only logged. Live and offline messages take the same dispatch path. Each
     * successful connect runs HeartbeatService with false.
     */
    private final ConnectionListener mListener = new ConnectionListener() {
        @Override
        public void onError(BaseException e, String error) {
            CPLog.e(TAG, error, e);
        }

        @Override
        public void onMessage(String msg) {
            dispatch(msg);
        }

        @Override
        public void onOfflineMsg(String msg) {
            dispatch(msg);
        }

        @Override
        public void onSuccessful(ConnectionType type, String reason) {
            new HeartbeatService(CloudPushService.this, false).run();
        }
    };

    private void dispatch(String msg) {
        // A local copy, so the RegInfo that is checked is the one used for the whole dispatch.
        RegInfo regInfo = mRegInfo;
        if (regInfo == null) {
            return;
        }
        // A message without MsgId, or unparsable JSON, keeps 0 and skips the duplicate check, so
        // it is always broadcast. For {"MsgId":7}, the first arrival is stored and broadcast and
        // the second is dropped.
        long msgId = 0;
        try {
            msgId = new JSONObject(msg).optLong("MsgId");
        } catch (Exception e) {
            CPLog.e(TAG, "bad message: " + msg, e);
        }
        if (msgId > 0 && !CloudPushDatabaseManager.getInstance(this).addMessage(regInfo.getAppKey(), msgId)) {
            return;
        }
        Intent intent = newIntent("MESSAGE_RECEIVED", regInfo);
        intent.putExtra("EXTRA_MESSAGE", msg);
        // The message id doubles as the notification id, and is 0 when absent.
        intent.putExtra("EXTRA_NOTIFICATION_ID", msgId);
        sendBroadcast(intent);
    }

    private String post(String httpUrl, RegInfo regInfo, String action) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            // Pairs with a null value are skipped; for example, no phone means no phone field, and
            // a null action means no action field.
            String[][] params = {{"appKey", regInfo.getAppKey()}, {"deviceToken", regInfo.getDeviceToken()},
                    {"uniqueId", regInfo.getUniqueId()}, {"packageName", regInfo.getPackageName()},
                    {"aliasName", regInfo.getAliasName()}, {"mail", regInfo.getMail()},
                    {"phone", regInfo.getPhone()}, {"action", action}};
            for (String[] p : params) {
                if (p[1] != null) {
                    // An ampersand precedes every pair except the first, and values are
                    // URL-encoded as UTF-8.
                    body.append(body.length() == 0 ? "" : "&").append(p[0]).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
                }
            }
            conn = (HttpURLConnection) new URL(httpUrl).openConnection();
            // Connect and read each time out after 30 seconds.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200 returns null, which doRegister treats as failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            // The loop stops when read returns 0 or -1.
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
            in.close();
            return buf.toString("UTF-8");
        } catch (Exception e) {
            // Network and encoding errors are logged and reported as a null response.
            CPLog.e(TAG, "post " + httpUrl, e);
            return null;
        } finally {
            if (conn != null) {
                // Runs on every path, including early returns and exceptions.
                conn.disconnect();
            }
        }
    }
}
