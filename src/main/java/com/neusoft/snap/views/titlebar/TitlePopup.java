package com.neusoft.snap.views.titlebar;

import android.content.Context;
import android.view.View;

/**
 * The same ActionItem popup as TitlePopupBottom, dropped down below its anchor (e.g. the title
 * bar's "more" button).
 */
public class TitlePopup extends TitlePopupBottom
{

	public TitlePopup(Context context)
	{
		super(context);
	}

	public void show(View view)
	{
		// show(view, y) places the top at anchorTop - y - 50, so this puts it at the anchor's bottom.
		show(view, -view.getHeight() - 50);
	}
}
