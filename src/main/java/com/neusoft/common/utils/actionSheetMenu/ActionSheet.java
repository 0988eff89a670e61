/*
 * Builds and shows a bottom-anchored dialog with one 45dp row per non-null ActionSheetEntity plus
 * a fixed cancel row. Each row stores its entity's action id as a view tag; tapping a row sends
 * that id, and tapping cancel sends the literal "cancel", to the OnActionSheetSelected callback
 * and then dismisses the dialog. Row backgrounds are chosen after all rows are added, so the first
 * and last rows get rounded top and bottom selectors. The two showSheet overloads build the same
 * sheet except that row text takes a different color resource.
 */
package com.neusoft.common.utils.actionSheetMenu;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.common.utils.DensityHelper;
import com.neusoft.common.utils.actionSheetMenu.entity.ActionSheetEntity;

import java.util.ArrayList;
import java.util.List;

public class ActionSheet {
	/**
	 * Only the static showSheet methods are meant to be used, so no instances are created.
	 */
	private ActionSheet() {
	}

	/**
	 * The returned dialog is already showing; actionSheetSelected must be non-null because every
	 * row and the cancel row call it.
	 */
	public static Dialog showSheet(Context context, final OnActionSheetSelected actionSheetSelected,
			DialogInterface.OnCancelListener cancelListener, List<ActionSheetEntity> data) {
		final Dialog dlg = new Dialog(context, R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.action_sheet_layout, null);
		// A minimum width far beyond any screen makes the sheet stretch across the full width of
		// the dialog.
		layout.setMinimumWidth(10000);
		LinearLayout linearLayoutContent = (LinearLayout) layout.findViewById(R.id.linearLayout_content);
		TextView txt_cancel = (TextView) layout.findViewById(R.id.cancel);
		txt_cancel.getPaint().setFakeBoldText(true);
		txt_cancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An entity whose action id is "cancel" cannot be told apart from this row by the
				// callback.
				actionSheetSelected.onClick("cancel");
				dlg.dismiss();
			}
		});

		List<TextView> textViewList = new ArrayList<TextView>();

		if (data != null && data.size() > 0) {
			for (ActionSheetEntity item : data) {
				// Null entries are skipped, so they neither add a row nor count toward the first
				// and last rows.
				if (item == null)
					continue;
				TextView labelView = new TextView(context);
				labelView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
				labelView.setTextColor(context.getResources().getColor(R.color.text_blue_color));
				labelView.setText(item.getActionName());
				labelView.setGravity(Gravity.CENTER);
				labelView.setTextSize(18);
				// The tag is cast back to String in the click handler, so the action id must be a
				// String there.
				labelView.setTag(item.getActionId());
				labelView.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String actionType = (String) v.getTag();
						actionSheetSelected.onClick(actionType);
						dlg.dismiss();
					}
				});
				int labelViewDp45 = DensityHelper.dip2px(context, 45);
				linearLayoutContent.addView(labelView, new LayoutParams(LayoutParams.FILL_PARENT, labelViewDp45));

				textViewList.add(labelView);
			}
			// One row gets the single selector; with two or more, the first gets top, the last
			// gets bottom and any others keep the middle selector set above.
			if (textViewList.size() == 1) {
				textViewList.get(0).setBackgroundResource(R.drawable.actionsheet_single_selector);
			} else if (textViewList.size() >= 2) {
				textViewList.get(0).setBackgroundResource(R.drawable.actionsheet_top_selector);
				textViewList.get(textViewList.size() - 1).setBackgroundResource(R.drawable.actionsheet_bottom_selector);
			}
		}
		Window dlgWindow = dlg.getWindow();
		WindowManager.LayoutParams lp = dlgWindow.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		// Touching outside does not close the sheet; the back key can still cancel it and reach
		// cancelListener, whereas the cancel row only dismisses and so does not trigger
		// cancelListener.
		dlg.setCanceledOnTouchOutside(false);
		if (cancelListener != null)
			dlg.setOnCancelListener(cancelListener);
		dlg.setContentView(layout);
		dlg.show();

		return dlg;
	}

	/**
	 * Same as the overload above, except that row text uses the app theme color instead of the
	 * blue text color.
	 */
	public static Dialog showSheet(Context context, final OnActionSheetSelected actionSheetSelected,
			DialogInterface.OnCancelListener cancelListener, List<ActionSheetEntity> data, boolean isCamera) {
		final Dialog dlg = new Dialog(context, R.style.ActionSheet);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.action_sheet_layout, null);
		layout.setMinimumWidth(10000);
		LinearLayout linearLayoutContent = (LinearLayout) layout.findViewById(R.id.linearLayout_content);
		TextView txt_cancel = (TextView) layout.findViewById(R.id.cancel);
		txt_cancel.getPaint().setFakeBoldText(true);
		txt_cancel.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				actionSheetSelected.onClick("cancel");
				dlg.dismiss();
			}
		});

		List<TextView> textViewList = new ArrayList<TextView>();

		if (data != null && data.size() > 0) {
			for (ActionSheetEntity item : data) {
				if (item == null)
					continue;
				TextView labelView = new TextView(context);
				labelView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
				// This color resource is the only difference from the other overload.
				labelView.setTextColor(context.getResources().getColor(R.color.app_theme_color));
				labelView.setText(item.getActionName());
				labelView.setGravity(Gravity.CENTER);
				labelView.setTextSize(18);
				labelView.setTag(item.getActionId());
				labelView.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String actionType = (String) v.getTag();
						actionSheetSelected.onClick(actionType);
						dlg.dismiss();
					}
				});

				int mbottom45 = DensityHelper.dip2px(context, 45);
				linearLayoutContent.addView(labelView, new LayoutParams(LayoutParams.FILL_PARENT, mbottom45));

				textViewList.add(labelView);
			}
			if (textViewList.size() == 1) {
				textViewList.get(0).setBackgroundResource(R.drawable.actionsheet_single_selector);
			} else if (textViewList.size() >= 2) {
				textViewList.get(0).setBackgroundResource(R.drawable.actionsheet_top_selector);
				textViewList.get(textViewList.size() - 1).setBackgroundResource(R.drawable.actionsheet_bottom_selector);
			}
		}

		Window dlgWindow = dlg.getWindow();
		WindowManager.LayoutParams lp = dlgWindow.getAttributes();
		lp.x = 0;
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(false);
		if (cancelListener != null)
			dlg.setOnCancelListener(cancelListener);
		dlg.setContentView(layout);
		dlg.show();

		return dlg;
	}

	/**
	 * Receives either the tapped row's action id or "cancel"; it is called before the dialog is
	 * dismissed.
	 */
	public interface OnActionSheetSelected {
		void onClick(String actionType);
	}
}
