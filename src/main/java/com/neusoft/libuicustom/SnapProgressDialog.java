package com.neusoft.libuicustom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 进度对话框：标题、水平进度条和取消按钮；点取消先回调再关闭。
 */
public class SnapProgressDialog extends Dialog {

	private TextView tvTitle;
	private ProgressBar progressBar;
	private View.OnClickListener cancelListener;

	public SnapProgressDialog(Context context) {
		super(context, R.style.widget_dialog);
		setContentView(R.layout.snap_progress_dialog);
		tvTitle = (TextView) findViewById(R.id.snap_dialog_title);
		progressBar = (ProgressBar) findViewById(R.id.snap_dialog_progress);
		findViewById(R.id.snap_dialog_cancel).setOnClickListener(new View.OnClickListener() {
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

	@Override
	public void setTitle(CharSequence title) {
		tvTitle.setText(title);
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public void setCancelButtonClickListener(View.OnClickListener l) {
		cancelListener = l;
	}
}
