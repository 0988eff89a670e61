/*
 * Turns a list of group entities into grid cells, each with a text label and a checkbox. getView
 * inflates a cell or reuses one through the ViewHolder kept in its tag, fills the label and
 * restores the checkbox from mChecked. mChecked is shared with the click listener that getView
 * sets on each bind. Label size is read from a stored word-size setting on every bind.
 */
package com.neusoft.sxzm.draft.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.sxzm.draft.obj.BusinessSubmitGroupEntity;

import java.util.List;

/**
 * Grid of groups, each with a name and a checkbox. A checkbox click is only reported to mCallback
 * by row position. The checked state is kept here by position, so a recycled cell shows its own.
 */
public class BusinessSubmitGroupGridAdapter extends BaseAdapter {

	private List<BusinessSubmitGroupEntity> mGoodsList;
	private LayoutInflater mInflater;
	private final Context mContext;
	private int[] titleSizeArr;
	private BusinessGroupGridAdapterCallback mCallback;
	/**
	 * Positions never put here read as false; keys are positions, so a state stays with the slot,
	 * not the entity, if the list changes order.
	 */
	private final SparseBooleanArray mChecked = new SparseBooleanArray();

	public BusinessSubmitGroupGridAdapter(List<BusinessSubmitGroupEntity> goodsList,
										  Context mContext,
										  BusinessGroupGridAdapterCallback callback) {
		super();
		this.mGoodsList = goodsList;
		this.mContext = mContext;
		this.mCallback = callback;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater = LayoutInflater.from(mContext);
		titleSizeArr = mContext.getResources().getIntArray(R.array.text_size_listview_title);
	}

	@Override
	public int getCount() {
		return mGoodsList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the entity, so callers get an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A cell without a tag is inflated anew rather than cast, so only cells built here are
		// reused.
		if (convertView == null || convertView.getTag() == null) {
			convertView = mInflater.inflate(R.layout.grid_group_cell, null);
			convertView.setVisibility(View.VISIBLE);
			viewHolder = new ViewHolder();
			viewHolder.tv_group_name = (TextView) convertView.findViewById(R.id.tv_group_name);
			viewHolder.cbCheckBox = (CheckBox) convertView.findViewById(R.id.cbCheckBox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		BusinessSubmitGroupEntity grid = mGoodsList.get(position);
		if (grid != null) {
			// The label is written only when getName() is non-empty, although the text shown comes
			// from getDisplayName(). Otherwise it is cleared.
			if (!TextUtils.isEmpty(grid.getName())) {
				viewHolder.tv_group_name.setText(grid.getDisplayName());
			} else {
				viewHolder.tv_group_name.setText("");
			}
			viewHolder.cbCheckBox.setChecked(mChecked.get(position));
			// A new listener is set on every bind so a recycled checkbox reports its current
			// position, not the one it showed before.
			viewHolder.cbCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mChecked.put(position, ((CheckBox) view).isChecked());
					mCallback.onItemClick(position);
				}
			});
		}
		// Runs even when the entity is null, so the size still follows the setting.
		setTextSize(viewHolder);
		return convertView;
	}

	private class ViewHolder {
		public TextView tv_group_name;

		public CheckBox cbCheckBox;
	}

	private void setTextSize(ViewHolder holder) {
		int wordSizeIndex = SettingsState.getIntValueByKeyDefault(mContext,
				"wordSize", 1);// 1代表默认值
		// With the default index 1, the array needs at least two entries; otherwise the text keeps
		// its layout size.
		if (titleSizeArr != null && titleSizeArr.length > wordSizeIndex) {
			holder.tv_group_name.setTextSize(titleSizeArr[wordSizeIndex]);
		}
	}

	public interface BusinessGroupGridAdapterCallback {
		void onItemClick(int index);
	}
}
