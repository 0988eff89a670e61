/*
 * Logs under one fixed tag at a level chosen by a string, and converts null strings to empty ones.
 */
package com.neusoft.sdk.util;

import android.util.Log;

/**
 * 采点SDK工具
 */
public class Utils {

	private static final String TAG = "NeuSdk";

	public static void logger(String level, String msg) {
		logger(level, msg, null);
	}

	public static void logger(String level, String msg, Exception e) {
		// Only "e" and "i" are recognised; any other level, null included, logs at debug.
		if ("e".equals(level)) {
			Log.e(TAG, msg, e);
		} else if ("i".equals(level)) {
			Log.i(TAG, msg, e);
		} else {
			Log.d(TAG, msg, e);
		}
	}

	public static String nvl(String value) {
		return value == null ? "" : value;
	}
}
