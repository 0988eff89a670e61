/*
 * Builds a plain-text send intent from a ShareObj and addresses it to an explicit activity in the
 * package com.tencent.mm. A toast is shown when that activity cannot be found. A single lazily
 * created instance is shared through getInstance.
 */
package com.neusoft.libuicustom.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.neusoft.libuicustom.R;

/**
 * 把网页分享给微信好友或朋友圈：交给微信的分享界面处理，未安装微信时提示。
 */
public class ShareToWeChatUtil {

	private static ShareToWeChatUtil instance;

	/**
	 * Synchronized so that concurrent first calls create only one instance, and the context is not
	 * stored.
	 */
	public static synchronized ShareToWeChatUtil getInstance(Context context) {
		if (instance == null) {
			instance = new ShareToWeChatUtil();
		}
		return instance;
	}

	public void shareToWeChat(Activity activity, boolean toSession, ShareObj obj) {
		if (obj == null) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, obj.title);
		// A null title or description is left out; for title "A", no description and URL "u", the
		// text is "A\nu".
		intent.putExtra(Intent.EXTRA_TEXT, (obj.title == null ? "" : obj.title + "\n")
				+ (obj.description == null ? "" : obj.description + "\n") + obj.webpageUrl);
		// toSession chooses which of the two activities receives the intent.
		intent.setComponent(new ComponentName("com.tencent.mm", toSession
				? "com.tencent.mm.ui.tools.ShareImgUI" : "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, R.string.widget_wechat_not_installed, Toast.LENGTH_SHORT).show();
		}
	}
}
