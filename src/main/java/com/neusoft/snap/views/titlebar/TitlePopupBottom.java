/*
 * A transparent popup window that lists ActionItem rows as centered, white, single-line text with
 * an optional left icon, placed above an anchor view. Adding or clearing items marks the list
 * dirty, and show rebuilds the ListView adapter only when that flag is set, then positions the
 * popup at absolute screen coordinates. Tapping a row dismisses the popup and then hands the
 * tapped item and its position to the registered listener, if there is one.
 */
package com.neusoft.snap.views.titlebar;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.neusoft.snap.R;

import java.util.ArrayList;

public class TitlePopupBottom extends PopupWindow
{

	private  Context mContext;
	private  Rect mRect;
	private  int mLocation[];
	private ArrayList<ActionItem> mActionItems;
	private  ListView mListView;
	private OnItemOnClickListener mItemOnClickListener;
	private boolean mIsDirty;
	/**
	 * Used as raw pixels for each row's top and bottom padding and for the gap between icon and
	 * text.
	 */
	protected final int LIST_PADDING = 10;

	public TitlePopupBottom(Context context)
	{
		super(context);
		mRect = new Rect();
		mLocation = new int[2];
		mActionItems = new ArrayList<ActionItem>();
		mContext = context;
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		// Inflated with a null parent, so the layout's root size is not applied; the wrap-content
		// width and height set next decide the popup size.
		setContentView(LayoutInflater.from(mContext).inflate(
				R.layout.title_popup_bottom, null));
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		// A color of 0 has zero alpha, so the popup background is fully transparent.
		setBackgroundDrawable(new ColorDrawable(0));
		initUI();

	}

	private void initUI()
	{
		mListView = (ListView) getContentView().findViewById(R.id.title_list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
			{
				dismiss();
				if (mItemOnClickListener != null)
				{
					// The clicked position indexes mActionItems directly because the adapter reads
					// that same list by position.
					mItemOnClickListener.onItemClick(mActionItems.get(i), i);
				}
			}
		});
	}

	public void show(View view, int yHight)
	{
		// getLocationOnScreen fills the two-element array with the anchor's top-left x and y in
		// screen pixels.
		view.getLocationOnScreen(mLocation);
		mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(),
				mLocation[1] + view.getHeight());
		// If no item was ever added, the flag stays false, no adapter is set, and the list shows
		// nothing.
		if (mIsDirty)
			populateActions();
		// Gravity.NO_GRAVITY means x and y are absolute screen coordinates. For example, an anchor at (100,
		// 800) with yHight 200 places the popup at (108, 550).
		showAtLocation(view, Gravity.NO_GRAVITY, mLocation[0] + 8, mLocation[1] - yHight - 50);

	}

	private void populateActions()
	{
		// The flag is cleared before the adapter is built, so later adds or clears set it again
		// and the next show rebuilds the list.
		mIsDirty = false;
		mListView.setAdapter(new BaseAdapter()
		{
			public View getView(int i, View view, ViewGroup viewgroup)
			{
				TextView textview;
				// A recycled view already has its styling, so only new views get the color, size,
				// gravity and padding.
				if (view == null)
				{
					textview = new TextView(mContext);
					textview.setTextColor(mContext.getResources().getColor(android.R.color.white));
					textview.setTextSize(15);
					textview.setGravity(Gravity.CENTER);
					textview.setPadding(0, LIST_PADDING, 0, LIST_PADDING);
					textview.setSingleLine(true);
				}
				else
				{
					textview = (TextView) view;
				}
				ActionItem actionitem = mActionItems.get(i);
				// Text and icon are set on every call because a recycled view may still show
				// another row's content.
				textview.setText(actionitem.mTitle);
				textview.setCompoundDrawablePadding(LIST_PADDING);
				// A null drawable removes any left icon left over from a recycled row.
				textview.setCompoundDrawablesWithIntrinsicBounds(actionitem.mDrawable, null, null,
						null);
				return textview;
			}

			public Object getItem(int i)
			{
				return mActionItems.get(i);
			}

			public int getCount()
			{
				return mActionItems.size();
			}

			public long getItemId(int i)
			{
				// The row id is simply its position.
				return (long) i;
			}
		});
	}

	public void addAction(ActionItem actionitem)
	{
		// Null items are ignored; the same item may be added more than once.
		if (actionitem != null)
		{
			mActionItems.add(actionitem);
			mIsDirty = true;
		}
	}

	public void cleanAction()
	{
		// Clearing an already empty list leaves the dirty flag as it was, so nothing is rebuilt
		// needlessly.
		if (mActionItems.size() > 0)
		{
			mActionItems.clear();
			mIsDirty = true;
		}
	}

	public ActionItem getAction(int i)
	{
		// Returns null instead of throwing for any index outside 0 to size minus 1.
		if (i >= 0 && i < mActionItems.size())
			return (ActionItem) mActionItems.get(i);
		else
			return null;
	}

	public void setItemOnClickListener(OnItemOnClickListener onitemonclicklistener)
	{
		mItemOnClickListener = onitemonclicklistener;
	}

	public static interface OnItemOnClickListener
	{

		public abstract void onItemClick(ActionItem actionitem, int i);
	}
}
