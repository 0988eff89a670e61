/*
 * A custom title bar that inflates its own layout into this RelativeLayout and keeps references to
 * the left area, the right area, the second-right area and the title text. Setters change the
 * text, icons, visibility and click handling of those areas. The constructor reads optional XML
 * attributes and applies them through the same public setters, so attribute and code configuration
 * follow the same visibility rules. The left and right areas each hold a text and an image, and
 * the setters switch between the two as text is set or cleared.
 */
package com.neusoft.libuicustom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 标题栏：左侧返回区、居中标题、右侧（及第二右侧）按钮区。
 */
public class SnapTitleBar extends RelativeLayout {

	/**
	 * Each view is looked up once from the inflated layout, and every setter assumes these lookups
	 * found their ids.
	 */
	private View leftLayout, rightLayout, secondRightLayout;
	private ImageView leftImage, rightImage;
	private TextView leftText, rightText, titleView;

	public SnapTitleBar(Context context) {
		this(context, null);
	}

	public SnapTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this as root attaches the layout's children directly to the bar, which is
		// why the findViewById calls below can reach them.
		LayoutInflater.from(context).inflate(R.layout.snap_title_bar, this);
		leftLayout = findViewById(R.id.title_bar_left_layout);
		rightLayout = findViewById(R.id.title_bar_right_layout);
		secondRightLayout = findViewById(R.id.title_bar_second_right_layout);
		leftImage = (ImageView) findViewById(R.id.title_bar_left_image);
		rightImage = (ImageView) findViewById(R.id.title_bar_right_image);
		leftText = (TextView) findViewById(R.id.title_bar_left_text);
		rightText = (TextView) findViewById(R.id.title_bar_right_text);
		titleView = (TextView) findViewById(R.id.title_bar_title);
		// A background set in XML or by a style is kept, and the default color is applied only
		// when none was given.
		if (getBackground() == null) {
			setBackgroundResource(R.color.widget_title_bg);
		}
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SnapTitleBar);
			// A missing attribute yields null, which passes through the setters; they then hide
			// the empty text and show the image instead.
			setTitle(a.getString(R.styleable.SnapTitleBar_titleBarTitle));
			setLeftLayoutText(a.getString(R.styleable.SnapTitleBar_titleBarLeftText));
			setRightLayoutText(a.getString(R.styleable.SnapTitleBar_titleBarRightText));
			// The icon is set after the text. If both attributes are given, the text setter hides
			// the image and this call makes it visible again, so both show.
			Drawable d = a.getDrawable(R.styleable.SnapTitleBar_titleBarRightIcon);
			if (d != null) {
				setRightLayoutDrawable(d);
			}
			// The second-right view is cast to ImageView, so the layout must declare it as one.
			// Its visibility is not changed here, and only setSecondRightLayoutClickListener makes
			// it visible.
			d = a.getDrawable(R.styleable.SnapTitleBar_titleBarSecondRightIcon);
			if (d != null) {
				((ImageView) secondRightLayout).setImageDrawable(d);
			}
			// The default is true, so the right area stays visible unless the attribute is
			// explicitly false.
			if (!a.getBoolean(R.styleable.SnapTitleBar_titleBarShowRight, true)) {
				hideRightLayout();
			}
			// This returns the TypedArray to the system pool, so it must not be read after this
			// point.
			a.recycle();
		}
	}

	public void setTitle(CharSequence title) {
		titleView.setText(title);
	}

	public void setTitle(int resId) {
		titleView.setText(resId);
	}

	/** 标题不截断，多行显示全部内容 */
	public void setTitleShowAll() {
		titleView.setSingleLine(false);
		titleView.setEllipsize(null);
	}

	public void setTitleColor(int color) {
		titleView.setTextColor(color);
	}

	public TextView getTitleView() {
		return titleView;
	}

	public View getLeftLayout() {
		return leftLayout;
	}

	public View getRightLayout() {
		return rightLayout;
	}

	public ImageView getLeftImage() {
		return leftImage;
	}

	public ImageView getRightImage() {
		return rightImage;
	}

	public void setLeftLayoutClickListener(OnClickListener l) {
		leftLayout.setOnClickListener(l);
	}

	public void setRightLayoutClickListener(OnClickListener l) {
		rightLayout.setOnClickListener(l);
	}

	/**
	 * Attaching a listener is also what reveals this area.
	 */
	public void setSecondRightLayoutClickListener(OnClickListener l) {
		secondRightLayout.setVisibility(View.VISIBLE);
		secondRightLayout.setOnClickListener(l);
	}

	public void setLeftLayoutText(CharSequence text) {
		leftText.setText(text);
		// The text and image are exclusive: "Back" shows only the text, while null or "" shows
		// only the image.
		leftText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		leftImage.setVisibility(TextUtils.isEmpty(text) ? View.VISIBLE : View.GONE);
	}

	public void setLeftLayoutText(int resId) {
		setLeftLayoutText(getContext().getString(resId));
	}

	public void hideLeftText() {
		leftText.setVisibility(View.GONE);
	}

	public void setLeftLayoutDrawable(Drawable d) {
		leftImage.setImageDrawable(d);
		leftImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Unlike the left side, clearing the text leaves the image's visibility as it was, and only
	 * non-empty text hides the image.
	 */
	public void setRightLayoutText(CharSequence text) {
		rightText.setText(text);
		rightText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		if (!TextUtils.isEmpty(text)) {
			rightImage.setVisibility(View.GONE);
		}
	}

	public void setRightLayoutText(int resId) {
		setRightLayoutText(getContext().getString(resId));
	}

	public void hideRightText() {
		rightText.setVisibility(View.GONE);
	}

	public void setRightLayoutTextColor(int color) {
		rightText.setTextColor(color);
	}

	public void setRightLayoutDrawable(Drawable d) {
		rightImage.setImageDrawable(d);
		// A null drawable hides the image, and any other drawable shows it.
		rightImage.setVisibility(d == null ? View.GONE : View.VISIBLE);
	}

	/**
	 * The children get the same flag so that their own state-dependent appearance follows the
	 * area.
	 */
	public void setRightLayoutEnabled(boolean enabled) {
		rightLayout.setEnabled(enabled);
		rightText.setEnabled(enabled);
		rightImage.setEnabled(enabled);
	}

	public void showRightLayout() {
		rightLayout.setVisibility(View.VISIBLE);
	}

	public void hideRightLayout() {
		rightLayout.setVisibility(View.GONE);
	}
}
