/*
 * Shows calendar meeting rows from string maps: the invitor's avatar loaded by Universal Image
 * Loader from the "invitorId" entry, the time range, and the invitor with the theme. Recycled rows
 * get their status label, name colour and point icon reset from defaults captured at inflation,
 * then overridden for a refused invite, a cancelled meeting or an expired meeting. Later checks
 * run after earlier ones, so expired wins over cancelled and cancelled over refused.
 */
package com.neusoft.snap.pingan.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.snap.R;
import com.neusoft.snap.views.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.List;

/**
 * 日历会议列表
 * 
 */
public class ClanderAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, String>> data;
	private LayoutInflater inflater;
	/**
	 * Shared with initImg, which loads the avatar into holder1.img, so it must point at the
	 * current row's holder before initImg is called.
	 */
	private ViewHolder1 holder1 = null;
	ImageLoader imageLoader;
	/**
	 * The constructor's options are replaced by initImg on the first row bound, so only the
	 * initImg settings take effect for avatars.
	 */
	DisplayImageOptions options;

	public ClanderAdapter(Context context, List<HashMap<String, String>> data) {
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// 不同头像加载
		options = new DisplayImageOptions.Builder()
				.showStubImage(0)
				.showImageForEmptyUri(R.drawable.icon_default_person_small)
				.showImageOnFail(R.drawable.icon_default_person_small)
				.cacheInMemory()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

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

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// A fresh holder is made on every call but discarded for recycled rows, where the tagged
		// holder replaces it.
		holder1 = new ViewHolder1();
		if (view == null) {
			view = inflater.inflate(R.layout.pingan_item_clander, null);
			holder1.name = (TextView) view
					.findViewById(R.id.pingan_item_clander_name);
			holder1.time = (TextView) view
					.findViewById(R.id.pingan_item_clander_time);
			holder1.img = (CircleImageView) view
					.findViewById(R.id.pingan_item_clander_img);
			holder1.type = (TextView) view
					.findViewById(R.id.pingan_item_clander_type);
			holder1.point = (ImageView) view
					.findViewById(R.id.pingan_item_clander_point);
			// Captures the layout's own colour, label and point drawable on inflation, so recycled
			// rows can be returned to that look below.
			holder1.defaultNameColors = holder1.name.getTextColors();
			holder1.defaultType = holder1.type.getText();
			holder1.defaultPoint = holder1.point.getDrawable();
			view.setTag(holder1);
		} else {
			holder1 = (ViewHolder1) view.getTag();
		}

		String url = UrlConstant.getUserAvatarUrlMiddle(data.get(position).get(
				"invitorId"));
		// Relies on holder1 already being the current row's holder, which the branches above
		// guarantee.
		initImg(url);

		holder1.time.setText(data.get(position).get("startToEnd"));
		holder1.name.setText(data.get(position).get("invitor") + "  "
				+ data.get(position).get("theme"));

		// Resets the row first so a recycled row that showed a refused, cancelled or expired
		// meeting does not keep its gray styling.
		holder1.type.setText(holder1.defaultType);
		holder1.name.setTextColor(holder1.defaultNameColors);
		holder1.point.setImageDrawable(holder1.defaultPoint);

		// Each map must contain "inviteType", "valid" and "expire", since equals is called
		// directly on their values.
		if (data.get(position).get("inviteType").equals("2")) {// 拒绝邀请
			holder1.type.setText(R.string.date_refuse);
			holder1.name.setTextColor(context.getResources().getColor(
					R.color.setting_second_text));
			holder1.point.setImageDrawable(context.getResources().getDrawable(
					R.drawable.pingan_project_no_com));
		}

		// Checked after the refusal, so a refused and cancelled meeting ends up labelled as
		// cancelled.
		if (data.get(position).get("valid").equals("1")) {// 取消会议
			holder1.type.setText(R.string.date_cancle);
			holder1.name.setTextColor(context.getResources().getColor(
					R.color.setting_second_text));
			holder1.point.setImageDrawable(context.getResources().getDrawable(
					R.drawable.pingan_project_no_com));
		}
		// Checked last, so a meeting that is both cancelled and expired shows the overdue label;
		// all three overrides apply the same colour and icon.
		if (data.get(position).get("expire").equals("0")) {// 过期会议
			holder1.type.setText(R.string.date_over_due);
			holder1.name.setTextColor(context.getResources().getColor(
					R.color.setting_second_text));
			holder1.point.setImageDrawable(context.getResources().getDrawable(
					R.drawable.pingan_project_no_com));
		}

		return view;
	}

	public class ViewHolder1 {
		public TextView name;
		public TextView time;
		public CircleImageView img;
		public TextView type;
		public ImageView point;
		public ColorStateList defaultNameColors;
		public CharSequence defaultType;
		public Drawable defaultPoint;
	}

	/**
	 * Rebuilds the options on every call, with a transparent placeholder while loading and for an
	 * empty URL and the default person icon on failure, then starts an asynchronous load into the
	 * current holder's image view with caching in memory and on disk.
	 */
	public void initImg(String urlP) {
		imageLoader = ImageLoader.getInstance();
		// 不同头像加载
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.tranparent)
				.showImageForEmptyUri(R.drawable.tranparent)
				.showImageOnFail(R.drawable.icon_default_person_small)
				.cacheInMemory()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		imageLoader.displayImage(urlP, holder1.img, options,
				new SimpleImageLoadingListener() {

				});
	}

}
