package com.neusoft.libuicustom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的菜单对话框：addItem 添加菜单项，init 生成视图；点一项先关闭再回调。
 */
public class SnapContextMenuDialog extends Dialog {

	public static class MenuItem {
		String title;
		View.OnClickListener listener;
		int textColorResId;

		public MenuItem(String title, View.OnClickListener listener) {
			this.title = title;
			this.listener = listener;
		}

		public MenuItem(String title, View.OnClickListener listener, int textColorResId) {
			this(title, listener);
			this.textColorResId = textColorResId;
		}
	}

	private List<MenuItem> items = new ArrayList<MenuItem>();

	public SnapContextMenuDialog(Context context) {
		super(context, R.style.widget_dialog);
	}

	public void addItem(MenuItem item) {
		items.add(item);
	}

	public void init() {
		LinearLayout root = new LinearLayout(getContext());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundResource(R.drawable.widget_dialog_bg);
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (final MenuItem item : items) {
			TextView tv = (TextView) inflater.inflate(R.layout.snap_context_menu_item, root, false);
			tv.setText(item.title);
			if (item.textColorResId != 0) {
				tv.setTextColor(getContext().getResources().getColor(item.textColorResId));
			}
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if (item.listener != null) {
						item.listener.onClick(v);
					}
				}
			});
			root.addView(tv);
		}
		setContentView(root);
		Window window = getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		setCanceledOnTouchOutside(true);
	}
}
