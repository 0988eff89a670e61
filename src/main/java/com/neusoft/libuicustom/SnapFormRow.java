/*
 * Form row widget showing a label, a text value and an optional right-side image, with clicks and
 * tags routed to an inner root view. Construction inflates one of three layouts chosen by the
 * formRowLayout attribute, looks up the child views by id, then applies the remaining XML
 * attributes. setEnabled is where the state meets: it picks the normal or disabled right image and
 * attaches the stored click listener to root only when enabled. setOnClickListener and
 * setClickable both feed into it.
 */
package com.neusoft.libuicustom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SnapFormRow extends RelativeLayout {

	public String getText() {
		return textView.getText().toString();
	}

	public void setText(String text) {
		textView.setText(text);
	}
	
	public void updatTextColor(int color){
		textView.setTextColor(color);
	}

	public String getLabel() {
		return labelView.getText().toString();
	}

	public void setLabel(String label) {
		labelView.setText(label);
	}

	public void setRightImage(Drawable drawable) {
		rightImage.setImageDrawable(drawable);
	}

	protected View rightLayout;
	protected ImageView rightImage;
	protected TextView labelView;
	protected TextView textView;
	protected ViewGroup root;
	protected View mDividerLine;
	private Drawable rightDrawableDisabled = null;
	private Drawable rightDrawable = null;
	/**
	 * Remembered so that re-enabling the row restores root's clickability after setEnabled(false)
	 * forced it off.
	 */
	private boolean rowClickable = true;

	/**
	 * defStyle is ignored; this delegates to the two-argument constructor.
	 */
	public SnapFormRow(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}
	
	public SnapFormRow(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context, attrs);
	}

	public SnapFormRow(Context context) {
		super(context);
		init(context, null);
	}
	
	private void setLayout(Context context, AttributeSet attrs){
		int layoutId = R.layout.snap_widget_form_row;
		
		if(attrs != null){
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SnapFormRow);
			String layout = a.getString(R.styleable.SnapFormRow_formRowLayout);
			// Any other or missing value keeps the default layout.
			if ("oneline_label_text".equals(layout)) {
				layoutId = R.layout.snap_widget_form_row_oneline_label_text;
			} else if ("oneline_text_label".equals(layout)) {
				layoutId = R.layout.snap_widget_form_row_oneline_text_label;
			}
			a.recycle();
		}
		
		LayoutInflater.from(context).inflate(layoutId, this);
	}
	
	private void init(Context context, AttributeSet attrs){
		// The layout must be inflated before the findViewById lookups, and parseStyle writes to
		// those views, so this order is fixed.
		setLayout(context, attrs);		

		rightLayout = findViewById(R.id.right_layout);
		rightImage = (ImageView) findViewById(R.id.right_image);

		labelView = (TextView) findViewById(R.id.tv_label);
		textView = (TextView) findViewById(R.id.tv_text);

		root = (ViewGroup) findViewById(R.id.root);
		mDividerLine = findViewById(R.id.divider_line);

		parseStyle(context, attrs);
		
		
	}

	private void parseStyle(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SnapFormRow);
			String label = a.getString(R.styleable.SnapFormRow_formRowLabel);
			labelView.setText(label);

			String text = a.getString(R.styleable.SnapFormRow_formRowText);
			textView.setText(text);
			rightDrawable = a.getDrawable(R.styleable.SnapFormRow_formRowRightImage);
			rightDrawableDisabled = a.getDrawable(R.styleable.SnapFormRow_formRowRightImageDisabled);

			// Defaults to true when the attribute is absent; the same holds for formRowEnabled and
			// showDividerLine, so the divider is hidden only when that attribute is explicitly
			// false.
			boolean clickable = a.getBoolean(R.styleable.SnapFormRow_formRowClickable, true);

			setClickable(clickable);
			// An enabled row ends with root clickable only if formRowClickable is true. Without
			// attrs this is never called, so root gets its listener only through
			// setOnClickListener.
			setEnabled(Boolean.valueOf(a.getBoolean(R.styleable.SnapFormRow_formRowEnabled, true)));
			
			int color = a.getColor(R.styleable.SnapFormRow_fromTextColor, getResources().getColor(R.color.formrow_text));
			textView.setTextColor(color);
			
			boolean showDivider = a.getBoolean(R.styleable.SnapFormRow_showDividerLine, true);
			if(!Boolean.valueOf(showDivider)){
				mDividerLine.setVisibility(View.GONE);
			}
			
			a.recycle();
		}
	}

	@Override
	public void setClickable(boolean clickable) {
		rowClickable = clickable;
		// root is null until init has found it, so earlier calls only record the flag.
		if (root != null) {
			root.setClickable(clickable);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (enabled) {
			if (rightDrawable != null) {
				rightImage.setImageDrawable(rightDrawable);
			} else {
				// With no right image configured, the right area is hidden in both states.
				hideRightLayout();
			}
			root.setOnClickListener(rowClickedListener);
			root.setClickable(rowClickable);
		} else {
			if (rightDrawable != null) {
				// If formRowRightImageDisabled is not set, this clears the image while the row is
				// disabled.
				rightImage.setImageDrawable(rightDrawableDisabled);
			} else {
				hideRightLayout();
			}
			root.setOnClickListener(null);
			root.setClickable(false);
		}
	}

	View.OnClickListener rowClickedListener = null;

	@Override
	public void setOnClickListener(View.OnClickListener onclickListener) {
		// Reapplies the current enabled state so the listener lands on root only when the row is
		// enabled; while disabled it is kept and attached on the next setEnabled(true).
		rowClickedListener = onclickListener;
		setEnabled(isEnabled());
	}

	public void hideRightLayout() {
		rightLayout.setVisibility(View.GONE);
	}

	@Override
	public Object getTag() {
		// Tags live on root, the view the listener is attached to, so a listener calling
		// v.getTag() on the clicked view sees them; before root exists the row's own tag is used.
		if (root != null) {
			return root.getTag();
		} else {
			return super.getTag();
		}
	}

	@Override
	public void setTag(Object tag) {
		if (root != null) {
			root.setTag(tag);
		} else {
			super.setTag(tag);
		}
	}
}
