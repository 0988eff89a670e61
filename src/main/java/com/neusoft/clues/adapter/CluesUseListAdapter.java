/*
 * Lists a clue's usage-history entries, each a CluesDetail. Rows use the same holder-and-tag reuse
 * pattern, backed by their own item layout. On every bind, content and the checkbox are hidden.
 * The title slot gets the report name, the status slot gets the user name, and the date slot gets
 * the creation time exactly as the entry supplies it.
 */
package com.neusoft.clues.adapter;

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
import com.neusoft.clues.entity.CluesDetail;

import java.util.ArrayList;
import java.util.List;

public class CluesUseListAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<CluesDetail> dataList = null;// 线索使用记录列表
	/**
	 * A null list is replaced with an empty list, so the adapter shows no rows instead of failing
	 * on getCount.
	 */
	public CluesUseListAdapter(Context context,List<CluesDetail> dataList){
		this.mContext = context;
		this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(dataList != null){
			this.dataList = dataList;
		}else{
			this.dataList = new ArrayList<CluesDetail>();
		}
	}

	public class ViewHolder { 
        private LinearLayout linearLayout_bao;
        private ImageView image_bao;
        private TextView txt_name;
    	private TextView txt_content;
    	private TextView txt_media;
    	private TextView txt_date;
    	private TextView txt_repthe_status_name;
    	
        private LinearLayout linearLayout_checkbox;// 用于设定是否显示复选框
    	public CheckBox cbCheckBox;
    	
    	private TextView txt_person;//发件人 
    	private TextView txt_adn;//所属地市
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
		// The position doubles as the id, so ids change when entries shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Each inflated row gets its holder through setTag, and recycled rows read it back
			// instead of looking up the views again.
			convertView = mInflater.inflate(R.layout.clue_use_list_item, null);
			holder = new ViewHolder();
			holder.linearLayout_bao = (LinearLayout) convertView.findViewById(R.id.linearLayout_bao);
            holder.image_bao = (ImageView) convertView.findViewById(R.id.image_bao);
            holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
        	holder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
        	holder.txt_media = (TextView) convertView.findViewById(R.id.txt_media);
        	holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
        	
        	holder.txt_repthe_status_name = (TextView) convertView.findViewById(R.id.txt_repthe_status_name);
        	
        	holder.linearLayout_checkbox = (LinearLayout) convertView.findViewById(R.id.linearLayout_checkbox);
            holder.cbCheckBox = (CheckBox) convertView.findViewById(R.id.cbCheckBox);
            
            holder.txt_person = (TextView) convertView.findViewById(R.id.txt_person);
            holder.txt_adn = (TextView) convertView.findViewById(R.id.txt_adn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// These are hidden on every bind, not only on inflation, so no row ever shows the content
		// or checkbox parts of the shared row layout.
		holder.txt_content.setVisibility(View.GONE);
		holder.linearLayout_checkbox.setVisibility(View.GONE);
		holder.cbCheckBox.setVisibility(View.GONE);
		//设置内容
		CluesDetail cluesDetail = dataList.get(position);
		holder.txt_name.setText(cluesDetail.getReptheName());
		// The user name is written into the view that the other adapter uses for the status name.
		holder.txt_repthe_status_name.setText(cluesDetail.getUserName());
		// The creation time is shown as the entry gives it; this adapter does no date formatting.
		holder.txt_date.setText(cluesDetail.getCreateTime());
		
		return convertView;
	}
	
}
