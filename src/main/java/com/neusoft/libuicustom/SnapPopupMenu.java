package com.neusoft.libuicustom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉弹出菜单：每项一个文字和图标；点一项先关闭再回调。
 */
public class SnapPopupMenu extends PopupWindow {

	private Context context;
	private List<Object[]> items = new ArrayList<Object[]>();

	public SnapPopupMenu(Context context) {
		super(context);
		this.context = context;
	}

	public void addItem(int titleId, int iconId, View.OnClickListener listener) {
		items.add(new Object[]{titleId, iconId, listener});
	}

	public void init() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundResource(R.drawable.widget_dialog_bg);
		for (Object[] item : items) {
			TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.snap_context_menu_item, root, false);
			tv.setText((Integer) item[0]);
			tv.setCompoundDrawablesWithIntrinsicBounds((Integer) item[1], 0, 0, 0);
			final View.OnClickListener listener = (View.OnClickListener) item[2];
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if (listener != null) {
						listener.onClick(v);
					}
				}
			});
			root.addView(tv);
		}
		setContentView(root);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}
}
