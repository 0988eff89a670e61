/*
 * Lists project stages with name, date, aim and progress, plus a delete icon per row that reports
 * the row position to the ProjectStageDeleteBack set through setBack. Rows are recycled: a view is
 * inflated only when convertView is null, and its holder is stored as the view's tag.
 */
package com.neusoft.snap.pingan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.snap.R;

import java.util.HashMap;
import java.util.List;

public class ProjectStageAdapter extends BaseAdapter {
	private List<HashMap<String, String>> data;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Holds the holder of the row being bound and is reassigned on each getView call.
	 */
	private Holder holder = null;

	public ProjectStageAdapter(Context context, List<HashMap<String, String>> lst_st) {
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

	private ProjectStageDeleteBack back = null;

	public void setBack(ProjectStageDeleteBack back) {
		this.back = back;
	}

	public interface ProjectStageDeleteBack {
		public void delete(int position);
	}

	public class Holder {
		public TextView StageName;
		public TextView StageDate;
		public TextView StageAim;
		public ImageView StageDelete;
		public TextView StageProgress;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.pingan_item_project_stage, null);

			// 项目阶段名称
			holder.StageName = (TextView) convertView.findViewById(R.id.pingan_item_project_satge_name);
			// 项目阶段时间
			holder.StageDate = (TextView) convertView.findViewById(R.id.pingan_item_project_satge_date);
			// 项目阶段目标
			holder.StageAim = (TextView) convertView.findViewById(R.id.pingan_item_project_satge_aim);
			// 项目阶段进度
			holder.StageProgress = (TextView) convertView.findViewById(R.id.pingan_item_project_stage_progress);
			// 项目阶段删除
			holder.StageDelete = (ImageView) convertView.findViewById(R.id.pingan_item_project_stage_dalete);

			convertView.setTag(holder);
		} else {
			// A recycled view carries the holder attached when it was first inflated, so the
			// findViewById lookups are not repeated.
			holder = (Holder) convertView.getTag();
		}
		// All four texts are set on every bind so a recycled view keeps none of its previous row's
		// values.
		holder.StageName.setText(data.get(position).get("name"));
		holder.StageDate.setText(data.get(position).get("date"));
		holder.StageAim.setText(data.get(position).get("aim"));
		holder.StageProgress.setText(data.get(position).get("progress"));
		// The listener is replaced on each bind because a recycled view may now show a different
		// position.
		holder.StageDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back.delete(position);
			}
		});
		return convertView;
	}
}
