/*
 * Loads and shows one meeting's details, and from there the user can open related screens.
 * onCreate binds the views, wires the pull-to-refresh and back handlers, reads the team and
 * discussion ids from the launching Intent, and asks the presenter to load. The presenter reports
 * back through updateData, bindFileListView, bindImageGridView and refreshComplete. updateData
 * caches the ids, counts, state and creator that the navigation handlers later pass on. Two UI
 * events change the state outside that path: RefreshMeetingState stores the live conference id and
 * type, and UploadImageSuccess triggers a reload.
 */
package com.neusoft.snap.meetinggroup.meetingdetail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.utils.SnapUIUtils;
import com.neusoft.nmaf.common.NMafAppManager;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.PanUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.group.team.TeamMeetingReadActivity;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.activities.onlinedisk.GroupFileActivity;
import com.neusoft.snap.activities.teleconfrence.ChannelActivity;
import com.neusoft.snap.activities.teleconfrence.TeleconfrenceActivity;
import com.neusoft.snap.base.SnapBaseMvpActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.meetinggroup.MeetingGroupContract;
import com.neusoft.snap.meetinggroup.MeetingGroupQrcodeActivity;
import com.neusoft.snap.meetinggroup.MeetingUtils;
import com.neusoft.snap.meetinggroup.PartyLectureUtils;
import com.neusoft.snap.meetinggroup.meetingsign.MeetingSignMembersActivity;
import com.neusoft.snap.upload.UploadManager;
import com.neusoft.snap.upload.UploadTaskVO;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.TimeUtils;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.NoScrollGridView;
import com.neusoft.snap.views.NoScrollListView;
import com.neusoft.snap.views.ptr.PtrDefaultHandler;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHandler;
import com.neusoft.snap.views.ptr.PullToRefreshHeader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 会议首页模块-会议详情页面
 */

