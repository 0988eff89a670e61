/*
 * Shows short Android toasts in three styles. The first is a custom dark box with white 16sp text
 * at the default position. The second is the platform's plain toast, posted onto the UI thread
 * through UIEventManager. The third is a dark box with dip-based padding and line spacing,
 * centered on screen. The resource-id overload resolves the string and hands it to the plain one.
 */
package com.neusoft.snap.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.libuicustom.utils.SnapUIUtils;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.snap.R;

/**
 * Toast信息
 *
 */
public class SnapToast {
	/**
	 * warning提示
	 * 
	 * @param context
	 * @param msg
	 */
	public static void showToastWarn(Context context, String msg) {
		// The view is built by hand rather than with makeText, so background, padding and text
		// style all come from here. The padding is in raw pixels, 20 left and right and 15 top and
		// bottom, so its visual size changes with screen density.
		Toast toast = new Toast(context);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundDrawable(context.getResources()
				.getDrawable(R.drawable.black_color));
		linearLayout.setPadding(20, 15, 20, 15);

		TextView tv = new TextView(context);
		tv.setTextColor(context.getResources().getColor(R.color.white));
		tv.setText(msg);
		// The single-argument setTextSize uses scaled pixels, so this is 16sp.
		tv.setTextSize(16);
		tv.setGravity(Gravity.CENTER);

		linearLayout.addView(tv);
		toast.setView(linearLayout);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * 普通toast
	 * 
	 * @param context
	 *            上下文
	 * @param content
	 *            主要显示内容
	 */

	public static void showToast(final Context context, final String content) {
		// Posting through UIEventManager lets callers on background threads show a toast; context
		// and content are captured as finals for the Runnable.
		UIEventManager.getInstance().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * toast
	 * 
	 * @param context
	 * @param resouseID
	 */
	public static void showToast(Context context, final int resouseID) {
		// A null context is ignored silently, because getString below needs it.
		if (context == null) {
			return;
		}
		showToast(context, context.getString(resouseID));
	}

	/**
	 * 提醒框显示到中央
	 * 
	 * @param context 上下文
	 * @param msg   信息
	 */
	public static void showToastInCenter(Context context, String msg) {
		if (context == null) {
			return;
		}
		Toast toast = new Toast(context);
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setBackgroundDrawable(context.getResources()
				.getDrawable(R.drawable.black_color));
		// These values are converted from dip so that spacing scales with screen density, unlike
		// the pixel padding in showToastWarn.
		int SPACE_BETWEEN_LINES = (int) SnapUIUtils.dip2px(context, 3); // 行间距
		int paddingV = (int) SnapUIUtils.dip2px(context, 21);//内边距 上下
		int paddingH = (int) SnapUIUtils.dip2px(context, 27);//内边距 左右
		
		TextView tv = new TextView(context);
		tv.setPadding(paddingH, paddingV, paddingH, paddingV);
		tv.setTextColor(context.getResources().getColor(R.color.white));
		tv.setText(msg);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		tv.setGravity(Gravity.CENTER);
		// Adds 3dp of extra space between lines while keeping the line-height multiplier at 1.
		tv.setLineSpacing(SPACE_BETWEEN_LINES,1);

		linearLayout.addView(tv);
		toast.setView(linearLayout);
		toast.setDuration(Toast.LENGTH_SHORT);
		// Zero offsets place the toast exactly at the screen center.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
