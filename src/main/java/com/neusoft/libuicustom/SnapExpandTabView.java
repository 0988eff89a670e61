/*
 * Builds a horizontal bar of toggle buttons, one per label, where tapping a button shows its
 * matching view in one shared PopupWindow dropped below the bar. init runs from every constructor
 * to record the screen size. setValue then inflates the buttons and tags each with its index.
 * Every click handler ends in startAnimation, which reads selectedButton and selectedPosition to
 * show, swap or dismiss the popup.
 */
package com.neusoft.libuicustom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import java.util.ArrayList;

/**
 * expandTab
 */
public class SnapExpandTabView extends LinearLayout {

	private Context mContext;
	/**
	 * datas
	 */
	private ArrayList<String> mtextArray = null;
	/**
	 * Popup contents, indexed like the labels.
	 */
	private ArrayList<View> mviewArray;
	private int displayWidth; // 屏幕宽度
	private int displayHeight; // 屏幕高度

	public PopupWindow popupWindow;
	/**
	 * Index of selectedButton, read from its tag and used to pick the popup content.
	 */
	private int selectedPosition;
	public ToggleButton selectedButton;

	public SnapExpandTabView(Context context) {
		super(context);
		init(context);
	}

	public SnapExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SnapExpandTabView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Adds one toggle button per text and binds each to its popup view.
	 * 
	 * @param mtextArray
	 * @param mviewArray
	 */
	public void setValue(ArrayList<String> mtextArray, ArrayList<View> mviewArray) {
		if (mContext == null) {
			return;
		}
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mtextArray = mtextArray;
		this.mviewArray = mviewArray;

		// Both lists are read by the same index, so mviewArray must be at least as long as
		// mtextArray.
		for (int i = 0; i < this.mtextArray.size(); i++) {
			ToggleButton tButton = (ToggleButton) mInflater.inflate(R.layout.toggle_button, this, false);
			tButton.setText(this.mtextArray.get(i));
			tButton.setTag(i);
			addView(tButton);
			
			LinearLayout.LayoutParams lp_2 = new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.FILL_PARENT);
			lp_2.setMargins(0, 20, 0, 20);
			
			// Tapping inside a popup's content closes the popup and unchecks the button that
			// opened it.
			mviewArray.get(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 为弹出窗口实现监听类
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
						if (selectedButton != null) {
							selectedButton.setChecked(false);
						}
					}
				}
			});

			// 为ToggleButton添加事件
			tButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点击以后上个与当前不一样的按钮改变样式
					ToggleButton button = (ToggleButton) v;
					// ToggleButton flips its checked state before this listener runs. Switching
					// from A to B while A's popup is open unchecks both, so startAnimation
					// dismisses the popup instead of swapping its content; a second tap on B opens
					// it.
					if (selectedButton != null && selectedButton != button) {
						// 上一次点击的和现在不一样
						selectedButton.setChecked(false);
						button.setTextColor(getResources().getColor(R.color.black));

						if (popupWindow != null && popupWindow.isShowing()) {
							button.setChecked(false);
						}
					}
					selectedButton = button;
					selectedPosition = (Integer) selectedButton.getTag();
					startAnimation();
				}
			});
		}
	}

	/**
	 * init
	 * 
	 * @param context
	 */
	public void init(Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		mContext = context;
		// The context must be an Activity, since its window manager supplies the screen size used
		// to size the popup.
		displayWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
		displayHeight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
	}

	/**
	 * 弹出窗口
	 */
	public void startAnimation() {
		// Created once, with the first selected view; later selections only replace its content.
		// Height is 90% of the screen, e.g. 1920 gives 1728 px.
		if (popupWindow == null) {
			popupWindow = new PopupWindow(mviewArray.get(selectedPosition), displayWidth, (int) (displayHeight * 0.9));// 创建PopupWindow
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
		}

		// Checked shows the popup, or closes it if it is already visible; unchecked closes it.
		if (selectedButton.isChecked()) {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				if (popupWindow.getContentView() != mviewArray.get(selectedPosition)) {
					popupWindow.setContentView(mviewArray.get(selectedPosition));
				}
				popupWindow.showAsDropDown(SnapExpandTabView.this, 0, 0);
			}
		} else {
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}

	}
}
