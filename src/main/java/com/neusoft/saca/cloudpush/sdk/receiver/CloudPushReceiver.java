/*
 * Handles the SDK's broadcasts by action. Connectivity changes and reconnect requests resume push,
 * and heartbeat alarms are sent on to CloudPushManager as a start command. Password requests call
 * passwordPush, registration stores the device token, and message or notification receipts mark a
 * stored message as acknowledged. Heartbeat and reconnect do nothing while CommonUtil reports push
 * as stopped.
 */
package com.neusoft.saca.cloudpush.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.neusoft.saca.cloudpush.sdk.CloudPushManager;
import com.neusoft.saca.cloudpush.sdk.SacaCloudPush;
import com.neusoft.saca.cloudpush.sdk.database.CloudPushDatabaseManager;
import com.neusoft.saca.cloudpush.sdk.log.CPLog;
import com.neusoft.saca.cloudpush.sdk.util.CommonUtil;

public class CloudPushReceiver extends BroadcastReceiver {

	private final String TAG = "CloudPushReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		if (action == null) {
			return;
		}
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			CPLog.d(TAG, "CONNECTIVITY_ACTION");
			// EXTRA_NO_CONNECTIVITY is true only when the device has lost all connectivity. The
			// false default therefore treats a missing extra as connected and triggers a
			// reconnect.
			boolean connectionStatus = intent.getBooleanExtra(
					ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
			if (connectionStatus) {
				CPLog.d(TAG, "network disconnected");
			} else {
				CPLog.d(TAG, "network connected");
				reconnect(context);
			}
		}else if (intent.getAction().equals("com.neusoft.saca.cloudpush.sdk.ACTION_HEARTBEAT")) {
			CPLog.d(TAG, "ACTION_HEART_BEAT");
			heartBeat(context);

		} else if (intent.getAction().equals("com.neusoft.saca.cloudpush.sdk.ACTION_RECONNECT")) {
			CPLog.d(TAG, "ACTION_RECONNECT");
			reconnect(context);
			
		}else if(intent.getAction().equals("com.neusoft.saca.cloudpush.sdk.ACTION_PASSWORD")){
			CPLog.d(TAG, "ACTION_PASSWORD");
			password(context);
			
		}else if (action.equals("com.neusoft.saca.cloudpush.sdk.REGISTRATION")) {
			CPLog.d(TAG, "ACTION_REGISTER_ID");
			String deviceToken = intent.getStringExtra("DEVICE_TOKEN");
			CommonUtil.setDeviceToken(deviceToken);
		}else if ("com.neusoft.saca.cloudpush.sdk.MESSAGE_RECEIVED".equals(action)||"com.neusoft.saca.cloudpush.sdk.NOTIFICATION_RECEIVED".equals(action)) {
			// The APPKEY extra is used as the message key. The acknowledgement is written only
			// when that key is present and the notification id is positive, so the default of 0
			// skips it.
			String msgId = intent.getStringExtra("APPKEY");
			long id = intent.getLongExtra("EXTRA_NOTIFICATION_ID", 0);
			CPLog.d(TAG,"sdk receiver msg , msgId="+id );
			if(id>0&&msgId!=null) {
				CloudPushDatabaseManager.getInstance(context).updateMessageAck(msgId,id );
			}


		}
	}

	/**
	 * 心跳
	 * 
	 * @param context
	 */
	private void heartBeat(final Context context) {
		if (CommonUtil.isStopPush(context)) {
			return;
		}
		Intent msgIntent = new Intent(context, CloudPushManager.class);
		msgIntent.putExtra("EXTRA_HEART_BEAT", "com.neusoft.saca.cloudpush.sdk.ACTION_HEARTBEAT");
		context.startService(msgIntent);
	}

	/**
	 * 重连
	 * 
	 * @param context
	 */
	private void reconnect(final Context context) {
		if (CommonUtil.isStopPush(context)) {
			return;
		}
		SacaCloudPush.resumePush(context.getApplicationContext());
	}
	
	/**
	 * 密码
	 * 
	 * @param context
	 */
	private void password(final Context context) {
		// Unlike heartBeat and reconnect, this runs without checking whether push is stopped.
		SacaCloudPush.passwordPush(context.getApplicationContext());
	}

}
