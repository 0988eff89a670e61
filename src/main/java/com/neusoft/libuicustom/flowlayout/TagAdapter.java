/*
 * Supplies tag views and optional selection hooks to TagFlowLayout. It keeps its own list of
 * items, and changes to that list reach the screen only when notifyDataChanged asks the attached
 * layout to rebuild every tag.
 */
package com.neusoft.libuicustom.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * TagFlowLayout 的适配器，持有数据的副本；数据变化后调用 notifyDataChanged 重建标签。
 */
public abstract class TagAdapter<T> {

	/**
	 * This is the adapter's own list; the methods below change it, never the caller's list or
	 * array.
	 */
	private List<T> mDatas = new ArrayList<T>();
	private TagFlowLayout mLayout;

	public TagAdapter(List<T> datas) {
		updateData(datas);
	}

	public TagAdapter(T[] datas) {
		this(datas == null ? null : Arrays.asList(datas));
	}

	/**
	 * Called once per item each time the layout rebuilds.
	 */
	public abstract View getView(FlowLayout parent, int position, T t);

	public int getCount() {
		return mDatas.size();
	}

	public T getItem(int position) {
		return mDatas.get(position);
	}

	/** 初始是否选中 */
	public boolean setSelected(int position, T t) {
		return false;
	}

	public void onSelected(int position, View view) {
	}

	public void unSelected(int position, View view) {
	}

	/**
	 * Replaces the whole content, and null leaves an empty list.
	 */
	public void updateData(List<T> datas) {
		mDatas.clear();
		if (datas != null) {
			mDatas.addAll(datas);
		}
	}

	public void updateSingleData(T t) {
		mDatas.add(t);
	}

	/**
	 * Removes the first element equal to t, if there is one.
	 */
	public void removeSingleData(T t) {
		mDatas.remove(t);
	}

	public void clear() {
		mDatas.clear();
	}

	/**
	 * Does nothing before the adapter has been given to a layout.
	 */
	public void notifyDataChanged() {
		if (mLayout != null) {
			mLayout.changeAdapter();
		}
	}

	void setLayout(TagFlowLayout layout) {
		mLayout = layout;
	}
}
