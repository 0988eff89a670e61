/*
 * Builds and runs the user's own profile screen: onAttach keeps the host activity, then
 * onCreateView calls initView to look up views and set icon selectors, initData to fill name,
 * avatar and feature toggles from UserProfileManager, and initListener to route clicks to onClick,
 * in that order since the later steps use fields initView sets. onClick dispatches by view id to
 * settings, feed, collection, about, share, feedback, knowledge, read history, online disk and the
 * avatar viewer. A skill-label section fetches a token and then the user's labels asynchronously,
 * showing a retry icon on failure. Annotated UI event handlers refresh profile fields, the feed
 * badge and label info when other parts of the app broadcast changes.
 */
package com.neusoft.snap.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.flowlayout.FlowLayout;
import com.neusoft.libuicustom.flowlayout.TagAdapter;
import com.neusoft.libuicustom.flowlayout.TagFlowLayout;
import com.neusoft.nmaf.base.NmafBaseFragment;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.activities.account.CollectionActivity;
import com.neusoft.snap.activities.account.UserInfoActivity;
import com.neusoft.snap.activities.feed.FeedListActivity;
import com.neusoft.snap.activities.im.AboutActivity;
import com.neusoft.snap.activities.webView.CommunityActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.contact.ContactModel;
import com.neusoft.snap.contact.ContactModelImpl;
import com.neusoft.snap.label.LabelLikedActivity;
import com.neusoft.snap.label.SkillLabelActivity;
import com.neusoft.snap.label.SkillLabelVO;
import com.neusoft.snap.label.TopicLabelActivity;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.IntentUtil;
import com.neusoft.snap.utils.PropertiesUtil;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.SnapUtils;
import com.neusoft.snap.utils.TokenUtils;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.SnapShareDialog;
import com.neusoft.snap.vo.PersonalInfoVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener itself so the views registered in initListener share one onClick that
 * branches on the view id; label-section views get their own anonymous listeners instead.
 */
public class MineFragment extends NmafBaseFragment implements OnClickListener {

	private static final String INFO_SHOW = "1";
	private ImageView imageView;
	private ImageView imageView3;

	/**
	 * Host activity captured in onAttach, which runs before onCreateView, so it is already set
	 * when initView and initData use it as a Context.
	 */
	private Activity activity;
	private ImageView setting_icon;
	private SnapShareDialog mShareDialog;
	// UIL管理类(图片控件)
	private ImageLoader mImageLoader = ImageLoader.getInstance();
	// 选项配置类(默认头像)
	private DisplayImageOptions mOptions;
	// 不缓存的图片选项
	private DisplayImageOptions mOptions1;
	// 关于snap
	private View mAboutLayout;
	// 在线快盘
	private RelativeLayout mOnlineDiskLayout;
	// 反馈
	private View mFeedBackLayout;
	// 版本号
	private TextView mSnapVersionTv;
	// 个人头像图片
	private CircleImageView mHeadImg;
	/**
	 * Small round icon whose URL comes from getZzmmIcon; it is hidden whenever that URL is empty.
	 */
	private CircleImageView mZZMMImg;
	// 职位
	private TextView mPosTv;
	// 设置
	private View mSettingLayout;
	// 分享
	private View mShareLayout;
	private ImageView more_share_icon;
	private ImageView as_snap_icon;
	private ImageView more_feed_back_icon;
	private RelativeLayout mFeedAppsLayout;
	private TextView mAccountTv;
	// 跳转到用户详情
	private RelativeLayout mAccountManageLayout;

	/**
	 * Handle of the only request this fragment cancels: the tenant-token fetch started from read
	 * history; it is cleared in onDestroy.
	 */
	private RequestHandle mRequestHandle;

	/**
	 * 知识
	 */
	private View mKnowledgeLayout;
	/**
	 * Result code that makes onActivityResult reload the avatar; the request code is not checked.
	 */
	private static final int BACK_FROM_PERSONEL = -8;
	private View mReadHistoryLayout;
	private View mCollcetionLayout;
	private TextView redBlogTextView;
	private TextView friendCircleName;
	private SnapTitleBar titleBar;
	private ImageView online_disk_imageView;
	private ImageView read_history_imageView3;

