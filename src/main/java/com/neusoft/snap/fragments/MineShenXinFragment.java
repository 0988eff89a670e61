/*
 * Builds the personal profile page: a header with name, position or department and avatar, a set
 * of entries that open other screens, a skill-label section loaded over the network, and a
 * cache-size row that can be cleared. The lifecycle drives it: onAttach stores the host activity,
 * then onCreateView runs initView, initData and initListener in that order, and onResume starts a
 * background cache measurement. The measurement and the clear dialog share mCacheSizeStr and
 * mCacheGeneration, so a late measurement can't overwrite a clear. Methods marked with
 * UIEventHandler take broadcast events to refresh the header, label figures and red dot after the
 * first layout.
 */
package com.neusoft.snap.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.makeramen.roundedimageview.RoundedImageView;
import com.neusoft.contact.GlideApp;
import com.neusoft.libuicustom.SnapConfirmDialog;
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
import com.neusoft.nmaf.utils.MyFileUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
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
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.SnapUtils;
import com.neusoft.snap.utils.TokenUtils;
import com.neusoft.snap.views.SnapShareDialog;
import com.neusoft.snap.vo.PersonalInfoVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the single click listener for the entries registered in initListener, so onClick tells
 * them apart by view id; the label section uses its own anonymous listeners instead.
 */
public class MineShenXinFragment extends NmafBaseFragment implements View.OnClickListener {
    private View mSettingLayout;
    private RelativeLayout mOnlineDiskLayout;
    private View mCollcetionLayout;
    private RelativeLayout mAccountManageLayout;
    private RelativeLayout mFeedAppsLayout;
    private RoundedImageView mHeadImg;
    private TextView mAccountTv;
    private TextView mPosTv;
    private View mShareLayout;
    private View mAboutLayout;
    private View mKnowledgeLayout;
    private View mFeedBackLayout;
    private TextView redBlogTextView;
    private Activity activity;
    private TextView mSnapVersionTv;
    private TextView text_gongzhuquan;
    /**
     * Holds only the tenant-token request started by fetchTenantTokenFromServer, so onDestroy can
     * cancel it; the label token requests are not tracked here.
     */
    private RequestHandle mRequestHandle;
    private ImageView img_edit;
    private LinearLayout mine_label_wodewenjian_layout;
    private RelativeLayout mine_label_gongzhuquan_layout;
    private LinearLayout mine_label_wodeshoucang_layout;

    private RelativeLayout as_clear_memory;
    private TextView tv_memory_size;
    /**
     * Last formatted cache size shown in tv_memory_size; null before the first measurement lands
     * or after a clear, and empty when getCacheSize reports nothing to clear, both of which make
     * the clear row show a toast instead of the dialog.
     */
    private String mCacheSizeStr;
    /**
     * Shared singleton loader, so displayImage calls here reuse the app-wide configuration and
     * caches.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Avatar options: an empty URI or failed load falls back to the default person icon, and
     * RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888.
     */
    private DisplayImageOptions mOptions;
    /**
     * Options that keep decoded images out of both the memory cache and the disk cache.
     */
    private DisplayImageOptions mOptions1;
    private TextView friendCircleName;
    private ImageView as_snap_icon,
            imageView, imageView3, label_graphy_imageView,
            more_feed_back_icon, more_share_icon,
            online_disk_imageView, read_history_imageView3, setting_icon;
    private TextView label_graphy_name_tv;
    // 个人信息标签
    private TagFlowLayout mLabelFlowLayout;
    private TextView mEditSkillLabelTv;
    private TextView mEditTopicLabelTv;
    private TextView mLikedMemeberTv;
    private TextView mLabelScroeTv;
    private TextView mLabelRankTv;
    private View mLabelGraphyLayout;
    private ImageView mLabelGetFailedIv;
    private SnapShareDialog mShareDialog;
    // 标签技能列表
    private ContactModel mContactModel;

