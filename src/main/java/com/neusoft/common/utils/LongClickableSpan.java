/*
 * Clickable span with an extra long-press callback, which MyLinkMovementMethod calls when a touch
 * on the span is held.
 */
package com.neusoft.common.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 用于替换android自带的ClickableSpan确保长按效果能被触发
 */
public abstract class LongClickableSpan extends ClickableSpan {
	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
	}

	public abstract void onLongClick(View widget);
}
