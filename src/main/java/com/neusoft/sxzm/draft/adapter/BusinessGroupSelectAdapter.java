/*
 * Shows a checkable list of groups; each row has a name and a check box that is ticked when the
 * group's select value is the string "1". Tapping the check box changes no data here. It passes
 * the row position to the callback given at construction, so the select value can only change
 * there, before the list is redrawn. The name's text size follows the saved size setting, looked
 * up in the summary-size array.
 */
package com.neusoft.sxzm.draft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.sxzm.draft.obj.BusinessGroupsEntity;

import java.util.List;

public class BusinessGroupSelectAdapter extends BaseAdapter {
	/**
	 * 数据
	 */
	private List<BusinessGroupsEntity> dataList = null;
	
	/**
	 * 上下文
	 */
	private Context context = null;
	
	/**
	 * LayoutInflater
	 */
	private LayoutInflater mInflater;
	
	/**
	 * Summary-size array indexed by the saved size setting; here it sizes the name text.
	 */
	private int[] textSizeArr;
	/**
	 * 构造方法
	 */
	public BusinessGroupSelectAdapter(Context context, List<BusinessGroupsEntity> dataList
			,DomainCodeMasterAdapterCallback mCallback) {
		this.context = context;
		this.dataList = dataList;
		this.mCallback = mCallback;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		textSizeArr=context.getResources().getIntArray(R.array.text_size_listview_sumarry);
	}
	
	/**
	 * 获取数据条数
	 */
	@Override
	public int getCount() {
		// A null list counts as empty.
		return dataList == null ? 0 : dataList.size();
	}
	
	/**
	 * 获取数据
	 */
	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}
	
	/**
	 * 获取数据ID
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 获取View
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated and its views cached in the tag only on first use; reused rows take
		// the cached holder, so name, size and check state are reset on every bind.
		ViewHolderColumn viewHolder = null;
		// 复用
		if (convertView == null) {
			viewHolder = new ViewHolderColumn();
			convertView = mInflater.inflate(R.layout.group_user_list_item, null);
			viewHolder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			viewHolder.linearLayout_checkbox=(LinearLayout) convertView.findViewById(R.id.linearLayout_checkbox);
			viewHolder.cbCheckBox = (CheckBox) convertView
					.findViewById(R.id.cbCheckBox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderColumn) convertView.getTag();
		}
		
		
		
		// 获取数据并加载UI内容
		BusinessGroupsEntity item = dataList.get(position);
		viewHolder.txt_name.setText(item.getName());
		setTextSize(viewHolder);

		// Only the exact string "1" counts as selected; null or any other value shows the box
		// unchecked.
		boolean isSelect =  "1".equals(item.getIsSelect());
		viewHolder.cbCheckBox.setChecked(isSelect);

		// A fresh listener is set on every bind, so a recycled check box reports this row's
		// position and not the one it was first built for.
		viewHolder.cbCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCallback.onItemClick(position);
				
			}
		});

		return convertView;
	}
	
	/**
	 * Receives the position of a tapped check box; it is set once, in the constructor.
	 */
	private DomainCodeMasterAdapterCallback mCallback;
	public interface DomainCodeMasterAdapterCallback {
		
		public void onItemClick(int position);
	}

	public class ViewHolderColumn {
		/** 名字 */
		private TextView txt_name;
		private LinearLayout linearLayout_checkbox;
		public CheckBox cbCheckBox;
	}
	/**
	 * Same bounded lookup as in the other list adapters: the saved index defaults to 1, and an
	 * index outside the array leaves the layout's size.
	 */
	private void setTextSize(ViewHolderColumn viewHolderColumn){
		int sizeIndex= SettingsState.getIntValueByKeyDefault(context,"wordSize",1);
		if(textSizeArr!=null&&textSizeArr.length>sizeIndex){
			viewHolderColumn.txt_name.setTextSize(textSizeArr[sizeIndex]);
		}
	}

}
