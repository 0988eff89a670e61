package com.neusoft.snap.views.wheelview.adapters;

import android.content.Context;

/**
 * Base of the text wheel adapters: the items count and the text of each item.
 */
public abstract class AbstractWheelTextAdapter {

	protected Context context;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	protected abstract int geturrentItem(int currentItem);
}
