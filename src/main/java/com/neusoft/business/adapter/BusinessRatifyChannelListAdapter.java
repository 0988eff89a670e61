/*
 * Lists ratify channels, each row showing the channel name and, when one is set, its status name.
 * getView reuses rows through a holder kept in the view tag. It applies the title size chosen by
 * the "wordSize" setting from the text_size_listview_title array. A null channel list counts as
 * empty.
 */
package com.neusoft.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.business.entity.BusinessRatifyChannelsEntity;
import com.neusoft.im.utils.SettingsState;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 *工作报名适配类 
 * 
 */
public class BusinessRatifyChannelListAdapter extends BaseAdapter{
	/**上下文引用**/
	private Context ctx ;
	/**频道数据**/
	private List<BusinessRatifyChannelsEntity> channelList ;
	/**Layout的打气筒**/
	private LayoutInflater inflater ;
	private int[] titleSizeArr;
	/**联系人点击*/
	public interface ContactCallBack{
		void onItemClick(int position);
	}
	
	public BusinessRatifyChannelListAdapter(Context ctx,List<BusinessRatifyChannelsEntity> channelList){
		this.ctx = ctx;
		inflater = LayoutInflater.from(ctx);
		this.channelList = channelList;
		titleSizeArr = ctx.getResources().getIntArray(R.array.text_size_listview_title);
	}
	
	@Override
	public int getCount() {
		if(channelList!=null){
			return channelList.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if(channelList!=null){
			return channelList.get(position);
		}else{
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.business_ratify_channel_list_item, null);

			holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.txt_status_name =  (TextView) convertView.findViewById(R.id.txt_status_name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A null entry skips the binding below, so the row keeps whatever a recycled view last
		// showed apart from the text size.
		final BusinessRatifyChannelsEntity subscribeContact = (BusinessRatifyChannelsEntity) channelList.get(position);

        if(subscribeContact!=null) {
            // A null name leaves the previous title text in place.
            if (subscribeContact.getName() != null) {
                holder.title.setText(subscribeContact.getName());
            }
            // commons-lang StringUtils.isEmpty also treats null as empty; a missing or empty
            // status hides the view and clears its text so a recycled row shows no stale status.
            if(subscribeContact.getStatusName()!=null && !StringUtils.isEmpty(subscribeContact.getStatusName())){
                holder.txt_status_name.setVisibility(View.VISIBLE);
                holder.txt_status_name.setText(subscribeContact.getStatusName());
            }else{
                holder.txt_status_name.setVisibility(View.GONE);
                holder.txt_status_name.setText("");
            }
        }
		setTextSize(holder);

		return convertView;
	}

	/**
	 * 设置字体大小
	 * @param holder
     */
	private void setTextSize(ViewHolder holder) {
		// Defaults to index 1; an index not below the array length leaves the title size
		// unchanged.
		int textSizeIndex = SettingsState.getIntValueByKeyDefault(ctx,"wordSize",1);
		if(titleSizeArr !=null && titleSizeArr.length>textSizeIndex){
			holder.title.setTextSize(titleSizeArr[textSizeIndex]);
		}
	}

	/**
	 * Caches the two text views per inflated row so findViewById runs once per row.
	 */
	private static class ViewHolder{
		TextView title;
		TextView txt_status_name;
	}
}