public class MeetingGroupMeetingDetailActivity extends SnapBaseMvpActivity<MeetingGroupContract.MeetingDetailViewInterface, MeetingDetailPresenterInterfaceImpl> implements MeetingGroupContract.MeetingDetailViewInterface {
    /**
     * Filled from the TEAM_TEAM_ID extra in initData, which replaces the empty default with null
     * when the extra is absent; it is passed on as the group id for uploads, file browsing and
     * conferences.
     */
    public String mTeamId = "";
    /**
     * The discussion id is the key every presenter load uses, and it is also the key for the
     * one-time calendar prompt flag in SharePreUtil.
     */
    private String mDisscussionId;
    private RelativeLayout mReadedLayout;
    private PtrFrameLayout mPtrFrame;
    private String mMeetId;
    /**
     * Set only when updateData takes the read-members branch, yet the signed and leave strings
     * also use it, so they show the last stored value (0 before any such load).
     */
    private int mAllMembersCount;
    private int mSignedMembersCount;
    private TextView mCreatorHint;
    private TextView mMeetingDateTv;
    private long mStartTime;
    private TextView mMeetingPlaceTv;
    private TextView mMeetingContentTv;
    private TextView mMeetingReadedTv;
    private TextView mMeetingSignedTv;
    private int mPathId;
    private int mImageId;
    private NoScrollListView mFileListView;
    private NoScrollGridView mPicGridView;
    private RelativeLayout mSignedLayout;
    private RelativeLayout mQrcodeLayout;
    private SnapTitleBar mTitleBar;
    private TextView mMeetingNameTv;
    /**
     * Compared as the strings "1" and "2": "2" shows the end badge and removes the calendar entry,
     * while "1" offers to add one and enables the ask-for-leave panel for non-creators.
     */
    private String mState;
    private ImageView mStateIv;
    private RelativeLayout mLeaverMembersLayout;
    private TextView mLeaveMembersTv;
    private RelativeLayout mAskLeaveLayout;
    private TextView mAskLeaveTipTv;
    private CircleImageView mSourceUserAvatar;
    private String mSourceUserId;
    private String mSourceUserName;
    private DisplayImageOptions mOptions;
    private TextView mMeetingVideoConferenceTv;
    private TextView mMeetingVoiceConferenceTv;
    private String mVideoId;
    private String mVoiceId;
    /**
     * This field and mConferenceId are written only by handleMeetingState and stay null until that
     * event arrives; startMediaMeeting needs both to be non-empty.
     */
    private String mMeetingType;
    private String mConferenceId;
    private String mCreatorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initListener uses mPtrFrame and mTitleBar, which initView assigns,
        // and initData needs the presenter the base class creates, so views and listeners are set
        // up before the first load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_group_meet_detail);
        initView();
        initListener();
        initData(savedInstanceState);
    }

    @Override
    public void initView() {
        mTitleBar = (SnapTitleBar) this.findViewById(R.id.meeting_detail_title_bar);
        mMeetingNameTv = (TextView) this.findViewById(R.id.meeting_detail_meeting_name);
        mCreatorHint = (TextView) this.findViewById(R.id.meeting_detail_meeting_creator_hint);
        mMeetingDateTv = (TextView) this.findViewById(R.id.meeting_detail_meeting_date);
        mMeetingPlaceTv = (TextView) this.findViewById(R.id.meeting_detail_meeting_place);
        mMeetingContentTv = (TextView) this.findViewById(R.id.meeting_detail_meeting_content);
        mMeetingReadedTv = (TextView) this.findViewById(R.id.meeting_detail_meeting_readed_status);
        mMeetingSignedTv = (TextView) this.findViewById(R.id.meeting_detail_meeting_signed_status);
        mMeetingVideoConferenceTv = (TextView) findViewById(R.id.meeting_detail_meeting_send_video_textview);
        mMeetingVoiceConferenceTv = (TextView) findViewById(R.id.meeting_detail_meeting_send_voice_textview);
        mFileListView = (NoScrollListView) this.findViewById(R.id.meeting_detail_file_list);
        mPicGridView = (NoScrollGridView) this.findViewById(R.id.meeting_detail_pic_list);
        mReadedLayout = (RelativeLayout) this.findViewById(R.id.meeting_detail_meeting_readed_layout);
        mSignedLayout = (RelativeLayout) this.findViewById(R.id.meeting_detail_meeting_signed_layout);
        mQrcodeLayout = (RelativeLayout) this.findViewById(R.id.meeting_detail_meeting_qrcode_layout);
        mStateIv = (ImageView) this.findViewById(R.id.meeting_detail_meeting_state);
        mLeaverMembersLayout = (RelativeLayout) this.findViewById(R.id.meeting_detail_leave_members_layout);
        mLeaveMembersTv = (TextView) this.findViewById(R.id.meeting_detail_leave_members_status);
        mAskLeaveLayout = (RelativeLayout) this.findViewById(R.id.meeting_detail_ask_leave_layout);
        mAskLeaveTipTv = (TextView) this.findViewById(R.id.ask_leave_layout_tip_tv1);
        mSourceUserAvatar = (CircleImageView) this.findViewById(R.id.meeting_leave_admin_icon);

        mPtrFrame = (PtrFrameLayout) findViewById(R.id.meeting_detail_refresh_layout);
        //header
        final PullToRefreshHeader header = new PullToRefreshHeader(getActivity());
        // The header is both the visible view and a UI handler, so it follows the pull and refresh
        // states of the frame.
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.autoRefresh();

        // Registers the title bar background with the skin system so a skin change can recolour it
        // with the top-bar colour.
        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
    }

    @Override
    public void initListener() {
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Passes true, the silent flag, so showLoading and hideLoading below return early
                // and the pull header is the only progress indicator.
                mPresenter.initData(mDisscussionId, true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts when the content is scrolled to its top; otherwise the
                // gesture scrolls the content.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        //回退按钮绑定事件
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.backToLastView();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent mIntent = getIntent();
        mTeamId = mIntent.getStringExtra("TEAM_TEAM_ID");
        mDisscussionId = mIntent.getStringExtra("TEAM_DISCUSS_ID");

        // Avatar loading shows the small default person icon while loading, on an empty URL and on
        // failure; RGB_565 and power-of-two sampling keep the bitmaps small in the memory and disk
        // caches.
        mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.icon_default_person_small)
                .showImageOnFail(R.drawable.icon_default_person_small)
                .showImageOnLoading(R.drawable.icon_default_person_small)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // The first load is not silent, so a loading indicator shows; the returned data reaches
        // this screen through updateData.
        mPresenter.initData(mDisscussionId, false);
    }

    @Override
    public MeetingDetailPresenterInterfaceImpl initPresenter() {
        return new MeetingDetailPresenterInterfaceImpl();
    }

    @Override
    public void showLoading(boolean isSilently) {
        // Silent loads come from pull-to-refresh, where the header already shows progress, so no
        // loading dialog is shown.
        if (isSilently)
            return;
        showLoading();
    }

    @Override
    public void hideLoading(boolean isSilently) {
        if (isSilently)
            return;
        hideLoading();
    }

    @Override
    public void backToLastView() {
        back();
    }

    @Override
    public void showToast(String message) {
        // Uses the application context, so the toast does not hold a reference to this Activity.
        SnapToast.showToast(SnapApplication.context, message);
    }

    @Override
    public void bindFileListView(MeetingDetailFileListAdapter adapter) {
        // The null check lets the presenter bind an adapter even if the view was not found in the
        // layout.
        if (mFileListView != null) {
            mFileListView.setAdapter(adapter);
        }
    }

    @Override
    public void bindImageGridView(MeetingDetailImageGridAdapter adapter) {
        if (mPicGridView != null) {
            mPicGridView.setAdapter(adapter);
        }
    }

    /**
     * Caches the ids and state used by later clicks and fills every section; for example 12 member
     * names, 5 read members and 3 signed members format the read and signed lines with "12"/"5"
     * and "12"/"3".
     */
    @Override
    public void updateData(MeetingDetailBodyInfo info) {
        mCreatorId = info.getUserId();
        mPathId = info.getDirId();
        mImageId = info.getImageDir();
        mMeetId = info.getMeetingId();
        mState = info.getMeetingSwitchNow();

        String meetingName = info.getMeetingName();
        String meetingCotent = info.getContentDisplay();
        mMeetingNameTv.setText(meetingName);
        mCreatorHint.setText(info.getUserName());
        // The date line shows when the meeting was last edited, while the start time goes into the
        // place line.
        mMeetingDateTv.setText(TimeUtils.longToString(info.getModifyTime(), "MM-dd HH:mm")); //会议最近编辑时间
        mStartTime = info.getTime();
        String startDate = TimeUtils.longToString(mStartTime, "MM-dd HH:mm");
        String place = String.format(getString(R.string.meeting_group_detail_place_tip), startDate, info.getPlace());
        mMeetingPlaceTv.setText(place);
        mMeetingContentTv.setText(meetingCotent);

        // The read section needs the read, member and member-name arrays; if any is null it is
        // hidden and mAllMembersCount keeps its old value.
        if (info.getReadedMembers() == null || info.getMembers() == null || info.getMemberNames() == null) {
            mReadedLayout.setVisibility(View.GONE);
        } else {
            mReadedLayout.setVisibility(View.VISIBLE);
            mAllMembersCount = info.getMemberNames().length;
            String readedMemebersString = getResources().getString(R.string.meet_has_read, String.valueOf(mAllMembersCount), String.valueOf(info.getReadedMembers().length));
            mMeetingReadedTv.setText(Html.fromHtml(readedMemebersString));
        }

        // Made visible first so that a section hidden on an earlier load reappears when this load
        // has signed members.
        mSignedLayout.setVisibility(View.VISIBLE);
        if (info.getSignedMemebers() == null) {
            mSignedLayout.setVisibility(View.GONE);
        } else {
            mSignedMembersCount = info.getSignedMemebers().length;

            // The total comes from mAllMembersCount, set in the branch above, not from the signed
            // array.
            String signedString = getResources().getString(R.string.meeting_has_signed, String.valueOf(mAllMembersCount), String.valueOf(mSignedMembersCount));
            mMeetingSignedTv.setText(Html.fromHtml(signedString));
        }

        // An empty leave array hides the section the same way a null array does.
        if (info.getLeavedMembers() != null && info.getLeavedMembers().length > 0) {
            int leavingMemebers = info.getLeavedMembers().length;
            String leavingMemebersString = getResources().getString(R.string.meet_has_asked_for_leave, String.valueOf(mAllMembersCount), String.valueOf(leavingMemebers));
            mLeaveMembersTv.setText(Html.fromHtml(leavingMemebersString));
            mLeaverMembersLayout.setVisibility(View.VISIBLE);
        } else {
            mLeaverMembersLayout.setVisibility(View.GONE);
        }

        // Only the creator sees the sign-in QR code entry; the creator is matched by user id
        // against the logged-in user.
        if(TextUtils.equals(mCreatorId, UserProfileManager.getInstance().getCurrentUserId())){
            mQrcodeLayout.setVisibility(View.VISIBLE);
        } else {
            mQrcodeLayout.setVisibility(View.GONE);
        }

        mVideoId = info.getVideoConferenceId();
        mVoiceId = info.getVoiceConferenceId();
        // The conference labels only ever switch to the join text here; an empty id leaves
        // whatever label the view already shows.
        if (! TextUtils.isEmpty(mVoiceId)) {
            mMeetingVoiceConferenceTv.setText(getString(R.string.team_meeting_join_voice_meeting));
        }
        if (! TextUtils.isEmpty(mVideoId)) {
            mMeetingVideoConferenceTv.setText(getString(R.string.team_meeting_join_video_meeting));
        }

        mSourceUserId = info.getUserId();//由谁创建，记录创建者id
        mSourceUserName = info.getUserName();
        // The ask-for-leave panel, with the creator's name and avatar, shows only in state "1" and
        // only to users other than the creator.
        if (TextUtils.equals("1", mState) && ! TextUtils.equals(UserProfileManager.getInstance().getCurrentUserId(), mSourceUserId)) {
            String tip = String.format(getString(R.string.meeting_detail_ask_for_leave_tip), mSourceUserName);
            mAskLeaveTipTv.setText(tip);
            String userUrl = UrlConstant.getUserAvatarUrlMiddle(mSourceUserId);
            ImageLoader.getInstance().displayImage(userUrl, mSourceUserAvatar, mOptions);
            mAskLeaveLayout.setVisibility(View.VISIBLE);
        } else {
            mAskLeaveLayout.setVisibility(View.GONE);
        }
        
        // The end badge is only ever shown here; a later load in another state does not hide it
        // again.
        if (TextUtils.equals("2", mState)) {
            mStateIv.setVisibility(View.VISIBLE);
            mStateIv.setBackgroundResource(R.drawable.team_meet_detail_end);
        }

	    // The calendar entry is removed or offered by meeting name, so the same name must be used
	    // for adding and deleting.
	    if (TextUtils.equals("2", mState)) {
	    	MeetingUtils.deleteCalendarEvent(getActivity(), meetingName);
	    } else if (TextUtils.equals("1", mState)) {
	    	confirmAddCalendatDlgShow(meetingName, meetingCotent, mStartTime);
	    }
    }

    @Override
    public void refreshComplete() {
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    public void gotoReadedDetailPage(View v) {
        Intent i = new Intent(this, TeamMeetingReadActivity.class);
        // The meeting id travels under the TEAM_TEAM_ID key; the read screen receives the current
        // read line as its title only when that line is non-empty.
        i.putExtra("TEAM_TEAM_ID", mMeetId);
        if (mMeetingReadedTv != null && !mMeetingReadedTv.getText().toString().isEmpty()) {
            i.putExtra("title_bar_title", mMeetingReadedTv.getText().toString());
        }
        i.putExtra("meeting_state", mState);
        i.putExtra("creatorId", mSourceUserId);
        startActivity(i);
    }

    public void gotoSignedDetailPage(View v) {
        Intent i = new Intent(this, MeetingSignMembersActivity.class);
        i.putExtra("TEAM_TEAM_ID", mMeetId);
        // The counts come from the last updateData; before any load they are 0.
        i.putExtra("all_members", mAllMembersCount);
        i.putExtra("signed_members", mSignedMembersCount);
        startActivity(i);
    }

    public void sendVoiceMeeting(View v) {
        // If a RefreshMeetingState event supplied a conference id, the user joins that channel;
        // otherwise TeleconfrenceActivity starts a new voice conference for this meeting and team.
        if (! TextUtils.isEmpty(mConferenceId)) {
            startMediaMeeting("voice");
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), TeleconfrenceActivity.class);
            intent.putExtra("type", "voice");
            intent.putExtra("meetingId", mMeetId);
            intent.putExtra("teamId", mTeamId);
            intent.putExtra("tag", "1");
            startActivity(intent);
        }
    }

    public void sendVideoMeeting(View v) {
        // Same choice as sendVoiceMeeting, but it starts a video conference when no conference id
        // is known.
        if (! TextUtils.isEmpty(mConferenceId)) {
            startMediaMeeting("video");
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), TeleconfrenceActivity.class);
            intent.putExtra("type", "video");
            intent.putExtra("meetingId", mMeetId);
            intent.putExtra("teamId", mTeamId);
            intent.putExtra("tag", "1");
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 0x42 is handled; it carries the selected
        // image paths in the "outputList" extra.
        if (resultCode == RESULT_OK && requestCode == 0x42) {
            if (data == null) {
                return;
            }

            //获取选择图片
            ArrayList<String> list = (ArrayList<String>) data.getSerializableExtra("outputList");
            if (list != null && list.size() > 0) {
                for (String filePath : list) {
                    if (!TextUtils.isEmpty(filePath)) {
                        // Each non-empty path becomes its own upload into the meeting's image
                        // directory (mImageId) of the group drive for mTeamId.
                        RequestParams params = new RequestParams();

                        File file = new File(filePath);
                        params.put("pathId", String.valueOf(mImageId));
                        try {
                            params.put("mfiles", file);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        params.put("groupId", mTeamId);

                        // The task is labelled "groupMeeting" and also records the local path,
                        // file name and target directory id.
                        UploadTaskVO uploadTaskVO = new UploadTaskVO(mTeamId,"groupMeeting", UrlConstant.getPanGroupUploadUrl(),
                               params, filePath, file.getName(), String.valueOf(mImageId));

                        //添加上传数据
                        UploadManager.getInstance();
                        // The task is queued for upload and also stored in the database through
                        // insertUploadJob, so the upload job is recorded beyond the running queue.
                        UploadManager.addUploadTask(uploadTaskVO);
                        //保存上传数据
                        SnapDBManager.getInstance(SnapApplication.getApplication()).insertUploadJob(uploadTaskVO);
                    }
                }
            }
        }
    }


    public void moreFile(View v) {
        // Opens the group drive browser at the meeting's file directory (mPathId) with uploading
        // and folder creation both turned off.
        Intent mIntent = new Intent(getActivity(), GroupFileActivity.class);
        mIntent.putExtra(PanUtils.CREATOR_ID, mCreatorId);
        mIntent.putExtra(PanUtils.GROUP_ID, mTeamId);
        mIntent.putExtra(PanUtils.MESSAGE_TYPE, "group");
        mIntent.putExtra(PanUtils.CURRENT_PATH_ID, String.valueOf(mPathId));
        mIntent.putExtra(PanUtils.CURRENT_PATH_NAME, getString(R.string.team_group_file));
        mIntent.putExtra("can_upload_file", false);
        mIntent.putExtra("can_create_file_dir", false);
        getActivity().startActivity(mIntent);
    }

    public void gotoMorePicPage(View v) {
        // Opens the browser at the image directory; only folder creation is turned off here, and
        // no upload flag is passed.
        Intent mIntent = new Intent(getActivity(), GroupFileActivity.class);
        mIntent.putExtra(PanUtils.CREATOR_ID, mCreatorId);
        mIntent.putExtra(PanUtils.GROUP_ID, mTeamId);
        mIntent.putExtra(PanUtils.MESSAGE_TYPE, "group");
        mIntent.putExtra(PanUtils.CURRENT_PATH_ID, String.valueOf(mImageId));
        mIntent.putExtra(PanUtils.CURRENT_PATH_NAME, getString(R.string.meeting_detail_image_tip));
        mIntent.putExtra("can_create_file_dir", false);
        getActivity().startActivity(mIntent);
    }

    private void startMediaMeeting(String type) {
        // It uses mMeetingType and mConferenceId from the last RefreshMeetingState event, and does
        // nothing unless both are non-empty.
        if (!TextUtils.isEmpty(mConferenceId) && !TextUtils.isEmpty(mMeetingType)) {

            final Intent intent = new Intent(getActivity(), ChannelActivity.class);
            // The vendor key is read from the manifest meta-data entry named AGORA_KEY.
            intent.putExtra("EXTRA_VENDOR_KEY",
                    SnapUIUtils.getMetaValueFromManifest(getActivity(), "AGORA_KEY"));
            intent.putExtra("EXTRA_CHANNEL_ID", mConferenceId);
            intent.putExtra("media_meeting_entry", true);
            intent.putExtra("type", mMeetingType);
            // The calling type is 256 for "video" and 257 for any other type.
            if (mMeetingType.equals("video")) {
                intent.putExtra("EXTRA_CALLING_TYPE", 256);
            } else {
                intent.putExtra("EXTRA_CALLING_TYPE", 257);
            }
            // When the top Activity is already a ChannelActivity, this screen finishes and the new
            // channel starts 2000 ms later from the application context; starting from that
            // context needs FLAG_ACTIVITY_NEW_TASK.
            if (NMafAppManager.getAppManager().currentActivity().getClass().equals(ChannelActivity.class)) {
                finish();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplication().startActivity(intent);
                    }
                }, 2000);
            } else {
                startActivity(intent);
            }

        }
    }

    /**
     * Called for RefreshMeetingState events; it stores the conference type and id and relabels the
     * matching button so the next tap joins instead of creating.
     */
    @UIEventHandler(UIEventType.RefreshMeetingState)
    public void handleMeetingState(UIEvent event) {
        // Both fields are overwritten each time, even with empty values, which makes the send
        // methods fall back to creating a conference.
        mMeetingType = event.getString("type");
        mConferenceId = event.getString("id");
        if (! TextUtils.isEmpty(mMeetingType) && ! TextUtils.isEmpty(mConferenceId) &&
                TextUtils.equals("video", mMeetingType)) {
            mMeetingVideoConferenceTv.setText(getText(R.string.team_meeting_join_video_meeting));
        }

        if (! TextUtils.isEmpty(mMeetingType) && ! TextUtils.isEmpty(mConferenceId) &&
                TextUtils.equals("voice", mMeetingType)) {
            mMeetingVoiceConferenceTv.setText(getString(R.string.team_meeting_join_voice_meeting));
        }
    }

    public void gotoSignQrcodePage(View v) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MeetingGroupQrcodeActivity.class);
        // The QR screen gets the meeting id and the fixed type "meeting".
        intent.putExtra("id", mMeetId);
        intent.putExtra("type", "meeting");
        getActivity().startActivity(intent);
    }

    @UIEventHandler(UIEventType.UploadImageSuccess)
    public void eventOnUploadImageSuccess(UIEvent uiEvent) {
        // A successful image upload reloads the details non-silently, so the image grid shows the
        // new picture.
        mPresenter.initData(mDisscussionId, false);
    }

    public void gotoAskLeavePage(View v) {
        //一对一会话界面
        Intent intent = new Intent();
        // Opens a one-to-one chat with the meeting creator, using the id and name cached by
        // updateData.
        intent.setClass(getActivity(), ChatActivity.class);
        intent.putExtra("name", mSourceUserName);
        intent.putExtra("userId", mSourceUserId);
        // The shared current-chat user id and type are set to the creator before the chat starts.
        ImHelper.CURRENT_CHAT_USERID = mSourceUserId;
        ImHelper.CURRENT_CHAT_TYPE = "user";
        startActivity(intent);
    }

    public void confirmAddCalendatDlgShow(final String meetingName, final String description, final long beginTime) {
		// The prompt appears at most once per discussion id, and only when the meeting is not
		// ended and its start time is now or later.
		if (!SharePreUtil.getInstance().getCalenderAddFlag(mDisscussionId) && !TextUtils.equals("2", mState) && mStartTime >= System.currentTimeMillis()) {
			SnapConfirmDialog dailog = new SnapConfirmDialog(getActivity());
			dailog.setContent(R.string.party_lecture_detail_add_to_calendar);
			dailog.setOkButtonClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Both add callbacks are empty, so the result of adding the event is not
					// reported.
					MeetingUtils.addCalendarEvent(getActivity(), meetingName, description, beginTime, new PartyLectureUtils.addCalendarCallBack() {
						@Override
						public void onAddFail() {

						}

						@Override
						public void onAddSuccess() {

						}
					});
				}
			});
			dailog.show();
			
			// The flag is saved right after the dialog is shown, not when OK is pressed, so
			// dismissing the dialog also stops it from showing again.
			SharePreUtil.getInstance().setCalenderAddFlag(mDisscussionId);
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the avatar's background and drops the reference once the Activity is destroyed.
        if(mSourceUserAvatar != null){
            mSourceUserAvatar.setBackground(null);
            mSourceUserAvatar = null;
        }
    }
}
