/*
 * Binds a list of clue records to the rows of a list view. A row is inflated once, and its child
 * views are cached in a holder that is stored as the row's tag, so recycled rows skip the lookups.
 * On each bind, getView writes the title, content, status name and occurrence date. In select mode
 * it also shows a checkbox that is checked from the record's isSelect flag and that reports clicks
 * to the callback with the row position. The select-mode flag can be switched at runtime, and it
 * takes effect for each row the next time that row is bound.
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
import com.neusoft.clues.entity.CluesEntity;
import com.neusoft.im.utils.DateUtil;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.report.repthe.entity.AuthorityEntiy;

import java.util.ArrayList;
import java.util.List;

public class CluesListAdapter extends BaseAdapter{
	private int sizeIndex;//0小1中2大
	private int[] titleSizeArr;// 适配字体的尺寸
	private Context mContext;
	private LayoutInflater mInflater;
	private AdapterCallback mCallback;//回调处理接口
	private boolean isSelectMode;
	private List<CluesEntity> dataList = null;// 线索列表
	private List<AuthorityEntiy> asItem;// 报件权限
	/**
	 * A null list is replaced with an empty ArrayList, so getCount returns 0 instead of failing. A
	 * non-null list is shared with the caller, not copied, so the caller's changes appear when
	 * rows are rebound.
	 */
	public CluesListAdapter(Context context,List<CluesEntity> dataList,AdapterCallback call, boolean isSelectMode){
		this.mContext = context;
		if(dataList != null){
			this.dataList = dataList;
		}else{
			this.dataList = new ArrayList<CluesEntity>();
		}
		this.isSelectMode = isSelectMode;
		this.mCallback = call;
		this.mInflater = LayoutInflater.from(this.mContext);
		this.titleSizeArr = context.getResources().getIntArray(R.array.text_size_listview_title);
		// Reads the stored "wordSize" setting and falls back to 1 when none is saved.
		this.sizeIndex = SettingsState.getIntValueByKeyDefault(mContext, "wordSize", 1);
	}
	public boolean isSelectMode() {
		return isSelectMode;
	}

	/**
	 * Only changes a field; rows already on screen keep their old checkbox visibility until they
	 * are bound again.
	 */
	public void setSelectMode(boolean isSelectMode) {
		this.isSelectMode = isSelectMode;
	}

	/**
	 * Holds the row's child views so that findViewById runs only once per inflated row rather than
	 * on every bind.
	 */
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
		// The position is used as the id, so ids are not stable when items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The row is inflated without a parent, and its holder is attached with setTag so that
			// later binds of this recycled view can fetch it.
			convertView = mInflater.inflate(R.layout.clue_list_item, null);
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
		
		CluesEntity cluesItem = dataList.get(position);
		//设置内容
		holder.txt_name.setText(cluesItem.getClueTitle());
		holder.txt_content.setText(cluesItem.getClueContent());
		holder.txt_repthe_status_name.setText(cluesItem.getReptheFlagName());
        // Every field is rewritten on each bind because a recycled row still shows the values of
        // the record it last displayed.
        if (isSelectMode) {
        	holder.linearLayout_checkbox.setVisibility(View.VISIBLE);
        	holder.cbCheckBox.setVisibility(View.VISIBLE);
        	// The box is checked only when isSelect is exactly 1; 0 or any other value leaves it
        	// unchecked.
        	holder.cbCheckBox.setChecked(1 == cluesItem.getIsSelect());
            
        	// The listener is replaced on every bind, so a recycled row reports its current
        	// position rather than a stale one. The adapter itself never writes isSelect, so the
        	// box shows the record's value again the next time the row is bound. The callback must
        	// be non-null whenever select mode is on.
        	holder.cbCheckBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mCallback.onItemClick(position);
				}
			});
        } else {
        	holder.linearLayout_checkbox.setVisibility(View.GONE);
        	holder.cbCheckBox.setVisibility(View.GONE);
        }
        //设置日期
        String sDate = "";
        // An occurTime of 0, the unset default, or any negative value leaves sDate as "", which
        // also clears a date left over from a recycled row.
        if (cluesItem.getOccurTime() > 0) {
        	sDate = DateUtil.getStringDateTimeFromLong(cluesItem.getOccurTime(), "yyyy-MM-dd HH:mm");
        }
    	holder.txt_date.setText(sDate);

        //设置字体大小
    	setTextSize(holder);
    	
		return convertView;
	}
	private void setTextSize(ViewHolder holder) {
		
	}
	/**
	 * Receives the list position of the row whose checkbox was clicked.
	 */
	public interface AdapterCallback{
    	/**
    	 * 点击回调接口
    	 * @param position
    	 */
    	public abstract void onItemClick(int position);
    }
}
