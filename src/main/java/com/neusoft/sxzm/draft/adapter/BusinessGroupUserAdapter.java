/*
 * Lists group members as rows with a name and a check box that mirrors each entity's boolean
 * select flag. A tap on either the check box or the whole row sends the row position to the
 * callback. Selection state therefore lives in the entities and changes only through the caller.
 * Rows keep the layout's default text size.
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
import com.neusoft.sxzm.draft.obj.BusinessSubmintGroupUserEntity;

import java.util.List;

public class BusinessGroupUserAdapter extends BaseAdapter {
	/**
	 * 数据
	 */
	private List<BusinessSubmintGroupUserEntity> dataList = null;
	
	/**
	 * 上下文
	 */
	private Context context = null;
	
	/**
	 * LayoutInflater
	 */
	private LayoutInflater mInflater;
	
	/**
	 * 构造方法
	 */
	public BusinessGroupUserAdapter(Context context, List<BusinessSubmintGroupUserEntity> dataList
			,DomainCodeMasterAdapterCallback mCallback) {
		this.context = context;
		this.dataList = dataList;
		this.mCallback = mCallback;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// A row is inflated and its views looked up only on first use; reused rows take the cached
		// holder from the tag.
		ViewHolderColumn viewHolder = null;
		// 复用
		if (convertView == null) {
			viewHolder = new ViewHolderColumn();
			convertView = mInflater.inflate(R.layout.group_user_list_item, null);
			viewHolder.item_layout = (LinearLayout) convertView
					.findViewById(R.id.item_layout);
			viewHolder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			viewHolder.linearLayout_checkbox=(LinearLayout) convertView.findViewById(R.id.linearLayout_checkbox);
			viewHolder.cbCheckBox = (CheckBox) convertView
					.findViewById(R.id.cbCheckBox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderColumn) convertView.getTag();
		}
		
		
		BusinessSubmintGroupUserEntity item = dataList.get(position);
		viewHolder.txt_name.setText(item.getName());

		// The check state is rebuilt from the entity on each bind, because a recycled check box
		// may still show the previous row's state.
		boolean isSelect =  item.getIsSelect();
		viewHolder.cbCheckBox.setChecked(isSelect);

		// The check box and the whole row report the same position, so the callback sees one kind
		// of event whichever part was tapped.
		viewHolder.cbCheckBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCallback.onItemClick(position);
				
			}
		});

		// item_layout is looked up only in this adapter, which is what makes the whole row
		// tappable here.
		viewHolder.item_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mCallback.onItemClick(position);
			}
		});

		return convertView;
	}
	
	/**
	 * Receives the tapped position; it is set once, in the constructor.
	 */
	private DomainCodeMasterAdapterCallback mCallback;
	public interface DomainCodeMasterAdapterCallback {
		
		public void onItemClick(int position);
	}

	public class ViewHolderColumn {
		/** 名字 */
		private TextView txt_name;
		private LinearLayout item_layout;
		private LinearLayout linearLayout_checkbox;
		public CheckBox cbCheckBox;
	}

}
