/*
 * Lists projects by name, with a status icon for finished and paused projects and a delete icon
 * for in-progress ones whose "luancher" value is 0. A tap on a row's delete area sends the row
 * position to the ProjectDelteBack set through setBack.
 */
package com.neusoft.snap.pingan.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.snap.R;

import java.util.HashMap;
import java.util.List;

public class ProjectListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<HashMap<String, String>> data;

	public ProjectListAdapter(Context context, List<HashMap<String, String>> lst_st) {
		data = lst_st;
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

	private ProjectDelteBack back = null;

	public void setBack(ProjectDelteBack back) {
		this.back = back;
	}

	public interface ProjectDelteBack {
		public void delete(int position);
	}

	public class ViewHolder {
		public TextView project_name;
		public ImageView project_delete;
		public ImageView project_type;
		public LinearLayout delete_lin;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		View view = inflater.inflate(R.layout.pingan_item_project_list, null);

		holder.project_name = (TextView) view.findViewById(R.id.pingan_item_project_list_name);
		holder.project_delete = (ImageView) view.findViewById(R.id.pingan_item_project_list_delete);
		holder.delete_lin = (LinearLayout) view.findViewById(R.id.pingan_item_project_list_delete_lin);
		holder.project_type = (ImageView) view.findViewById(R.id.pingan_item_project_list_type);

		holder.project_name.setText(data.get(position).get("Name"));
		// Parsed for every row, so each map needs an integer under "luancher" even when its type
		// never uses it.
		int point = Integer.parseInt(data.get(position).get("luancher"));
		// equals is called on the value, so a missing "type" key throws; "1" is in progress, "2"
		// finished, "3" paused.
		if (data.get(position).get("type").equals("1")) {// 进行中
			holder.project_name.setTextColor(context.getResources().getColor(R.color.text_black));
			// Only an in-progress row with luancher 0 gets the delete icon; other rows keep the
			// layout default.
			if (point == 0) {
				Log.e("设置点击删除按钮", "位置:" + position);
				holder.project_delete.setImageDrawable(context.getResources().getDrawable(
						R.drawable.pingan_project_delete));
			}
		} else if (data.get(position).get("type").equals("2")) {// 已完成
			holder.project_type.setImageDrawable(context.getResources().getDrawable(R.drawable.pingan_project_finish));
		} else if (data.get(position).get("type").equals("3")) {// 暂停中

			holder.project_type.setImageDrawable(context.getResources().getDrawable(R.drawable.pingan_project_stop));

		}
		// The listener is attached to every row whatever its type or icon, and calls back without
		// a null check, so setBack must be called first.
		holder.delete_lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back.delete(position);
			}
		});
		return view;
	}

}
