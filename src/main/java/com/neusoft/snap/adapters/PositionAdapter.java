/*
 * Fills a ListView with the address text of each PositionVO. A row view is inflated once, and its
 * TextView is kept in a holder stored as the view's tag, so recycled rows reuse it.
 */
package com.neusoft.snap.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.neusoft.snap.vo.PositionVO;

import java.util.List;

public class PositionAdapter extends BaseAdapter {
	/**
	 * 上下文
	 */
	@SuppressWarnings("unused")
	private Context context;
	/**
	 * 视图容器
	 */
	private LayoutInflater listContainer;

	/**
	 * Held by reference: getCount and getView read it live, so the caller must notify the adapter
	 * after changing it.
	 */
	private List<PositionVO> positions;
	
	public PositionAdapter(Context context, List<PositionVO> positions){
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.positions = positions;
	}
	
	@Override
	public int getCount() {
		return positions.size();
	}

	@Override
	public Object getItem(int position) {
		return positions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row gets inflated and its TextView cached through setTag, while a recycled row
		// gets its holder back from the tag, which avoids another findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = listContainer.inflate(R.layout.bd_position_item, null);
			holder.address = (TextView) convertView.findViewById(R.id.positiontextview);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.address.setText(positions.get(position).getAddress());
		return convertView;
	}
	
	private class ViewHolder{
		public TextView address;
	}
}
