/*
 * Lists groups, each with a name and a CheckBox, for picking any number of them. getView reuses
 * rows through ViewHolderColumn, sets the box from the entity's isSelect flag, and sends box
 * clicks to the callback as a row position. The adapter never writes to the entity itself. The
 * name size follows the stored wordSize setting and is drawn from the summary-size array rather
 * than the title array.
 */
package com.neusoft.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.business.entity.BusinessGroupEntity;
import com.neusoft.im.utils.SettingsState;

import java.util.List;

/**
 * 分组选择列表适配器
 * 
 */
public class BusinessGroupSelectAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private Context context;
	/**
	 * May be null; getCount then reports an empty list.
	 */
	private List<BusinessGroupEntity> dataList = null;
	
	private DomainCodeMasterAdapterCallback mCallback;
	
	private int[] textSizeArr;

	public BusinessGroupSelectAdapter(Context context, List<BusinessGroupEntity> list,
			DomainCodeMasterAdapterCallback callback) {
		// 上下文
		this.context = context;
		// 数据
		this.dataList = list;
		// callback
		this.mCallback = callback;
		// 布局装载器对象
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		textSizeArr = context.getResources().getIntArray(
				R.array.text_size_listview_sumarry);
	}

	/**
	 * 获取数据的个数
	 * 
	 * @return int 数据的个数
	 */
	public int getCount() {

		if (dataList == null) {

			return 0;
		} else {

			return dataList.size();
		}
	}

	/**
	 * 得到某一行的数据
	 * 
	 * @param position
	 * @return Object
	 */
	public Object getItem(int position) {
		return dataList.get(position);
	}

	/**
	 * 得到某一行的ID
	 * 
	 * @param position
	 * @return int
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 得到某一行的显示View
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderColumn holder = null;
		View view = null;
		// A recycled view is expected to carry the ViewHolderColumn tag set below.
		if (convertView == null) {
			holder = new ViewHolderColumn();
			view = mInflater.inflate(R.layout.group_user_list_item, null);
			holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
			holder.linearLayout_checkbox = (LinearLayout)view.findViewById(R.id.linearLayout_checkbox);
			holder.cbCheckBox = (CheckBox) view.findViewById(R.id.cbCheckBox);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolderColumn) view.getTag();
		}

		final BusinessGroupEntity entity = dataList.get(position);

		holder.txt_name.setText(entity.getName());
		setTextSize(holder);

		// Only "1" checks the box. A tap toggles it on screen, but the next bind resets it from
		// isSelect, so the callback has to update the entity to keep the choice.
		holder.cbCheckBox.setChecked("1".equals(entity.getIsSelect()) ? true
				: false);

		// Rebound every time so a recycled row reports its current position.
		holder.cbCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mCallback.onItemClick(position);
			}
		});

		return view;
	}

	private void setTextSize(ViewHolderColumn holder) {

		// Read on each bind with a default of 1; an index past the array end keeps the current
		// size.
		int wordSize = SettingsState.getIntValueByKeyDefault(context,
				"wordSize", 1);

		if (textSizeArr != null && textSizeArr.length > wordSize) {

			holder.txt_name.setTextSize(textSizeArr[wordSize]);
		}
	}

	/**
	 * ViewHolderColumn
	 * */
	public class ViewHolderColumn {
		private TextView txt_name;
		private LinearLayout linearLayout_checkbox;
		public CheckBox cbCheckBox;
	}

	public interface DomainCodeMasterAdapterCallback {
		public void onItemClick(int position);
	}
}
