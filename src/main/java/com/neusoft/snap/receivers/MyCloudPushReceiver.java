/*
 * Handles cloud-push SDK broadcasts, first dropping any whose APPKEY extra does not match the
 * CLOUDPUSH_APPKEY manifest value. Registration, custom-message and notification actions all hand
 * the extras bundle to processCustomMessage, which parses the EXTRA_MESSAGE JSON into a
 * notification model and shows it when the user's new-message setting allows. Unregistration stops
 * push, and other actions are only logged. printBundle renders the extras as text for logging.
 */
package com.neusoft.snap.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.neusoft.libuicustom.utils.SnapUIUtils;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.saca.cloudpush.sdk.SacaCloudPush;
import com.neusoft.saca.cloudpush.sdk.message.AckMessage;
import com.neusoft.saca.cloudpush.sdk.util.JsonUtil;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.utils.SnapUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 定义自己的消息解析广播接收器
 * 
 */
public class MyCloudPushReceiver extends BroadcastReceiver {

    private static final String TAG = "MyCloudPushReceiver";
    // 自定义 点对点消息类型value
    public static final String TYPE_MESSAGE = "message";
    // 自定义 会议类消息
    public static final String TYPE_CONFERENCE = "conference";

    private static int notifyId;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Passing false makes printBundle only build the text, with no notification call.
        Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + printBundle(context, bundle, false));
        String appKey = intent.getStringExtra("APPKEY");
        Log.d(TAG, "onReceive - appKey = " + appKey);
        String myAppKey = SnapUIUtils.getMetaValueFromManifest(context, "CLOUDPUSH_APPKEY");
        // Broadcasts carrying another app key are ignored before any action-specific work.
        if(!NMafStringUtils.equals(appKey, myAppKey)){
            Log.d(TAG, "myAppk = " + myAppKey + ",not my msg,then return!");
            return;
        }
        // 注册成功的处理
        if ("com.neusoft.saca.cloudpush.sdk.REGISTRATION".equals(intent.getAction())) {
            //发送注册成功时获取到的回执地址和设备标识tokenID
            String EXTRA_MESSAGE = intent.getStringExtra("EXTRA_MESSAGE");
            intent.getStringExtra("EXTRA_EXTRA");
            // The registration payload is parsed only to obtain the access node URL placed into
            // the bundle below.
            AckMessage ackMsg = JsonUtil.fromJson(EXTRA_MESSAGE, AckMessage.class);
            String tokenID = bundle.getString("DEVICE_TOKEN");
            String msgToShow = SnapApplication.getApplication().getString(R.string.push_my_cloud_push_register_success_prefix) + tokenID;
            // The bundle is rewritten so EXTRA_MESSAGE is null and the token, a display text built
            // from the token and the access node URL are carried instead.
            bundle.putString("EXTRA_MESSAGE", null);
            bundle.putString("DEVICE_TOKEN", tokenID);
            bundle.putString("EXTRA_EXTRA", msgToShow);
            bundle.putString("ANC_URL", ackMsg.getAccessNodeURL());
            processCustomMessage(context, bundle);
            Log.d(TAG, "CloudPush注册成功。tokenID : " + tokenID);
            Log.d(TAG, "CloudPush注册成功。tokenID2 : " + SnapUtils.getDeviceToken(context));

        } else if ("com.neusoft.saca.cloudpush.sdk.UNREGISTRATION".equals(intent.getAction())) {
            // 反注册成功的处理
            SacaCloudPush.stopPush(context.getApplicationContext());
            Log.d(TAG, "反注册成功。");
        }else if ("com.neusoft.saca.cloudpush.sdk.MESSAGE_RECEIVED".equals(intent.getAction())) {
            // 消息透传的处理
            Log.d(TAG,
                    "接收到推送下来的自定义消息: " + bundle.getString("EXTRA_MESSAGE"));
            processCustomMessage(context, bundle);
        }else if ("com.neusoft.saca.cloudpush.sdk.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            //消息通知的接收处理
            Log.d(TAG, "接收到推送下来的通知");
            // The notification id is read as a long, matching the special case in printBundle.
            long notifyId = bundle.getLong("EXTRA_NOTIFICATION_ID");
            printBundle(context, bundle, false);
            processCustomMessage(context, bundle);
            Log.d(TAG, "接收到推送下来的通知的ID: " + notifyId);
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * EXTRA_NOTIFICATION_ID is read as a long and every other key as a string; a value of another
     * type under a string key yields null from getString rather than its value.
     */
    private String printBundle(Context context, Bundle bundle, boolean showNotification) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("EXTRA_NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getLong(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        // With showNotification set, the dump is only passed to notificationMsg, which logs it.
        if (showNotification) {
            notificationMsg(context, context.getResources().getString(R.string.push_my_cloud_push_demo_msg_title),
                    sb.toString());
        }
        return sb.toString();
    }

    /**
     * Expects EXTRA_MESSAGE to be a JSON object with a required CNTT content field and an optional
     * EXT field. Any parse failure, such as missing CNTT or malformed JSON, is caught, so no
     * notification is shown and only the logging after the try runs.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        String msg = bundle.getString("EXTRA_MESSAGE");
        try {
            JSONObject messageJsonObj = new JSONObject(msg);
            SnapUtils.ShowNotificationMsgModel model = new SnapUtils.ShowNotificationMsgModel();
            model.setContent(messageJsonObj.getString("CNTT"));
            if(messageJsonObj.has("EXT")) {
                // EXT is read as a string and parsed again as an array. Each element's fields
                // overwrite the model, so the last element wins; with elements {type: message}
                // then {type: conference}, the type ends up as conference.
                String ext = messageJsonObj.getString("EXT");
                JSONArray extJsonArray = new JSONArray(ext);
                for (int index = 0 ; index < extJsonArray.length() ; index++) {
                    JSONObject extJsonObject = extJsonArray.getJSONObject(index);
                    if(extJsonObject.has("type")){
                        model.setType(extJsonObject.getString("type"));
                    }
                    if(extJsonObject.has("conferenceId")){
                        model.setConfrenceId(extJsonObject.getString("conferenceId"));
                    }
                    if(extJsonObject.has("sender")){
                        model.setSender(extJsonObject.getString("sender"));
                    }
                    if(extJsonObject.has("conferenceType")) {
                        model.setConferenceType(extJsonObject.getString("conferenceType"));
                    }
                    if(extJsonObject.has("badge")) {
                        model.setBadge(extJsonObject.getInt("badge"));
                    }
                    if(extJsonObject.has("sound")) {
                        model.setSound(extJsonObject.getString("sound"));
                    }
                }
            }

            Log.d("snap_im_push", "sender:" + model.getSender());
            // The notification is shown only when the user's setting accepts new-message
            // notifications, and whether the app is in the foreground is passed along.
            if(UserProfileManager.getInstance().getMySetting().isAcceptNewMsgNotification()) {
                SnapUtils.showMsgNotification(model, SnapUtils.isAppOnForeground(context));
            }else{
                Log.d("snap_im_push", "个人设置里新消息通知处于关闭状态");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whether or not parsing succeeded.
        Log.d(TAG, "processCustomMessage:" + msg);
        printBundle(context, bundle, false);
    }


    /**
     * Only logs the title and text.
     */
    private void notificationMsg(Context context, String title, String msg) {
        Log.d(TAG, "notificationMsg:" + title + ",msg=" + msg);
    }
}
