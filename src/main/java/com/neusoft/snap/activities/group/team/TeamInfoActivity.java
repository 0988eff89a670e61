/*
 * Shows one group's details and lets the user change them. Depending on the group-type extra, it
 * fetches the group's data from one of two endpoints. It fills the header, members grid and
 * switches from the first returned TeamInfo. Only admins can edit the avatar, name and
 * introduction. The switches for chat-top, do-not-disturb and star-group notices are changed on
 * the server, and the screen can also clear the chat log or dismiss the group. onCreate runs
 * initView, initListener and initData in that order, so views exist before listeners are attached
 * and before any request result arrives. mTeamInfo stays null until the first successful response,
 * and most detail taps do nothing until then. Incoming group events for exit, rename and member
 * change can trigger a dialog, a label update or a full reload.
 */
package com.neusoft.snap.activities.group.team;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapColorButton;
import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.UnScrollGridView;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.SnapCallBack;
import com.neusoft.nmaf.im.SnapChatManager;
import com.neusoft.nmaf.im.SnapTalkGroupManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.MyImageUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.activities.account.QRCodeActivity;
import com.neusoft.snap.activities.onlinedisk.GroupImageActivity;
import com.neusoft.snap.adapters.TeamInfoMemAdapter;
import com.neusoft.snap.constant.FilePathConstant;
import com.neusoft.snap.contact.contactinfo.ContactDetailInfoActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.reponse.TeamInfoResponse;
import com.neusoft.snap.reponse.team.inner.TeamInfo;
import com.neusoft.snap.reponse.team.inner.TeamInfoMember;
import com.neusoft.snap.utils.CameraUtils;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.ImListUtil;
import com.neusoft.snap.utils.IntentUtil;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.SnapUtils;
import com.neusoft.snap.views.SnapSelectImgDialog;
import com.neusoft.snap.vo.GroupQRCodeVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群详情
 */
public class TeamInfoActivity extends TeamBaseActivity implements View.OnClickListener, CameraUtils.OnPicSave {
    /**
     * Request code for the name editor. onActivityResult matches it and reads the new name back
     * from the EXTRA_TEAM_NAME result extra. Request code 102 is used the same way for the
     * introduction, under the key "TEAM_INFO_TEAEM_INTRODUCE".
     */
    private static final int EDIT_TEAM_NAME_REQUEST_CODE = 101;
    /**
     * Besides starting this screen, this key is reused for the result Intent of the name editor
     * and for the name passed to child screens.
     */
    public static final String EXTRA_TEAM_NAME = "TEAM_TEAM_NAME";
    public static final String EXTRA_TEAM_ID = "TEAM_TEAM_ID";
    /**
     * This is the extra key, not the value. Only the value "4" changes behaviour: it selects the
     * meeting-group info endpoint and the "groupMeeting" type string in every favType choice.
     */
    public static final String EXTRA_GROUP_TYPE = "from_meeting_group";
    private static final int EDIT_TEAM_INTRODUCE_REQUEST_CODE = 102;
    //头像
    private View mPhotoLayout;
    private LinearLayout mPicLayout;
    private ImageView mPicArrowIv;
    private ImageView mPicImg;
    //群名称
    private LinearLayout mNameLayout;
    private TextView mNameTv;
    private ImageView mNameArrowIv;
    //群简介
    private LinearLayout mIntroduceLaout;
    private TextView mIntroduceTv;
    private ImageView mIntroduceArrowImg;
    //二维码
    private LinearLayout mQRCodeLayout;
    //群主信息
    private ImageView mLeaderImg;
    private TextView mLeaderName;

    //群成员
    private LinearLayout mMemberLayout;
    private TextView mMemberNum;
    private UnScrollGridView mMemberGridView;

    //群任务
    private LinearLayout mTaskLayout;
    private TextView mTaskTv;

    //群消息免打扰
    private LinearLayout mMsgNotifyLayout;
    private CheckBox mMsgNotifyChk;

    //解散群按钮
    private SnapColorButton mDismissBtn;

    /**
     * Avatar id of the group, taken from the server data. It is passed to the edit and QR screens
     * and reused as the upload id when a new picture is chosen, so the new picture replaces the
     * old one under the same id.
     */
    private String mAvatarId;
    private TeamInfoMemAdapter mAdapter;

    /**
     * Null until requestData or requestMeetingTeamInfo succeeds. Click handlers check it before
     * use, and isNormalMember treats null as "not an admin".
     */
    private TeamInfo mTeamInfo;
    /**
     * Starts from the launch intent, then is replaced by the server's teamName and by the name
     * editor's result. The current value goes to the edit, member and QR screens.
     */
    private String mTeamName;
    private SnapTitleBar mTitleBar;
    /**
     * Mirrors the do-not-disturb switch. It is true when the server's notifyStatus is 0 and is
     * flipped only after a successful server update.
     */
    private boolean mIsChecked;
    /**
     * Set from TeamInfo.fiveMeeting. While true, taps on the avatar and name rows are ignored even
     * for admins.
     */
    private boolean mCanDismiss;
    /**
     * Picture picker dialog. It reports the chosen file through onPicSave, and it also receives
     * every onActivityResult call so it can finish its own camera or gallery requests.
     */
    private SnapSelectImgDialog mSeleImgDialog;

