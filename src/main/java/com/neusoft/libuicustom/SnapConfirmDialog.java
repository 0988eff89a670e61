package com.neusoft.libuicustom;

import android.content.Context;
import android.view.View;

/**
 * 确认对话框：在提示对话框上加一个取消按钮，点取消先回调再关闭。
 */
public class SnapConfirmDialog extends SnapAlertDialog {

	private View.OnClickListener cancelListener;

	public SnapConfirmDialog(Context context) {
		super(context);
		btnCancel.setVisibility(View.VISIBLE);
		findViewById(R.id.snap_dialog_divider).setVisibility(View.VISIBLE);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					cancelListener.onClick(v);
				}
				if (isShowing()) {
					dismiss();
				}
			}
		});
	}

	public void setCancelButtonText(CharSequence text) {
		btnCancel.setText(text);
	}

	public void setCancelButtonClickListener(View.OnClickListener l) {
		cancelListener = l;
	}
}