	/**
	 * Holds one tag per skill label once the request in initLabelData succeeds.
	 */
	private TagFlowLayout mLabelFlowLayout;
	/**
	 * Recreated on every initLabelData call, including retries from the failure icon.
	 */
	private ContactModel mContactModel;
	private View mLabelGraphyLayout;
	private TextView mLabelScroeTv;
	private TextView mLabelRankTv;
	private TextView mEditSkillLabelTv;
	private TextView mEditTopicLabelTv;
	private TextView mLikedMemeberTv;
	private TextView label_graphy_name_tv;
	/**
	 * Retry icon: shown when the token or label request fails or the label list is null, and
	 * clicking it runs initLabelData again.
	 */
	private ImageView mLabelGetFailedIv;
	private ImageView label_graphy_imageView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_mine, container, false);
		// Order matters: initData and initListener dereference fields that initView assigns.
		initView(view);
		initData(view);
		initListener();
		return view;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.activity = (Activity) context;
	}

	private void initData(View view) {
		// Avatar options: the default person icon covers empty and failed URLs, and power-of-two
		// sampling with RGB_565 (2 bytes per pixel instead of 4) keeps the decoded bitmap small.
		mOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_default_person_small)
		        .showImageOnFail(R.drawable.icon_default_person_small)
		        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565).build();

		// Memory and disk caching are off, so the icon is loaded from its URL every time it is
		// displayed.
		mOptions1 = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(false)
		        .bitmapConfig(Bitmap.Config.RGB_565).build();

		PersonalInfoVO userInfo = UserProfileManager.getInstance().getCurrentUserInfo();
		// With no cached user info, the header keeps its layout defaults.
		if (null != userInfo) {

			// An empty or null position shows the label_no_pos text, though initView has already
			// hidden this view.
			if (TextUtils.isEmpty(userInfo.getPos())) {
				mPosTv.setText(getString(R.string.label_no_pos));
			} else {
				mPosTv.setText(userInfo.getPos());
			}
			mAccountTv.setText(userInfo.getUserName());
			// The avatar URL is derived from the user id, not taken from the stored avatar list.
			String headStrUrl = UrlConstant.getUserAvatarUrlLarge(userInfo.getUserId());
			mImageLoader.displayImage(headStrUrl, mHeadImg, mOptions);
			String zzmmUrl = userInfo.getZzmmIcon();
			if (!TextUtils.isEmpty(zzmmUrl)) {
				mZZMMImg.setVisibility(View.VISIBLE);
				mImageLoader.displayImage(zzmmUrl, mZZMMImg, mOptions1);
			} else {
				mZZMMImg.setVisibility(View.GONE);
			}
		}

		// The friends-circle entry and its custom name appear only when the profile enables it.
		if (UserProfileManager.getInstance().getShowFriendsCycle(activity) && mFeedAppsLayout != null) {
			mFeedAppsLayout.setVisibility(View.VISIBLE);
			friendCircleName.setText(UserProfileManager.getInstance().getFriendsCycleName(activity));
		} else {
			mFeedAppsLayout.setVisibility(View.GONE);
		}
		view.findViewById(R.id.feed_view1).setVisibility(View.VISIBLE);
		if (UserProfileManager.getInstance().isShowAbout()) {
			mAboutLayout.setVisibility(View.VISIBLE);
		} else {
			mAboutLayout.setVisibility(View.GONE);
		}

		mSnapVersionTv.setText(SnapUtils.getCurAppVersionName(activity));

	}

	private void initListener() {
		mHeadImg.setOnClickListener(this);
		mAccountManageLayout.setOnClickListener(this);
		mOnlineDiskLayout.setOnClickListener(this);
		mFeedAppsLayout.setOnClickListener(this);
		mCollcetionLayout.setOnClickListener(this);
		mAboutLayout.setOnClickListener(this);
		// 分享圈子的链接
		mShareLayout.setOnClickListener(this);
		mKnowledgeLayout.setOnClickListener(this);
		mReadHistoryLayout.setOnClickListener(this);
		mFeedBackLayout.setOnClickListener(this);
		mSettingLayout.setOnClickListener(this);
	}

	private void initView(View view) {
		mAccountManageLayout = (RelativeLayout) view.findViewById(R.id.acount_manage);

		mHeadImg = (CircleImageView) view.findViewById(R.id.acount_img);
		mZZMMImg = (CircleImageView) view.findViewById(R.id.zzmm_img);

		mAccountTv = (TextView) view.findViewById(R.id.tv_account);

		mPosTv = (TextView) view.findViewById(R.id.tv_pos);
		mPosTv.setVisibility(View.GONE);// 隐藏用户职位信息
		mOnlineDiskLayout = (RelativeLayout) view.findViewById(R.id.online_disk_layout);
		// 是否启用在线快盘
		boolean enablePan = UserProfileManager.getInstance().isEnablePan();
		// The online disk entry is shown only when the profile enables it.
		mOnlineDiskLayout.setVisibility(enablePan ? View.VISIBLE : View.GONE);

		mFeedAppsLayout = (RelativeLayout) view.findViewById(R.id.feed_apps);
		// 设置朋友圈的名字
		friendCircleName = (TextView) view.findViewById(R.id.friendCircleName);
		mCollcetionLayout = view.findViewById(R.id.more_collection_layout);
		mAboutLayout = view.findViewById(R.id.as_snap);

		mSnapVersionTv = (TextView) view.findViewById(R.id.tv_snap_version);

		mShareLayout = view.findViewById(R.id.more_share);
		mKnowledgeLayout = view.findViewById(R.id.knowledge_home_layout);
		mReadHistoryLayout = view.findViewById(R.id.read_history_layout);
		mFeedBackLayout = view.findViewById(R.id.more_feed_back);
		// 设置layout
		mSettingLayout = view.findViewById(R.id.setting);

		// 分享的对话框
		mShareDialog = new SnapShareDialog();
		// This one dialog instance is reused for every share click, so onClick checks isAdded
		// before showing it.
		mShareDialog.setShowMsg(true);

		redBlogTextView = (TextView) view.findViewById(R.id.redBlogTextView);
		// The feed badge starts visible only when a positive unread count is stored; otherwise the
		// layout default stands until onClick or showSettingRedPoint changes it.
		if (SharePreUtil.getInstance().getMicroBlogCount() > 0) {
			redBlogTextView.setVisibility(View.VISIBLE);
		}

		// Must come before the skin calls below, which use mEditSkillLabelTv, mEditTopicLabelTv
		// and mLikedMemeberTv assigned inside it; it also starts the first label load.
		initLabelViewAndListener(view);

		titleBar = (SnapTitleBar) view.findViewById(R.id.more_title_bar);
		dynamicAddSkinView(titleBar, "background", R.color.top_bar_normal_bg);
		online_disk_imageView = (ImageView) view.findViewById(R.id.online_disk_imageView);
		imageView = (ImageView) view.findViewById(R.id.imageView);
		read_history_imageView3 = (ImageView) view.findViewById(R.id.read_history_imageView3);
		imageView3 = (ImageView) view.findViewById(R.id.imageView3);

		// 分享
		more_share_icon = (ImageView) view.findViewById(R.id.more_share_icon);
		// 设置
		setting_icon = (ImageView) view.findViewById(R.id.setting_icon);
		// 关于snap
		as_snap_icon = (ImageView) view.findViewById(R.id.as_snap_icon);
		// 技能图谱
		label_graphy_imageView = (ImageView) view.findViewById(R.id.label_graphy_imageView);
		// 技能图谱
		label_graphy_name_tv = (TextView) view.findViewById(R.id.label_graphy_name_tv);
		// 反馈
		more_feed_back_icon = (ImageView) view.findViewById(R.id.more_feed_back_icon);
		// Each call passes the same resource twice, so the two states of the icon differ only by
		// the tint applied to the selected copy.
		setDrawableTopSelector(online_disk_imageView, R.drawable.mine_online_disk, R.drawable.mine_online_disk);
		setDrawableTopSelector(imageView, R.drawable.mine_friend_circle, R.drawable.mine_friend_circle);
		setDrawableTopSelector(read_history_imageView3, R.drawable.read_history_icon, R.drawable.read_history_icon);
		setDrawableTopSelector(imageView3, R.drawable.mine_collection, R.drawable.mine_collection);
		setDrawableTopSelector(more_share_icon, R.drawable.mine_share, R.drawable.mine_share);
		setDrawableTopSelector(setting_icon, R.drawable.mine_setting, R.drawable.mine_setting);
		setDrawableTopSelector(as_snap_icon, R.drawable.mine_about, R.drawable.mine_about);
		setDrawableTopSelector(more_feed_back_icon, R.drawable.mine_feed_back, R.drawable.mine_feed_back);
		// The skill graph icon uses the variant with its own tint colour list.
		setDrawableTopSelector1(label_graphy_imageView, R.drawable.icon_skill_graphy, R.drawable.icon_skill_graphy);

		dynamicAddSkinView(label_graphy_name_tv, "textColor", R.color.snap_theme_color_green);
		dynamicAddSkinView(mEditSkillLabelTv, "textColor", R.color.top_bar_normal_bg);
		dynamicAddSkinView(mEditTopicLabelTv, "textColor", R.color.top_bar_normal_bg);
		dynamicAddSkinView(mLikedMemeberTv, "textColor", R.color.top_bar_normal_bg);

	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.setting) {//设置
			// Settings open as a fragment through ContactUtils, with no arguments.
			ContactUtils.openFragment(activity, SettingFragment.class, null);
		} else if (viewId == R.id.feed_apps) {//feed应用
			Intent intent = new Intent();
			intent.setClass(activity, FeedListActivity.class);
			// Opening the feed clears the stored unread count and the badge, then broadcasts
			// DisMissMicroBlog so other subscribers can drop their badges, before the feed list
			// starts.
			SharePreUtil.getInstance().setMicroBlogCount(0);
			redBlogTextView.setVisibility(View.INVISIBLE);

			UIEvent event = new UIEvent();
			event.setType(UIEventType.DisMissMicroBlog);
			UIEventManager.getInstance().broadcast(event);
			startActivity(intent);

		} else if (viewId == R.id.more_collection_layout) {//收藏
			startActivity(new Intent(activity, CollectionActivity.class));

		} else if (viewId == R.id.acount_manage) {//用户信息
			// Request code 0; the result arrives in onActivityResult, which acts only on
			// BACK_FROM_PERSONEL.
			startActivityForResult(new Intent().setClass(activity, UserInfoActivity.class), 0);

		} else if (viewId == R.id.as_snap) {//关于snap
			Intent intent = new Intent();
			intent.setClass(activity, AboutActivity.class);
			startActivity(intent);

		} else if (viewId == R.id.more_share) {//分享feed
			// Showing a DialogFragment that is already added throws IllegalStateException, so a
			// second tap while the dialog is up does nothing.
			if (!mShareDialog.isAdded()) {
				mShareDialog.show(getFragmentManager(), "share_dialog");
			}

		} else if (viewId == R.id.more_feed_back) {//建议与反馈
			IntentUtil.goToFeedBackActivity(activity);

		} else if (viewId == R.id.knowledge_home_layout) {//知识首页
			// Without a network the knowledge page is not opened, and a toast explains why.
			if (!CheckNetUtil.isNetworkAvailable()) {
				SnapToast.showToast(getContext(), getContext().getString(R.string.network_error));
				return;
			}
			Intent intent = new Intent(activity, CommunityActivity.class);
			intent.putExtra("isKnowledgeHome", true);
			intent.putExtra("id", UserProfileManager.getInstance().getCurrentUserId());
			startActivity(intent);

		} else if (viewId == R.id.read_history_layout) {// 阅读记录
			// Read history needs a tenant token for the stored micro-info id: a missing or expired
			// token is fetched first and the page opens from the success callback; otherwise it
			// opens at once.
			String tenantKey = SharePreUtil.getInstance().getMicroInfoId();
			String token = PropertiesUtil.getTenantToken(tenantKey);
			boolean expired = TokenUtils.isTenantTokenExpired(tenantKey);
			if (expired || TextUtils.isEmpty(token)) {
				fetchTenantTokenFromServer(tenantKey);
			} else {
				gotoReadHistoryPage();
			}
		} else if (viewId == R.id.online_disk_layout) {//在线快盘
			IntentUtil.goToPersonalOnlineDisk(activity);
		} else if (viewId == R.id.acount_img) {//用户头像
			// The viewer gets a one-element array holding the original-size avatar URL, starts at
			// index 0, and receives a fallback image id.
			List<String> imgUrls = new ArrayList<String>();
			imgUrls.add(UrlConstant.getUserAvatarUrlOriginal(UserProfileManager.getInstance().getCurrentUserInfo().getUserId()));
			String[] urls = imgUrls.toArray(new String[imgUrls.size()]);
			Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
			intent.putExtra("image_urls", urls);
			intent.putExtra("position", 0);
			intent.putExtra("securityChat", true);
			intent.putExtra("DEFUALT_IMAGE_ID", R.drawable.icon_default_person_small);
			startActivity(intent);
		}

	}

	/***
	 * 获取H5阅读记录托管token
	 * 
	 * @param tenantKey
	 */
	private void fetchTenantTokenFromServer(final String tenantKey) {
		// The stored micro-info key is sent along with the tenant key.
		String expandId = SharePreUtil.getInstance().getMicroInfoKey();
		// The handle is kept so onDestroy can cancel this request.
		mRequestHandle = TokenUtils.fetchTenantToken(tenantKey, expandId, new TokenUtils.OnGetTokenListener() {

			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public void onGetTokenSuccess(String token) {
				hideLoading();
				// Token and fetch time are stored under the same tenant key that onClick reads
				// before calling isTenantTokenExpired.
				PropertiesUtil.storeTenantToken(tenantKey, token);
				PropertiesUtil.storeTokenUpdateTime(tenantKey, System.currentTimeMillis());
				gotoReadHistoryPage();
			}

			@Override
			public void onGetTokenFailed(String message) {
				hideLoading();
				// The application context is used for the toast, so it does not depend on the
				// fragment still being attached.
				SnapToast.showToast(SnapApplication.context, message);
			}
		});
	}

	private void initLabelViewAndListener(View view) {
		mLabelFlowLayout = (TagFlowLayout) view.findViewById(R.id.mine_skill_label_flowlayout);
		mEditSkillLabelTv = (TextView) view.findViewById(R.id.edit_skill_label_textview);
		// setFlags replaces the whole flag set with the underline flag, which clears
		// anti-aliasing, so setAntiAlias(true) has to follow; the same holds for the two views
		// below.
		mEditSkillLabelTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mEditSkillLabelTv.getPaint().setAntiAlias(true);

		mEditTopicLabelTv = (TextView) view.findViewById(R.id.edit_topic_label_textview);
		mEditTopicLabelTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mEditTopicLabelTv.getPaint().setAntiAlias(true);

		mEditTopicLabelTv.setVisibility(View.VISIBLE);

		mLikedMemeberTv = (TextView) view.findViewById(R.id.mine_liked_member_textview);
		mLikedMemeberTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mLikedMemeberTv.getPaint().setAntiAlias(true);

		mLabelScroeTv = (TextView) view.findViewById(R.id.mine_label_scroe_tv);
		mLabelRankTv = (TextView) view.findViewById(R.id.mine_label_rank_tv);

		mLabelGraphyLayout = view.findViewById(R.id.mine_label_graphy_layout);
		mLabelGraphyLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The loading indicator is shown here rather than in onStart, which is left empty.
				showLoading();
				TokenUtils.fecthOhwyaaToken(new TokenUtils.OnGetTokenListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onGetTokenSuccess(String token) {
						hideLoading();
						// getString needs the fragment attached to a host, so the callback stops
						// after hiding the loader if the fragment was removed in the meantime.
						if (!isAdded()) {
							return;
						}
						// The URL is built from the user id, the current time in milliseconds and
						// the fetched token.
						String url = UrlConstant.getLabelGraphyUrl(UserProfileManager.getInstance().getCurrentUserId(), System.currentTimeMillis(), token);
						Intent intent = new Intent(activity, H5AppActivity.class);
						intent.putExtra("H5_URL", url);
						intent.putExtra("H5_TITLE", getString(R.string.label_graphy_title));
						intent.putExtra("H5_TITLE_FIX_FLAG", true);
						activity.startActivity(intent);
					}

					@Override
					public void onGetTokenFailed(String message) {
						hideLoading();
						if (!isAdded()) {
							return;
						}
						SnapToast.showToast(activity, getString(R.string.label_get_failed));
					}
				});

			}
		});

		mLabelGetFailedIv = (ImageView) view.findViewById(R.id.mine_label_get_failed_iv);
		mLabelGetFailedIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				initLabelData();
			}
		});

		mEditSkillLabelTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, SkillLabelActivity.class);
				// The skill editor gets label_first_flag false; the topic editor below gets the
				// same flag.
				intent.putExtra("label_first_flag", false);
				activity.startActivity(intent);
			}
		});

		mEditTopicLabelTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(activity, TopicLabelActivity.class);
				intent.putExtra("label_first_flag", false);
				activity.startActivity(intent);
			}
		});

		mLikedMemeberTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {

				activity.startActivity(new Intent(activity, LabelLikedActivity.class));

			}
		});
		// Starts the first label load once every label view is bound.
		initLabelData();
	}

	private void initLabelData() {
		PersonalInfoVO userInfo = UserProfileManager.getInstance().getCurrentUserInfo();
		if (userInfo != null) {
			// Score and rank are filled synchronously from cached user info before the network
			// request runs.
			mLabelScroeTv.setText(String.format(getString(R.string.label_user_info_totalScore), userInfo.getTotalScore()));
			long rank = userInfo.getRank();
			String rankStr;
			// A zero or negative rank shows the label_no_rank text; rank 12 is shown as the string
			// 12 inside the label_user_info_rank format.
			if (rank <= 0) {
				rankStr = getString(R.string.label_no_rank);
			} else {
				rankStr = "" + rank;
			}
			mLabelRankTv.setText(String.format(getString(R.string.label_user_info_rank), rankStr));
		}

		mContactModel = new ContactModelImpl();
		// Two chained asynchronous steps: the token first, then the skill labels with that token;
		// a failure at either step shows the retry icon.
		TokenUtils.fecthOhwyaaToken(new TokenUtils.OnGetTokenListener() {
			@Override
			public void onStart() {

			}

			@Override
			public void onGetTokenSuccess(String token) {
				mContactModel.getSkillLabel(UserProfileManager.getInstance().getCurrentUserId(), token, new ContactModel.getSkillLabelCallBack() {
					@Override
					public void onGetSuccess(List<SkillLabelVO> vo) {
						// A null list counts as failure; an empty list hides the tag area but
						// still clears the retry icon and sets an empty adapter.
						if (vo != null) {
							if (vo.size() == 0) {
								mLabelFlowLayout.setVisibility(View.GONE);
							} else {
								mLabelFlowLayout.setVisibility(View.VISIBLE);
							}
							mLabelGetFailedIv.setVisibility(View.GONE);
							mLabelFlowLayout.setAdapter(new TagAdapter<SkillLabelVO>(vo) {
								@Override
								public View getView(FlowLayout parent, int position, SkillLabelVO model) {
									TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_mine_skill_label, mLabelFlowLayout, false);
									StringBuilder builder = new StringBuilder();
									// Tag text is the name, a bar and the support count, so a
									// label named Java with 5 supports shows Java | 5.
									builder.append(model.getName()).append(" | ").append(model.getSupportAmount());
									tv.setText(builder.toString());
									dynamicAddSkinView(tv, "textColor", R.color.dj_common_text_color);
									dynamicAddSkinView(tv, "background", R.drawable.label_mine_bg);
									return tv;
								}
							});
						} else {
							mLabelGetFailedIv.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onGetFailed(String message) {
						mLabelGetFailedIv.setVisibility(View.VISIBLE);
					}
				});
			}

			@Override
			public void onGetTokenFailed(String message) {
				mLabelGetFailedIv.setVisibility(View.VISIBLE);
			}
		});

	}

	@UIEventHandler(UIEventType.UpdateLabelInfo)
	public void eventOnUpdateLabelInfo(UIEvent event) {
		// Only triggers a server refresh with no callback; this handler updates no views itself.
		UserProfileManager.getInstance().updateUserInfoFromServer(null);
	}

	public void gotoReadHistoryPage() {
		Intent intent = new Intent();
		// The intent carries need_get_token true, and ContactUtils.openH5Activity launches it from
		// the host activity.
		intent.putExtra("H5_URL", UrlConstant.getReadHistoryUrl());
		intent.putExtra("H5_TITLE", getResources().getString(R.string.read_history));
		intent.putExtra("H5_TITLE_FIX_FLAG", true);
		intent.putExtra("need_get_token", true);
		ContactUtils.openH5Activity(getActivity(), intent);
	}

	/**
	 * 头像回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts on any request code and reloads the head image from the first entry of the stored
		// avatar list, unlike initData, which builds the URL from the user id.
		if (resultCode == BACK_FROM_PERSONEL) {
			if (UserProfileManager.getInstance().getCurrentUserInfo().getAvatars() != null) {
				String imageUri = UserProfileManager.getInstance().getCurrentUserInfo().getAvatars().get(0);
				mImageLoader.displayImage(imageUri, mHeadImg, mOptions);
			}

		}
	}

	@UIEventHandler(UIEventType.UpdateUserInfoMsg)
	public void eventOnUpdateUserInfo(UIEvent event) {
		// Fields stay null until initView runs, so each view is updated only if it already exists.
		if (mZZMMImg != null) {
			String zzmmUrl = UserProfileManager.getInstance().getCurrentUserInfo().getZzmmIcon();
			if (!TextUtils.isEmpty(zzmmUrl)) {
				mZZMMImg.setVisibility(View.VISIBLE);
				mImageLoader.displayImage(zzmmUrl, mZZMMImg, mOptions1);
			} else {
				mZZMMImg.setVisibility(View.GONE);
			}
		}
		if (mAccountTv != null) {
			mAccountTv.setText(UserProfileManager.getInstance().getCurrentUserInfo().getUserName());
		}
		if (mPosTv != null) {
			if (TextUtils.isEmpty(UserProfileManager.getInstance().getCurrentUserInfo().getPos())) {
				mPosTv.setText(getString(R.string.label_no_pos));
			} else {
				mPosTv.setText(UserProfileManager.getInstance().getCurrentUserInfo().getPos());
			}
		}
		if (mHeadImg != null) {
			String headStrUrl = UrlConstant.getUserAvatarUrlLarge(UserProfileManager.getInstance().getCurrentUserId());
			mImageLoader.displayImage(headStrUrl, mHeadImg, mOptions);
		}
		if (mLabelRankTv != null) {
			// Same rank rule as initLabelData: values not above zero show label_no_rank.
			long rank = UserProfileManager.getInstance().getCurrentUserInfo().getRank();
			String rankStr;
			if (rank <= 0) {
				rankStr = getString(R.string.label_no_rank);
			} else {
				rankStr = "" + rank;
			}
			mLabelRankTv.setText(String.format(getString(R.string.label_user_info_rank), rankStr));
		}
		if (mLabelScroeTv != null) {
			mLabelScroeTv.setText(String.format(getString(R.string.label_user_info_totalScore), UserProfileManager.getInstance().getCurrentUserInfo().getTotalScore()));
		}
	}

	@UIEventHandler(UIEventType.RefreshMicroBlog)
	public void showSettingRedPoint(UIEvent event) {
		// Shows the feed badge again when a RefreshMicroBlog event is broadcast; the feed click
		// hides it.
		redBlogTextView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the tenant-token request is tracked; the handle is set to null after cancelling.
		if (mRequestHandle != null) {
			mRequestHandle.cancel(true);
			mRequestHandle = null;
		}
	}

	private void setDrawableTopSelector(ImageView view, int idNormal, int idPressed) {
		// StateListDrawable uses the first entry whose states match, so the untinted drawable
		// shows normally and the tinted copy once the view is selected.
		StateListDrawable drawable = new StateListDrawable();
		Drawable normal = getResources().getDrawable(idNormal);
		// mutate gives this copy its own state, so the tint does not spread to other drawables
		// loaded from the same resource, including normal.
		Drawable pressed = getResources().getDrawable(idPressed).mutate();
		DrawableCompat.setTintList(pressed, ContextCompat.getColorStateList(activity, R.color.mine_item_icon_color));
		drawable.addState(new int[]{-android.R.attr.state_selected}, normal);
		drawable.addState(new int[]{android.R.attr.state_selected}, pressed);
		view.setImageDrawable(drawable);
	}

	private void setDrawableTopSelector1(ImageView view, int idNormal, int idPressed) {
		StateListDrawable drawable = new StateListDrawable();
		Drawable normal = getResources().getDrawable(idNormal);
		Drawable pressed = getResources().getDrawable(idPressed).mutate();
		// Differs from setDrawableTopSelector only in using the graphy_name_icon_color tint list.
		DrawableCompat.setTintList(pressed, ContextCompat.getColorStateList(activity, R.color.graphy_name_icon_color));
		drawable.addState(new int[]{-android.R.attr.state_selected}, normal);
		drawable.addState(new int[]{android.R.attr.state_selected}, pressed);
		view.setImageDrawable(drawable);
	}
}
