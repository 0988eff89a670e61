/*
 * Arms or cancels a wakeup alarm that broadcasts the heartbeat action, and the stop flag given at
 * construction decides which one run() does. register and unregister build the same broadcast
 * PendingIntent, with the same action and request code 0, so the cancel in either one matches an
 * alarm set by the other.
 */
package com.neusoft.saca.cloudpush.sdk.heartbeat;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.neusoft.saca.cloudpush.sdk.log.CPLog;

public class HeartbeatService implements Runnable {
	private static final String TAG = "HeartbeatService";
	private static boolean registered;
	private int heartbeatInterval = 1000 *60;
	private boolean stop = false;
	private Context context;

	public HeartbeatService(Context context, boolean stop) {
		this.context = context;
		this.stop = stop;
	}

	@Override
	public void run() {
		if (stop) {
			unregister(context);
		} else {
			register(context);
		}
	}

	/**
	 *注册
	 * 
	 * @param context
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private synchronized void register(Context context) {
		CPLog.d(TAG, "start Heartbeat alarm.");
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent();
		intent.setAction("com.neusoft.saca.cloudpush.sdk.ACTION_HEARTBEAT");
		PendingIntent pi = PendingIntent.getBroadcast(
				context.getApplicationContext(), 0, intent, 0);

		// Cancelling first drops any heartbeat alarm that is still pending, so only one is armed
		// at a time.
		am.cancel(pi);

	    long l = SystemClock.elapsedRealtime() + heartbeatInterval;
		
		// From KitKat on, the alarm is exact but fires only once, 60000 ms after now on the
		// elapsed-realtime clock, so a further heartbeat needs register to run again. Older
		// releases get an alarm that repeats every 60000 ms.
		if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.KITKAT){
		am.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, l, pi);
		}else{
			am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, l, heartbeatInterval, pi);
		}
		
	}

	/**
	 * 注销
	 * 
	 * @param context
	 */
	private void unregister(Context context) {
		CPLog.d(TAG, "stop heartbeat alarm.");
		Intent intent = new Intent();
		intent.setAction("com.neusoft.saca.cloudpush.sdk.ACTION_HEARTBEAT");
		PendingIntent pi = PendingIntent.getBroadcast(
				context.getApplicationContext(), 0, intent, 0);
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);
	}

}
