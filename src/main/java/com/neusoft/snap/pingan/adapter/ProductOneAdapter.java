/*
 * Shows products three per row with two map keys per product: "1" and "2" for the first, "3" and
 * "4" for the second, "5" and "6" for the third, with the name under the odd key. Images are
 * bundled drawables chosen by row position, not read from the data. getView builds a new row each
 * call, fills names and images and hides unused cells on the last row. Cell clicks go to the
 * ProductOneBack set by setBack.
 */
package com.neusoft.snap.pingan.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.snap.R;

import java.util.HashMap;
import java.util.List;

public class ProductOneAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<HashMap<String, String>> data;
	/**
	 * getView declares its own local holder, so this field stays null.
	 */
	ViewHolder holder = null;

	public class ViewHolder {
		public LinearLayout Lin1;
		private TextView Text1;
		private ImageView Iv1;
		public LinearLayout Lin2;
		private TextView Text2;
		private ImageView Iv2;
		public LinearLayout Lin3;
		private TextView Text3;
		private ImageView Iv3;
		public LinearLayout LinAll;
	}

	public ProductOneAdapter(Context context, List<HashMap<String, String>> lst_st) {
		data = lst_st;
		this.context = context;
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

	private ProductOneBack back = null;

	public void setBack(ProductOneBack back) {
		this.back = back;
	}

	/**
	 * Gets the row position and the two map keys of the tapped product; the receiver reads the
	 * values from the row map.
	 */
	public interface ProductOneBack {
		public void click(int position, String First, String Second);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();
		View view = inflater.inflate(R.layout.pingan_one_product_view, null);
		holder.Lin1 = (LinearLayout) view.findViewById(R.id.pingan_item_product_lin1);
		holder.Lin2 = (LinearLayout) view.findViewById(R.id.pingan_item_product_lin2);
		holder.Lin3 = (LinearLayout) view.findViewById(R.id.pingan_item_product_lin3);
		holder.Text1 = (TextView) view.findViewById(R.id.pingan_item_product_txt1);
		holder.Text2 = (TextView) view.findViewById(R.id.pingan_item_product_txt2);
		holder.Text3 = (TextView) view.findViewById(R.id.pingan_item_product_txt3);
		holder.Iv1 = (ImageView) view.findViewById(R.id.pingan_item_product_iv1);
		holder.Iv2 = (ImageView) view.findViewById(R.id.pingan_item_product_iv2);
		holder.Iv3 = (ImageView) view.findViewById(R.id.pingan_item_product_iv3);
		holder.LinAll = (LinearLayout) view.findViewById(R.id.pingan_item_product);
		// The last row is tested first, so a last row at position 0 or 1 takes this branch rather
		// than the fixed images below.
		if (position == data.size() - 1) {
			// With two keys per product, a last-row map of 2 or 3 entries gives P = 1; any other
			// size fills nothing and leaves the cells as inflated.
			int P = data.get(position).size() / 2;
			Log.e("为最后一行的布局,位置", "position: " + position + " data.size:" + data.size() + " type:" + P);
			if (P == 1) {
				holder.Text1.setText(data.get(position).get("1"));
				// product_one7 is the image for the single product of a short last row.
				holder.Iv1.setImageDrawable(context.getResources().getDrawable(R.drawable.product_one7));
				holder.Lin2.setVisibility(View.INVISIBLE);
				holder.Lin3.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.Text1.setText(data.get(position).get("1"));
			holder.Text2.setText(data.get(position).get("3"));
			holder.Text3.setText(data.get(position).get("5"));
			// Only rows 0 and 1 get images; a full row at position 2 or later keeps the layout's
			// default images.
			if (position == 0) {
				holder.Iv1.setImageDrawable(context.getResources().getDrawable(R.drawable.product_one1));
				holder.Iv2.setImageDrawable(context.getResources().getDrawable(R.drawable.product_one2));
				holder.Iv3.setImageDrawable(context.getResources().getDrawable(R.drawable.product_one3));
			} else if (position == 1) {
				holder.Iv1.setImageDrawable(context.getResources().getDrawable(R.drawable.product_one4));
				holder.Iv2.setImageDrawable(context.getResources().getDrawable(R.drawable.product_one5));
				holder.Iv3.setImageDrawable(context.getResources().getDrawable(R.drawable.product_one6));
			}
		}
		// back is called without a null check, so setBack must come before any click.
		holder.Lin1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back.click(position, "1", "2");
			}
		});
		holder.Lin2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back.click(position, "3", "4");
			}
		});
		holder.Lin3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back.click(position, "5", "6");
			}
		});
		return view;
	}
}
