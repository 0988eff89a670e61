/*
 * Turns a TagAdapter's items into child views of a FlowLayout and lets the user select them by
 * tapping. Selected positions are held in a set that each rebuild clears. Every tap first toggles
 * the selection within the maximum count and then calls the click listener.
 */
package com.neusoft.libuicustom.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * 标签流式布局：由 TagAdapter 生成标签，点击标签切换选中状态（最多 maxSelectCount 个，-1 不限）并回调。
 */
public class TagFlowLayout extends FlowLayout {

	public interface OnTagClickListener {
		boolean onTagClick(View view, int position, FlowLayout parent);
	}

	private TagAdapter mAdapter;
	/**
	 * -1, or any negative value, means there is no limit.
	 */
	private int mMaxSelectCount = -1;
	/**
	 * Positions of the selected tags, refilled from the adapter on every rebuild.
	 */
	private Set<Integer> mSelected = new HashSet<Integer>();
	private OnTagClickListener mListener;

	public TagFlowLayout(Context context) {
		super(context);
	}

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The adapter is linked back so that notifyDataChanged can rebuild this layout. It is used at
	 * once, so it must not be null.
	 */
	public void setAdapter(TagAdapter adapter) {
		mAdapter = adapter;
		adapter.setLayout(this);
		changeAdapter();
	}

	public void setMaxSelectCount(int count) {
		mMaxSelectCount = count;
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		mListener = listener;
	}

	@SuppressWarnings("unchecked")
	void changeAdapter() {
		removeAllViews();
		mSelected.clear();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			final View tag = mAdapter.getView(this, i, mAdapter.getItem(i));
			if (mAdapter.setSelected(i, mAdapter.getItem(i))) {
				mSelected.add(i);
				tag.setSelected(true);
			}
			final int position = i;
			tag.setClickable(true);
			tag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The selection changes before the listener runs, so the listener sees the new
					// state. The listener is called even when the maximum blocked the change.
					toggle(tag, position);
					if (mListener != null) {
						mListener.onTagClick(tag, position, TagFlowLayout.this);
					}
				}
			});
			addView(tag);
		}
	}

	private void toggle(View tag, int position) {
		if (mSelected.remove(position)) {
			tag.setSelected(false);
			mAdapter.unSelected(position, tag);
		} else if (mMaxSelectCount < 0 || mSelected.size() < mMaxSelectCount) {
			mSelected.add(position);
			tag.setSelected(true);
			mAdapter.onSelected(position, tag);
		}
	}
}
