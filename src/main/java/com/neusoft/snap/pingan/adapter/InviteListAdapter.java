/*
 * Shows meeting-invitation rows from string maps: the invitor's avatar from the "invitorId" entry,
 * the invitor with the theme, and an invitation line built from a string resource plus
 * "inviteDate". A status label and colour come from "inviteType" and "inviteRule", with a
 * cancelled meeting overriding them, "newFlag" toggles the red unread point, and "expire" turns
 * all three texts gray. A new row is inflated on every call, so no state carries over between
 * rows.
 */
package com.neusoft.snap.pingan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
 * 会议邀请列表
 * 
 */
public class InviteListAdapter extends BaseAdapter {

	private Context context;
	private List<HashMap<String, String>> data;
	private LayoutInflater inflater;
	/**
	 * Shared with initImg, which reads holder1.branch_img, so it must be filled for the current
	 * row before initImg is called.
	 */
	private ViewHolder1 holder1 = null;
	ImageLoader imageLoader;
	/**
	 * Replaced on the first initImg call, so the constructor's settings do not reach the avatar
	 * loads.
	 */
	DisplayImageOptions options;
	final int ViewType1 = 1;
	final int ViewType2 = 2;

	public InviteListAdapter(Context context,
			List<HashMap<String, String>> data) {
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
		holder1 = new ViewHolder1();
		// The passed-in view is ignored and a fresh row is inflated every time, so no reset of
		// earlier styling is needed.
		view = inflater.inflate(R.layout.pingan_item_invite_list_red, null);

		holder1.branch_name = (TextView) view
				.findViewById(R.id.item_invite_list_name);
		holder1.branch_introduce = (TextView) view
				.findViewById(R.id.item_invite_list_introduce);
		holder1.show_type = (TextView) view
				.findViewById(R.id.item_invite_list_agree);
		holder1.branch_img = (CircleImageView) view
				.findViewById(R.id.item_branch_list_img);
		holder1.point_red = (ImageView) view
				.findViewById(R.id.item_branch_list_point);

		String url = UrlConstant.getUserAvatarUrlMiddle(data.get(position).get(
				"invitorId"));
		// Runs after the lookups above, so holder1.branch_img already belongs to the new row.
		initImg(url);
		holder1.branch_name.setText(data.get(position).get("invitor") + "  "
				+ data.get(position).get("theme"));
		holder1.branch_introduce.setText(context.getString(R.string.invite_meeting)
				+ data.get(position).get("inviteDate"));

		// Each map must contain "inviteType", "valid", "newFlag" and "expire", and "inviteRule"
		// when "inviteType" is "0", since equals is called on their values; a type other than 0, 1
		// or 2 leaves the layout's default label.
		if (data.get(position).get("inviteType").equals("1")) {// 同意邀请
			holder1.show_type.setText(context.getString(R.string.invite_agree));
			holder1.show_type.setTextColor(context.getResources().getColor(
					R.color.text_gray));
		} else if (data.get(position).get("inviteType").equals("2")) {// 拒绝邀请
			holder1.show_type.setText(context.getString(R.string.refuse));
			holder1.show_type.setTextColor(context.getResources().getColor(
					R.color.red));
		} else if (data.get(position).get("inviteType").equals("0")) {// 暂时未回复
			// For an unanswered invite, rule "2" selects one of two pending labels and any other
			// rule selects the other.
			if (data.get(position).get("inviteRule").equals("2")) {
				holder1.show_type.setText(context
						.getString(R.string.invite_nothing));
			} else {
				holder1.show_type.setText(R.string.invite_todo);

			}
			holder1.show_type.setTextColor(context.getResources().getColor(
					R.color.text_gray));
		}

		// Runs after the inviteType chain, so a cancelled meeting shows the cancel label in red
		// whatever the reply was.
		if (data.get(position).get("valid").equals("1")) {// 取消会议
			holder1.show_type.setText(R.string.cancel_button);
			holder1.show_type.setTextColor(context.getResources().getColor(
					R.color.red));
		}

		// Any value other than "0" or "1" leaves the point's visibility as the layout defines it.
		if (data.get(position).get("newFlag").equals("0")) {// 未读消息
			holder1.point_red.setVisibility(View.VISIBLE);

		} else if (data.get(position).get("newFlag").equals("1")) {// 已读消息
			holder1.point_red.setVisibility(View.INVISIBLE);
		}

		// Runs last, so an expired row is gray even when refused or cancelled; e.g. refused and
		// expired shows the refusal label in gray rather than red.
		if (data.get(position).get("expire").equals("0")) {// 过期状态
			holder1.branch_name.setTextColor(context.getResources().getColor(
					R.color.text_gray));
			holder1.branch_introduce.setTextColor(context.getResources()
					.getColor(R.color.text_gray));
			holder1.show_type.setTextColor(context.getResources().getColor(
					R.color.text_gray));
		}

		return view;
	}

	/**
	 * Rebuilds the options on each call, with a transparent placeholder while loading and for an
	 * empty URL and the default person icon on failure, then starts an asynchronous load into the
	 * current holder's avatar with caching in memory and on disk.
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

		imageLoader.displayImage(urlP, holder1.branch_img, options,
				new SimpleImageLoadingListener() {

				});
	}

	/**
	 * Holds the looked-up views of one row; it lives only in holder1 and is never stored as the
	 * view's tag.
	 */
	public class ViewHolder1 {
		public TextView branch_name;
		public TextView branch_introduce;
		public TextView show_type;
		CircleImageView branch_img;
		public ImageView point_red;
	}
}
