package com.neusoft.track.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.UUID;

/**
 * 终端信息
 */
public class AndroidUtils {

	public static String makeIdentity() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static String getExternalStorageRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static String getMemoryLeftPercent(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		return percent(info.availMem, info.totalMem);
	}

	public static String getStorageLeftPercent(Context context) {
		return getLeftPercent(Environment.getDataDirectory());
	}

	public static String getExternalStorageLeftPercent(Context context) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return "";
		}
		return getLeftPercent(Environment.getExternalStorageDirectory());
	}

	private static String getLeftPercent(File path) {
		StatFs stat = new StatFs(path.getPath());
		return percent(stat.getAvailableBytes(), stat.getTotalBytes());
	}

	private static String percent(long left, long total) {
		return total <= 0 ? "" : (left * 100 / total) + "%";
	}

	public static String getProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
				if (info.pid == pid) {
					return info.processName;
				}
			}
		}
		return context.getPackageName();
	}

	public static String getThreadName(Context context) {
		return Thread.currentThread().getName();
	}

	public static String getNetType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return "none";
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : info.getTypeName();
	}

	// 无权限读取IMEI时用ANDROID_ID代替
	public static String getIMEI(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm.getDeviceId();
			if (id != null) {
				return id;
			}
		} catch (Exception e) {
		}
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
