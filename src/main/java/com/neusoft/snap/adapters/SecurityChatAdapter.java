/*
 * Feeds a ListView with the rows of a one-to-one secure chat: each ReceivedMessageBodyBean is
 * classed by getItemViewType into system, text, image, voice or location rows, sent or received
 * depending on whether its sender is the current user. getView inflates a row through
 * createViewByType when no recycled view is given, then fills it through ViewHolder lookups. Image
 * thumbnails go through ImageLoader, where MyBitmapProcessor scales them and BubbleBitmapDisplayer
 * clips them to a chat bubble; received voice files missing on disk are fetched in the background.
 * add, addAll and the remove methods call notifyDataSetChanged, setMyMessages does not, and skin
 * attributes for sent bubbles are forwarded to the hosting context.
 */
package com.neusoft.snap.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.DownLoadFileUtil;
import com.neusoft.snap.utils.FaceTextUtils;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.Utils;
import com.neusoft.snap.views.RecordPlayClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.snap.emoji.EmojiconTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ren.solid.skinloader.attr.DynamicAttr;
import ren.solid.skinloader.listener.IDynamicNewView;

/**
 * Implements IDynamicNewView only to pass skin registrations on to the hosting context; see
 * dynamicAddView.
 */
public class SecurityChatAdapter extends BaseAdapter implements
		IDynamicNewView {

	/**
	 * View type ids handed to ListView; each must lie in 0 to MESSAGE_TYPE_COUNT - 1, so adding a
	 * type means raising the count as well.
	 */
	private final int TYPE_RECEIVER_TXT = 0;
	private final int TYPE_SEND_TXT = 1;
	private final int TYPE_SEND_IMAGE = 2;
	private final int TYPE_RECEIVER_IMAGE = 3;
	private final int TYPE_SEND_LOCATION = 4;
	private final int TYPE_RECEIVER_LOCATION = 5;
	private final int TYPE_SEND_VOICE = 6;
	private final int TYPE_RECEIVER_VOICE = 7;
	private final int TYPE_SYSTEM_MSG = 8;
	private static final int MESSAGE_TYPE_COUNT = 9;

	private Context mContext;
	private String path = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/snap_im/";
	/**
	 * After the constructor runs setMyMessages this field holds the caller's list itself, so the
	 * adapter and the caller share one list.
	 */
	private List<ReceivedMessageBodyBean> myMessages = new ArrayList<ReceivedMessageBodyBean>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * getView draws received thumbnails with options2 (left bubble) and sent ones with options3
	 * (right bubble); both scale first through MyBitmapProcessor.
	 */
	private DisplayImageOptions options1;
	private DisplayImageOptions options2;
	private DisplayImageOptions options3;
	private String currentUserId = "";
	private String targetId = "";
	private static final long DEFAULT_TTL = 5000;

	private LayoutInflater mInflater;
	private WindowManager wm;

	/**
	 * Bounds for the voice bubble width in pixels, 65% and 15% of screen width; on a 1080 px wide
	 * screen they are 702 and 162.
	 */
	private int mMaxItemWidth;
	private int mMinItemWidth;

	private ViewGroup.LayoutParams para;

	private IDynamicNewView mIDynamicNewView;

	private int marginRight = 0;
	private int marginLeft = 0;

	/**
	 * Path of the voice download endpoint, appended in getView to UrlConstant.getFileUrl()
	 * together with fileId and tenantId query parameters.
	 */
	private String downloadUrl = "mobile/file/voice/download";

	public SecurityChatAdapter(Context context,
			List<ReceivedMessageBodyBean> messages, String targetId) {
		mContext = context;
		setMyMessages(messages);
		this.targetId = targetId;
		marginRight = (int) mContext.getResources().getDimension(
				R.dimen.team_talk_group_icon_margin_left);
		marginLeft = (int) mContext.getResources().getDimension(
				R.dimen.team_info_item_padding_left);

		options1 = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.tranparent)
				.showImageForEmptyUri(R.drawable.icon_default_person_small)
				.showImageOnFail(R.drawable.icon_default_person_small)
				.cacheInMemory().cacheOnDisc()
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// 1: 接收方气泡, 2: 发送方气泡
		options2 = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory()
				.cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new BubbleBitmapDisplayer(1))
				.preProcessor(new MyBitmapProcessor()).build();
		options3 = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher).cacheInMemory()
				.cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new BubbleBitmapDisplayer(2))
				.preProcessor(new MyBitmapProcessor()).build();

		// The user id is read once here, so every row is classed as sent or received against the
		// user logged in when the adapter was built.
		currentUserId = UserProfileManager.getInstance().getCurrentUserInfo()
				.getUserId();
		mInflater = LayoutInflater.from(mContext);
		wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		mMaxItemWidth = (int) (dm.widthPixels * 0.65f);
		mMinItemWidth = (int) (dm.widthPixels * 0.15f);
		// The context is kept as skin callback only if it implements IDynamicNewView; otherwise
		// the field stays null and dynamicAddView throws once a sent text or voice row is bound.
		try {
			mIDynamicNewView = (IDynamicNewView) context;
		} catch (ClassCastException e) {
			mIDynamicNewView = null;
		}
	}

	/**
	 * File messages with zero seconds match no voice row in getItemViewType and are dropped;
	 * anything else is appended at the end without re-sorting.
	 */
	public void add(ReceivedMessageBodyBean body) {
		ReceivedMessageFileBean fmfb = body.getMessage().getFmfb();
		if ("file".equals(fmfb.getFrom())
				&& fmfb.getSecond().doubleValue() == 0D) {

		} else {
			getMyMessages().add(body);
			notifyDataSetChanged();
		}
	}

	/**
	 * Applies the same zero-second file filter as add, then sorts the whole list by the beans'
	 * natural ordering, so the time gap test in getView compares neighbours in that order; one
	 * notify follows the batch.
	 */
	public void addAll(List<ReceivedMessageBodyBean> msgs) {
		for (ReceivedMessageBodyBean body : msgs) {
			ReceivedMessageFileBean fmfb = body.getMessage().getFmfb();
			if ("file".equals(fmfb.getFrom())
					&& fmfb.getSecond().doubleValue() == 0D) {

			} else {
				getMyMessages().add(body);
			}
		}

		Collections.sort(getMyMessages());
		notifyDataSetChanged();
	}

	/**
	 * Removes by the bean's equals, whereas removeMessage matches on getId.
	 */
	public void remove(ReceivedMessageBodyBean body) {
		getMyMessages().remove(body);
		notifyDataSetChanged();
	}

	/**
	 * Stops at the first bean with the same id; the break leaves the for-each loop right after the
	 * removal, before its iterator advances again, which on lists such as ArrayList would throw
	 * ConcurrentModificationException.
	 */
	public void removeMessage(ReceivedMessageBodyBean msg) {
		for (ReceivedMessageBodyBean message : myMessages) {
			if (message.getId().equals(msg.getId())) {
				myMessages.remove(message);
				break;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Same as the bean overload but matched against a raw id; the adapter is notified even when
	 * nothing matched.
	 */
	public void removeMessage(String msgId) {
		for (ReceivedMessageBodyBean message : myMessages) {
			if (message.getId().equals(msgId)) {
				myMessages.remove(message);
				break;
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return getMyMessages().size();
	}

	@Override
	public int getViewTypeCount() {
		return MESSAGE_TYPE_COUNT;
	}

	/**
	 * Checks run in order: an empty sender marks a system message before the file kind is looked
	 * at. The kind comes from fmfb.getFrom(): "" is text, then "image", "file" with nonzero
	 * seconds as voice, and "location"; each counts as sent when the sender equals currentUserId.
	 * Any other kind keeps -1, which ListView treats as ITEM_VIEW_TYPE_IGNORE and does not
	 * recycle.
	 */
	@Override
	public int getItemViewType(int position) {
		ReceivedMessageBodyBean message = getMyMessages().get(position);
		int type = -1;
		if ("".equals(message.getSender())) {
			type = TYPE_SYSTEM_MSG;
		} else if ("".equals(message.getMessage().getFmfb().getFrom())) {
			// 文本消息
			if (message.getSender().equals(currentUserId)) {
				type = TYPE_SEND_TXT;
			} else {
				type = TYPE_RECEIVER_TXT;
			}
		} else if ("image".equals(message.getMessage().getFmfb().getFrom())) {
			// 图片消息
			if (message.getSender().equals(currentUserId)) {
				type = TYPE_SEND_IMAGE;
			} else {
				type = TYPE_RECEIVER_IMAGE;
			}
		} else if ("file".equals(message.getMessage().getFmfb().getFrom())
				&& message.getMessage().getFmfb().getSecond().doubleValue() != 0D) {
			if (message.getSender().equals(currentUserId)) {
				type = TYPE_SEND_VOICE;
			} else {
				type = TYPE_RECEIVER_VOICE;
			}

		} else if ("location".equals(message.getMessage().getFmfb().getFrom())) {
			if (message.getSender().equals(currentUserId)) {
				type = TYPE_SEND_LOCATION;
			} else {
				type = TYPE_RECEIVER_LOCATION;
			}
		}
		return type;
	}

	/**
	 * Rows are never selectable as list items; clicks are handled by listeners set on views inside
	 * the row.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public Object getItem(int position) {
		return getMyMessages().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Repeats the tests of getItemViewType to pick a layout and uses getItemViewType only to tell
	 * received from sent; location rows reuse the text layouts. Inflating with a null parent
	 * leaves the root's XML layout params unapplied by the inflater. Returns null for a null
	 * message or one that matches no case.
	 */
	private View createViewByType(ReceivedMessageBodyBean message, int position) {
		if (message != null) {
			if ("".equals(message.getSender())) {
				return mInflater.inflate(R.layout.item_system_message, null);
			}
			if ("".equals(message.getMessage().getFmfb().getFrom())) {
				if (getItemViewType(position) == TYPE_RECEIVER_TXT) {
					return mInflater.inflate(
							R.layout.item_chat_received_message, null);
				} else {
					return mInflater.inflate(R.layout.item_chat_sent_message,
							null);
				}
			} else if ("image".equals(message.getMessage().getFmfb().getFrom())) {
				if (getItemViewType(position) == TYPE_RECEIVER_IMAGE) {
					return mInflater.inflate(R.layout.item_chat_received_image,
							null);
				} else {
					return mInflater
							.inflate(R.layout.item_chat_sent_image, null);
				}
			} else if ("file".equals(message.getMessage().getFmfb().getFrom())
					&& message.getMessage().getFmfb().getSecond()
							.doubleValue() != 0D) {
				if (getItemViewType(position) == TYPE_RECEIVER_VOICE) {
					return mInflater.inflate(
							R.layout.item_chat_received_voice, null);
				} else {
					return mInflater
							.inflate(R.layout.item_chat_sent_voice, null);
				}

			} else if ("location".equals(message.getMessage().getFmfb().getFrom())) {
				if (getItemViewType(position) == TYPE_RECEIVER_LOCATION) {
					return mInflater.inflate(
							R.layout.item_chat_received_message, null);
				} else {
					return mInflater.inflate(R.layout.item_chat_sent_message,
							null);
				}
			}
		}
		return null;
	}

	@SuppressWarnings("static-access")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ReceivedMessageBodyBean message = getMyMessages().get(position);
		View view;
		// A recycled view arrives only for the same view type, because ListView keeps scrap views
		// per getItemViewType, so its child ids match this message's layout.
		if (convertView == null) {
			view = createViewByType(message, position);
		} else {
			view = convertView;
		}

		if (getItemViewType(position) == TYPE_SYSTEM_MSG) {
			TextView tvTime = ViewHolder.get(view, R.id.tv_sys_msg);
			tvTime.setText(message.getMessage().getMsg() + "("
					+ message.getStrTime() + ")");
		} else {
			TextView tvTime = ViewHolder.get(view, R.id.tv_time);
			// A time header shows on the first row and whenever this message is more than five
			// whole minutes after the previous one; dividing by 60000 ms drops the remainder, so a
			// 5 min 59 s gap gives 5 and hides it while a 6 min gap gives 6 and shows it.
			if (position > 0) {
				ReceivedMessageBodyBean lastMessage = getMyMessages().get(
						position - 1);
				long delta = (message.getTime() - lastMessage.getTime()) / 60000;
				if (delta > 5) {
					tvTime.setVisibility(View.VISIBLE);
					tvTime.setText(message.getStrTime());
				} else {
					tvTime.setVisibility(View.GONE);
				}
			} else {
				tvTime.setVisibility(View.VISIBLE);
				tvTime.setText(message.getStrTime());
			}

			ImageView ivAvatar = ViewHolder.get(view, R.id.iv_avatar);
			EmojiconTextView ivContent = ViewHolder.get(view, R.id.tv_message);
			// The avatar stays invisible in every non-system row; the drawable set below changes
			// but is not shown.
			ivAvatar.setVisibility(View.INVISIBLE);
			TextView senderName = ViewHolder.get(view, R.id.iv_name);
			// Only some layouts hold iv_name, hence the null check; the name is filled but left
			// hidden.
			if (senderName != null) {
				senderName.setText(message.getSenderName());
				senderName.setVisibility(View.GONE);
			}

			ImageView iv_picture = ViewHolder.get(view, R.id.iv_picture);
			ProgressBar progress_load = ViewHolder.get(view,
					R.id.progress_load);
			ImageView iv_voice = ViewHolder.get(view, R.id.iv_voice);
			TextView tv_voice_length = ViewHolder.get(view,
					R.id.tv_voice_length);
			LinearLayout voiceLayout = (LinearLayout) ViewHolder.get(view,
					R.id.layout_voice);
			ImageView iv_unread_flag = ViewHolder.get(view, R.id.iv_unread_flag);

			String imgHeadUrl = UserProfileManager.getInstance()
					.getCurrentUserInfo().getAvatars().get(1);

			// Sent text, image and voice rows get the own-side avatar drawable; every other type,
			// sent location rows included, gets the target's.
			int itemType = getItemViewType(position);
			if (itemType == TYPE_SEND_TXT || itemType == TYPE_SEND_IMAGE
					|| itemType == TYPE_SEND_VOICE) {
				// 发送的信息
				ivAvatar.setImageResource(R.drawable.security_avatar_mine);
			} else {
				// 接收的信息
				ivAvatar.setImageResource(R.drawable.security_avatar_target);
			}

			if (itemType == TYPE_SEND_IMAGE || itemType == TYPE_SEND_VOICE) {
				// 消息类型 1 或 -1 时不显示发送进度
				if (message.getMessageType().intValue() == 1
						|| message.getMessageType().intValue() == -1) {
					progress_load.setVisibility(View.GONE);
				} else {
					progress_load.setVisibility(View.VISIBLE);
				}
			}
			// Set only for received voice messages, where it decides whether the file must be
			// downloaded.
			boolean isFileNoExist = false;
			ReceivedMessageFileBean fmfb = (ReceivedMessageFileBean) message
					.getMessage().getFmfb();
			if ("".equals(fmfb.getFrom())) {
				ivContent.setText(FaceTextUtils.toSpannableString(mContext,
						message.getMessage().getMsg()));
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivContent
						.getLayoutParams();
				// Margins and the align rule put the bubble at the right edge for sent text and
				// the left edge for received text.
				if (MessageUtil.isSendMsg(message)) {
					lp.setMargins(0, 0, marginRight, 0);
					lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				} else {
					lp.setMargins(marginLeft, 0, 0, 0);
					lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				}

				// Sent text bubbles register their background and text colour with the skin system
				// through dynamicAddSkinView, which needs the context to implement
				// IDynamicNewView.
				if (message.getSender().equals(currentUserId)) {
					EmojiconTextView emojiconTextView = ViewHolder.get(view,
							R.id.tv_message);
					if (emojiconTextView != null) {
						dynamicAddSkinView(emojiconTextView, "background",
								R.drawable.chat_right_qp);
						dynamicAddSkinView(emojiconTextView, "textColor",
								R.color.common_text_color_black);
					}
				}

			} else if ("image".equals(fmfb.getFrom())) {
				// The thumbnail path goes to ImageLoader with options3 for own messages and
				// options2 otherwise, so the loader scales through MyBitmapProcessor and then
				// draws through BubbleBitmapDisplayer with the matching bubble; the listeners do
				// nothing.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_picture
						.getLayoutParams();
				if (message.getSender().equals(currentUserId)) {
					lp.setMargins(0, 0, marginRight, 0);
					lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					imageLoader.displayImage(fmfb.getThumbnailPath(),
							iv_picture, options3, new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View loadingView) {

								}

								@Override
								public void onLoadingFailed(String imageUri,
										View loadingView, FailReason failReason) {

								}

								@Override
								public void onLoadingComplete(String imageUri,
										View loadingView, Bitmap loadedImage) {

								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View loadingView) {

								}
							});
				} else {
					lp.setMargins(marginLeft, 0, 0, 0);
					lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					imageLoader.displayImage(fmfb.getThumbnailPath(),
							iv_picture, options2, new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri,
										View loadingView) {

								}

								@Override
								public void onLoadingFailed(String imageUri,
										View loadingView, FailReason failReason) {

								}

								@Override
								public void onLoadingComplete(String imageUri,
										View loadingView, Bitmap loadedImage) {

								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View loadingView) {

								}
							});
				}

				// Tapping the thumbnail opens ImagePagerActivity on a one-item URL array at
				// position 0. The message is reloaded from SnapDBManager using the pair id of both
				// users, the "security" argument and the message id, then passed as the
				// MESSAGE_INFO parcelable list; ORINAL_IMAGE_ARRAY carries getHaveOriginal() for
				// that single image.
				iv_picture.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ReceivedMessageFileBean fmfb = message.getMessage()
								.getFmfb();
						int ifZoomFlag[] = { fmfb.getHaveOriginal() };
						List<String> list = new ArrayList<String>();
						String id = MessageUtil.constructBothId(currentUserId,
								targetId);

						ArrayList<com.neusoft.snap.vo.MessageVO> messages = new ArrayList<com.neusoft.snap.vo.MessageVO>();
						messages.add(SnapDBManager
								.getInstance(SnapApplication.getApplication())
								.obtainMessagesById(id, "security",
										message.getId()));

						list.add(fmfb.getRealImageUrlFromPath());

						Intent intent;
						String[] imgUrls = list.toArray(new String[list.size()]);
						intent = new Intent(mContext, ImagePagerActivity.class);
						// 图片url
						intent.putExtra("image_urls", imgUrls);
						intent.putExtra("securityChat", true);
						intent.putExtra("position", 0);
						intent.putExtra(
								"IS_MESSAGE_SEND",
								TextUtils.equals(message.getSender(),
										currentUserId));
						intent.putExtra("ORINAL_IMAGE_ARRAY", ifZoomFlag);
						intent.putParcelableArrayListExtra("MESSAGE_INFO",
								messages);
						mContext.startActivity(intent);
					}
				});

			} else if ("file".equals(fmfb.getFrom())
					&& fmfb.getSecond().doubleValue() != 0D
					&& "amr".equals(fmfb.getExt())) {
				// Voice rows are bound only for a "file" message with nonzero seconds and the
				// "amr" extension; other file kinds get no content binding.
				try {
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) voiceLayout
							.getLayoutParams();
					tv_voice_length.setVisibility(View.VISIBLE);
					if (message.getSender().equals(currentUserId)) {
						lp.setMargins(0, 0, marginRight, 0);
						lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						// For sent voice, the length text and width are set only in message type 1
						// or -1, the same states that hide the progress bar above; otherwise the
						// length stays invisible.
						if (message.getMessageType().intValue() == 1
								|| message.getMessageType().intValue() == -1) {
							tv_voice_length.setVisibility(View.VISIBLE);
							int length = Utils.roundToInteger(fmfb.getSecond());
							para = voiceLayout.getLayoutParams();
							// Width grows linearly with the rounded length: minimum width plus
							// max/60 per second, capped at the maximum. With 162 and 702 px a 10 s
							// clip gives 162 + 11.7 * 10 = 279 px, and from 47 s on the sum passes
							// 702 and is capped.
							para.width = (int) (mMinItemWidth + mMaxItemWidth
									/ 60f * length);
							if (para.width > mMaxItemWidth) {
								para.width = mMaxItemWidth;
							}
							tv_voice_length.setText(Utils
									.getVoiceLengthStr(length));
						} else {
							tv_voice_length.setVisibility(View.INVISIBLE);
						}

						dynamicAddSkinView(voiceLayout, "background",
								R.drawable.chat_right_qp);
					} else {
						lp.setMargins(marginLeft, 0, 0, 0);
						lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						iv_unread_flag.setVisibility(View.INVISIBLE);
						tv_voice_length.setVisibility(View.VISIBLE);
						int length = Utils.roundToInteger(fmfb.getSecond());
						para = voiceLayout.getLayoutParams();
						para.width = (int) (mMinItemWidth + mMaxItemWidth
								/ 60f * length);
						if (para.width > mMaxItemWidth) {
							para.width = mMaxItemWidth;
						}
						tv_voice_length.setText(Utils.getVoiceLengthStr(length));
						// Received voice is looked up on disk at path/targetId/id.ext; when it is
						// missing it is downloaded in the background to that folder and name, so
						// later binds find it once the download has finished.
						if (checkTargetPathExist(targetId, fmfb)) {
							isFileNoExist = false;
						} else {
							isFileNoExist = true;
						}

						if (isFileNoExist) {
							String fileSavePath = path + targetId
									+ File.separator;
							String id = message.getMessage().getFmfb().getId();
							String fileName = id
									+ "."
									+ message.getMessage().getFmfb().getExt();
							String fileUrlPath = UrlConstant.getFileUrl()
									+ downloadUrl + "?" + "fileId=" + id
									+ "&tenantId="
									+ SharePreUtil.getInstance().getTenantId();
							// The AsyncTask gets url, folder and file name as str[0], str[1] and
							// str[2], and runs DownLoadFileUtil.downFile off the UI thread.
							new AsyncTask<String, Void, Integer>() {

								@Override
								protected void onPreExecute() {
									super.onPreExecute();
								}

								@Override
								protected Integer doInBackground(String... str) {
									return DownLoadFileUtil.downFile(str[0],
											str[1], str[2]);
								}

								@Override
								protected void onPostExecute(Integer result) {
									super.onPostExecute(result);
								}
							}.execute(fileUrlPath, fileSavePath, fileName);
						}
					}
					// Both the icon and the whole bubble get a RecordPlayClickListener bound to
					// this row's message and to iv_voice, so either one starts playback and
					// animates the same icon.
					iv_voice.setOnClickListener(new RecordPlayClickListener(
							mContext, this, getMyMessages().get(position),
							iv_voice, targetId, true));
					voiceLayout.setOnClickListener(new RecordPlayClickListener(
							mContext, this, getMyMessages().get(position),
							iv_voice, targetId, true));
					// Static state in RecordPlayClickListener tells whether this row's message is
					// the one playing; if so the animated drawable is set and started so a rebound
					// row keeps animating, otherwise a still frame is shown.
					if (RecordPlayClickListener.currentPlayListener != null
							&& RecordPlayClickListener.isPlaying
							&& RecordPlayClickListener.currentMsg
									.equals(getMyMessages().get(position))) {
						if (message.getSender().equals(currentUserId))
							iv_voice.setImageResource(R.drawable.anim_chat_voice_right);
						else
							iv_voice.setImageResource(R.drawable.anim_chat_voice_left);
						AnimationDrawable anim = (AnimationDrawable) iv_voice
								.getDrawable();
						anim.start();
					} else {
						if (message.getSender().equals(currentUserId))
							iv_voice.setImageResource(R.drawable.voice_left3);
						else
							iv_voice.setImageResource(R.drawable.voice_right3);
					}
				} catch (Exception e) {
					// Any exception while binding the voice row is shown as a short toast instead
					// of propagating out of getView.
					Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT)
							.show();
				}

			}
		}
		return view;
	}

	/**
	 * 检查发送消息对方的目录下文件是否存在
	 * 
	 * @param targetId 对方id
	 * @param fmfb 文件信息
	 * @return 文件是否存在
	 */
	private boolean checkTargetPathExist(String targetId,
			ReceivedMessageFileBean fmfb) {
		// The folder check comes first; the file name is the file id plus extension, matching the
		// name used by the download in getView.
		String temPath = path + targetId + "/";
		File file = new File(temPath);
		if (file.exists()) {
			String realImagePath = temPath + fmfb.getId() + "."
					+ fmfb.getExt();
			File realImageFile = new File(realImagePath);
			if (realImageFile.exists()) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Masks each loaded thumbnail with a chat bubble: flag 1 uses the left bubble and 2 the right,
	 * as set up by options2 and options3.
	 */
	private final class BubbleBitmapDisplayer implements BitmapDisplayer {

		int flag = -1;

		public BubbleBitmapDisplayer(int isFrom) {
			flag = isFrom;
		}

		@Override
		public void display(Bitmap bitmap, ImageAware imageAware,
				LoadedFrom loadedFrom) {
			Bitmap chatFrom = null;

			if (flag == 1) {
				chatFrom = BitmapFactory.decodeResource(mContext
						.getResources(), R.drawable.chat_left_qp);
			} else if (flag == 2) {
				chatFrom = BitmapFactory.decodeResource(mContext
						.getResources(), R.drawable.chat_right_qp);
			}

			// The bubble is stretched over a transparent ARGB_8888 canvas of the thumbnail's size;
			// drawing the thumbnail on it with SRC_IN keeps thumbnail pixels only where the bubble
			// is opaque, scaled by its alpha, so the picture takes the bubble's outline.
			Bitmap bmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap
					.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

			// The nine-patch chunk of the decoded resource makes the bubble stretch by its borders
			// instead of scaling evenly.
			NinePatch patch = new NinePatch(chatFrom, chatFrom
					.getNinePatchChunk(), null);
			patch.draw(canvas, new Rect(0, 0, bitmap.getWidth(), bitmap
					.getHeight()), null);

			canvas.drawBitmap(bitmap, 0, 0, paint);
			imageAware.setImageBitmap(bmp);
			paint.setXfermode(null);
		}
	}

	/**
	 * Runs on the decoded bitmap before display. It casts mContext to Activity to read the screen
	 * width, so image rows need an Activity context.
	 */
	private final class MyBitmapProcessor implements BitmapProcessor {

		@Override
		public Bitmap process(Bitmap bitmap) {
			Bitmap bmp = bitmap;
			int w = bmp.getWidth();
			int h = bmp.getHeight();

			WindowManager wm = (WindowManager) ((Activity) mContext)
					.getWindowManager();
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;

			// 保持宽高比缩放，使图片对角线长度为屏幕宽度的一半
			double ratio = w * 1.0 / h;
			double diagonal = Math.sqrt(ratio * ratio + 1.0);
			// width / 2 is integer division before widening, so an odd width such as 1081 still
			// gives 540.
			double half = width / 2;

			// ratio / diagonal * half is the target width and half / diagonal the target height,
			// so both factors come out equal. On a 1080 px screen an 800x600 image has ratio 4/3
			// and diagonal 5/3, giving 0.54 each and a 432x324 result whose diagonal is 540.
			float scaleWidht = (float) (ratio / diagonal * half / w);
			float scaleHeight = (float) (half * (1.0 / diagonal) / h);
			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidht, scaleHeight);
			Bitmap resizeBitmap = Bitmap.createBitmap(bmp, 0, 0, w, h, matrix,
					true);

			return resizeBitmap;
		}
	}

	/**
	 * Forwards skin registrations to the hosting context; throws when that context does not
	 * implement IDynamicNewView.
	 */
	@Override
	public void dynamicAddView(View view,
			List<DynamicAttr> pDAttrs) {
		if (mIDynamicNewView == null) {
			throw new RuntimeException(
					"IDynamicNewView should be implements !");
		}
		mIDynamicNewView.dynamicAddView(view, pDAttrs);
	}

	/**
	 * Wraps one attribute name and resource id as a one-item DynamicAttr list, such as
	 * "background" with the right bubble drawable.
	 */
	public void dynamicAddSkinView(View view, String attrName, int resId) {
		List<DynamicAttr> attrs = new ArrayList<DynamicAttr>();
		attrs.add(new DynamicAttr(attrName, resId));
		dynamicAddView(view, attrs);
	}

	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel for positive values: 15 dp at
	 * density 1.5 is 22.5 + 0.5, giving 23; 16 dp at density 2.75 is 44.0 + 0.5, giving 44.
	 */
	public int dip2px(Context context, double dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	public List<ReceivedMessageBodyBean> getMyMessages() {
		return myMessages;
	}

	/**
	 * Swaps the list reference without notifying; after the constructor, callers need
	 * notifyDataSetChanged for the list to redraw.
	 */
	public void setMyMessages(List<ReceivedMessageBodyBean> myMessages) {
		this.myMessages = myMessages;
	}

}
