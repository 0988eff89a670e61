/*
 * Static helpers for the UI library that share no state. They convert dp to pixels, read meta-data
 * from the app's manifest, guess a MIME type from a file name, and hide the soft keyboard on a
 * touch outside given views. Another shows a dialog that sends the user to this app's settings
 * after a permission is denied.
 */
package com.neusoft.libuicustom.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;

import com.neusoft.libuicustom.R;
import com.neusoft.libuicustom.SnapConfirmDialog;

import java.util.List;

public class SnapUIUtils {

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncation rounds positive values to the nearest pixel: 10.3 dp at
		// density 2 is 20.6, which gives 21.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	private static Bundle getMetaData(Context context) {
		try {
			// metaData is null when the manifest declares none, and the catch covers a missing
			// package; callers treat both cases as no data.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** 读取 AndroidManifest 中 meta-data 的值，没有时返回 null */
	public static String getMetaValueFromManifest(Context context, String key) {
		Bundle data = getMetaData(context);
		Object value = data == null ? null : data.get(key);
		// Non-string values come back as their text, so an integer 5 becomes "5".
		return value == null ? null : String.valueOf(value);
	}

	public static boolean getMetaBooleanFromManifest(Context context, String key) {
		Bundle data = getMetaData(context);
		// Returns false when the key is missing or when its value is not a boolean.
		return data != null && data.getBoolean(key, false);
	}

	/** 按文件扩展名取 MIME 类型，未知时为通配类型 */
	public static String getMIMEType(String fileName) {
		// The last dot is used, so "a.tar.gz" looks up "gz", and lower-casing lets "photo.JPG"
		// match "jpg".
		int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
		String type = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase());
		return type == null ? "*/*" : type;
	}

	/** 按下点不在 views 中任何一个之内时收起软键盘 */
	public static void hideInputWhenTouchOtherView(Activity activity, MotionEvent ev, List<View> views) {
		// Acts only on the down event and only when some view has focus.
		if (ev.getAction() != MotionEvent.ACTION_DOWN || activity.getCurrentFocus() == null) {
			return;
		}
		if (views != null) {
			Rect rect = new Rect();
			for (View v : views) {
				// Raw screen coordinates are compared with global visible rects, and a view not
				// showing on screen never counts as a hit.
				if (v.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
					return;
				}
			}
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/** 权限被拒绝的提示，确定打开应用设置页；finish 为 true 时关闭后结束页面 */
	public static void showPermissionDeniedDlg(final Activity activity, String des, final boolean finish) {
		SnapConfirmDialog dialog = new SnapConfirmDialog(activity);
		dialog.setContent(des);
		dialog.setOkButtonText(R.string.widget_go_setting);
		dialog.setOkButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens this app's details page in the system settings.
				activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
						Uri.fromParts("package", activity.getPackageName(), null)));
				if (finish) {
					activity.finish();
				}
			}
		});
		dialog.setCancelButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With finish set, both buttons end the activity, so the page does not stay open
				// without the permission.
				if (finish) {
					activity.finish();
				}
			}
		});
		dialog.show();
	}
}
