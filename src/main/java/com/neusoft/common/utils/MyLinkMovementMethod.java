/*
 * Touch handler for text views that tells a tap from a long press on LongClickableSpan regions by
 * timing the gap between press and release. Touches elsewhere clear the selection and go to the
 * standard link handling.
 */
package com.neusoft.common.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 用于替换android自带的LinkMovementMethod
 *
 */
public class MyLinkMovementMethod extends LinkMovementMethod {
	private static final long CLICK_DELAY = 500;
    private long lastClickTime;

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer,
			MotionEvent event) {
		int action = event.getAction();

		if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_DOWN) {
			// Converts the touch to layout coordinates by removing padding and adding scroll, then
			// maps it to a character offset.
			int x = (int) event.getX();
			int y = (int) event.getY();

			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			LongClickableSpan[] link = buffer.getSpans(off, off,
					LongClickableSpan.class);

			if (link.length != 0) {
				if (action == MotionEvent.ACTION_UP) {
					// A release under 500 ms after the press counts as a click, e.g. 300 ms; at
					// 700 ms it counts as a long press.
					if(System.currentTimeMillis() - lastClickTime < CLICK_DELAY){
						link[0].onClick(widget);
					} else {
						link[0].onLongClick(widget);
					}
				} else if (action == MotionEvent.ACTION_DOWN) {
                    lastClickTime = System.currentTimeMillis();
				}
				// Consumes both events on a span so the default handler does not also fire
				// onClick.
				return true;
			} else {
				Selection.removeSelection(buffer);
			}
		}

		return super.onTouchEvent(widget, buffer, event);
	}
}
