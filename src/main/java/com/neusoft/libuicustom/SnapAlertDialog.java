package com.neusoft.libuicustom;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * 提示对话框：标题、内容和一个确定按钮；点确定先回调再关闭（setCanDismiss(false) 时不关闭）。
 */
public class SnapAlertDialog extends Dialog {

	protected TextView tvTitle, tvContent, btnOk, btnCancel;
	private View.OnClickListener okListener;
	private boolean canDismiss = true;

	public SnapAlertDialog(Context context) {
		super(context, R.style.widget_dialog);
		setContentView(R.layout.snap_alert_dialog);
		tvTitle = (TextView) findViewById(R.id.snap_dialog_title);
		tvContent = (TextView) findViewById(R.id.snap_dialog_content);
		btnOk = (TextView) findViewById(R.id.snap_dialog_ok);
		btnCancel = (TextView) findViewById(R.id.snap_dialog_cancel);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (okListener != null) {
					okListener.onClick(v);
				}
				if (canDismiss && isShowing()) {
					dismiss();
				}
			}
		});
	}

	@Override
	public void setTitle(CharSequence title) {
		tvTitle.setText(title);
		tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setTitle(int resId) {
		setTitle(getContext().getString(resId));
	}

	public void setContent(CharSequence content) {
		tvContent.setText(content);
	}

	public void setContent(int resId) {
		tvContent.setText(resId);
	}

	public void setGrivaty(int gravity) {
		tvContent.setGravity(gravity);
	}

	public void setContentTextGravity(int gravity) {
		tvContent.setGravity(gravity);
	}

	public void setOkButtonText(CharSequence text) {
		btnOk.setText(text);
	}

	public void setOkButtonText(int resId) {
		btnOk.setText(resId);
	}

	public void setOkButtonClickListener(View.OnClickListener l) {
		okListener = l;
	}

	public void setCanDismiss(boolean canDismiss) {
		this.canDismiss = canDismiss;
	}
}
