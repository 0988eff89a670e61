/*
 * Shows a grid of groups, each cell a name plus a CheckBox that mirrors the entity's isSelect
 * flag. getView reuses cells through a tagged ViewHolder, then applies the user's chosen font size
 * on every bind. A click on a box only reports the row position to the callback. The box toggles
 * on screen, but the next bind resets it from isSelect, so the caller has to update the entity to
 * keep the change.
 */
package com.neusoft.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.business.entity.BusinessGroupEntity;
import com.neusoft.im.utils.SettingsState;

import java.util.List;

/**
 * 网格分组数据适配器
 * 
 */
public class BusinessGroupGridAdapter extends BaseAdapter {

	/**
	 * 上下文
	 */
	private final Context mContext;
	/**
	 * 数据列表
	 */
	private List<BusinessGroupEntity> mGoodsList;

	private BusinessGroupGridAdapterCallback mCallback;
	/**
	 * Font sizes indexed by the stored wordSize setting, loaded once from resources.
	 */
	private int[] titleSizeArr;

	/**
	 * 构造器
	 * 
	 * @param goodsList
	 * @param context
	 * @param callback
	 */
	public BusinessGroupGridAdapter(List<BusinessGroupEntity> goodsList,
			Context context, BusinessGroupGridAdapterCallback callback) {
		this.mGoodsList = goodsList;
		this.mContext = context;
		mCallback = callback;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater = LayoutInflater.from(mContext);

		titleSizeArr = mContext.getResources().getIntArray(
				R.array.text_size_listview_title);
	}

	/**
	 * @see android.widget.ListAdapter#getCount()
	 */
	public int getCount() {
		return mGoodsList.size();
	}

	/**
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	public Object getItem(int index) {
		// Returns the position itself, boxed as an Integer, not the group entity.
		return index;
	}

	/**
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	public long getItemId(int index) {
		return index;
	}

	/**
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		// A view without a holder tag is treated as fresh and inflated anew.
		if (convertView == null || convertView.getTag() == null) {

			convertView = mInflater.inflate(R.layout.grid_group_cell, null);

			convertView.setVisibility(View.VISIBLE);

			holder = new ViewHolder();

			holder.tv_group_name = (TextView) convertView
					.findViewById(R.id.tv_group_name);

			holder.cbCheckBox = (CheckBox) convertView
					.findViewById(R.id.cbCheckBox);

			convertView.setTag(holder);

		} else {

			// the getTag returns the viewHolder object set as a tag to the
			// view
			holder = (ViewHolder) convertView.getTag();
		}

		final BusinessGroupEntity entity = mGoodsList.get(position);

		// For a null entry the cell keeps the name, check state and click listener of whatever row
		// it last showed.
		if (entity != null) {

			// An empty full name clears the cell's text.
			if (!TextUtils.isEmpty(entity.getFullName())) {
				
				holder.tv_group_name.setText(entity.getFullName());
			} else {
				holder.tv_group_name.setText("");
			}

			// Only the exact string "1" counts as selected; null or any other value leaves the box
			// unchecked.
			holder.cbCheckBox.setChecked("1".equals(entity.getIsSelect()) ? true
					: false);

			// The listener is replaced on each bind, so a recycled cell reports its current
			// position and not the one it was first built for.
			holder.cbCheckBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					mCallback.onItemClick(position);
				}
			});
		}

		// 字体大小
		setTextSize(holder);

		return convertView;
	}

	private class ViewHolder {

		/**
		 * 名称
		 */
		public TextView tv_group_name;

		/**
		 * 选择state
		 */
		public CheckBox cbCheckBox;
	}
	
	private LayoutInflater mInflater;

	private void setTextSize(ViewHolder holder) {

		// Read on every bind, so a changed setting takes effect as rows are redrawn; the default 1
		// picks the second entry.
		int wordSize = SettingsState.getIntValueByKeyDefault(mContext,
				"wordSize", 1);

		// An index at or past the array end leaves the size unchanged. For example, with three
		// sizes, wordSize 2 uses the last one and 3 is skipped.
		if (titleSizeArr != null && titleSizeArr.length > wordSize) {

			holder.tv_group_name.setTextSize(titleSizeArr[wordSize]);
		}
	}
	
	public interface BusinessGroupGridAdapterCallback {
		public void onItemClick(int position);
	}
}
