/*
 * Renders a project's stages as a timeline, one row per map with keys such as "name", "aim",
 * "progress", "date" and "type". The numeric type picks one of four looks: not started, completed,
 * delayed or current. Each row also shows its place as "n/total", where total is counted once in
 * the constructor.
 */
package com.neusoft.snap.pingan.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.utils.ResourcesUtil;

import java.util.HashMap;
import java.util.List;

public class ProjectAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<HashMap<String, String>> data;
	/**
	 * getCount reads the live list size while this stays as taken in the constructor, so if the
	 * list later grows or shrinks the "n/total" labels show the old total.
	 */
	private int Len;

	public ProjectAdapter(Context context, List<HashMap<String, String>> lst_st) {
		data = lst_st;
		this.context = context;
		inflater = LayoutInflater.from(context);
		Len = data.size();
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

	public class ViewHolder {
		public TextView Name;
		public TextView Position;
		public TextView Date;
		public ImageView Point;
		public TextView Type;
		public TextView Progress;
		public TextView NewDate;
		public TextView Reason;
		public LinearLayout ReasonLin;
		public TextView Aim;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated per call, so the strike-through and visibility changes made for a
		// delayed stage never reach another row.
		ViewHolder holder = new ViewHolder();
		View view = inflater.inflate(R.layout.pingan_item_project, null);

		holder.Name = (TextView) view.findViewById(R.id.pingan_item_project_name);
		holder.Position = (TextView) view.findViewById(R.id.pingan_item_project_stage_num);
		holder.Date = (TextView) view.findViewById(R.id.pingan_item_project_time);
		holder.Point = (ImageView) view.findViewById(R.id.pingan_item_project_point);
		holder.Type = (TextView) view.findViewById(R.id.pingan_item_project_type);
		holder.Progress = (TextView) view.findViewById(R.id.pingan_item_project_progress);
		holder.NewDate = (TextView) view.findViewById(R.id.pingan_item_project_new_time);
		holder.Aim = (TextView) view.findViewById(R.id.pingan_item_project_aim);
		holder.Reason = (TextView) view.findViewById(R.id.pingan_item_project_reason);
		holder.ReasonLin = (LinearLayout) view.findViewById(R.id.pingan_item_project_reason_lin);

		// A missing or non-numeric "type" makes parseInt throw, and the row is not built.
		int Type = Integer.parseInt(data.get(position).get("type"));
		holder.Name.setText(data.get(position).get("name"));
		holder.Aim.setText(data.get(position).get("aim"));
		holder.Progress.setText((data.get(position).get("progress")));
		// position is zero-based, so with 5 stages the first row shows the prefix followed by
		// "1/5".
		holder.Position.setText(ResourcesUtil.getString(R.string.pingan_project_state_prefix) + (position + 1) + "/"
				+ Len);

		// Type 1 sets only the date and label and keeps the layout's default point image; a type
		// outside 1 to 4 leaves label and point as inflated.
		if (Type == 1) {// 未开始
			holder.Date.setText(data.get(position).get("date"));
			holder.Type.setText(ResourcesUtil.getString(R.string.pingan_project_state_not_start));

		} else if (Type == 2) {// 完成
			holder.Type.setText(ResourcesUtil.getString(R.string.pingan_project_state_completed));
			holder.Point.setImageDrawable(context.getResources().getDrawable(R.drawable.pingan_project_finish));
			holder.Date.setText(data.get(position).get("date"));
			// Repeats the progress text already set before the branch.
			holder.Progress.setText(data.get(position).get("progress"));
		} else if (Type == 3) {// 延期
			holder.Point.setImageDrawable(context.getResources().getDrawable(R.drawable.pingan_project_delay));
			holder.Type.setText(ResourcesUtil.getString(R.string.pingan_project_state_delay));
			holder.Type.setTextColor(context.getResources().getColor(R.color.pingan_red));
			holder.Date.setText(data.get(position).get("date")); // 原截止日期
			// The original deadline stays visible but struck through, with the new date shown
			// beside it.
			holder.Date.setPaintFlags(holder.Date.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.NewDate.setText(data.get(position).get("delayDate")); // 日期
			holder.NewDate.setVisibility(View.VISIBLE);
			holder.ReasonLin.setVisibility(View.VISIBLE);
			// Shown as "person : reason"; a missing key appears as the text "null" through string
			// concatenation.
			String reason = data.get(position).get("person") + " : " + data.get(position).get("reason");
			holder.Reason.setText(reason);
		} else if (Type == 4) {// 当前阶段
			holder.Type.setText(ResourcesUtil.getString(R.string.pingan_project_state_doing));
			holder.Date.setText(data.get(position).get("date"));
			holder.Point.setImageDrawable(context.getResources().getDrawable(R.drawable.pingan_project_now));
		}
		Log.e("项目阶段", "设置名称和目标进度  位置: " + position);

		return view;
	}
}
