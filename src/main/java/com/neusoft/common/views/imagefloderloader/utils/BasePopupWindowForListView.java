/*
 * The constructor stores the content view, its context and the data list, sets a transparent
 * background, and makes outside touches dismiss the popup. It then calls the four abstract hooks
 * in this fixed order: beforeInitWeNeedSomeParams, initViews, initEvents, init. These hooks run
 * inside the superclass constructor, before a subclass's own field initializers, so anything they
 * need must arrive through params or mDatas.
 */
package com.neusoft.common.views.imagefloderloader.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import java.util.List;

/**
 * Popup window holding a list of mDatas; a touch outside it closes it. Subclasses find their
 * views in initViews and attach listeners in initEvents.
 */
public abstract class BasePopupWindowForListView<T> extends PopupWindow {

	protected View mContentView;
	protected Context context;
	protected List<T> mDatas;

	public BasePopupWindowForListView(View contentView, int width, int height, boolean focusable, List<T> mDatas, Object... params) {
		super(contentView, width, height, focusable);
		this.mContentView = contentView;
		this.context = contentView.getContext();
		this.mDatas = mDatas;
		// Runs before the views are set up, so subclasses can store params for the later hooks to
		// use.
		beforeInitWeNeedSomeParams(params);
		setBackgroundDrawable(new ColorDrawable(0));
		setTouchable(true);
		setOutsideTouchable(true);
		setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// ACTION_OUTSIDE dismisses the popup and is consumed. Every other touch returns
				// false and passes on to the content view.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismiss();
					return true;
				}
				return false;
			}
		});
		initViews();
		initEvents();
		init();
	}

	protected abstract void beforeInitWeNeedSomeParams(Object... params);

	public abstract void initViews();

	public abstract void initEvents();

	public abstract void init();

	/**
	 * Searches only inside the content view given to the constructor.
	 */
	public View findViewById(int id) {
		return mContentView.findViewById(id);
	}
}
