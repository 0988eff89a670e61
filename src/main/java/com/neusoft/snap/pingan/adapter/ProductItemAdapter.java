/*
 * Lays out products three per row, where each row is a map keyed "1" to "9" and each product takes
 * three consecutive keys: its name, a key handed back on click, and its image URL. getView
 * inflates a fresh row, fills the three cells and hides unused cells on the last row, whose
 * product count is the map size divided by three. initImg loads remote images into the views held
 * by the holder field, so it must run after getView has set that field. Clicks go to the
 * ProductBack registered through setBack.
 */
package com.neusoft.snap.pingan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.snap.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.List;

public class ProductItemAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<HashMap<String, String>> data;
	/**
	 * Set by getView on every call and read by initImg, which has no other way to reach the row's
	 * image views.
	 */
	ViewHolder holder = null;
	/**
	 * initImg rebuilds this field before each load, with a stub image and a different failure
	 * image.
	 */
	DisplayImageOptions options;
	ImageLoader imageLoader;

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

	public ProductItemAdapter(Context context, List<HashMap<String, String>> lst_st) {
		data = lst_st;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Empty and failed URIs both show the product placeholder; RGB_565 stores two bytes per
		// pixel, and power-of-two sampling decodes large images at reduced scales.
		options = new DisplayImageOptions.Builder().showStubImage(0).showImageForEmptyUri(R.drawable.product_two101)
				.showImageOnFail(R.drawable.product_two101).cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();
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

	private ProductBack back = null;

	public void setBack(ProductBack back) {
		this.back = back;
	}

	/**
	 * Receives the row position and the map keys of the tapped product's name and second field,
	 * not their values, so the receiver looks them up itself.
	 */
	public interface ProductBack {
		public void click(int position, String First, String Second);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		holder = new ViewHolder();
		View view = inflater.inflate(R.layout.pingan_item_product_view, null);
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
		// Only the last row may be short; every earlier row is expected to hold all nine keys.
		if (position == data.size() - 1) {
			// A last-row map of 6 entries gives P = 2, so cells one and two are filled and cell
			// three is hidden. A size below 3 or above 11 matches no branch and leaves every cell
			// as inflated.
			int P = data.get(position).size() / 3;
			Log.e("为最后一行的布局,位置", "position: " + position + " data.size:" + data.size() + " type:" + P);
			if (P == 1) {
				holder.Text1.setText(data.get(position).get("1"));
				initImg(data.get(position).get("3"), 1);
				// INVISIBLE rather than GONE keeps the empty cells' space, so the remaining cell
				// keeps its place in the row.
				holder.Lin2.setVisibility(View.INVISIBLE);
				holder.Lin3.setVisibility(View.INVISIBLE);
			} else if (P == 2) {
				holder.Lin3.setVisibility(View.INVISIBLE);
				holder.Text2.setText(data.get(position).get("4"));
				holder.Text1.setText(data.get(position).get("1"));
				initImg(data.get(position).get("3"), 1);
				initImg(data.get(position).get("6"), 2);
			} else if (P == 3) {
				holder.Text1.setText(data.get(position).get("1"));
				holder.Text2.setText(data.get(position).get("4"));
				holder.Text3.setText(data.get(position).get("7"));
				initImg(data.get(position).get("3"), 1);
				initImg(data.get(position).get("6"), 2);
				initImg(data.get(position).get("9"), 3);
			}
		} else {
			holder.Text1.setText(data.get(position).get("1"));
			holder.Text2.setText(data.get(position).get("4"));
			holder.Text3.setText(data.get(position).get("7"));
			initImg(data.get(position).get("3"), 1);
			initImg(data.get(position).get("6"), 2);
			initImg(data.get(position).get("9"), 3);
		}
		// back is called without a null check, so setBack must come before any cell can be tapped.
		holder.Lin1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back.click(position, "1", "2");
			}
		});
		holder.Lin2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back.click(position, "4", "5");
			}
		});
		holder.Lin3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back.click(position, "7", "8");
			}
		});
		return view;
	}

	/**
	 * i picks the first, second or third cell's image view; any other value loads nothing. A null
	 * or empty url skips loading and leaves the view as inflated.
	 */
	public void initImg(String url, int i) {
		if (url != null && url.length() > 0) {
			imageLoader = ImageLoader.getInstance();
			// The placeholder shows while loading and for an empty URI; a failed load shows the
			// small default person icon.
			options = new DisplayImageOptions.Builder().showStubImage(R.drawable.product_two101)
					.showImageForEmptyUri(R.drawable.product_two101)
					.showImageOnFail(R.drawable.icon_default_person_small).cacheInMemory().cacheOnDisc()
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();
			if (i == 1) {
				// The target view is taken from holder now, so a later getView call that replaces
				// holder does not redirect this asynchronous load.
				imageLoader.displayImage(url, holder.Iv1, options, new SimpleImageLoadingListener() {
				});
			} else if (i == 2) {
				imageLoader.displayImage(url, holder.Iv2, options, new SimpleImageLoadingListener() {
				});
			} else if (i == 3) {
				imageLoader.displayImage(url, holder.Iv3, options, new SimpleImageLoadingListener() {
				});
			}
		}
	}
}
