/*
 * Starts and stops a repeating alarm that launches a given Service with a given action. Both
 * methods build the same Intent with request code 0, so the PendingIntent made on stop matches the
 * one scheduled on start and cancel removes it.
 */
package com.neusoft.common.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

public class PollingUtils {
	
	//启动服务轮询服务
	public static void startPollingService(Context context, int seconds, Class<?> cls,String action) {
		Log.d("debug.out","AlarmManager调用");
		//获取AlarmManager系统服务
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		//包装需要执行Service的Intent
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		// FLAG_UPDATE_CURRENT reuses a matching PendingIntent, so starting again replaces the
		// alarm instead of adding one. The first run comes one interval after the call, and
		// ELAPSED_REALTIME does not wake the device. seconds*1000 is int arithmetic, so values
		// above 2147483 wrap.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		//触发服务的起始时间
		long triggerAtTime = SystemClock.elapsedRealtime() + seconds*1000;
		
		//使用AlarmManger的setRepeating方法设置定期执行的时间间隔（seconds秒）和需要执行的Service
		manager.setRepeating(AlarmManager.ELAPSED_REALTIME, triggerAtTime, seconds*1000, pendingIntent);
	}
	
	//停止服务轮询服务
	public static void stopPollingService(Context context, Class<?> cls,String action) {
		AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		//包装需要执行Service的Intent
		Intent intent = new Intent(context, cls);
		intent.setAction(action);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		//取消正在执行的服务
		Log.d("debug.out","終止AlarmManager");
		manager.cancel(pendingIntent);
	}

}
