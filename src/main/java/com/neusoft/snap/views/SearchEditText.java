/*
 * An EditText that shows a clear icon in its right compound-drawable slot while it is focused and
 * holds text, and empties the text when a touch is released over that icon. In init the view
 * registers itself as its own focus listener and text watcher, so focus changes and edits both
 * pass through setClearIconVisible, which swaps only the right drawable and keeps the other three.
 * Touch handling looks at the current right slot, so clearing only works while the icon is shown.
 * A static helper builds a horizontal shake animation.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.neusoft.snap.R;

/**
 * 自定义可清除的EditText
 */
public class SearchEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {
	/**
	 * When false, setClearIconVisible does nothing, so the right drawable stays in whatever state
	 * it had when this was set; since init already hid it, setting this early means the icon never
	 * appears.
	 */
	private boolean mShowClearIcon = true;

	public SearchEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SearchEditText(Context context) {
		this(context, null);
	}

	public SearchEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public void setShowClearIcon(boolean showClearIcon) {
		mShowClearIcon = showClearIcon;
	}

	private Drawable mClearDrawable;

	/**
	 * 初始化清除图标的参数
	 */
	private void init() {
		// 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
		mClearDrawable = getCompoundDrawables()[2];
		// Index 2 of getCompoundDrawables is the right drawable, so a right drawable given in the
		// layout is reused as the clear icon, and only without one is the bundled cancel image
		// loaded.
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.drawable.emotionstore_progresscancelbtn);
		}
		// setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws nothing for a
		// drawable without bounds, so the bounds are set once here to the icon's own size.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		// 默认设置隐藏图标
		setClearIconVisible(false);
		// 设置焦点改变的监听
		setOnFocusChangeListener(this);
		// 设置输入框里面内容发生改变的监听
		addTextChangedListener(this);
	}

	/**
	 * 因为不能直接给EditText设置点击事件，所以用记住我们按下的位置来模拟点击事件<br/>
	 * 当我们按下的位置 在 EditText的宽度 - 图标到控件右边的间距 -
	 * 图标的宽度 和 EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向就没有考虑
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCompoundDrawables()[2] != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Only the x position is tested, for example width 300, right padding 10 and an
				// icon 40 wide make a release between x 250 and 290 clear the text.
				boolean touchable = event.getX() > (getWidth() - getPaddingRight() - mClearDrawable.getIntrinsicWidth())
						&& (event.getX() < ((getWidth() - getPaddingRight())));
				if (touchable) {
					// Emptying the text fires onTextChanged with length 0, which hides the icon
					// again.
					setText("");
				}
			}
		}
		// The event still goes to the normal EditText handling, so cursor placement and focus keep
		// working even when the icon was hit.
		return super.onTouchEvent(event);
	}

	/**
	 * 当 SearchEditText 焦点发生变化的时候，判断里面字符串长度设置右边清除图标的显示和隐藏
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	/**
	 * 设置右边清除图标的显示和隐藏
	 */
	protected void setClearIconVisible(boolean visible) {
		if (mShowClearIcon) {
			Drawable right = visible ? mClearDrawable : null;
			setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right,
					getCompoundDrawables()[3]);
		}
	}

	/**
	 * 当输入框里面内容发生变化的时候回调的方法
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every edit whether or not the view has focus, so text set in code while
		// unfocused also shows the icon.
		setClearIconVisible(s.length() > 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * 设置晃动动画
	 */
	public void setShakeAnimation() {
		// setAnimation only attaches the animation for the view's next drawing rather than
		// starting it the way startAnimation would; five cycles are used.
		this.setAnimation(shakeAnimation(5));
	}

	/**
	 * 晃动动画
	 * @param counts
	 *            晃动的次数
	 * @return 晃动动画
	 */
	public static Animation shakeAnimation(int counts) {
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		// The CycleInterpolator turns progress into a sine wave, so the 0 to 10 pixel translation
		// swings between -10 and +10 pixels counts times within the 1000 ms, for example every 200
		// ms when counts is 5.
		translateAnimation.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}

}
