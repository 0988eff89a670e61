/*
 * Supplies one text row per string for a spinner, recycling views through a tag that holds the
 * row's TextView.
 */
package com.neusoft.snap.pingan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.snap.R;

import java.util.List;

public class SpinnerItemAdapter extends BaseAdapter {

	private Context context;
	private List<String> data;
	private LayoutInflater inflater;

	public SpinnerItemAdapter(Context context, List<String> lst_st) {
		this.context = context;
		this.data = lst_st;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public final class Comp {
		public TextView tv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Comp hold = null;

		if (null == convertView) {
			hold = new Comp();
			convertView = inflater.inflate(R.layout.pingan_item_spinner, null);
			hold.tv = (TextView) convertView.findViewById(R.id.item_spi_txt);
			convertView.setTag(hold);
		} else {
			hold = (Comp) convertView.getTag();
		}

		// For a null item setText is skipped, so a recycled view keeps the text it last showed.
		if (null != data && null != data.get(position)) {
			hold.tv.setText(data.get(position));
		}
		return convertView;
	}
}
