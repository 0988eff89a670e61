/*
 * Adapts a list of POI search results to a ListView, showing each POI's name and address in the
 * platform's two-line row layout.
 */
package com.neusoft.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * POI搜索结果列表：名称 + 地址
 */
public class MapAddressAdapter extends BaseAdapter {

	private List<PoiInfo> mPoiList;
	private LayoutInflater mInflater;

	public MapAddressAdapter(List<PoiInfo> poiList, Context context) {
		mPoiList = poiList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mPoiList == null ? 0 : mPoiList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPoiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled row is reused; only its two text views are refilled.
			convertView = mInflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		PoiInfo poi = mPoiList.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(poi.name);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(poi.getAddress());
		return convertView;
	}
}
