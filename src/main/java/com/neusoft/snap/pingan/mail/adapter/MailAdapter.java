package com.neusoft.snap.pingan.mail.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap.Config;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.snap.R;
import com.neusoft.snap.pingan.mail.vo.ReceListVo;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.SimpleSwipeListener;
import com.neusoft.snap.views.SwipeLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * List adapter for mail rows with a swipe-to-reveal delete button. At most one row is open at a
 * time. The open row is tracked by item position in mOpenPosition, not by view, because row views
 * are recycled.
 */
public class MailAdapter extends BaseAdapter {

	private int viewTypeNom = 1;

	private int ViewTypePoint = 2;

	private int ViewTypeStar = 3;

	private int ViewTypeFile = 4;

	private Context context;

	private LayoutInflater inflater;

	private List<ReceListVo> receData;

	private int Type;

	ImageLoader imageLoader;

	DisplayImageOptions options;

	/**
	 * Holder of the row currently being bound. initImg reads it, so it only refers to the right
	 * row during getView.
	 */
	private ViewHolder holder = null;

	public final int INVALID_POSITION = -1;

	// 当前打开的位置 tag
	private int mOpenPosition = INVALID_POSITION;

	/**
	 * Entries are added only when a row is inflated and never removed, so this holds every row
	 * view the list has created.
	 */
	private Set<SwipeLayout> mShownLayouts = new HashSet<SwipeLayout>();

	/**
	 * Must be set before any row tap, delete or star click, since the handlers call it without a
	 * null check.
	 */
	private MailClickBack back = null;

	public void setBack(MailClickBack back) {
		this.back = back;
	}

	public MailAdapter(Context context, List<ReceListVo> receData, int Type) {
		this.receData = receData;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.Type = Type;
		options = new DisplayImageOptions.Builder()
				.showStubImage(0)
				.showImageForEmptyUri(R.drawable.icon_default_person_small)
				.showImageOnFail(R.drawable.icon_default_person_small)
				.cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return receData.size();
	}

	@Override
	public Object getItem(int position) {
		return receData.get(position);
	}

	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		if (convertView == null) {

			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.item_mail_list, null);

