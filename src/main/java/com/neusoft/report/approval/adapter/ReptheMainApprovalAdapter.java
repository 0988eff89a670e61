/*
 * Feeds a list view with report rows, one per entry of a caller-supplied list, reusing inflated
 * rows through a ViewHolder stored as the view's tag. The constructor loads the authority entries
 * for the ST_QX_TG function once. getView then shows a row's checkbox only when select mode is on
 * and the row's topic library id equals one of those entries' lib id paths. A checkbox tap only
 * passes the row position to the callback. Each rebind resets the tick from the entity's isSelect,
 * so a tick sticks only if the callback owner changes that field.
 */
package com.neusoft.report.approval.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.common.Constant;
import com.neusoft.contact.GlideApp;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.DateUtil;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.report.repthe.entity.AuthorityEntiy;
import com.neusoft.report.repthe.entity.ReptheInfoItemEntity;

import java.util.ArrayList;
import java.util.List;

public class ReptheMainApprovalAdapter extends BaseAdapter {
	/**
	 * Kept by reference, so changes the caller makes appear after notifyDataSetChanged; a null
	 * list becomes an empty one and getCount returns 0.
	 */
	private List<ReptheInfoItemEntity> dataList = null;

	private Context mContext;

	private LayoutInflater mInflater;

	private ReptheMainApprovalAdapterCallback mCallback = null;

	private boolean isSelectMode;
	private List<AuthorityEntiy> asItem;

    private int[] titleSizeArr;
    private int sizeIndex;

	public ReptheMainApprovalAdapter(Context context,
			List<ReptheInfoItemEntity> list,
			ReptheMainApprovalAdapterCallback callback,
			boolean isSelectMode) {
		this.mContext = context;
		// Queried once here, so later authority changes are not seen by this adapter; a null
		// result is treated in getView as having no authority.
		asItem = CCPApplication.getInstance().getAuthorityDao().getQueryByFunction(Constant.AUTHORITY_FUCTION.ST_QX_TG);
		
		if (list != null) {
			dataList = list;
		} else {
			dataList = new ArrayList<>();
		}
		this.isSelectMode = isSelectMode;
		this.mCallback = callback;
		mInflater = LayoutInflater.from(mContext);
		titleSizeArr = context.getResources().getIntArray(
                R.array.text_size_listview_title);
        sizeIndex = SettingsState.getIntValueByKeyDefault(context,
                "wordSize", 1);
	}

	public ReptheMainApprovalAdapterCallback getmCallback() {
		return mCallback;
	}


	public boolean isSelectMode() {
		return isSelectMode;
	}

	/**
	 * Only stores the flag; rows change on their next getView, so the list must be refreshed after
	 * calling this.
	 */
	public void setSelectMode(boolean isSelectMode) {
		this.isSelectMode = isSelectMode;
	}

	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list is reordered.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;

