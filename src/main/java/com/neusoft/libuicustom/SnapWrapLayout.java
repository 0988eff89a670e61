/*
 * Provides FlowLayout's wrapping behaviour, where children run left to right and move to a new row
 * when the current one is full, and adds nothing of its own.
 */
package com.neusoft.libuicustom;

import android.content.Context;
import android.util.AttributeSet;

import com.neusoft.libuicustom.flowlayout.FlowLayout;

/**
 * 自动换行布局（如动态中的图片），一行放不下时换到下一行。
 */
public class SnapWrapLayout extends FlowLayout {

	public SnapWrapLayout(Context context) {
		super(context);
	}

	public SnapWrapLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