    /**
     * Members shown in the grid. With 20 members, a normal member sees the first 15 (14 + 1). An
     * admin sees the first 14 plus an add-member cell, which is also 15 cells.
     */
    private static final int MEMBER_SHOW_MAX_NUM = 14;

    //聊天置顶
    private CheckBox mChatTopChk;
    private LinearLayout mChatTopLayout;

    //群类型，"4"为五方会议群
    private String mGroupType;

    //星群提醒设置
    private LinearLayout mSetStarGroupLayout;
    private CheckBox mSetStarGroupChk;
    /**
     * Current star-group setting. It is loaded from TeamInfo.starGroup and flipped only after the
     * server accepts the change.
     */
    private boolean mStarGroupFlag;

    //清空聊天记录
    private TextView clearChatLogLayout;
    /**
     * Built on first use by getConfirmClearChatLog and then reused for later taps.
     */
    private SnapConfirmDialog confirmClearChatLog = null;

    private ImageLoader mImageLoader = ImageLoader.getInstance();

    /**
     * Compared against TeamInfo.adminUserIds to decide whether the current user may edit.
     */
    private String mCurrUserId;
    /**
     * Local chat-top state. It is read from the database at start and toggled only after
     * MessageUtil reports success.
     */
    private boolean mTopFlag;

    /**
     * Starts the screen without a group type. mGroupType is then null, so the ordinary team
     * endpoint and the "teamGroup" type are used.
     */
    public static void start(Activity source, String teamId, String teamName) {
        Intent starter = new Intent(source, TeamInfoActivity.class);
        starter.putExtra(EXTRA_TEAM_ID, teamId);
        starter.putExtra(EXTRA_TEAM_NAME, teamName);
        source.startActivity(starter);
    }

    /**
     * Variant for meeting groups. Passing "4" as groupType switches the screen to the
     * meeting-group endpoint and the "groupMeeting" type.
     */
    public static void start(Activity source, String teamId, String teamName, String groupType) {
        Intent starter = new Intent(source, TeamInfoActivity.class);
        starter.putExtra(EXTRA_TEAM_ID, teamId);
        starter.putExtra(EXTRA_TEAM_NAME, teamName);
        starter.putExtra(EXTRA_GROUP_TYPE, groupType);
        source.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since every findViewById there depends on it.
        setContentView(R.layout.activity_team_info);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mTitleBar = (SnapTitleBar) findViewById(R.id.team_info_title_bar);
        //头像
        mPhotoLayout = findViewById(R.id.team_info_photo_layout);
        mPicLayout = (LinearLayout) findViewById(R.id.team_info_pic_layout);
        mPicImg = (ImageView) findViewById(R.id.team_info_pic);
        mPicArrowIv = (ImageView) findViewById(R.id.team_info_pic_arrow);
        //群名称
        mNameLayout = (LinearLayout) findViewById(R.id.team_info_name_layout);
        mNameTv = (TextView) findViewById(R.id.team_info_name);
        mNameArrowIv = (ImageView) findViewById(R.id.team_info_name_arrow);
        //群简介
        mIntroduceLaout = (LinearLayout) findViewById(R.id.team_info_introduce_layout);
        mIntroduceTv = (TextView) findViewById(R.id.team_introduce_name);
        mIntroduceArrowImg = (ImageView) findViewById(R.id.team_introduce_name_arrow);
        //二维码
        mQRCodeLayout = (LinearLayout) findViewById(R.id.team_info_qrcode_layout);
        //清空聊天记录
        clearChatLogLayout = (TextView)findViewById(R.id.team_info_clear_layout);
        //群主
        mLeaderImg = (ImageView) findViewById(R.id.team_info_leader_img);
        mLeaderName = (TextView) findViewById(R.id.team_info_leader_name);
        //群成员
        mMemberLayout = (LinearLayout) findViewById(R.id.team_info_member_layout);
        mTaskLayout = (LinearLayout) findViewById(R.id.team_info_task_layout);
        mTaskTv = (TextView) findViewById(R.id.team_info_task_tv);
        mMemberGridView = (UnScrollGridView) findViewById(R.id.team_info_member_pic_gridview);
        mMemberNum = (TextView) findViewById(R.id.team_info_member_num);
        //消息免打扰
        mMsgNotifyLayout = (LinearLayout) findViewById(R.id.team_info_msg_notify_layout);
        mMsgNotifyChk = (CheckBox) findViewById(R.id.team_info_msg_notify);
        //解散群按钮
        mDismissBtn = (SnapColorButton) findViewById(R.id.team_info_dismiss);

        //置顶
        mChatTopLayout = (LinearLayout) findViewById(R.id.team_info_chat_top_layout);
        mChatTopChk = (CheckBox) findViewById(R.id.team_info_chat_top);
        //群成员列表
        mAdapter = new TeamInfoMemAdapter(this);
        mMemberGridView.setAdapter(mAdapter);

        //星群提醒
        mSetStarGroupLayout = (LinearLayout) findViewById(R.id.team_info_star_group_notify_layout);
        mSetStarGroupChk = (CheckBox) findViewById(R.id.team_info_star_group_notify);
        //换肤
        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
        dynamicAddSkinEnableView(mChatTopChk, "checkbox", R.drawable.switch_selector);
        dynamicAddSkinEnableView(mMsgNotifyChk, "checkbox", R.drawable.switch_selector);
        dynamicAddSkinEnableView(mSetStarGroupChk, "checkbox", R.drawable.switch_selector);
    }

