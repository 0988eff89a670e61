/*
 * List adapter for the mail chat list, one row per map, showing the value under "name" as text and
 * loading the image at "url" into the avatar view. The list is kept by reference, so caller
 * changes show after a refresh.
 */
package com.neusoft.snap.pingan.mail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 邮件聊天列表：头像（url）和姓名（name）
 */
public class MailChatAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private List<HashMap<String, String>> data;

	public MailChatAdapter(Context context, List<HashMap<String, String>> data) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		// Requires a non-null list; it is used without a check.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no recycled row is offered; otherwise the old row is rebound
			// below.
			convertView = inflater.inflate(R.layout.item_mail_chat, parent, false);
		}
		HashMap<String, String> item = data.get(position);
		((TextView) convertView.findViewById(R.id.item_mail_chat_name)).setText(item.get("name"));
		// ImageLoader loads in the background; calling it on every bind, recycled rows included,
		// makes it replace an avatar left over from the row's earlier use.
		ImageLoader.getInstance().displayImage(item.get("url"), (ImageView) convertView.findViewById(R.id.item_mail_chat_avatar));
		return convertView;
	}
}
