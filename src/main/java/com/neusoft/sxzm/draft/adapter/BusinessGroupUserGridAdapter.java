/*
 * Shows chosen members as a grid of name tiles, each with a delete button. The adapter keeps the
 * list it was given and edits it in place. A delete removes that entry and redraws, so the caller
 * holding the same list sees it shorter, with no callback.
 */
package com.neusoft.sxzm.draft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.sxzm.draft.obj.BusinessSubmintGroupUserEntity;

import java.util.List;

public class BusinessGroupUserGridAdapter extends BaseAdapter{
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
	public BusinessGroupUserGridAdapter(Context context, List<BusinessSubmintGroupUserEntity> dataList
			) {
		this.context = context;
		this.dataList = dataList;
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
		// A tile is inflated and its views looked up only on first use; reused tiles take the
		// cached holder from the tag.
		ViewHolderColumn viewHolder = null;
		// 复用
		if (convertView == null) {
			viewHolder = new ViewHolderColumn();
			convertView = mInflater.inflate(R.layout.group_user_list_grid_item, null);
			viewHolder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			viewHolder.deleteBtn = (ImageView) convertView
					.findViewById(R.id.deleteBtn);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderColumn) convertView.getTag();
		}
		
		
		BusinessSubmintGroupUserEntity item = dataList.get(position);
		viewHolder.txt_name.setText(item.getName());
		// The position is captured when the tile is bound. After a removal, notifyDataSetChanged
		// rebinds every tile, so each delete button gets its new position. For example, removing
		// index 1 of three makes the old index 2 become 1 on the next bind.
		viewHolder.deleteBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dataList.remove(position);
				notifyDataSetChanged();
			}
		});

		return convertView;
	}
	
	/**
	 * Caches the tile's name and delete button so each tile looks them up once.
	 */
	public class ViewHolderColumn {
		/** 名字 */
		private TextView txt_name;
		/** 图片*/
		private ImageView deleteBtn;
	}

}