    /**
     * 修改控件状态
     */
    private void initEditableView() {
        // Edit arrows are shown only to admins. This method runs from initViewByData after
        // mTeamInfo is set, because isNormalMember reads it.
        int visibility = isNormalMember() ? View.GONE : View.VISIBLE;

        mPicArrowIv.setVisibility(visibility);
        mNameArrowIv.setVisibility(visibility);
        mIntroduceArrowImg.setVisibility(visibility);
    }

    private void initListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's left area closes the screen.
                finish();
            }
        });

        //群图片点击事件
        mPhotoLayout.setOnClickListener(this);

        // The avatar image and the avatar row are handled by separate cases in onClick. Tapping
        // the image opens the viewer, while tapping the row opens the picker for admins.
        mPicImg.setOnClickListener(this);
        mLeaderImg.setOnClickListener(this);
        mLeaderName.setOnClickListener(this);
        mPicLayout.setOnClickListener(this);
        mNameLayout.setOnClickListener(this);
        mIntroduceLaout.setOnClickListener(this);
        mQRCodeLayout.setOnClickListener(this);
        clearChatLogLayout.setOnClickListener(this);
        mMemberLayout.setOnClickListener(this);
        mTaskLayout.setOnClickListener(this);

        mMsgNotifyLayout.setOnClickListener(this);
        mChatTopLayout.setOnClickListener(this);

        mDismissBtn.setOnClickListener(this);

        // Each grid cell either opens a member's contact details or, for the add-member cell,
        // starts adding members.
        mMemberGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TeamInfoMember member = (TeamInfoMember) parent.getAdapter().getItem(position);
                if (member != null) {
                    // An entry with a null or empty userId is treated as the add-member cell that
                    // initMemberImg appends for admins.
                    if (TextUtils.isEmpty(member.userId)) {
                        addMember();
                    } else {
                        Intent intent = new Intent(TeamInfoActivity.this, ContactDetailInfoActivity.class);
                        intent.putExtra("userId", member.userId);
                        startActivity(intent);
                    }
                }
            }
        });

        mSetStarGroupLayout.setOnClickListener(this);
    }

    /**
     * 弹出解散群对话框
     */
    private void showDismissDialog() {
        // Asks for confirmation before sending the dismiss request.
        final SnapConfirmDialog deleDialog = new SnapConfirmDialog(this);
        deleDialog.setContent(getString(R.string.dismiss_team));
        deleDialog.setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked when OK is pressed, not when the dialog opens. The dialog
                // closes whether or not the request is sent.
                if (CheckNetUtil.isNetworkAvailable()) {
                    requestDismissTeam();
                } else {
                    SnapToast.showToast(TeamInfoActivity.this, getString(R.string.network_error));
                }
                deleDialog.dismiss();
            }
        });
        deleDialog.setCancelButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleDialog.dismiss();
            }
        });
        deleDialog.show();
    }

    private void initData() {
        // The picker must exist before onActivityResult can run, because that method forwards
        // every result to it.
        mSeleImgDialog = new SnapSelectImgDialog();
        mSeleImgDialog.setOnPicSave(this);
        mCurrUserId = UserProfileManager.getInstance().getCurrentUserId();

        Intent intent = getIntent();

        // mTeamId is inherited rather than declared here. Every request and event check compares
        // against it.
        mTeamId = intent.getStringExtra(EXTRA_TEAM_ID);
        mTeamName = intent.getStringExtra(EXTRA_TEAM_NAME);

        mGroupType = intent.getStringExtra(EXTRA_GROUP_TYPE);

        //设置置顶，五方会议群的置顶类型为groupMeeting
        int noticFlag = SnapDBManager.getInstance(SnapApplication.getApplication()).getChatTopFlag(mTeamId, "teamGroup");
        int flag = TextUtils.equals("4", mGroupType) ? SnapDBManager.getInstance(SnapApplication.getApplication()).getChatTopFlag(mTeamId, "groupMeeting") : noticFlag;
        mTopFlag = (flag == 1);
        mChatTopChk.setChecked(mTopFlag);

        // Without a network only a toast is shown. mTeamInfo then stays null, so the detail rows
        // and editing stay inactive.
        if (CheckNetUtil.isNetworkAvailable()) {
            if(TextUtils.equals("4",mGroupType)){
                requestMeetingTeamInfo();
            }else{
                requestData();
            }
        } else {
            SnapToast.showToast(this, getString(R.string.network_error));
        }
    }

    //请求五方会议群信息
    private void requestMeetingTeamInfo() {
        // Meeting-group counterpart of requestData. It posts "groupId" instead of "teamId", but
        // parses the same TeamInfoResponse.
        RequestParams params = new RequestParams();
        params.put("groupId",mTeamId);
        SnapHttpClient.postDirect(UrlConstant.getMeetingGroupInfoUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                TeamInfoResponse teamInfoRes = MyJsonUtils.fromJson(response.toString(), TeamInfoResponse.class);
                // Only a response with code "0" and a non-empty data list updates the screen, and
                // only its first element is used. Any other reply is silently ignored after the
                // loading indicator is hidden.
                if (null != teamInfoRes && TextUtils.equals(teamInfoRes.code, "0")
                        && teamInfoRes.data != null && !teamInfoRes.data.isEmpty()) {
                    initViewByData(teamInfoRes.data.get(0));
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                hideLoading();
                SnapToast.showToast(TeamInfoActivity.this, getString(R.string.request_error));
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result extras are read only for RESULT_OK with non-null data. A cancelled edit leaves
        // the labels unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == EDIT_TEAM_NAME_REQUEST_CODE && data != null) {
                mNameTv.setText(mTeamName = data.getStringExtra(EXTRA_TEAM_NAME));
            } else if (requestCode == EDIT_TEAM_INTRODUCE_REQUEST_CODE && data != null) {
                // Storing the new introduction in mTeamInfo makes the next edit start from the
                // updated text.
                mIntroduceTv.setText(mTeamInfo.introduce = data.getStringExtra("TEAM_INFO_TEAEM_INTRODUCE"));
            }
        }
        // Forwarded unconditionally so the picker can handle its own request codes.
        mSeleImgDialog.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            //聊天置顶
            case R.id.team_info_chat_top_layout:
                // The pin request uses the same type string that initData used to read the flag.
                String favType = TextUtils.equals("4", mGroupType) ? "groupMeeting" : "teamGroup";
                // Requests the opposite of the current state. mTopFlag and the switch change only
                // in setChatTopSuccess, so a failure leaves them as they were.
                MessageUtil.setChatTop(favType, mTeamId, !mTopFlag, new MessageUtil.SetChatTopCallBack() {
                    @Override
                    public void setChatTopStart() {
                        showLoading();
                    }

                    @Override
                    public void setChatTopSuccess(String msg) {
                        hideLoading();
                        mTopFlag = !mTopFlag;
                        mChatTopChk.setChecked(mTopFlag);
                        SnapToast.showToast(getActivity(), msg);
                    }

                    @Override
                    public void setChatTopFailed(String msg) {
                        hideLoading();
                        SnapToast.showToast(getActivity(), msg);
                    }
                });
                break;
            //清空聊天记录
            case R.id.team_info_clear_layout:
                getConfirmClearChatLog().show();
                break;
            case R.id.team_info_dismiss:
                showDismissDialog();
                break;
            // Opens the editor with the current introduction for admins once data has loaded. The
            // result comes back under EDIT_TEAM_INTRODUCE_REQUEST_CODE.
            case R.id.team_info_introduce_layout:
                if (mTeamInfo != null) {
                    if (!isNormalMember()) {
                        intent = new Intent(TeamInfoActivity.this, TeamInfoEditActivity.class);
                        intent.putExtra(EXTRA_TEAM_ID, mTeamId);
                        intent.putExtra(EXTRA_TEAM_NAME, mTeamName);
                        intent.putExtra("TEAM_AVATAR", mAvatarId);
                        intent.putExtra("TEAM_INFO_TEAEM_INTRODUCE", mTeamInfo.introduce);
                        startActivityForResult(intent, EDIT_TEAM_INTRODUCE_REQUEST_CODE);
                    }
                }
                break;
            // Both the leader's picture and name open the creator's contact details.
            case R.id.team_info_leader_img:
            case R.id.team_info_leader_name:
                // 触发群主
                if (mTeamInfo != null) {
                    intent = new Intent(TeamInfoActivity.this, ContactDetailInfoActivity.class);
                    intent.putExtra("userId", mTeamInfo.creatorId);
                    startActivity(intent);
                }
                break;
            // The member list screen gets creatorId from the loaded data, so it opens only after
            // the first successful load.
            case R.id.team_info_member_layout:
                //初始数据完成后，才启动TeamGroupMember
                if (mTeamInfo != null) {
                    intent = new Intent(TeamInfoActivity.this, TeamGroupMemActivity.class);
                    intent.putExtra(EXTRA_TEAM_ID, mTeamId);
                    intent.putExtra("creatorId", mTeamInfo.creatorId);
                    intent.putExtra(EXTRA_TEAM_NAME, mTeamName);
                    startActivity(intent);
                }
                break;
            case R.id.team_info_msg_notify_layout:
                // Sends the opposite of mIsChecked. The switch is updated only when the server
                // answers with code "0".
                if (CheckNetUtil.isNetworkAvailable()) {
                    sendChangeNotifyState(mTeamId, !mIsChecked);
                } else {
                    SnapToast.showToast(this, getString(R.string.network_error));
                }
                break;
            case R.id.team_info_pic_layout:
            case R.id.team_info_name_layout:
                // Avatar and name editing need two things: the group must not be flagged
                // fiveMeeting, and the user must be an admin. Only the avatar row opens the
                // picker; the name row opens the editor for a result.
                if (!mCanDismiss) {
                    if (!isNormalMember()) {
                        if (view.getId() == R.id.team_info_pic_layout) {
                            changePhoto();
                        } else {
                            intent = new Intent(TeamInfoActivity.this, TeamInfoEditActivity.class);
                            intent.putExtra(EXTRA_TEAM_ID, mTeamId);
                            intent.putExtra(EXTRA_TEAM_NAME, mTeamName);
                            intent.putExtra("TEAM_AVATAR", mAvatarId);
                            startActivityForResult(intent, EDIT_TEAM_NAME_REQUEST_CODE);
                        }
                    }
                }
                break;
            //群图片入口
            case R.id.team_info_photo_layout:
                // Opens the group's shared images. It needs no loaded data, only mTeamId.
                intent = new Intent(getActivity(), GroupImageActivity.class);
                intent.putExtra("groupId",mTeamId);
                intent.putExtra("type","group");
                startActivity(intent);
                break;
            case R.id.team_info_pic:
                if(mTeamInfo !=null)
                {
                    List<String> list = new ArrayList<String>();
                    // The viewer gets one URL. It uses the original-size avatar URL when the group
                    // has an avatar id, and otherwise the generated group avatar URL. It opens at
                    // position 0.
                    String avatar = UrlConstant.getUserAvatarUrlOriginal(mTeamInfo.avatar);
                    list.add(mTeamInfo.avatar.isEmpty() ? UrlConstant.getGroupAvatarUrl(mTeamId):avatar);
                    String[] urls = list.toArray(new String[list.size()]);
                    Intent intent2 = new Intent(getActivity(), ImagePagerActivity.class);
                    intent2.putExtra("image_urls", urls);
                    intent2.putExtra("position", 0);
                    startActivity(intent2);
                }
                break;

            case R.id.team_info_qrcode_layout:
                if (mTeamInfo != null)
                {
                    // The QR screen gets type "3" for ordinary groups and "groupMeeting" for
                    // type-"4" groups, together with the current name, avatar id and member count.
                    String tempType = "3";
                    if(TextUtils.equals("4", mGroupType)){
                        tempType = "groupMeeting";
                    }
                    intent = new Intent(this, QRCodeActivity.class);
                    intent.putExtra("QR_CODE_IS_PERSONAL", false);
                    GroupQRCodeVO groupQRCodeVO = new GroupQRCodeVO();
                    groupQRCodeVO.groupId = mTeamId;
                    groupQRCodeVO.groupName = mTeamName;
                    groupQRCodeVO.avatarId = mAvatarId;
                    groupQRCodeVO.groupMemberCount = mTeamInfo.memberCount;
                    groupQRCodeVO.groupType = tempType;
                    intent.putExtra("QR_CODE_GROUP_INFO", groupQRCodeVO);
                    startActivity(intent);
                }
                break;
            case R.id.team_info_star_group_notify_layout:
                if (CheckNetUtil.isNetworkAvailable()) {
                    // Sends the opposite of mStarGroupFlag. The flag and switch change only after
                    // the server accepts it.
                    sendChangeStarGroupState(mTeamId, !mStarGroupFlag);
                } else {
                    SnapToast.showToast(this, getString(R.string.network_error));
                }
                break;
            //群任务入口
            case R.id.team_info_task_layout:
                // Opens the group task screen for mTeamId. Control then reaches default, which
                // only breaks.
                IntentUtil.goToGroupTask(getActivity(),mTeamId);
            default:
                break;
        }

    }

    /**
     * 改变群消息免打扰
     *
     * @param teamId
     * @param state
     */
    private void sendChangeNotifyState(final String teamId, final boolean state) {

        // The server's do-not-disturb parameter runs opposite to the switch. A checked switch
        // (state true) sends "0" and an unchecked one sends "1", matching initViewByData, where
        // notifyStatus 0 means checked.
        ImHelper.getImHttpClient().get(UrlConstant.getSetGroupNotifyStateUrl(teamId, state ? "0" : "1"), null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    String code = response.getString("code");
                    String msg = response.getString("msg");
                    // On code "0" three things are kept in step: the switch, the shared group
                    // manager and mIsChecked. On any other code the server's msg is shown and
                    // nothing changes.
                    if (TextUtils.equals(code, "0")) {
                        mMsgNotifyChk.setChecked(state);
                        SnapTalkGroupManager.getInstance().changeGroupNotifyState(teamId, state);

                        mIsChecked = state;
                    } else {
                        SnapToast.showToast(TeamInfoActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                SnapToast.showToast(TeamInfoActivity.this, getString(R.string.team_group_net_error_setting_failed));
            }
        });
    }

    /**
     * 改变群星提醒状态
     *
     * @param teamId
     * @param state
     */
    private void sendChangeStarGroupState(final String teamId, final boolean state) {
        // Unlike do-not-disturb, the star-group parameter follows the state directly: true sends
        // "1" and false sends "0".
        ImHelper.getImHttpClient().get(UrlConstant.getSetStarGroupStateUrl(teamId, state ? "1" : "0"), null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    String code = response.getString("code");
                    String msg = response.getString("msg");
                    if (TextUtils.equals(code, "0")) {
                        mSetStarGroupChk.setChecked(state);
                        mStarGroupFlag = state;
                        //更新星群联系人列表
                        filledStarGroupDataFromServer();
                    } else {
                        SnapToast.showToast(TeamInfoActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                SnapToast.showToast(TeamInfoActivity.this, getString(R.string.team_group_net_error_setting_failed));
            }
        });

    }

    private void filledStarGroupDataFromServer() {
        // Fetches every star group of the current user, with no parameters, from the IM server.
        String url = UrlConstant.getImUrl()
                + "stargroup/friend/obtain";
        RequestParams params = new RequestParams();

        SnapHttpClient.getDirect(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {
                    String code = response.getString("code");
                    String msg = response.getString("msg");
                    if ("0".equals(code)) {
                        // The "stargroup" array is saved to a local JSON file under the key
                        // "stargrouplist". Then UpdateLocalContactInfo is broadcast so contact
                        // screens reload from it. Network failures are ignored here.
                        JSONArray stargrouplist = MyJsonUtils.getJSONArray(response.getJSONObject("data"), "stargroup");
                        File file = FilePathConstant.getFilePath();
                        MyJsonUtils.writeJson(file.getAbsolutePath(), "stargrouplist", stargrouplist);
                        UIEvent uiEvent = new UIEvent();
                        uiEvent.setType(UIEventType.UpdateLocalContactInfo);
                        UIEventManager.getInstance().broadcast(uiEvent);
                    } else {
                        SnapToast.showToast(getActivity(), msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Throwable error, String content) {
            }
        });
    }

    private void changePhoto() {
        // Guards against showing the dialog fragment twice when the row is tapped quickly.
        if (!mSeleImgDialog.isAdded()) {
            mSeleImgDialog.show(getSupportFragmentManager(), "change_photo");
        }
    }

    @Override
    public void onPicSave(final String picPath) {
        // An empty path skips the upload, but the picker is still dismissed below.
        if (!TextUtils.isEmpty(picPath)) {
            // A group with no avatar id gets a new random UUID. It is kept in mAvatarId so later
            // uploads reuse it.
            if (TextUtils.isEmpty(mAvatarId)) {
                mAvatarId = UUID.randomUUID().toString();
            }

            // 上传头像
            MyImageUtils.uploadImage(new File(picPath), mAvatarId, new MyImageUtils.UploadImageListener() {
                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onSuccess(String avatarId) {
                    hideLoading();
                    // The local file is decoded at full size (sample size 1) so the new picture
                    // shows at once, before the group record is updated.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    Bitmap bitmap = BitmapFactory.decodeFile(picPath, options);
                    mPicImg.setImageBitmap(bitmap);

                    // The uploaded image is registered on the group only after the upload
                    // succeeds.
                    requestPicUpdate(avatarId);
                }

                @Override
                public void onFailure(String strErrMsg) {
                    hideLoading();
                    SnapToast.showToast(getActivity(), strErrMsg);
                }

                @Override
                public void onFinish() {

                }
            });
        }

        // Dismissal is allowed after state saving, since this callback can arrive after the
        // activity has saved its state.
        mSeleImgDialog.dismissAllowingStateLoss();
    }

    /**
     * 群组被删除
     *
     * @param event
     */
    @UIEventHandler(UIEventType.GroupExitMsg)
    public void eventOnGroupExit(UIEvent event) {
        // Events for other groups are ignored. For this group, the reason text is shown through
        // the base class dialog.
        String reasonMsg = (String) event.getData("group_exit_reason_msg");
        String groupId = (String) event.getData("groupId");
        if (TextUtils.equals(groupId, mTeamId)) {
            showGroupChangeInfoDialog(reasonMsg);
        }
    }

    /**
     * 请求更新群头像
     *
     * @param avatarId
     */
    private void requestPicUpdate(final String avatarId) {
        // Points the group record at the uploaded avatar id.
        RequestParams params = new RequestParams();
        params.put("teamId", mTeamId);
        params.put("avatar", avatarId);

        SnapHttpClient.postDirect(UrlConstant.getTeamInfoUpdateUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                try {
                    String code = response.getString("code");
                    if (TextUtils.equals(code, "0")) {
                        SnapToast.showToast(TeamInfoActivity.this, getString(R.string.edit_team_pic_suc));
                        // Clears cached images for both the group's generated URL and the avatar
                        // id, so the old picture is not served again.
                        SnapUtils.clearImageCacheByUrl(UrlConstant.getGroupAvatarUrl(mTeamId));

                        ContactUtils.clearUserIvatarCache(avatarId);

                        //更新会话列表页面的群组头像，五方会议群的类型为groupMeeting
                        String favType = TextUtils.equals("4", mGroupType) ? "groupMeeting" : "teamGroup";
                        // Updates the conversation list entry using the same type split as the
                        // other favType choices.
                        ImListUtil.updataTeamGroupAvatar(mTeamId, avatarId, favType);

                        UIEvent uiEvent = new UIEvent();
                        uiEvent.putData("TEAM_TEAM_NAME",mTeamName);
                        uiEvent.setType(UIEventType.UpdateTeamMainMsg);
                        UIEventManager.getInstance().broadcast(uiEvent);

                        // Returning here skips the failure toast below. Any other code, or a reply
                        // without "code", falls through to it.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                SnapToast.showToast(TeamInfoActivity.this, getString(R.string.edit_team_pic_failed));
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                hideLoading();
                SnapToast.showToast(TeamInfoActivity.this, getString(R.string.edit_team_pic_failed));
            }
        });
    }

    /**
     * Loads an ordinary group's details by "teamId". Success and failure handling match
     * requestMeetingTeamInfo.
     */
    private void requestData() {
        RequestParams params = new RequestParams();
        params.put("teamId", mTeamId);

        SnapHttpClient.postDirect(UrlConstant.getTeamInfoUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                TeamInfoResponse teamInfoRes = MyJsonUtils.fromJson(response.toString(), TeamInfoResponse.class);
                if (null != teamInfoRes && TextUtils.equals(teamInfoRes.code, "0")
                        && teamInfoRes.data != null && !teamInfoRes.data.isEmpty()) {
                    initViewByData(teamInfoRes.data.get(0));
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                hideLoading();
                SnapToast.showToast(TeamInfoActivity.this, getString(R.string.request_error));
            }
        });
    }

    /**
     * 初始化视图
     *
     * @param teamInfo
     */
    private void initViewByData(TeamInfo teamInfo) {
        // mTeamInfo must be set before initEditableView and initMemberImg, because both decide
        // through isNormalMember.
        mTeamInfo = teamInfo;
        mCanDismiss = teamInfo.fiveMeeting;
        mTeamName = mTeamInfo.teamName;
        initEditableView();

        mAvatarId = teamInfo.avatar;

        String avatar = UrlConstant.getUserAvatarUrlOriginal(teamInfo.avatar);
        // Uses the same avatar URL choice as the image viewer in onClick.
        String picUrl = teamInfo.avatar.isEmpty() ? UrlConstant.getGroupAvatarUrl(mTeamId):avatar;
        mImageLoader.displayImage(picUrl, mPicImg);
        mNameTv.setText(teamInfo.teamName);
        mIntroduceTv.setText(teamInfo.introduce);

        // The leader's picture URL is built from the creator's user id.
        String leaderAvatar = UrlConstant.getUserAvatarUrlOriginal(teamInfo.creatorId);
        mImageLoader.displayImage(leaderAvatar, mLeaderImg);
        mLeaderName.setText(teamInfo.creatorName);
        // 群成员
        initMemberImg(teamInfo.members);
        // Shows the server's memberCount rather than the grid size, since the grid may be
        // truncated to 15 cells.
        mMemberNum.setText("(" + teamInfo.memberCount + ")");

        // A notifyStatus of 0 means do-not-disturb is on; any other value turns it off.
        mIsChecked = teamInfo.notifyStatus == 0 ? true : false;
        mMsgNotifyChk.setChecked(mIsChecked);

        mStarGroupFlag = teamInfo.starGroup;
        mSetStarGroupChk.setChecked(mStarGroupFlag);
    }

    /**
     * 判断是否是普通成员
     *
     * @return
     */
    private boolean isNormalMember() {
        // Returns true unless data has loaded, has a non-empty admin list, and that list contains
        // the current user. Before loading, everyone counts as a normal member.
        return mTeamInfo == null || mTeamInfo.adminUserIds == null || mTeamInfo.adminUserIds.isEmpty() || !mTeamInfo.adminUserIds.contains(mCurrUserId);
    }

    private void initMemberImg(List<TeamInfoMember> members) {
        // A null member list becomes an empty one, so an admin still gets the add-member cell.
        if (members == null) {
            members = new ArrayList<TeamInfoMember>();
        }

        // Normal members get 15 entries and admins 14, leaving room for the add-member cell. Lists
        // of 14 or fewer are used as they are.
        if (members.size() > MEMBER_SHOW_MAX_NUM) {
            if (isNormalMember()) {
                members = members.subList(0, MEMBER_SHOW_MAX_NUM + 1);
            } else {
                members = members.subList(0, MEMBER_SHOW_MAX_NUM);
            }
        }

        if (!isNormalMember()) {
            // Appends the blank entry that the grid click handler treats as "add member".
            members.add(members.size(), new TeamInfoMember());
        }

        mAdapter.setDataList(members);
    }

    /**
     * 跳转到添加联系人的页面进行添加
     */
    private void addMember() {
        // Passes the creator, the current member ids, and the group id and name from the loaded
        // data to the contact picker.
        ContactUtils.AddTalkGroupMembersInfo addTalkGroupMembersInfo = new ContactUtils.AddTalkGroupMembersInfo();
        addTalkGroupMembersInfo.setCreatorId(mTeamInfo.creatorId);
        addTalkGroupMembersInfo.setCurMemberIds(getCurrMemIds());
        addTalkGroupMembersInfo.setGroupId(mTeamInfo.teamId);
        addTalkGroupMembersInfo.setGroupName(mTeamInfo.teamName);

        // 跳转到添加组员界面
        ContactUtils.goToAddTalkGroupMembers(getActivity(), addTalkGroupMembersInfo);
        // Clears the cached group avatar.
        SnapUtils.clearImageCacheByUrl(UrlConstant.getGroupAvatarUrl(mTeamId));
    }

    /**
     * 获取当前成员Id
     *
     * @return
     */
    private ArrayList<String> getCurrMemIds() {
        // Collects the userId of every entry in mTeamInfo.members. It returns an empty list when
        // there are none.
        ArrayList<String> result = new ArrayList<>();
        List<TeamInfoMember> members = mTeamInfo.members;
        if ((members != null) && !members.isEmpty()) {
            for (TeamInfoMember member : members) {
                result.add(member.userId);
            }
        }
        return result;
    }

    /**
     * 请求解散群组
     */
    private void requestDismissTeam() {
        RequestParams params = new RequestParams();
        params.put("teamId", mTeamId);

        // Posts the dismiss request for mTeamId.
        SnapHttpClient.postDirect(UrlConstant.getTeamDismissUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                try {
                    String code = response.getString("code");
                    // Code "0" closes the screen. The server's msg is shown as a toast either way.
                    if (TextUtils.equals(code, "0")) {
                        finish();
                    }
                    SnapToast.showToast(TeamInfoActivity.this, response.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                hideLoading();
                // The failure toast shows the handler's failure string.
                SnapToast.showToast(TeamInfoActivity.this, s);
            }
        });
    }

    /**
     * 群组名称被改变
     *
     * @param event
     */
    @UIEventHandler(UIEventType.GroupNameChangeMsg)
    public void eventOnGroupNameChange(UIEvent event) {
        // Only a non-empty name for this group updates the label.
        String groupId = (String) event.getData("groupId");
        String newName = (String) event.getData("group_new_name");
        if (TextUtils.equals(groupId, mTeamId) && !TextUtils.isEmpty(newName)) {
            if (mNameTv != null) {
                mNameTv.setText(newName);
            }
        }
    }

    /**
     * 群组新成员加入或退出
     *
     * @param event
     */
    @UIEventHandler(UIEventType.GroupMemChangeMsg)
    public void eventOnGroupMemChange(UIEvent event) {
        // Any member change for this group reloads the full details, using the endpoint that
        // matches mGroupType, to refresh the grid and count.
        String groupId = (String) event.getData("groupId");
        if (TextUtils.equals(groupId, mTeamId)) {
            if (CheckNetUtil.isNetworkAvailable()) {
                if (TextUtils.equals("4", mGroupType)) {
                    requestMeetingTeamInfo();
                } else {
                    requestData();
                }
            } else {
                SnapToast.showToast(this, getString(R.string.request_error));
            }
        }
    }

    public SnapConfirmDialog getConfirmClearChatLog() {
        // The dialog and its OK listener are built once. Later calls return the same instance.
        if (confirmClearChatLog == null) {
            confirmClearChatLog = new SnapConfirmDialog(getActivity());
            confirmClearChatLog.setContent(R.string.confirm_clear_chatlog);
            confirmClearChatLog.setOkButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The loading indicator stays until SnapChatManager reports success or error,
                    // each of which hides it and shows a toast.
                    showLoading();
                    //清空聊天记录，五方会议群的类型为groupMeeting
                    String favType = TextUtils.equals("4", mGroupType) ? "groupMeeting" : "teamGroup";
                    SnapChatManager.getInstance().clearChatLog(mTeamId, favType, new SnapCallBack() {
                        @Override
                        public void onSuccess(Object result) {
                            hideLoading();
                            SnapToast.showToast(getActivity(), R.string.clear_chat_log_success);
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            hideLoading();
                            SnapToast.showToast(getActivity(), message);
                        }
                    });
                }
            });

        }

        return confirmClearChatLog;
    }
}