		// A recycled row already carries its holder in its tag, so lookups happen only on first
		// inflation.
		if (null == convertView) {
			convertView = mInflater.inflate(
					R.layout.repthe_bao_approval_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.linearLayout_bao = (LinearLayout) convertView
					.findViewById(R.id.linearLayout_bao);
			viewHolder.image_bao = (ImageView) convertView
					.findViewById(R.id.image_bao);
			viewHolder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			viewHolder.txt_group_name = (TextView) convertView
					.findViewById(R.id.txt_group_name); // 报送单位
			viewHolder.txt_date = (TextView) convertView
					.findViewById(R.id.txt_date);
			viewHolder.txt_repthe_status_name = (TextView) convertView
					.findViewById(R.id.txt_repthe_status_name); // 报道状态
			viewHolder.linearLayout_checkbox = (LinearLayout) convertView
					.findViewById(R.id.linearLayout_checkbox);
			viewHolder.cbCheckBox = (CheckBox) convertView
					.findViewById(R.id.cbCheckBox);
			viewHolder.txt_person = (TextView) convertView
					.findViewById(R.id.txt_person); // 报送人
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final ReptheInfoItemEntity dao = (ReptheInfoItemEntity) dataList
				.get(position);
		viewHolder.txt_name.setText(dao.getReptheName());
		viewHolder.txt_repthe_status_name.setText(dao.getReptheStatusName()); // 报道状态
		// Calling equals on the literal keeps a null status safe; null or any value but "3" gets
		// the unselected colour and shape.
		if ("3".equals(dao.getReptheStatus())) {
			viewHolder.txt_repthe_status_name.setTextColor(
					mContext.getResources().getColor(
							R.color.textviews_tag_select));
			viewHolder.txt_repthe_status_name.setBackground(
					mContext.getResources().getDrawable(
							R.drawable.textview_tag_shape_select));
		} else {
			viewHolder.txt_repthe_status_name.setTextColor(
					mContext.getResources().getColor(
							R.color.textviews_tag_unselect));
			viewHolder.txt_repthe_status_name.setBackground(
					mContext.getResources().getDrawable(
							R.drawable.textview_tag_shape_unselect));
		}
		viewHolder.txt_person.setText(dao.getRepthePersonName());
		viewHolder.txt_group_name.setText(dao.getApprovalDeptName()); // 报送单位
		String reptheStatus = dao.getReptheStatus();
		boolean isHasAuthority = false;
		if (this.asItem != null) {
			for (AuthorityEntiy qx : this.asItem) {
				if (dao.getTopicLibId().equals(qx.getLibIdPath())) {
					isHasAuthority = true;
					break;
				}
			}
		}
		// Either select mode off or no matching authority hides both the container and the box.
		if (!isSelectMode || !isHasAuthority) {
			viewHolder.linearLayout_checkbox.setVisibility(View.GONE);
			viewHolder.cbCheckBox.setVisibility(View.GONE);
		} else {
			viewHolder.linearLayout_checkbox.setVisibility(View.VISIBLE);
			viewHolder.cbCheckBox.setVisibility(View.VISIBLE);
			// Recycled rows keep the previous row's tick, so it is reset every bind: "1" ticks,
			// null or anything else unticks.
			viewHolder.cbCheckBox.setChecked("1".equals(dao.getIsSelect()));
			// A fresh listener captures this position, replacing the one left from whatever row
			// the view showed before.
			viewHolder.cbCheckBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mCallback.onItemClick(position);
				}
			});
		}

		String time = "";
		// Zero or negative times leave the date blank, e.g. a time of 0 shows "" rather than a
		// formatted date.
		if (0 < dao.getReptheTime()) {
			time = DateUtil.getStringDateTimeFromLong(dao.getReptheTime(),
					"yyyy-MM-dd");
		}
		viewHolder.txt_date.setText(time);
		// 图片
		if (dao.getReptheThumbnail() == null
				|| "".equals(dao.getReptheThumbnail())) {
			// A null or empty thumbnail hides the image area.
			viewHolder.linearLayout_bao.setVisibility(View.GONE);
			viewHolder.image_bao.setBackgroundResource(R.drawable.no_photo);
		} else {
			viewHolder.linearLayout_bao.setVisibility(View.VISIBLE);
			// Glide shows material_bank_bg while loading and no_photo if the load fails.
			GlideApp.with(mContext).load(dao.getReptheThumbnail())
					.placeholder(R.drawable.material_bank_bg)
					.error(R.drawable.no_photo).into(viewHolder.image_bao);
		}
		setTextSize(viewHolder);
		return convertView;
	}
	
	private void setTextSize(ViewHolder viewHolder) {
	}

	public class ViewHolder {
		private ImageView image_bao;
		private LinearLayout linearLayout_bao;
		private TextView txt_name;
		private TextView txt_group_name;
		private TextView txt_date;
		private LinearLayout linearLayout_checkbox;
		public CheckBox cbCheckBox;
		private TextView txt_repthe_status_name;
		private TextView txt_content;
		private TextView txt_person;
		private TextView txt_media;
	}

	/**
	 * Receives the adapter position of the tapped checkbox, not an entity.
	 */
	public interface ReptheMainApprovalAdapterCallback {
		void onItemClick(int pos);
	}
}
