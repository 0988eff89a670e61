/*
 * Binds a list of ReptheInfoItemEntity records to list rows, one row per element in list order.
 * getView inflates the row layout only when no recycled view is offered and caches its child views
 * in a ViewHolderRepthe stored as the view's tag. It then fills the name, department, person,
 * status label, a MM/dd date and an optional thumbnail loaded through Glide. The adapter keeps the
 * list reference it was given and reads it on every call.
 */
package com.neusoft.report.repthe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.contact.GlideApp;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.report.repthe.entity.ReptheInfoItemEntity;
import com.neusoft.report.subjectplan.utils.ComUtil;

import java.util.List;

public class ReptheMainBaoAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Must be non-null: getCount and getView read it directly on every call.
	 */
	private List<ReptheInfoItemEntity> dataList = null;
	private int sizeIndex;
	private int[] titleSizeArr;

	public ReptheMainBaoAdapter(Context context, List<ReptheInfoItemEntity> dataList) {
		this.context = context;
		this.dataList = dataList;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		titleSizeArr = context.getResources().getIntArray(R.array.text_size_listview_title);
		// Reads the saved "wordSize" setting, falling back to 1 when none is stored.
		sizeIndex = SettingsState.getIntValueByKeyDefault(context, "wordSize", 1);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderRepthe holder;
		// A null convertView means there is no row to reuse, so the layout is inflated and its
		// children are looked up once. Recycled rows get the cached holder from the tag instead.
		if (convertView == null) {
			holder = new ViewHolderRepthe();

			// Inflated without a parent, so the returned root is not attached to the list.
			convertView = mInflater.inflate(R.layout.repthe_bao_list_item, null);
			holder.linearLayout_bao = (LinearLayout) convertView.findViewById(R.id.linearLayout_bao);
			holder.image_bao = (ImageView) convertView.findViewById(R.id.image_bao);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txt_group_name = (TextView) convertView.findViewById(R.id.txt_group_name);
			holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
			holder.txt_user = (TextView) convertView.findViewById(R.id.txt_user);
			holder.txt_repthe_status_name = (TextView) convertView.findViewById(R.id.txt_repthe_status_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolderRepthe) convertView.getTag();
		}

		ReptheInfoItemEntity repthe = dataList.get(position);
		holder.txt_name.setText(repthe.getReptheName());
		holder.txt_group_name.setText(repthe.getApprovalDeptName());
		holder.txt_user.setText(repthe.getRepthePersonName());

		holder.txt_repthe_status_name.setText(repthe.getReptheStatusName());
		// Status code "3" gets the selected tag colour and background, and every other code,
		// including null, gets the unselected style. Both branches set both properties, so a
		// recycled row never keeps the previous row's style.
		if ("3".equals(repthe.getReptheStatus())) {
			holder.txt_repthe_status_name.setTextColor(context.getResources().getColor(R.color.textviews_tag_select));
			holder.txt_repthe_status_name.setBackground(context.getResources().getDrawable(R.drawable.textview_tag_shape_select));
		} else {
			holder.txt_repthe_status_name.setTextColor(context.getResources().getColor(R.color.textviews_tag_unselect));
			holder.txt_repthe_status_name.setBackground(context.getResources().getDrawable(R.drawable.textview_tag_shape_unselect));
		}

		// Starts empty, so a time of zero or less, or a formatting exception, shows a blank date
		// and clears text left on a recycled row.
		String date = "";
		if (repthe.getReptheTime() > 0) {
			try {
				date = ComUtil.getDateTime("MM/dd", repthe.getReptheTime());
			} catch (Exception e) {
			}
		}
		holder.txt_date.setText(date);

		// A null or whitespace-only thumbnail hides the image container. Otherwise Glide loads the
		// URL and shows no_photo while loading and on error.
		if (repthe.getReptheThumbnail() != null && repthe.getReptheThumbnail().trim().length() > 0) {
			holder.linearLayout_bao.setVisibility(View.VISIBLE);
			GlideApp.with(this.context).load(repthe.getReptheThumbnail()).placeholder(R.drawable.no_photo).error(R.drawable.no_photo).into(holder.image_bao);
		} else {
			// Resetting the image before hiding it stops a recycled row from keeping the previous
			// row's picture.
			holder.image_bao.setImageResource(R.drawable.no_photo);
			holder.linearLayout_bao.setVisibility(View.GONE);
		}

		setTextSize(holder);

		return convertView;
	}

	private void setTextSize(ViewHolderRepthe holder) {
	}

	/**
	 * Caches a row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolderRepthe {
		private LinearLayout linearLayout_bao;
		private ImageView image_bao;
		private TextView txt_name;
		private TextView txt_group_name;
		private TextView txt_date;
		private TextView txt_user;
		private TextView txt_repthe_status_name;
	}

}
