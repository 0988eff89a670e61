package com.neusoft.libuicustom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：只画开 / 关状态，点击由调用方处理后再 setSwitchOpen。
 */
public class SnapSwitchButton extends View {

	private boolean open;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SnapSwitchButton(Context context) {
		this(context, null);
	}

	public SnapSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public boolean isSwitchOpen() {
		return open;
	}

	public void setSwitchOpen(boolean open) {
		this.open = open;
		invalidate();
	}

	public void openSwitch() {
		setSwitchOpen(true);
	}

	public void closeSwitch() {
		setSwitchOpen(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth(), h = getHeight(), r = h / 2;
		rect.set(0, 0, w, h);
		paint.setColor(open ? getResources().getColor(R.color.widget_switch_on) : Color.rgb(0xdd, 0xdd, 0xdd));
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(open ? w - r : r, r, r - 2 * getResources().getDisplayMetrics().density, paint);
	}
}
