package com.neusoft.track.utils;

import android.util.Log;

/**
 * 日志工具内部调试输出
 */
public class NLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
