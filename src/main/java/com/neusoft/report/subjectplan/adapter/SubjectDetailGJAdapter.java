/*
 * Fills a ListView with one row per EditItemDto, showing its title, creation time and user name,
 * plus a thumbnail block only when the item has a non-empty thumbnail URL. Rows are recycled
 * through a holder kept in the view's tag, so view lookups run only when a new row is inflated.
 * The constructor reads a title size array from resources and the stored "wordSize" setting once,
 * before any row is bound.
 */
package com.neusoft.report.subjectplan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.im.CCPApplication;
import com.neusoft.im.utils.CommonUtil;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.report.subjectplan.dto.EditItemDto;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.kymjs.aframe.bitmap.KJBitmap;

public class SubjectDetailGJAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private Context context;
	private List<EditItemDto> dataList = null;
	private int[] titleSizeArr;
	private int	sizeIndex;
	private KJBitmap mKjMap;
	public SubjectDetailGJAdapter(Context context,List<EditItemDto> dataList) {
		this.context = context;
		this.dataList = dataList;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mKjMap = CommonUtil.makeKJBitmap(context);
		titleSizeArr = context.getResources().getIntArray(R.array.text_size_listview_title);
		// Defaults to 1 when the setting is absent; it is read only here, so a change to the
		// setting is not seen by an adapter already built.
		sizeIndex = SettingsState.getIntValueByKeyDefault(context, "wordSize", 1);
	}

	@Override
	public int getCount() {
		// dataList is the caller's list held by reference, so changes to it show up after
		// notifyDataSetChanged; it must not be null.
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderGJ viewHolder;
		// A null convertView means no recycled row is available; the new holder is stored as the
		// tag so later binds reuse the looked-up views.
		if (null == convertView) {
			viewHolder = new ViewHolderGJ();
		    convertView = mInflater.inflate(R.layout.subject_plan_detail_gj_item, null);
		    viewHolder.image_gj= (ImageView) convertView.findViewById(R.id.image_gj);
		    viewHolder.txt_user = (TextView) convertView.findViewById(R.id.txt_user);
		    viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
		    viewHolder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
		    viewHolder.linearLayout_image_gj = (LinearLayout) convertView.findViewById(R.id.linearLayout_image_gj);
		    
		    convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderGJ) convertView.getTag();
		}
		EditItemDto entity = dataList.get(position);
		
		viewHolder.txt_name.setText(entity.getTitle());
		viewHolder.txt_date.setText(entity.getCreatedTime());
		viewHolder.txt_user.setText(entity.getUserName());
		// Null and empty URLs both count as no thumbnail; both branches set visibility and image
		// because a recycled row may still show the previous item's state.
		if (null != entity.getThumbnailUrl() && !"".equals(entity.getThumbnailUrl())) {
			viewHolder.linearLayout_image_gj.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(entity.getThumbnailUrl(), viewHolder.image_gj,
					CCPApplication.bdzhThumbnailOptions);
		}else {
			viewHolder.linearLayout_image_gj.setVisibility(View.GONE);
			// Replaces any picture left from the row's previous item while the block is hidden.
			viewHolder.image_gj.setImageResource(R.drawable.no_photo);
		}
		
		// Runs on every bind, for new and recycled rows alike.
		setTextSize(viewHolder);
		return convertView;
	}
	private class ViewHolderGJ {
		private ImageView image_gj;
		private TextView txt_name;
		private TextView txt_date;
		private TextView txt_user;
		private LinearLayout linearLayout_image_gj;
	}
	
	private void setTextSize(ViewHolderGJ viewHolder) {
	}
}
