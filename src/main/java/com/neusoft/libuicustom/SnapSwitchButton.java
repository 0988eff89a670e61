package com.neusoft.libuicustom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 开关按钮：开 / 关两张图（iv_switch_open / iv_switch_close，可换肤），点击由调用方处理后再 setSwitchOpen。
 */
public class SnapSwitchButton extends FrameLayout {

	private boolean open;
	private final ImageView openIv;
	private final ImageView closeIv;

	public SnapSwitchButton(Context context) {
		this(context, null);
	}

	public SnapSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		openIv = addImage(R.id.iv_switch_open, R.drawable.ios7_switch_on);
		closeIv = addImage(R.id.iv_switch_close, R.drawable.ios7_switch_off);
		setSwitchOpen(false);
	}

	private ImageView addImage(int id, int resId) {
		ImageView iv = new ImageView(getContext());
		iv.setId(id);
		iv.setImageResource(resId);
		addView(iv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		return iv;
	}

	public boolean isSwitchOpen() {
		return open;
	}

	public void setSwitchOpen(boolean open) {
		this.open = open;
		openIv.setVisibility(open ? VISIBLE : GONE);
		closeIv.setVisibility(open ? GONE : VISIBLE);
	}

	public void openSwitch() {
		setSwitchOpen(true);
	}

	public void closeSwitch() {
		setSwitchOpen(false);
	}
}
