/*
 * Static entry points for the push SDK. startPush stores the app key and control URL in
 * preferences and clears the stop flag. Every start path then reads those values back and starts
 * CloudPushManager with the app key, URL, device token and a flag extra. stopPush sets the stop
 * flag first, so later resumePush or passwordPush calls return without starting anything until
 * startPush runs again.
 */
package com.neusoft.saca.cloudpush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.neusoft.saca.cloudpush.sdk.heartbeat.HeartbeatService;
import com.neusoft.saca.cloudpush.sdk.service.CloudPushService;
import com.neusoft.saca.cloudpush.sdk.util.CommonUtil;

/**
 * 推送入口：startPush 保存 appKey 和控制地址并开始注册，resumePush 重连，
 * passwordPush 重新认证，stopPush 停止，getUdid 取设备标识
 */
public class SacaCloudPush {

    public static void startPush(Context context, String appKey, String controlUrl) {
        // apply writes to disk asynchronously but updates the in-memory preferences at once, so
        // start below reads the new values.
        CommonUtil.getPrefs(context).edit().putString(CommonUtil.KEY_APPKEY, appKey)
                .putString(CommonUtil.KEY_CONTROL_URL, controlUrl).apply();
        CommonUtil.setStopPush(context, false);
        start(context, "EXTRA_RESUME");
    }

    public static void resumePush(Context context) {
        start(context, "EXTRA_RESUME");
    }

    public static void passwordPush(Context context) {
        start(context, "EXTRA_PASSWORD");
    }

    private static void start(Context context, String flag) {
        SharedPreferences prefs = CommonUtil.getPrefs(context);
        String appKey = prefs.getString(CommonUtil.KEY_APPKEY, null);
        String controlUrl = prefs.getString(CommonUtil.KEY_CONTROL_URL, null);
        // Nothing starts before the first startPush, or after stopPush until startPush clears the
        // flag.
        if (appKey == null || controlUrl == null || CommonUtil.isStopPush(context)) {
            return;
        }
        Intent intent = new Intent(context, CloudPushManager.class);
        intent.putExtra("APPKEY", appKey);
        intent.putExtra("CONTROL_URL", controlUrl);
        intent.putExtra("DEVICE_TOKEN", getUdid(context));
        // The flag string itself becomes a boolean extra key set to true.
        intent.putExtra(flag, true);
        context.startService(intent);
    }

    public static void stopPush(Context context) {
        CommonUtil.setStopPush(context, true);
        // Makes the same HeartbeatService(context, true) call that CloudPushService makes after
        // closing its connection.
        new HeartbeatService(context, true).run();
        // Both the manager service and the push service are stopped.
        context.stopService(new Intent(context, CloudPushManager.class));
        context.stopService(new Intent(context, CloudPushService.class));
    }

    public static String getUdid(Context context) {
        return CommonUtil.getDeviceToken(context);
    }
}
