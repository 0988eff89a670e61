/*
 * Shows short toasts through one reused Toast, so quick successive messages replace the text
 * instead of queueing separate toasts.
 */
package com.neusoft.report.subjectplan.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 复用同一个Toast显示提示
 */
public class ToastShow {

	/**
	 * Created on the first call and reused afterwards.
	 */
	private Toast toast = null;
	private Context context;

	public ToastShow(Context context) {
		this.context = context;
	}

	public void toastShow(final String text) {
		if (toast == null) {
			toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}
}
