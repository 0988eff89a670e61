/*
 * Lists one of three kinds of rows: groups, folders or ratify channels, chosen by which
 * constructor ran. Each constructor fills exactly one of the three lists and sets type to match.
 * getView dispatches on type, while getCount and getItem answer from the first non-null list, so
 * the two stay in step. Rows share one layout: an icon, a title and a trailing image that shows
 * whether the entry has children. Folder rows can also report icon taps through EditItemClick.
 */
package com.neusoft.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.business.entity.BusinessFolderEntity;
import com.neusoft.business.entity.BusinessGroupEntity;
import com.neusoft.business.entity.BusinessRatifyChannelsEntity;
import com.neusoft.im.utils.SettingsState;

import java.util.List;

public class BusinessGroupListAdapter extends BaseAdapter {

	private List<BusinessGroupEntity> groupList;
	private List<BusinessFolderEntity> folderList;
	private List<BusinessRatifyChannelsEntity> channelList;

	private LayoutInflater inflater;

	/**
	 * Selects the branch in getView; always one of the three TYPE_ constants, set by the
	 * constructor.
	 */
	private String type; // 编制中心：edit_center；发布中心：dis_center；接待会审：ratify_channel

	private Context ctx;
	
	private String mDisType;
	
	private EditItemClick editClickListener;
	
	public static final String TYPE_EDIT_CENTER = "edit_center";
	public static final String TYPE_DIS_CENTER = "dis_center";
	public static final String TYPE_RATIFY_CHANNEL = "ratify_channel";
	
	private int[] titleSizeArr;

	public BusinessGroupListAdapter(Context ctx,
			List<BusinessGroupEntity> groupList) {

		this.ctx = ctx;

		inflater = LayoutInflater.from(ctx);

		this.groupList = groupList;

		type = TYPE_EDIT_CENTER;
		
		this.mDisType = mDisType;
		
		titleSizeArr = ctx.getResources().getIntArray(
				R.array.text_size_listview_title);
	}
	
	/**
	 * Folder mode without tap reporting: editClickListener stays null, so folder icons get no
	 * listener.
	 */
	public BusinessGroupListAdapter(List<BusinessFolderEntity> groupList,
			Context ctx) {
		
		this.ctx = ctx;
		
		inflater = LayoutInflater.from(ctx);
		
		this.folderList = groupList;
		
		type = TYPE_DIS_CENTER;
		
		titleSizeArr = ctx.getResources().getIntArray(
				R.array.text_size_listview_title);
	}

	/**
	 * Channel mode; the rows come from channelList.
	 */
	public BusinessGroupListAdapter(Context ctx,
			List<BusinessRatifyChannelsEntity> groupList,String typeName) {

		this.ctx = ctx;

		inflater = LayoutInflater.from(ctx);

		this.channelList = groupList;

		type = TYPE_RATIFY_CHANNEL;
		
		titleSizeArr = ctx.getResources().getIntArray(
				R.array.text_size_listview_title);
	}
	
	/**
	 * Folder mode with a listener that receives the folder whose icon is tapped.
	 */
	public BusinessGroupListAdapter(List<BusinessFolderEntity> groupList,
			Context ctx,EditItemClick editClickListener) {
		
		this.ctx = ctx;
		
		inflater = LayoutInflater.from(ctx);
		
		this.folderList = groupList;
		
		type = TYPE_DIS_CENTER;
		
		titleSizeArr = ctx.getResources().getIntArray(
				R.array.text_size_listview_title);
		this.editClickListener = editClickListener;

	}

	@Override
	public int getCount() {

		// Only the list set by the constructor is non-null, so exactly one branch applies; if that
		// list was passed as null, the count is 0.
		if (groupList != null) {

			return groupList.size();
		}

		if (folderList != null) {

			return folderList.size();
		}

		if (channelList != null) {

			return channelList.size();
		}

		return 0;
	}

	/**
	 * Returns the entity from whichever list is set, or null when none is.
	 */
	@Override
	public Object getItem(int position) {

		if (groupList != null) {

			return groupList.get(position);
		}

		if (folderList != null) {

			return folderList.get(position);
		}

		if (channelList != null) {

			return channelList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A non-null convertView is reused as is, since views built here always carry a ViewHolder
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.business_group_list_item,
					null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.next = (ImageView) convertView.findViewById(R.id.next);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (TYPE_EDIT_CENTER.equals(type)) {

			final BusinessGroupEntity data = groupList.get(position);

			holder.title.setText(data.getName());

			holder.icon.setBackgroundResource(R.drawable.contact_icon_department);

			// A group with children shows the expand image; a leaf shows the edit image.
			if (data.getHasChildren()) {

				holder.next
						.setBackgroundResource(R.drawable.icon_expand);
			} else {

				holder.next
						.setBackgroundResource(R.drawable.edit_icon);
			}

		} else if (TYPE_DIS_CENTER.equals(type)) {

			final BusinessFolderEntity data = folderList.get(position);

			holder.title.setText(data.getName());

			if (data.getHasChildren()) {

				holder.icon.setBackgroundResource(R.drawable.icon_qudao);
				
				// Set only when a listener was passed and the folder has children. Leaf rows
				// clear it.
				if(editClickListener != null){
					holder.icon.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							editClickListener.onClick(data);
						}
					});
				}

				holder.next
						.setBackgroundResource(R.drawable.icon_expand);
			} else {

				holder.icon.setBackgroundResource(R.drawable.icon_lanmu);

				// setOnClickListener(null) leaves the view clickable, so clickable is cleared as
				// well.
				if(editClickListener != null){
					holder.icon.setOnClickListener(null);
					holder.icon.setClickable(false);
				}

				holder.next
				.setBackgroundResource(R.drawable.edit_icon);
			}

		} else if (TYPE_RATIFY_CHANNEL.equals(type)) {

			// Channel rows always show the channel icon and the expand image, whatever the entry
			// holds.
			final BusinessRatifyChannelsEntity data = channelList.get(position);

			holder.title.setText(data.getName());

			holder.icon.setBackgroundResource(R.drawable.icon_qudao);

			holder.next.setBackgroundResource(R.drawable.icon_expand);
		}
		
		// 字体大小
		setTextSize(holder);

		return convertView;
	}

	/**
	 * Indexes titleSizeArr by the stored wordSize (default 1) on each bind and skips any index
	 * past the end.
	 */
	private void setTextSize(ViewHolder holder) {

		int wordSize = SettingsState.getIntValueByKeyDefault(ctx,
				"wordSize", 1);

		if (titleSizeArr != null && titleSizeArr.length > wordSize) {

			holder.title.setTextSize(titleSizeArr[wordSize]);
		}
	}

	private static class ViewHolder {

		public ImageView icon;
		public TextView title;
		public ImageView next;
	}

	public interface ContactCallBack {
		public void onItemClick(int iposition);
	}

	public interface EditItemClick {
		public void onClick(BusinessFolderEntity businessFolderEntity);
	}
	
}
