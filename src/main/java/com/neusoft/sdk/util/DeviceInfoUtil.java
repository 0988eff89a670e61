/*
 * Copies screen density and size, the SDK level and the app's versionCode into static fields on
 * WebSocketServerC, and returns nothing.
 */
package com.neusoft.sdk.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.neusoft.sdk.codeless.WebSocketServerC;

/**
 * 读取设备屏幕和应用版本，填入 WebSocketServerC 的设备信息
 */
public class DeviceInfoUtil {

	private Context mContext;

	public DeviceInfoUtil(Context context) {
		mContext = context;
	}

	public void getDevide() {
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		WebSocketServerC.densityDpi = dm.densityDpi;
		WebSocketServerC.width = dm.widthPixels;
		WebSocketServerC.height = dm.heightPixels;
		WebSocketServerC.os_version = Build.VERSION.SDK_INT;
		try {
			// If this lookup fails, the screen and OS fields are already set, app_version keeps
			// its previous value, and the error is only logged.
			WebSocketServerC.app_version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			Utils.logger("e", "get app version error", e);
		}
	}
}
