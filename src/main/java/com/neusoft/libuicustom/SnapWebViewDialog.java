/*
 * A bottom-anchored action sheet for a WebView supplied through setWebView. It offers reload,
 * copying the current URL to the clipboard, opening the URL in another app, and cancel. Every
 * button goes to the single onClick, which closes the sheet first and then acts on the WebView's
 * current URL.
 */
package com.neusoft.libuicustom;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

/**
 * 网页操作对话框：刷新、复制链接、在浏览器中打开。
 */
public class SnapWebViewDialog extends DialogFragment implements View.OnClickListener {

	/**
	 * This must be set before a button is clicked; while it is null, every button only closes the
	 * sheet.
	 */
	private WebView mWebView;

	public void setWebView(WebView webView) {
		mWebView = webView;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity(), R.style.widget_dialog);
		dialog.setContentView(R.layout.snap_webview_dialog);
		dialog.findViewById(R.id.webview_dialog_refresh).setOnClickListener(this);
		dialog.findViewById(R.id.webview_dialog_copy).setOnClickListener(this);
		dialog.findViewById(R.id.webview_dialog_browser).setOnClickListener(this);
		dialog.findViewById(R.id.webview_dialog_cancel).setOnClickListener(this);
		// The window sits at the bottom of the screen and spans its full width, with its height
		// fitting the content.
		Window window = dialog.getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		return dialog;
	}

	@Override
	public void onClick(View v) {
		// The sheet is dismissed before anything else, so cancel and every skipped case still
		// close it.
		dismiss();
		if (mWebView == null) {
			return;
		}
		// The URL is read once per click. Reload works without it, but copy and open are skipped
		// when the page has no URL.
		String url = mWebView.getUrl();
		int id = v.getId();
		if (id == R.id.webview_dialog_refresh) {
			mWebView.reload();
		} else if (id == R.id.webview_dialog_copy && url != null) {
			ClipboardManager cm = (ClipboardManager) mWebView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setPrimaryClip(ClipData.newPlainText("url", url));
			Toast.makeText(mWebView.getContext(), R.string.widget_copied, Toast.LENGTH_SHORT).show();
		} else if (id == R.id.webview_dialog_browser && url != null) {
			mWebView.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
	}
}