    /**
     * Not referenced by any method in this class.
     */
    private static final String INFO_SHOW = "1";
    /**
     * Result code that makes onActivityResult reload the avatar; the request code is not checked.
     */
    private static final int BACK_FROM_PERSONEL = -8;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view. initView
        // must run first, since initData and initListener dereference the fields it assigns and
        // would throw a NullPointerException on null views.
        View view = inflater.inflate(R.layout.fragment_mine_shenxin, container, false);
        initView(view);
        initData(view);
        initListener();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Relies on the context being the host Activity; the stored reference is used for intents,
        // dialogs and runOnUiThread throughout the class.
        activity = (Activity) context;
    }

    private void initData(View view) {
        mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_person_small)
                .showImageOnFail(R.drawable.icon_default_person_small)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        mOptions1 = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // When the profile has not been loaded the header keeps the layout's default text and no
        // avatar request is made.
        PersonalInfoVO userInfo = UserProfileManager.getInstance().getCurrentUserInfo();
        if (userInfo != null) {
            // A blank position leaves the previous text in place instead of clearing it.
            if (!TextUtils.isEmpty(userInfo.getPos())) {
                mPosTv.setText(userInfo.getPos());
            }
            mAccountTv.setText(userInfo.getUserName());
            String avatarUrl = UrlConstant.getUserAvatarUrlLarge(userInfo.getUserId());
            mImageLoader.displayImage(avatarUrl, mHeadImg, mOptions);
            // A first department entry overrides the position just set, giving two lines:
            // parentDept "A" and dept "B" show as "A" then "B" on the next line.
            if (userInfo.getDeptInfos() != null && userInfo.getDeptInfos().size()>0) {
                PersonalInfoVO.DepInfo depInfo = userInfo.getDeptInfos().get(0);
                if (depInfo != null) {
                    StringBuilder text = new StringBuilder();
                    text.append(depInfo.parentDept);
                    text.append("\n");
                    text.append(depInfo.dept);
                    mPosTv.setText(text.toString());

                }
            }
        }
        // The check is on mFeedAppsLayout, but the name written is text_gongzhuquan; when the
        // feature is off, the layout's default text stays.
        if (UserProfileManager.getInstance().getShowFriendsCycle(activity)) {
            if (mFeedAppsLayout != null) {
                text_gongzhuquan.setText(UserProfileManager.getInstance().getFriendsCycleName(activity));
            }
        }

        // Made visible on every view creation, whatever the profile says.
        view.findViewById(R.id.feed_view1).setVisibility(View.VISIBLE);

        // Both branches are set explicitly so the row follows the current flag each time the view
        // is rebuilt.
        if (UserProfileManager.getInstance().isShowAbout()) {
            mAboutLayout.setVisibility(View.VISIBLE);
        } else {
            mAboutLayout.setVisibility(View.GONE);
        }
        mSnapVersionTv.setText(SnapUtils.getCurAppVersionName(activity));
    }

    /**
     * Every view here comes from initView; a layout without one of these ids would make the
     * matching call throw. mReadHistoryLayout is declared further down but assigned in initView
     * like the others.
     */
    private void initListener() {
        mHeadImg.setOnClickListener(this);
        mAccountManageLayout.setOnClickListener(this);
        mOnlineDiskLayout.setOnClickListener(this);
        mFeedAppsLayout.setOnClickListener(this);
        mCollcetionLayout.setOnClickListener(this);
        mAboutLayout.setOnClickListener(this);
        mShareLayout.setOnClickListener(this);
        mKnowledgeLayout.setOnClickListener(this);
        mReadHistoryLayout.setOnClickListener(this);
        mFeedBackLayout.setOnClickListener(this);
        mSettingLayout.setOnClickListener(this);

        img_edit.setOnClickListener(this);
        mine_label_wodewenjian_layout.setOnClickListener(this);
        mine_label_gongzhuquan_layout.setOnClickListener(this);
        mine_label_wodeshoucang_layout.setOnClickListener(this);
        as_clear_memory.setOnClickListener(this);

    }

    /**
     * Looks up the header, entry rows and icons, creates the share dialog, sets up the label
     * section and applies tinted icons and skin colors; the view must be the inflated fragment
     * layout.
     */
    private void initView(View view) {
        mAccountManageLayout = view.findViewById(R.id.acount_manage);
        mHeadImg = view.findViewById(R.id.acount_img);
        mAccountTv = view.findViewById(R.id.tv_account);
        mPosTv = view.findViewById(R.id.tv_pos);

        mOnlineDiskLayout = view.findViewById(R.id.online_disk_layout);
        mFeedAppsLayout = view.findViewById(R.id.feed_apps);
        friendCircleName = view.findViewById(R.id.friendCircleName);
        mCollcetionLayout = view.findViewById(R.id.more_collection_layout);
        mAboutLayout = view.findViewById(R.id.as_snap);
        mSnapVersionTv = view.findViewById(R.id.tv_snap_version);
        mShareLayout = view.findViewById(R.id.more_share);
        mKnowledgeLayout = view.findViewById(R.id.knowledge_home_layout);
        mReadHistoryLayout = view.findViewById(R.id.read_history_layout);
        mFeedBackLayout = view.findViewById(R.id.more_feed_back);
        mSettingLayout = view.findViewById(R.id.setting);
        img_edit = view.findViewById(R.id.img_edit);
        mine_label_wodewenjian_layout = view.findViewById(R.id.mine_label_wodewenjian_layout);
        mine_label_gongzhuquan_layout = view.findViewById(R.id.mine_label_gongzhuquan_layout);
        mine_label_wodeshoucang_layout = view.findViewById(R.id.mine_label_wodeshoucang_layout);
        text_gongzhuquan = view.findViewById(R.id.text_gongzhuquan);
        as_clear_memory = view.findViewById(R.id.as_clear_memory);
        tv_memory_size = view.findViewById(R.id.tv_memory_size);


        // Created once and reused for every share tap; onClick checks isAdded so a second tap
        // while it is showing does not add it twice.
        mShareDialog = new SnapShareDialog();
        mShareDialog.setShowMsg(true);
        redBlogTextView = (TextView) view.findViewById(R.id.redBlogTextView);
        // The red dot appears only while the stored unread count is positive; opening the feed
        // list resets the count to 0 and hides the dot.
        if (SharePreUtil.getInstance().getMicroBlogCount() > 0) {
            redBlogTextView.setVisibility(View.VISIBLE);
        }

        // 标签筛选数据
        initLabelViewAndListener(view);

        // The icons are looked up after initLabelViewAndListener, which also assigns the three
        // label TextViews used in the skin calls at the end of this method, so that call has to
        // stay above them.
        online_disk_imageView = (ImageView) view.findViewById(R.id.online_disk_imageView);
        imageView = (ImageView) view.findViewById(R.id.imageView);
        read_history_imageView3 = (ImageView) view.findViewById(R.id.read_history_imageView3);
        imageView3 = (ImageView) view.findViewById(R.id.imageView3);
        more_share_icon = (ImageView) view.findViewById(R.id.more_share_icon);
        setting_icon = (ImageView) view.findViewById(R.id.setting_icon);
        as_snap_icon = (ImageView) view.findViewById(R.id.as_snap_icon);
        label_graphy_imageView = (ImageView) view.findViewById(R.id.label_graphy_imageView);
        label_graphy_name_tv = (TextView) view.findViewById(R.id.label_graphy_name_tv);
        more_feed_back_icon = (ImageView) view.findViewById(R.id.more_feed_back_icon);

        //图标默认颜色
        setDrawableTopSelector(online_disk_imageView, R.drawable.mine_online_disk, R.drawable.mine_online_disk);
        // Both state ids are the same drawable here; only the selected-state copy gets the tint,
        // so the icon color changes only when the view is selected.
        setDrawableTopSelector(imageView, R.drawable.mine_friend_circle, R.drawable.mine_friend_circle);
        setDrawableTopSelector(read_history_imageView3, R.drawable.read_history_icon, R.drawable.read_history_icon);
        setDrawableTopSelector(imageView3, R.drawable.mine_collection, R.drawable.mine_collection);
        setDrawableTopSelector(more_share_icon, R.drawable.mine_share, R.drawable.mine_share);
        setDrawableTopSelector(setting_icon, R.drawable.mine_setting, R.drawable.mine_setting);
        setDrawableTopSelector(as_snap_icon, R.drawable.mine_about, R.drawable.mine_about);
        setDrawableTopSelector(more_feed_back_icon, R.drawable.mine_feed_back, R.drawable.mine_feed_back);
        // The label graph icon uses its own color list, graphy_name_icon_color, rather than
        // mine_item_icon_color.
        setDrawableTopSelector1(label_graphy_imageView, R.drawable.icon_skill_graphy, R.drawable.icon_skill_graphy);
        // The attribute name and color resource are handed to the base class helper
        // dynamicAddSkinView for this view.
        dynamicAddSkinView(label_graphy_name_tv, "textColor", R.color.snap_theme_color_green);
        dynamicAddSkinView(mEditSkillLabelTv, "textColor", R.color.top_bar_normal_bg);
        dynamicAddSkinView(mEditTopicLabelTv, "textColor", R.color.top_bar_normal_bg);
        dynamicAddSkinView(mLikedMemeberTv, "textColor", R.color.top_bar_normal_bg);
    }

    /**
     * Dispatches on the clicked view id; acount_manage is matched but does nothing, and ids with
     * no case are ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting://设置
                ContactUtils.openFragment(activity, SettingFragment.class, null);
                break;
            case R.id.feed_apps:// 微博分组
                Intent intent = new Intent();
                intent.setClass(activity, FeedListActivity.class);
                // Resets the unread count, hides the dot and broadcasts DisMissMicroBlog before
                // launching, so other listeners of that event can drop their own badge too.
                SharePreUtil.getInstance().setMicroBlogCount(0);
                redBlogTextView.setVisibility(View.INVISIBLE);
                UIEvent uiEvent = new UIEvent();
                uiEvent.setType(UIEventType.DisMissMicroBlog);
                UIEventManager.getInstance().broadcast(uiEvent);
                startActivity(intent);
                break;
            case R.id.more_collection_layout:// 我的收藏
                startActivity(new Intent(activity, CollectionActivity.class));
                break;
            case R.id.acount_manage:
                break;
            case R.id.as_snap:
                intent = new Intent();
                intent.setClass(activity, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.more_share:
                // show commits a transaction that adds the dialog; the isAdded check keeps
                // repeated taps from showing it again while it is open.
                if (!mShareDialog.isAdded()) {
                    mShareDialog.show(getFragmentManager(), "share_dialog");
                }

                break;
            case R.id.more_feed_back:
                // 意见反馈
                IntentUtil.goToFeedBackActivity(activity);
                break;
            case R.id.knowledge_home_layout:
                // Without a network the toast is shown and the break skips the launch entirely.
                if(!CheckNetUtil.isNetworkAvailable()){
                    SnapToast.showToast(getContext(), getContext().getString(R.string.network_error));
                    break;
                }
                Intent myKnowledgeIntent = new Intent(activity, CommunityActivity.class);
                // The community screen gets a flag for the knowledge home plus the current user's
                // id.
                myKnowledgeIntent.putExtra("isKnowledgeHome", true);
                myKnowledgeIntent.putExtra("id", UserProfileManager.getInstance().getCurrentUserId());
                startActivity(myKnowledgeIntent);
                break;
            case R.id.read_history_layout:
                // A stored tenant token is reused only when it is both unexpired and non-empty;
                // otherwise a new one is fetched and the page opens from the success callback.
                String tenantId = SharePreUtil.getInstance().getMicroInfoId();
                String realTenantToken = PropertiesUtil.getTenantToken(tenantId);
                boolean isTenantTokenExpired = TokenUtils.isTenantTokenExpired(tenantId);

                if (!isTenantTokenExpired && !TextUtils.isEmpty(realTenantToken)) {
                    gotoReadHistoryPage();
                } else {
                    fetchTenantTokenFromServer(tenantId);
                }
                break;
            case R.id.online_disk_layout:
                IntentUtil.goToPersonalOnlineDisk(activity);
                break;
            case R.id.acount_img:
                // The image viewer takes an array, so the single original-size avatar URL is
                // wrapped in a one-element array and opened at position 0.
                List<String> mInfoList = new ArrayList<>();
                String imgurl = UrlConstant.getUserAvatarUrlOriginal
                        (UserProfileManager.getInstance().getCurrentUserInfo().getUserId());
                mInfoList.add(imgurl);
                String[] imageUrls = mInfoList.toArray(new String[mInfoList.size()]);
                Intent imgIntent = new Intent(getActivity(), ImagePagerActivity.class);
                imgIntent.putExtra("image_urls", imageUrls);
                imgIntent.putExtra("position", 0);
                imgIntent.putExtra("securityChat", true);
                imgIntent.putExtra("DEFUALT_IMAGE_ID", R.drawable.icon_default_person_small);
                startActivity(imgIntent);
                break;
            case R.id.img_edit:
                Intent intentInfo = new Intent().setClass(activity, UserInfoActivity.class);
                // Request code 0; onActivityResult only looks at the result code when this screen
                // returns.
                startActivityForResult(intentInfo, 0);
                break;
            // Opens the personal online disk only when the pan feature is enabled; otherwise the
            // tap has no effect.
            case R.id.mine_label_wodewenjian_layout:
                //文件
                if (UserProfileManager.getInstance().isEnablePan()) {
                    //勾选
                    IntentUtil.goToPersonalOnlineDisk(activity);
                }
                break;
            // Same steps as the feed_apps case (reset count, hide dot, broadcast, launch), but
            // only when the friends cycle is enabled for this activity.
            case R.id.mine_label_gongzhuquan_layout:
                //工作圈
                if (UserProfileManager.getInstance().getShowFriendsCycle(activity)) {
                    if (mFeedAppsLayout != null) {
                        Intent intent1 = new Intent();
                        intent1.setClass(activity, FeedListActivity.class);
                        SharePreUtil.getInstance().setMicroBlogCount(0);
                        redBlogTextView.setVisibility(View.INVISIBLE);
                        UIEvent uiEvent1 = new UIEvent();
                        uiEvent1.setType(UIEventType.DisMissMicroBlog);
                        UIEventManager.getInstance().broadcast(uiEvent1);
                        startActivity(intent1);
                    }
                }
                break;
            case R.id.mine_label_wodeshoucang_layout:
                //收藏
                startActivity(new Intent(activity, CollectionActivity.class));
                break;
            case R.id.as_clear_memory:
                // getCacheSize turns a size equal to R.string.cache_size into an empty string, so
                // that case, like a null value before measurement, shows cache_null instead of the
                // confirm dialog.
                if (TextUtils.isEmpty(mCacheSizeStr)) {
                    Toast.makeText(activity, R.string.cache_null, Toast.LENGTH_SHORT).show();
                } else {
                    showClearDialog(mCacheSizeStr);
                }
                break;
        }

    }

    /**
     * Shows a confirm dialog whose HTML-formatted text has the size str inserted into
     * confirm_clear_cache; only the OK button triggers clearing.
     */
    public void showClearDialog(String str) {
        final SnapConfirmDialog confirmDialog = new SnapConfirmDialog(activity);
        confirmDialog.setContent(
                Html.fromHtml(
                        getResources().getString(R.string.confirm_clear_cache, str)));
        confirmDialog.setTitle(R.string.clear_cache_2);
        confirmDialog.setOkButtonText(getResources().getString(R.string.clear_cache_2));
        confirmDialog.setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After starting the clear, the label and stored size are blanked at once.
                // Incrementing mCacheGeneration makes any measurement still running from onResume
                // discard its result: it captured 3, the clear makes it 4, and the posted update
                // sees 3 != 4 and skips.
                confirmDialog.dismiss();
                //clear
                clearCache();
                Toast.makeText(activity, R.string.clear_cache_finished, Toast.LENGTH_SHORT).show();
                tv_memory_size.setText("");
                mCacheSizeStr = null;
                mCacheGeneration++;
            }
        });

        confirmDialog.show();
    }

    /**
     * Deletes both cache directories and Glide's disk cache on a new thread, because Glide
     * requires clearDiskCache off the main thread, while clearMemory runs here because Glide
     * requires it on the main thread. The context is captured before the thread starts so the
     * worker doesn't call getContext itself. The deletion finishes after this method returns, so
     * the finished toast is shown before the files are gone.
     */
    private void clearCache() {
        final Context context = getContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                MyFileUtils.deleteFileOrDirs(getMyCacheDirOrFiles());
                GlideApp.get(context).clearDiskCache();
            }
        }).start();
        GlideApp.get(getContext()).clearMemory();
    }

    /**
     * Sums the sizes of the files in both cache directories and formats the total; it touches the
     * file system, so onResume calls it from a background thread.
     */
    private String getCacheSize() {
        String cacheSize = NMafStringUtils.formatFileSize(MyFileUtils.calculateCommonFileSize(getMyCacheDirOrFiles()));
        if (TextUtils.equals(cacheSize, ResourcesUtil.getString(R.string.cache_size))) {
            cacheSize = "";
        }
        return cacheSize;
    }

    /**
     * Set to false at the end of every onResume.
     */
    private boolean mIsFirst = true;

    /**
     * Counts the cache clears. It is read and written only on the main thread (the dialog click,
     * onResume and the runOnUiThread callback), so the comparison needs no locking.
     */
    private int mCacheGeneration;

    /**
     * Returns the external and internal cache directories of the host activity, or an empty array
     * when there is no activity or the lookup throws. getExternalCacheDir can return null when
     * shared storage is not available, so the first element may be null.
     */
    private File[] getMyCacheDirOrFiles() {
        if (activity != null) {
            try {
                final File externalCacheFile = activity.getExternalCacheDir();
                final File internalCacheFile = activity.getCacheDir();

                return new File[]{externalCacheFile, internalCacheFile};
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new File[0];
    }

    /**
     * Measures the cache again on every resume, so a clear or new downloads elsewhere show up when
     * the user comes back. The generation is captured on the main thread before the worker starts.
     */
    @Override
    public void onResume() {
        super.onResume();
        final int generation = mCacheGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String cacheSize = getCacheSize();
                // If the fragment has detached meanwhile, or the cache was cleared since this
                // measurement started, neither the stored size nor the label is updated.
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (generation == mCacheGeneration) {
                                mCacheSizeStr = cacheSize;
                                tv_memory_size.setText(cacheSize);
                            }
                        }
                    });
                }

            }
        }).start();

        // Runs right after the measurement thread starts, not after it finishes.
        mIsFirst = false;
    }

    /**
     * Requests a new tenant token with the stored key; onStart shows the loading indicator and
     * both outcomes hide it. On success the token and current time are stored under the tenant id
     * before the page opens, so the next tap in read_history can reuse them. The failure toast
     * uses the application context rather than the activity.
     */
    private void fetchTenantTokenFromServer(final String tenantId) {
        mRequestHandle = TokenUtils.fetchTenantToken(tenantId, SharePreUtil.getInstance().getMicroInfoKey(), new TokenUtils.OnGetTokenListener() {
            @Override
            public void onGetTokenSuccess(String tenantToken) {
                hideLoading();
                PropertiesUtil.storeTenantToken(tenantId, tenantToken);
                PropertiesUtil.storeTokenUpdateTime(tenantId, System.currentTimeMillis());
                gotoReadHistoryPage();
            }

            @Override
            public void onGetTokenFailed(String failedMsg) {
                hideLoading();
                SnapToast.showToast(SnapApplication.context, failedMsg);
            }

            @Override
            public void onStart() {
                showLoading();
            }
        });
    }

    /**
     * ---------------------------- - 改变tab中图标默认颜色 ------------------------------
     */

    //阅读历史
    private View mReadHistoryLayout;

    /**
     * Builds a two-state drawable: the plain resource when not selected, and a tinted copy when
     * selected. mutate gives the selected copy its own state, so the tint does not spread to the
     * normal drawable loaded from the same resource id. The unselected state is added first, so it
     * matches any state without state_selected.
     */
    private void setDrawableTopSelector(ImageView imageview, int norId, int selectorId) {
        final StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable normal = getResources().getDrawable(norId);
        Drawable selected = getResources().getDrawable(selectorId).mutate();
        final ColorStateList tabSelectorColor = ContextCompat.getColorStateList(this.activity, R.color.mine_item_icon_color);
        DrawableCompat.setTintList(selected, tabSelectorColor);

        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, normal);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selected);
        imageview.setImageDrawable(stateListDrawable);
    }

    /**
     * Same construction as setDrawableTopSelector, but tinted with graphy_name_icon_color.
     */
    private void setDrawableTopSelector1(ImageView imageview, int norId, int selectorId) {
        final StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable normal = getResources().getDrawable(norId);
        Drawable selected = getResources().getDrawable(selectorId).mutate();
        final ColorStateList tabSelectorColor = ContextCompat.getColorStateList(this.activity, R.color.graphy_name_icon_color);
        DrawableCompat.setTintList(selected, tabSelectorColor);

        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, normal);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selected);
        imageview.setImageDrawable(stateListDrawable);
    }

    /**
     * Assigns the label views, wires their clicks and then loads the label data; initView calls it
     * before applying skin colors to these TextViews.
     */
    private void initLabelViewAndListener(View view) {
        mLabelFlowLayout = (TagFlowLayout) view.findViewById(R.id.mine_skill_label_flowlayout);
        mEditSkillLabelTv = (TextView) view.findViewById(R.id.edit_skill_label_textview);
        // setFlags replaces every paint flag with the underline flag, which drops anti-aliasing,
        // so the next line turns it back on; the same pair repeats for the other two links.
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
        mLabelGraphyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The graph page needs a token, so loading is shown first and hidden in both
                // callbacks, before the isAdded check.
                showLoading();
                TokenUtils.fecthOhwyaaToken(new TokenUtils.OnGetTokenListener() {
                    @Override
                    public void onGetTokenSuccess(String token) {
                        hideLoading();
                        // getString and intent creation need an attached fragment; after
                        // detaching, the result is dropped after hiding the loading indicator.
                        if (!isAdded()) {
                            return;
                        }
                        Intent intent = new Intent(activity, H5AppActivity.class);
                        // The URL is built from the current user id, the current time in
                        // milliseconds and the fresh token.
                        intent.putExtra("H5_URL",
                                UrlConstant.getLabelGraphyUrl(UserProfileManager.getInstance().getCurrentUserId(),
                                        System.currentTimeMillis(), token));
                        intent.putExtra("H5_TITLE", getString(R.string.label_graphy_title));
                        //设置H5的标题是否固定，没有标题栏且外部标题可以设置为固定的值
                        intent.putExtra("H5_TITLE_FIX_FLAG", true);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onGetTokenFailed(String failedMsg) {
                        hideLoading();
                        if (!isAdded()) {
                            return;
                        }
                        SnapToast.showToast(activity, getString(R.string.label_get_failed));
                    }

                    @Override
                    public void onStart() {

                    }
                });
            }
        });

        // Shown by initLabelData when the labels fail to load; tapping it runs the whole load
        // again, including the score and rank text.
        mLabelGetFailedIv = (ImageView) view.findViewById(R.id.mine_label_get_failed_iv);
        mLabelGetFailedIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 重新获取标签数据
                initLabelData();
            }
        });

        mEditSkillLabelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SkillLabelActivity.class);
                // Both edit screens get label_first_flag false.
                intent.putExtra("label_first_flag", false);
                activity.startActivity(intent);
            }
        });

        mEditTopicLabelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, TopicLabelActivity.class);
                intent.putExtra("label_first_flag", false);
                activity.startActivity(intent);
            }
        });

        mLikedMemeberTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(new Intent(activity, LabelLikedActivity.class));
            }
        });

        // First load of score, rank and skill labels while the view is being built.
        initLabelData();
    }

    /**
     * Fills score and rank from the cached profile, then fetches a token and the user's skill
     * labels. Rank 0 or below shows label_no_rank; rank 12 shows "12". A null list, a label error
     * or a token error shows the retry icon. A non-null list hides it, and an empty list also
     * hides the flow layout.
     */
    private void initLabelData() {
        // 积分 排名
        PersonalInfoVO userInfo = UserProfileManager.getInstance().getCurrentUserInfo();
        if (userInfo != null) {
            mLabelScroeTv.setText(String.format(getString(R.string.label_user_info_totalScore), userInfo.getTotalScore()));
            String rank;
            if (userInfo.getRank() <= 0) {
                rank = getString(R.string.label_no_rank);
            } else {
                rank = userInfo.getRank() + "";
            }
            mLabelRankTv.setText(String.format(getString(R.string.label_user_info_rank), rank));
        }

        // A new model is created on every load, including each retry.
        mContactModel = new ContactModelImpl();
        TokenUtils.fecthOhwyaaToken(new TokenUtils.OnGetTokenListener() {
            @Override
            public void onGetTokenSuccess(String ohWyaaToken) {
                mContactModel.getSkillLabel(UserProfileManager.getInstance().getCurrentUserId(), ohWyaaToken,
                        new ContactModel.getSkillLabelCallBack() {
                            @Override
                            public void onGetSuccess(List<SkillLabelVO> skillLabelVOList) {
                                if (skillLabelVOList != null) {
                                    if (skillLabelVOList.size() == 0) {
                                        mLabelFlowLayout.setVisibility(View.GONE);
                                    } else {
                                        mLabelFlowLayout.setVisibility(View.VISIBLE);
                                    }
                                    mLabelGetFailedIv.setVisibility(View.GONE);
                                    // Each tag shows name and support count, so a label "Java"
                                    // with 5 supports reads "Java | 5", and gets the same skin
                                    // colors and background on every bind.
                                    TagAdapter<SkillLabelVO> skillLabelVOTagAdapter = new TagAdapter<SkillLabelVO>(skillLabelVOList) {
                                        @Override
                                        public View getView(FlowLayout parent, int position, SkillLabelVO skillLabelVO) {
                                            TextView textView = (TextView) LayoutInflater.from(
                                                    MineShenXinFragment.this.getActivity()).inflate(R.layout.item_mine_skill_label, mLabelFlowLayout, false);
                                            textView.setText(skillLabelVO.getName() + " | " + skillLabelVO.getSupportAmount());
                                            MineShenXinFragment.this.dynamicAddSkinView(textView, "textColor", R.color.dj_common_text_color);
                                            MineShenXinFragment.this.dynamicAddSkinView(textView, "background", R.drawable.label_mine_bg);
                                            return textView;
                                        }
                                    };

                                    mLabelFlowLayout.setAdapter(skillLabelVOTagAdapter);
                                } else {
                                    mLabelGetFailedIv.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onGetFailed(String errorMsg) {
                                mLabelGetFailedIv.setVisibility(View.VISIBLE);
                            }
                        });
            }

            @Override
            public void onGetTokenFailed(String failedMsg) {
                mLabelGetFailedIv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Requests a fresh profile from the server with no callback; this handler does not touch any
     * view itself.
     */
    @UIEventHandler(UIEventType.UpdateLabelInfo)
    public void eventOnUpdateLabelInfo(UIEvent uiEvent) {
        // 获取用户信息
        UserProfileManager.getInstance().updateUserInfoFromServer(null);
    }

    /**
     * Opens the read history H5 page with a fixed title and need_get_token set, through
     * ContactUtils.openH5Activity; fetchTenantTokenFromServer also calls it once a token is
     * stored.
     */
    public void gotoReadHistoryPage() {
        Intent mIntent = new Intent();
        mIntent.putExtra("H5_URL", UrlConstant.getReadHistoryUrl());
        mIntent.putExtra("H5_TITLE", getResources().getString(R.string.read_history));
        //设置H5的标题是否固定，没有标题栏且外部标题可以设置为固定的值
        mIntent.putExtra("H5_TITLE_FIX_FLAG", true);
        mIntent.putExtra("need_get_token", true);
        ContactUtils.openH5Activity(getActivity(), mIntent);
    }

    /**
     * For result code -8 the avatar is reloaded from the first stored avatar URL, not from the
     * large-avatar URL used in initData; an empty or null list leaves the current image.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == BACK_FROM_PERSONEL) {
            if (UserProfileManager.getInstance().getCurrentUserInfo().getAvatars() != null
                    && !UserProfileManager.getInstance().getCurrentUserInfo().getAvatars().isEmpty()) {
                String imgurl = UserProfileManager.getInstance().getCurrentUserInfo().getAvatars().get(0);
                mImageLoader.displayImage(imgurl, mHeadImg, mOptions);
            }
        }

    }

    /**
     * Each view is checked for null because the event can arrive when no view has been created.
     * Unlike initData, no department text is applied here, so a non-empty position replaces the
     * two department lines. Rank uses the same rule as initLabelData: 0 or below shows
     * label_no_rank.
     */
    @UIEventHandler(value = UIEventType.UpdateUserInfoMsg)
    public void eventOnUpdateUserInfo(UIEvent event) {
        if (mAccountTv != null) {
            mAccountTv.setText(UserProfileManager.getInstance().getCurrentUserInfo().getUserName());
        }
        if (mPosTv != null) {
            if (!TextUtils.isEmpty(UserProfileManager.getInstance().getCurrentUserInfo().getPos())) {
                mPosTv.setText(UserProfileManager.getInstance().getCurrentUserInfo().getPos());
            }
        }
        if (mHeadImg != null) {
            String avatarUrl = UrlConstant.getUserAvatarUrlLarge(UserProfileManager.getInstance().getCurrentUserId());
            mImageLoader.displayImage(avatarUrl, mHeadImg, mOptions);
        }

        if (mLabelRankTv != null) {
            String rank;
            long rankData = UserProfileManager.getInstance().getCurrentUserInfo().getRank();

            if (rankData <= 0) {
                rank = getString(R.string.label_no_rank);
            } else {
                rank = rankData + "";
            }
            mLabelRankTv.setText(String.format(getString(R.string.label_user_info_rank), rank));
        }
        if (mLabelScroeTv != null) {
            mLabelScroeTv.setText(String.format(getString(R.string.label_user_info_totalScore),
                    UserProfileManager.getInstance().getCurrentUserInfo().getTotalScore()));
        }
    }

    /**
     * Shows the red dot again whenever a RefreshMicroBlog event arrives; opening the feed list
     * hides it.
     */
    @UIEventHandler(value = UIEventType.RefreshMicroBlog)
    public void showSettingRedPoint(UIEvent event) {
        if (redBlogTextView != null) {
            redBlogTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels the pending tenant-token request, if there is one, and drops the handle so it isn't
     * cancelled twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mRequestHandle != null) {
            mRequestHandle.cancel(true);
            mRequestHandle = null;
        }

    }


}
