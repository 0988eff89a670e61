/*
 * Lists WeChat users by name with a checkbox per row, storing each row's selection on the user
 * entity itself as "1" or "0". A lazily created name filter swaps the displayed list for a
 * matching subset. Because filtered lists hold the same entity objects, selections made while
 * filtered remain on the entities after the filter is cleared.
 */
package com.neusoft.sxzm.draft.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.business.entity.BusinessWeiXinUserEntity;

import java.util.ArrayList;
import java.util.List;

public class BusinessWeixinPreviewGroupUserAdapter extends BaseAdapter implements Filterable{
	private List<BusinessWeiXinUserEntity> dataList = null;
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Created on first getFilter call and reused afterwards.
	 */
	private PersonFilter filter;

	public BusinessWeixinPreviewGroupUserAdapter(Context context,
			List<BusinessWeiXinUserEntity> dataList) {
		this.context = context;
		this.dataList = dataList;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			// The filter keeps the list reference held at this moment as its source;
			// publishResults later replaces dataList but not this reference, so each search runs
			// over the full list, not over the previous result.
			filter = new PersonFilter(dataList);
		}
		return filter;
	}

	@Override
	public int getCount() {
		// A null list shows as zero rows instead of failing.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderColumn holder;

		if (convertView == null) {
			holder = new ViewHolderColumn();
			convertView = mInflater.inflate(
					R.layout.group_weixin_preview_user_list_item, null);
			holder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			holder.cbCheckBox = (CheckBox) convertView.
					findViewById(R.id.cbCheckBox);
			holder.name_layout = (LinearLayout)convertView.
					findViewById(R.id.name_layout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolderColumn) convertView.getTag();
		}

		final BusinessWeiXinUserEntity businessGroupUserEntity = dataList.get(position);
		holder.txt_name.setText(businessGroupUserEntity.getName());
		// Detached before setChecked so that restoring the state from the entity does not fire the
		// listener left by the row this view last showed, which would write into that other
		// entity.
		holder.cbCheckBox.setOnCheckedChangeListener(null);
		// Any value other than "1", including null, is shown unchecked.
		if ("1".equals(businessGroupUserEntity.getIsSelect())) {
			holder.cbCheckBox.setChecked(true);
		} else {
			holder.cbCheckBox.setChecked(false);
		}

		// Toggling writes straight back to the entity, so the choice survives scrolling and
		// filtering without any separate selection set.
		holder.cbCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				if(isChecked){
					businessGroupUserEntity.setIsSelect("1");
				}else{
//					取消
					businessGroupUserEntity.setIsSelect("0");
				}
			}
		});

		return convertView;
	}

	public class ViewHolderColumn {
		private TextView txt_name;
		private CheckBox cbCheckBox;
		private LinearLayout name_layout;
	}


	private class PersonFilter extends Filter {
		private List<BusinessWeiXinUserEntity> original;

		public PersonFilter(List<BusinessWeiXinUserEntity> original) {
			this.original = original;
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// An empty or null query restores the full source list.
			if (constraint == null || constraint.length() == 0) {
				results.values = original;
				results.count = original.size();
			} else {
				List<BusinessWeiXinUserEntity> mList = new ArrayList<BusinessWeiXinUserEntity>();
				// Case-insensitive substring match on the name; for example the query "ann" keeps
				// both "Anna" and "JOANNE".
				for (BusinessWeiXinUserEntity p : original) {
					if (p.getName().toLowerCase().indexOf((constraint
							.toString().toLowerCase())) > -1) {
						mList.add(p);
					}
				}
				results.values = mList;
				results.count = mList.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
									  FilterResults results) {
			// Runs on the UI thread; the shown list becomes the filter's result and the view
			// redraws.
			dataList = (List<BusinessWeiXinUserEntity>) results.values;
			notifyDataSetChanged();
		}

	}

}
