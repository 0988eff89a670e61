/*
 * Holds a title and an optional drawable for one menu entry. Constructors given a Context resolve
 * resource ids through its Resources, while the title-only constructor leaves the drawable null.
 */
package com.neusoft.report.subjectplan.view.titlebar01;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 
 * @ClassName: ActionItem
 * 初始化图片及文字的类<br/>
 * <br/>
 */
public class ActionItem {
	public CharSequence mTitle;
	public Drawable mDrawable;

	public ActionItem(Drawable drawable, CharSequence title) {
		mDrawable = drawable;
		mTitle = title;
	}

	public ActionItem(Context context, int titleId, int drawableId) {
		mTitle = context.getResources().getText(titleId);
		mDrawable = context.getResources().getDrawable(drawableId);
	}

	public ActionItem(Context context, CharSequence title, int drawableId) {
		mTitle = title;
		mDrawable = context.getResources().getDrawable(drawableId);
	}

	public ActionItem(Context context, CharSequence title) {
		mTitle = title;
		// No icon is set here, so code reading mDrawable must handle null.
		mDrawable = null;
	}
}
