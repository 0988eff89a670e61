/*
 * Compound button that inflates an icon, a title and a SnapColorButton. It then sets the title and
 * the SnapColorButton's background color from the iconButtonTitle and iconButtonBackground XML
 * attributes.
 */
package com.neusoft.libuicustom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SnapIconButton extends RelativeLayout {

	private ImageView imgIcon;
	TextView tvTitle;
	private SnapColorButton colorButton;

	/**
	 * defStyle is ignored; this delegates to the two-argument constructor.
	 */
	public SnapIconButton(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}
	
	public SnapIconButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context, attrs);
	}

	public SnapIconButton(Context context) {
		super(context);
		init(context, null);
		
	}
	
	
	private void init(Context context, AttributeSet attrs){
		int layoutId = R.layout.snap_icon_button;
		LayoutInflater.from(context).inflate(layoutId, this);

		// Views are looked up after inflation so parseStyle can write to them.
		imgIcon = (ImageView) findViewById(R.id.img_icon);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		colorButton = (SnapColorButton)this.findViewById(R.id.colorButton);

		parseStyle(context, attrs);
		
		
	}

	private void parseStyle(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SnapIconButton);
			String title = a.getString(R.styleable.SnapIconButton_iconButtonTitle);
			// A missing title attribute leaves the text the inflated layout already has.
			if(null != title){
				tvTitle.setText(title);
			}
			// White is the fallback when iconButtonBackground is not set; without attrs no color
			// is applied at all.
			int backgroundColor = Color.parseColor("#ffffff"); 
			int color = a.getColor(R.styleable.SnapIconButton_iconButtonBackground, backgroundColor);
			colorButton.setBgColor(color);
			a.recycle();
		}
	}

	
}
