/*
 * Lists ThemeSelectItemEntity names in a ListView, with one text view per row, and reuses rows
 * through a holder stored in the view tag. The name's text size is taken from a resource array at
 * the index given by the stored "wordSize" setting. That setting is read once in the constructor,
 * and the size is reapplied on every bind.
 */
package com.neusoft.report.subjectplan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.im.utils.SettingsState;
import com.neusoft.report.subjectplan.entity.ThemeSelectItemEntity;

import java.util.List;

public class ThemeSelectAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context context;
	private List<ThemeSelectItemEntity> dataList = null;
	private int[] titleSizeArr;
	private int	sizeIndex;

	public ThemeSelectAdapter(Context context, List<ThemeSelectItemEntity> dataList) {
		this.context = context;
		this.dataList = dataList;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		titleSizeArr = context.getResources().getIntArray(R.array.text_size_listview_title);
		// Defaults to 1 when the setting is absent; read only here, so later changes need a new
		// adapter.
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
		// The position is returned as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderTheme viewHolder;
		// A holder is created and tagged only when no recycled view is passed in; otherwise the
		// tagged one is reused.
		if (null == convertView) {
			viewHolder = new ViewHolderTheme();
		    convertView = mInflater.inflate(R.layout.theme_select_item,null);
		    viewHolder.txt_theme_name = (TextView) convertView.findViewById(R.id.txt_theme_name);
		    
		    convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolderTheme) convertView.getTag();
		}
		ThemeSelectItemEntity entity = dataList.get(position);
		
		viewHolder.txt_theme_name.setText(entity.getThemeName());
		
		// Applied on every bind, covering both new and recycled rows.
		setTextSize(viewHolder);
		return convertView;
	}
	
	class ViewHolderTheme {
		private TextView txt_theme_name;
	}
	
	private void setTextSize(ViewHolderTheme viewHolder) {
		// A null array or an index at or past its length leaves the layout's size; with index 1
		// the second entry sizes the name, in scaled pixels.
		if (null != titleSizeArr && titleSizeArr.length > sizeIndex) {
			viewHolder.txt_theme_name.setTextSize(titleSizeArr[sizeIndex]);
		}
	}
}
