/*
 * Shows a list of branches, each row taking its title from the "brhName" entry and its
 * introduction from the "simIntroduce" entry of a string map. Rows are recycled through a
 * ViewHolder kept in the view tag, and the round icon cycles through six fixed drawables by
 * position.
 */
package com.neusoft.snap.pingan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.views.CircleImageView;

import java.util.HashMap;
import java.util.List;

/**
 * 分公司列表
 * 
 */
public class BranchListAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, String>> data;
	private LayoutInflater inflater;
	/**
	 * Shared across calls and reassigned on every getView, so it only refers to the row currently
	 * being bound.
	 */
	ViewHolder holder = null;

	public BranchListAdapter(Context context,
			List<HashMap<String, String>> data) {
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the layout's root layout parameters are not applied
			// from a parent.
			view = inflater.inflate(R.layout.pingan_item_branch_list, null);
			holder.item_all = (LinearLayout) view
					.findViewById(R.id.item_branch_list_all);
			holder.branch_name = (TextView) view
					.findViewById(R.id.item_branch_list_name);
			holder.branch_introduce = (TextView) view
					.findViewById(R.id.item_branch_list_introduce);
			holder.branch_img = (CircleImageView) view
					.findViewById(R.id.item_branch_list_img);
			holder.point_red = (ImageView) view
					.findViewById(R.id.item_branch_list_point);

			// Storing the holder lets a recycled row skip the findViewById lookups in the else
			// branch.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();

		}

		// Every row's text is set on each call, so recycled rows never show another branch's name
		// or introduction.
		holder.branch_name.setText(data.get(position).get("brhName"));
		holder.branch_introduce
				.setText(data.get(position).get("simIntroduce"));

		// Position 7 gives 7 % 6 = 1 and so branch2; every non-negative position hits one case, so
		// a recycled row's icon is always replaced.
		switch (position % 6) {
		case 0:
			holder.branch_img.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.branch1));
			break;
		case 1:
			holder.branch_img.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.branch2));
			break;
		case 2:
			holder.branch_img.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.branch3));
			break;
		case 3:
			holder.branch_img.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.branch4));
			break;
		case 4:
			holder.branch_img.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.branch5));
			break;
		case 5:
			holder.branch_img.setImageDrawable(context.getResources()
					.getDrawable(R.drawable.branch6));
			break;

		}

		return view;
	}

	/**
	 * Caches the row's child views; branch_img has package access while the other fields are
	 * public.
	 */
	public class ViewHolder {
		public LinearLayout item_all;
		public TextView branch_name;
		public TextView branch_introduce;
		CircleImageView branch_img;
		public ImageView point_red;
	}

}