			/************* slide *************/
			holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.item_mail_list_sl);
			holder.Delete = (TextView) convertView
					.findViewById(R.id.item_mail_list_delete);
			holder.MailPoint = (ImageView) convertView
					.findViewById(R.id.item_mail_list_point);
			holder.StarLin = (LinearLayout) convertView
					.findViewById(R.id.item_mail_list_star_lin);
			holder.StarImg = (ImageView) convertView
					.findViewById(R.id.item_mail_list_star_img);
			holder.MailOptionLin = (LinearLayout) convertView
					.findViewById(R.id.item_mail_list_option_lin);
			holder.MailOptionNum = (TextView) convertView
					.findViewById(R.id.item_mail_list_option_num);
			holder.StarShow = (ImageView) convertView
					.findViewById(R.id.item_mail_list_star_show);
			holder.MailImg = (CircleImageView) convertView.findViewById(R.id.item_mail_list_img);
			holder.MailName = (TextView) convertView
					.findViewById(R.id.item_mail_list_name);
			holder.MailTime = (TextView) convertView
					.findViewById(R.id.item_mail_list_time);
			holder.MailTittle = (TextView) convertView
					.findViewById(R.id.item_mail_list_tittle);
			holder.MailContent = (TextView) convertView
					.findViewById(R.id.item_mail_list_content);

			/************** slide **************/
			if (holder.swipeLayout != null) {
				// These listeners capture the position at inflate time. The ValueBox tag lets a
				// recycled row retarget them later.
				OnLayoutListener onLayoutListener = new OnLayoutListener(position);
				SwipeMemory swipeMemory = new SwipeMemory(position);
				holder.swipeLayout.addSwipeListener(swipeMemory);
				holder.swipeLayout.addOnLayoutListener(onLayoutListener);
				holder.swipeLayout.setTag(R.id.sl, new ValueBox(position, swipeMemory, onLayoutListener));
				mShownLayouts.add(holder.swipeLayout);
			}

			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();

			/************ slide **************/
			if (holder.swipeLayout != null) {
				// Retarget the listeners to the new position so the open or closed state follows
				// the item, not the recycled view.
				ValueBox valueBox = (ValueBox) holder.swipeLayout.getTag(R.id.sl);
				valueBox.swipeMemory.setPosition(position);
				valueBox.onLayoutListener.setPosition(position);
				valueBox.position = position;
			}

		}

		// 填充信息
		ReceListVo vo = receData.get(position);

		// Must run after holder is assigned, because initImg loads the avatar into holder.MailImg.
		initImg(UrlConstant.getUserAvatarUrlMiddle(vo.getFromUserId()));

		// 姓名
		holder.MailName.setText(vo.getFromName());
		// 时间
		if (vo.getSendTime().length() > 0) {
			// Shows characters 5 to 9. A non-empty send time shorter than 10 characters throws
			// here.
			holder.MailTime.setText(vo.getSendTime().substring(5, 10));
		}
		// 星标
		if (vo.getIsStar()) {
			holder.StarShow.setVisibility(View.VISIBLE);
			holder.StarImg.setImageDrawable(context.getResources().getDrawable(R.drawable.mail_star_selete));
		}else {
			holder.StarShow.setVisibility(View.INVISIBLE);
			holder.StarImg.setImageDrawable(context.getResources().getDrawable(R.drawable.mail_star_no_selete));
		}
		// 标题
		holder.MailTittle.setText(vo.getTitle());
		// 内容
		holder.MailContent.setText(vo.getContent());
		// Only list type 1 shows the unread dot. Every other type always hides it.
		if (Type == 1) {
			if (!vo.getIsRead()) {
				holder.MailPoint.setVisibility(View.VISIBLE);
			} else {
				holder.MailPoint.setVisibility(View.GONE);
			}
		}else {
			holder.MailPoint.setVisibility(View.GONE);
		}

		if (vo.getHasAttachment()) {
			holder.MailOptionLin.setVisibility(View.VISIBLE);
			holder.MailOptionNum.setText(String.valueOf(vo.getAttachmentNum()));
		} else {
			// INVISIBLE rather than GONE, so the attachment area keeps its space in the row.
			holder.MailOptionLin.setVisibility(View.INVISIBLE);
		}

		holder.Delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Notify the callback first, then clear the open state and refresh so the rows lay
				// out closed.
				back.delete(position);
				closeItem(position);
			}
		});

		holder.StarLin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				back.star(position);
			}
		});

		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap while a row is swiped open only clears the open state instead of opening
				// the mail. The size check skips positions that no longer exist after a delete.
				if (mOpenPosition == INVALID_POSITION) {
					if (receData.size() > position)
						back.clickItem(position);
				} else {
					mOpenPosition = INVALID_POSITION;
				}
			}
		});

		return convertView;
	}

	/**
	 * Builds new display options on every call and loads into the current holder's avatar view.
	 */
	public void initImg(String imgUrl) {
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.tranparent)
				.showImageForEmptyUri(R.drawable.tranparent)
				.showImageOnFail(R.drawable.icon_default_person_small)
				.cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Config.RGB_565).build();

		// 头像
		imageLoader.displayImage(imgUrl, holder.MailImg,options,new SimpleImageLoadingListener(){

		});
	}

	// 关闭当前打开的 item
	public void closeItem(int position) {

		// Clears the state only if this item is the open one, but the refresh always runs.
		// onLayout then closes every row whose position is not open.
		if (mOpenPosition == position) {
			mOpenPosition = INVALID_POSITION;
		}
		notifyDataSetChanged();
	}

	/**
	 * Keeps at most one row swiped open.
	 */
	public void closeAllExcept(SwipeLayout layout) {

		for (SwipeLayout s : mShownLayouts) {
			if (s != layout)
				s.close();
		}
	}

	class ValueBox {

		SwipeMemory swipeMemory;
		OnLayoutListener onLayoutListener;
		int position;

		ValueBox(int position, SwipeMemory swipeMemory, OnLayoutListener onLayoutListener) {
			this.swipeMemory = swipeMemory;
			this.onLayoutListener = onLayoutListener;
			this.position = position;
		}
	}

	class OnLayoutListener implements SwipeLayout.OnLayout{

		private int position;

		OnLayoutListener(int position) {
			this.position = position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		@Override
		public void onLayout(SwipeLayout v) {
			// Runs on each layout pass, so a recycled view shows its current item's state without
			// animation.
			if (mOpenPosition == position) {
				v.open(false, false);
			} else {
				v.close(false, false);
			}
		}
	}

	class SwipeMemory extends SimpleSwipeListener {
		private int position;

		SwipeMemory(int position) {
			this.position = position;
		}
		@Override
		public void onClose(SwipeLayout layout) {
			mOpenPosition = INVALID_POSITION;
		}

		@Override
		public void onStartOpen(SwipeLayout layout) {
			// Other rows are closed as soon as a drag starts, not only once it finishes.
			closeAllExcept(layout);
		}

		@Override
		public void onOpen(SwipeLayout layout) {
			// Close the others first. Their onClose resets mOpenPosition, so this assignment must
			// come after.
			closeAllExcept(layout);
			mOpenPosition = position;
		}

		public void setPosition(int position) {
			this.position = position;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public interface MailClickBack {

		public void clickItem(int position);

		public void delete(int position);

		public void star(int position);
	}

	public class ViewHolder {

		public SwipeLayout swipeLayout;

		public TextView Delete;

		public ImageView MailPoint;

		public LinearLayout StarLin;

		public ImageView StarImg;

		public LinearLayout MailOptionLin;

		public TextView MailOptionNum;

		public ImageView StarShow;

		public CircleImageView MailImg;

		public TextView MailName;

		public TextView MailTime;

		public TextView MailTittle;

		public TextView MailContent;
	}
	
}
