package com.neusoft.libuicustom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * 可拖动的悬浮图片按钮，拖动范围限制在 parentView 内；没有拖动时当作点击。
 */
public class DragImageView extends ImageView {

	private View parentView;
	private float downX, downY, startTx, startTy;
	private boolean dragging;

	public DragImageView(Context context) {
		super(context);
	}

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParentView(View parentView) {
		this.parentView = parentView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getRawX();
				downY = event.getRawY();
				startTx = getTranslationX();
				startTy = getTranslationY();
				dragging = false;
				setPressed(true);
				return true;
			case MotionEvent.ACTION_MOVE:
				float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
				if (!dragging && Math.hypot(dx, dy) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
					dragging = true;
					setPressed(false);
				}
				if (dragging) {
					View p = parentView != null ? parentView : (View) getParent();
					setTranslationX(clamp(startTx + dx, -getLeft(), p.getWidth() - getRight()));
					setTranslationY(clamp(startTy + dy, -getTop(), p.getHeight() - getBottom()));
				}
				return true;
			case MotionEvent.ACTION_UP:
				setPressed(false);
				if (!dragging) {
					performClick();
				}
				return true;
			default:
				setPressed(false);
				return true;
		}
	}

	private static float clamp(float v, float min, float max) {
		return Math.max(min, Math.min(max, v));
	}
}
