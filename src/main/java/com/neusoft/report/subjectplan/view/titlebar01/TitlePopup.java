/*
 * A drop-down popup list whose rows come from ActionItems added with addAction. show refreshes the
 * adapter and anchors the popup below a view. Tapping a row dismisses the popup and then calls the
 * listener with the item and its position. Items can be cleared and re-added between shows,
 * because the adapter reads mActionItems directly.
 */
package com.neusoft.report.subjectplan.view.titlebar01;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 标题栏下拉菜单，点击条目后关闭并回调条目位置
 */
public class TitlePopup extends PopupWindow {

	private Context mContext;
	/**
	 * Shared with the adapter, which reads it on every layout; change it between shows, since show
	 * notifies the adapter.
	 */
	private ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
	private ListView mListView;
	private OnItemOnClickListener mItemOnClickListener;

	public TitlePopup(Context context) {
		super(context);
		mContext = context;
		mListView = new ListView(context);
		// A dark gray background with alpha 0xDD, so it is slightly see-through.
		mListView.setBackgroundColor(0xDD333333);
		mListView.setAdapter(new ItemAdapter());
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
				dismiss();
				if (mItemOnClickListener != null) {
					// The position indexes mActionItems directly, because the list has no headers
					// and row positions match list indices.
					mItemOnClickListener.onItemClick(mActionItems.get(i), i);
				}
			}
		});
		setContentView(mListView);
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// Focusable together with outside-touchable lets a tap outside the popup or the back key
		// dismiss it.
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		// A transparent background drawable is set because dismissing on an outside touch depends
		// on the popup having a background on older platform versions.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	// 显示在控件下方
	public void show(View view) {
		((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
		// Gravity.END aligns the popup's end edge with the anchor's end edge, directly below it.
		showAsDropDown(view, 0, 0, Gravity.END);
	}

	public void addAction(ActionItem actionitem) {
		// Null items are dropped without notice, so row positions count only the items that were
		// added.
		if (actionitem != null) {
			mActionItems.add(actionitem);
		}
	}

	public void cleanAction() {
		mActionItems.clear();
	}

	public void setItemOnClickListener(OnItemOnClickListener onitemonclicklistener) {
		mItemOnClickListener = onitemonclicklistener;
	}

	private class ItemAdapter extends BaseAdapter {
		public View getView(int i, View view, ViewGroup viewgroup) {
			// A recycled TextView is reused; the styling is applied only when a new one is
			// created.
			TextView textview = (TextView) view;
			if (textview == null) {
				textview = new TextView(mContext);
				textview.setTextColor(Color.WHITE);
				textview.setTextSize(15);
				textview.setGravity(Gravity.CENTER);
				// The padding values are raw pixels, not density-independent units.
				textview.setPadding(40, 20, 40, 20);
				textview.setSingleLine(true);
			}
			ActionItem actionitem = mActionItems.get(i);
			textview.setText(actionitem.mTitle);
			// The item's drawable is drawn to the left of the title; a null drawable shows no
			// icon.
			textview.setCompoundDrawablesWithIntrinsicBounds(actionitem.mDrawable, null, null, null);
			return textview;
		}

		public Object getItem(int i) {
			return mActionItems.get(i);
		}

		public int getCount() {
			return mActionItems.size();
		}

		public long getItemId(int i) {
			// The id is just the position.
			return i;
		}
	}

	public interface OnItemOnClickListener {
		void onItemClick(ActionItem actionitem, int i);
	}
}
