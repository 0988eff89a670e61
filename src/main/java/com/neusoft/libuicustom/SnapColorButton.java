package com.neusoft.libuicustom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 纯色圆角按钮：按下时颜色加深，不可用时变灰。
 */
public class SnapColorButton extends TextView {

	public SnapColorButton(Context context) {
		this(context, null);
	}

	public SnapColorButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setClickable(true);
		if (getBackground() == null) {
			setBgColor(getResources().getColor(R.color.widget_button_bg));
		}
	}

	public void setBgColor(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[2] *= 0.85f;
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[]{-android.R.attr.state_enabled}, shape(Color.LTGRAY));
		bg.addState(new int[]{android.R.attr.state_pressed}, shape(Color.HSVToColor(Color.alpha(color), hsv)));
		bg.addState(new int[0], shape(color));
		setBackground(bg);
	}

	private GradientDrawable shape(int color) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(color);
		d.setCornerRadius(4 * getResources().getDisplayMetrics().density);
		return d;
	}
}
