/*
 * Binds team feed entries, either discussions or meetings, to list rows, filling a header (avatar
 * or meeting icon, names, date, department or time and place), body text with emoji spans, image
 * thumbnails, like and comment counts, and topic tags. getView reuses rows through ViewHolder and
 * stores the feed, or a ViewTag pairing feed and holder, as view tags. initData then branches on
 * feedType. A single onClick dispatches by view id: the row or comment area opens
 * TeamDiscussDetailActivity, the like area posts a like or unlike request, and a tag chip opens
 * TeamTagListActivity. setTeamId should be called before any click, since mTeamId goes into every
 * outgoing intent.
 */
package com.neusoft.snap.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.neusoft.libuicustom.SnapWrapLayout;
import com.neusoft.libuicustom.flowlayout.FlowLayout;
import com.neusoft.libuicustom.flowlayout.TagAdapter;
import com.neusoft.libuicustom.flowlayout.TagFlowLayout;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.group.team.TeamDiscussDetailActivity;
import com.neusoft.snap.activities.group.team.TeamMainActivity;
import com.neusoft.snap.activities.group.team.TeamTagListActivity;
import com.neusoft.snap.reponse.TeamDiscussContentResponse;
import com.neusoft.snap.reponse.TeamMeetContent;
import com.neusoft.snap.reponse.team.inner.TeamDiscussContent;
import com.neusoft.snap.reponse.team.inner.TeamMainFeed;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.FaceTextUtils;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.TimeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TeamMainAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Null until setDataList is called; getCount treats null as an empty list.
	 */
	private List<TeamMainFeed> mDataList;

	private LayoutInflater mInflater;
	private Context mCtx;

	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader = ImageLoader.getInstance();

	/**
	 * Sent as TEAM_TEAM_ID to the detail screen and passed to TeamTagListActivity; stays null if
	 * setTeamId is never called.
	 */
	private String mTeamId;

	public TeamMainAdapter(Context ctx) {
		this.mCtx = ctx;
		mInflater = LayoutInflater.from(ctx);
		// The same small person icon covers loading, empty URI and failure, and images are cached
		// in memory and on disk.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_default_person_small)
				.showImageForEmptyUri(R.drawable.icon_default_person_small)
				.showImageOnFail(R.drawable.icon_default_person_small)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	public void setDataList(List<TeamMainFeed> dataList) {
		this.mDataList = dataList;
		notifyDataSetChanged();
	}

	public void setTeamId(String teamId) {
		this.mTeamId = teamId;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates and resolves child views only for a new row; recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_team_main_layout,
					parent, false);
			initView(viewHolder, convertView);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TeamMainFeed feedEntity = mDataList.get(position);
		// The root and comment layouts carry the feed itself, and onClick reads it back to build
		// the detail intent; re-tagging on every bind keeps a recycled row pointing at its current
		// feed.
		viewHolder.rootLayout.setTag(feedEntity);

		// A new ViewTag per bind lets requestPraise check, when its response arrives, whether the
		// row still shows the same feed.
		ViewTag viewTag = new ViewTag();
		viewTag.feedEntity = feedEntity;
		viewTag.viewHolder = viewHolder;

		viewHolder.praiseNumLayout.setTag(viewTag);

		viewHolder.commentLayout.setTag(feedEntity);

		initData(viewHolder, feedEntity);

		return convertView;
	}

	private void initData(final ViewHolder viewHolder,
			final TeamMainFeed feedEntity) {
		// Only these two feed types fill the header and content views.
		if (TextUtils.equals(feedEntity.feedType, "discussion")) {
			viewHolder.picLayout.setVisibility(View.VISIBLE);
			initDiscussContent(viewHolder, feedEntity);
		} else if (TextUtils.equals(feedEntity.feedType,
				"meeting")) {
			viewHolder.picLayout.setVisibility(View.GONE);
			initMeetContent(viewHolder, feedEntity.bodyParameter);
		}
		// The icon and counts come straight from the model fields that requestPraise later flips
		// and adjusts.
		int res = R.drawable.team_unpraise;
		if (feedEntity.likeStatus) {
			res = R.drawable.team_praise;
		}
		viewHolder.praiseIv.setBackgroundResource(res);
		viewHolder.praiseNumTv.setText(String.valueOf(feedEntity.likeCount));
		viewHolder.commentNumTv.setText(String.valueOf(feedEntity.commentCount));

		// A fresh TagAdapter is set on each bind; a null or empty topic list hides the tag area
		// instead.
		if (feedEntity.topic != null && feedEntity.topic.size() > 0) {
			viewHolder.tagLayout.setAdapter(new TagAdapter<String>(
					feedEntity.topic) {
				@Override
				public View getView(FlowLayout parent, int position, String s) {
					TextView tv = (TextView) LayoutInflater.from(mCtx).inflate(
							R.layout.team_main_log_tab_adapter_layout,
							viewHolder.tagLayout, false);
					// Chips are styled as clickable only inside TeamMainActivity, matching
					// onClick, which navigates only there.
					if (mCtx instanceof TeamMainActivity) {
						tv.setTextColor(ContextCompat.getColor(mCtx,
								R.color.common_text_color_green));
						tv.setBackgroundResource(R.drawable.tag_clickable_shape);
					} else {
						tv.setTextColor(ContextCompat.getColor(mCtx,
								R.color.common_text_color_gray));
						tv.setBackgroundResource(R.drawable.tag_unclickable_shape);
					}
					tv.setText(s);
					// The tag text is stored so onClick can pass it to TeamTagListActivity as the
					// selected topic.
					tv.setTag(s);
					tv.setOnClickListener(TeamMainAdapter.this);
					return tv;
				}
			});
			viewHolder.tagLayout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tagLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Parses the meeting JSON from bodyParameter; if parsing yields null, the row's views are left
	 * unchanged.
	 */
	private void initMeetContent(ViewHolder viewHolder, String bodyParameter) {
		TeamMeetContent meetContent = MyJsonUtils.fromJson(bodyParameter,
				TeamMeetContent.class);
		if (null != meetContent) {
			String imageUrl = "";
			// Chooses one of three bundled drawable images as the head icon: one for "0", one for
			// "2", and one for any other switch value.
			if (meetContent.meetingSwitch.equals("0")) {
				imageUrl = "drawable://2131232616";
			} else if (meetContent.meetingSwitch.equals("2")) {
				imageUrl = "drawable://2131232618";
			} else {
				imageUrl = "drawable://2131232615";
			}
			mImageLoader.displayImage(imageUrl, viewHolder.headIv, mOptions);
			viewHolder.nameTv.setText(meetContent.meetingName);
			viewHolder.positionTv.setText(meetContent.userName);
			viewHolder.dateTv.setText(TimeUtils.longToString(
					meetContent.createTime, "MM-dd"));
			// Meeting time and place share one line, e.g. a time at 14:30 on March 15 and place
			// "Room A" give "03-15 14:30 Room A".
			String departmentContent = TimeUtils.longToString(meetContent.time,
					"MM-dd HH:mm") + " " + meetContent.place;
			viewHolder.departmentTv.setText(departmentContent);
			viewHolder.contentTv.setText(meetContent.contentDisplay);
		}
	}

	private void initDiscussContent(final ViewHolder viewHolder,
			final TeamMainFeed feedEntity) {
		String url = UrlConstant.getUserAvatarUrlSmall(feedEntity.sourceUserId);

		mImageLoader.displayImage(url, viewHolder.headIv, mOptions);
		viewHolder.nameTv.setText(feedEntity.sourceUserName);
		viewHolder.positionTv.setText(feedEntity.sourceUserPosition);
		// createTime is a string parsed with Long.valueOf, which throws NumberFormatException if
		// it is not numeric.
		viewHolder.dateTv.setText(TimeUtils.longToString(
				Long.valueOf(feedEntity.createTime), "MM-dd"));
		// Company and department are joined with a slash, e.g. "HQ" and "Sales" give "HQ/Sales".
		String departmentContent = feedEntity.sourceUserCompany + "/"
				+ feedEntity.sourceUserDept;
		viewHolder.departmentTv.setText(departmentContent);

		TeamDiscussContentResponse response = MyJsonUtils.fromJson(
				feedEntity.bodyParameter, TeamDiscussContentResponse.class);
		// When the body doesn't parse or has no content, the text and thumbnails are not touched.
		if (response != null && response.content != null) {
			TeamDiscussContent content = response.content;
			SpannableString spanString = FaceTextUtils.toSpannableString(mCtx,
					content.text);
			viewHolder.contentTv.setText(spanString);
			// Clears thumbnails left from the row's previous binding.
			viewHolder.picLayout.removeAllViews();
			// imgList is a comma-separated list of image ids; "a1,b2" yields two thumbnails.
			if (TextUtils.isEmpty(content.imgList)
					|| content.imgList.split(",").length <= 0) {
				viewHolder.picLayout.setVisibility(View.GONE);
			} else {
				viewHolder.picLayout.setVisibility(View.VISIBLE);
				if (viewHolder.picLayout.getChildCount() == 0) {
					String[] imgList = content.imgList.split(",");
					for (String imgId : imgList) {
						ImageView iv = new ImageView(mCtx);
						iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
						viewHolder.picLayout.addView(iv);
						// Thumbnails load with the loader's default options, not mOptions, so they
						// get no person placeholder.
						mImageLoader.displayImage(
								UrlConstant.getTeamThumbImgUrl(imgId), iv);
					}
				}
			}
		}
	}

	/**
	 * Looks up every child view once per inflated row and wires the three clickable areas to this
	 * adapter's onClick.
	 */
	private void initView(ViewHolder viewHolder, View convertView) {
		viewHolder.rootLayout = (LinearLayout) convertView
				.findViewById(R.id.item_team_main_root);
		viewHolder.headIv = (ImageView) convertView
				.findViewById(R.id.item_team_main_head_img);
		viewHolder.nameTv = (TextView) convertView
				.findViewById(R.id.item_team_main_one);
		viewHolder.positionTv = (TextView) convertView
				.findViewById(R.id.item_team_main_two);
		viewHolder.dateTv = (TextView) convertView
				.findViewById(R.id.item_team_main_date);
		viewHolder.departmentTv = (TextView) convertView
				.findViewById(R.id.item_team_main_three);
		viewHolder.contentTv = (TextView) convertView
				.findViewById(R.id.item_team_main_content);
		viewHolder.picLayout = (SnapWrapLayout) convertView
				.findViewById(R.id.item_team_main_imgs_layout);

		viewHolder.praiseNumLayout = (LinearLayout) convertView
				.findViewById(R.id.item_team_main_praise_layout);
		viewHolder.praiseIv = (ImageView) convertView
				.findViewById(R.id.item_team_main_praise_iv);
		viewHolder.praiseNumTv = (TextView) convertView
				.findViewById(R.id.item_team_main_praise_num);

		viewHolder.commentNumTv = (TextView) convertView
				.findViewById(R.id.item_team_main_comment_num);
		viewHolder.commentLayout = (LinearLayout) convertView
				.findViewById(R.id.item_team_main_comment_layout);

		viewHolder.tagLayout = (TagFlowLayout) convertView
				.findViewById(R.id.log_tag_layout);

		viewHolder.rootLayout.setOnClickListener(this);
		viewHolder.praiseNumLayout.setOnClickListener(this);
		viewHolder.commentLayout.setOnClickListener(this);

	}

	/**
	 * Lets the like handler reach both the model and the row views from a single view tag.
	 */
	class ViewTag {
		TeamMainFeed feedEntity;
		ViewHolder viewHolder;
	}

	static class ViewHolder {

		LinearLayout rootLayout;
		// head
		ImageView headIv;
		TextView nameTv;// name
		TextView positionTv;// position
		TextView dateTv;// date
		TextView departmentTv;// department
		// content
		TextView contentTv;// content
		SnapWrapLayout picLayout;// img content

		// praise num comment num
		LinearLayout praiseNumLayout;
		ImageView praiseIv;
		TextView praiseNumTv;// 赞
		TextView commentNumTv;// 评论数
		LinearLayout commentLayout;// 评论
		TagFlowLayout tagLayout;
	}

	/**
	 * The row and comment area share one case and both read the TeamMainFeed tag.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_team_main_root:
		case R.id.item_team_main_comment_layout:
			TeamMainFeed feedEntity = (TeamMainFeed) v.getTag();
			Intent intent = new Intent(mCtx, TeamDiscussDetailActivity.class);
			intent.putExtra("TEAM_TEAM_ID", mTeamId);
			intent.putExtra("TEAM_DISCUSS_ID", feedEntity.id);
			// TEAM_TYPE is true only for discussion feeds and false for meetings.
			intent.putExtra("TEAM_TYPE", TextUtils.equals(
					feedEntity.feedType, "discussion"));
			mCtx.startActivity(intent);
			break;
		case R.id.item_team_main_praise_layout:
			// Without a network, no request is sent and an error toast is shown instead.
			if (CheckNetUtil.isNetworkAvailable()) {
				ViewTag viewTag = (ViewTag) v.getTag();
				requestPraise(viewTag.feedEntity, viewTag.viewHolder);
			} else {
				SnapToast.showToast(mCtx, mCtx.getString(R.string.network_error));
			}
			break;
		case R.id.item_team_main_tag_tv:
			// Outside TeamMainActivity, tag clicks do nothing, since the cast to Activity is only
			// made when the host is TeamMainActivity.
			if (mCtx instanceof TeamMainActivity) {
				TeamTagListActivity.gotoActivity((Activity) mCtx, mTeamId,
						(String) v.getTag());
			}
			break;
		}
	}

	/**
	 * Posts to the cancel URL when the feed is already liked and to the like URL otherwise; the
	 * model changes only after the server answers with code "0".
	 */
	private void requestPraise(final TeamMainFeed feedEntity,
			final ViewHolder viewHolder) {
		RequestParams params = new RequestParams();
		params.put("resourceId", feedEntity.id);
		String url = feedEntity.likeStatus ? UrlConstant.getTeamCanclePraiseUrl()
				: UrlConstant.getTeamPraiseUrl();
		SnapHttpClient.postDirect(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					String code = response.getString("code");
					// Any other code leaves the model and row unchanged, with no message.
					if (TextUtils.equals(code, "0")) {
						feedEntity.likeStatus = !feedEntity.likeStatus;
						int res = R.drawable.team_unpraise;
						if (feedEntity.likeStatus) {
							res = R.drawable.team_praise;
						}
						// The model count goes up by one on like and down by one on unlike. For
						// example, 4 becomes 5 on like and 3 on unlike.
						if (feedEntity.likeStatus) {
							feedEntity.likeCount++;
						} else {
							feedEntity.likeCount--;
						}
						// The row is updated only if it still shows this feed.
						if (((ViewTag) viewHolder.praiseNumLayout.getTag()).feedEntity == feedEntity) {
							viewHolder.praiseIv.setBackgroundResource(res);
							viewHolder.praiseNumTv.setText(String.valueOf(feedEntity.likeCount));
						}
						// When hosted by TeamTagListActivity, broadcasts UpdateTeamMainMsg so
						// listening screens can refresh their copy of the feed.
						if(mCtx instanceof TeamTagListActivity){
							UIEvent event = new UIEvent();
							event.setType(UIEventType.UpdateTeamMainMsg);
							UIEventManager.getInstance().broadcast(event);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String message) {
				// Shows the handler's failure message as a toast; the like state is not changed.
				SnapToast.showToast(mCtx, message);
			}
		});
	}
}
