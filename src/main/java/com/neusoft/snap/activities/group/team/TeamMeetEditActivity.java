/*
 * Lets a user create a new team meeting or edit an existing one, with the mode taken from the
 * "meeting_create_flag" intent extra in onCreate. The name, place, topic and time are each edited
 * in a separate screen started for a result. onActivityResult copies the returned text into the
 * matching TextView, and the time is also kept as a raw string in mMeetingTime for submission.
 * Participants live in meetingMemList, which the member picker, the grid's delete buttons and the
 * detail request all rewrite; updateMeetingMebers redraws the grid from that list. The title bar's
 * right button checks the name, time and place, then sends a create or an update request, and on
 * success the screen broadcasts refresh events to other screens and closes.
 */
package com.neusoft.snap.activities.group.team;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapColorButton;
import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.SelectMembersListener;
import com.neusoft.snap.activities.im.SelectMembersUtils;
import com.neusoft.snap.activities.im.TalkGroupMemActivity;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.TimeUtil;
import com.neusoft.snap.utils.TimeUtils;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.MeetingVO;
import com.neusoft.snap.vo.SelectBaseVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 创建、编辑会议界面
 */
public class TeamMeetEditActivity extends TeamBaseActivity implements View.OnClickListener {

    /**
     * Character limit given to the editor screen for both the meeting name and the place, and also
     * formatted into each editor's hint text.
     */
    private static final int MEETING_NAME_MAX_LENGTH = 30;

    /**
     * "会议名称","会议地点"，"会议主题","会议时间"返回标识
     */
    private static int RESULT_FROM_NAME = 1, RESULT_FROM_POS = 2, RESULT_FROM_THEME = 3, RESULT_FROM_TIME = 4;

    /**
     * 标题栏控件
     */
    private SnapTitleBar mTitleBar;

    /**
     * 会议名称控件
     */
    private TextView mNameEt;

    /**
     * 显示会议时间的TextView控件
     */
    private TextView mTimeTv;

    /**
     * 会议名称外层control
     */
    private RelativeLayout mNameLayout;

    /**
     * 会议地点外层control
     */
    private RelativeLayout mPosLayout;

    /**
     * 会议时间外层control
     */
    private RelativeLayout mDateLayout;

    /**
     * 显示会议参与人的TextView控件
     */
    private TextView mMemberTv;

    /**
     * 会议参加者外层control
     */
    private LinearLayout mMemberLayout;

    /**
     * 会议地点的TextView控件
     */
    private TextView mPlaceEt;

    /**
     * 会议描述的TextView控件
     */
    private TextView mContentTv;

    /**
     * 会议主题的TextView控件
     */
    private TextView mThemeEt;

    /**
     * 会议主题外层control
     */
    private LinearLayout mThemeLayout;

    /**
     * 取消会议的按钮
     */
    private SnapColorButton btnCancelMeet;

    /**
     * 显示当前会议选择时间
     */
    private String mMeetingTime;

    /**
     * Create为ture; Edit为false
     */
    private boolean createFlag = true;

    /**
     * 会议id
     */
    private String meetingID = "";

    /**
     * 会议状态,1为开启
     */
    private String MEETING_START = "1";

    /**
     * 会议状态,0为结束
     */
    private String MEETING_END = "0";

    /**
     * 临时会议成员列表
     */
    private List<ContactsInfoVO> meetingMemList = new ArrayList<ContactsInfoVO>();

    /**
     * 成员Grid
     */
    private SnapIconTextGridView gridViewGroupMembers;

    /**
     * 批次添加成员Grid的全部成员信息
     */
    final List<SnapIconTextGridView.MyItem> gridItems = new ArrayList<SnapIconTextGridView.MyItem>();

    /**
     * 成员信息Grid中创建者和加号图标等额外的显示除外可显示成员最大数
     */
    final int MAX_SHOW_MEMBERS = 14;

    /**
     * 点击头像:跳转成员详细信息
     */
    SnapIconTextGridView.MyItem.OnItemClickListener memberClickListener = new SnapIconTextGridView.MyItem.OnItemClickListener() {
        @Override
        public void onClick(View v, SnapIconTextGridView.MyItem item) {
            // The item data is cast to ContactsInfoVO, the type updateMeetingMebers sets on every
            // member item. The detail page is opened with isFriend forced to false and only the
            // user id filled in.
            ContactsInfoVO contactsInfoVO = (ContactsInfoVO) item.getData();
            ContactUtils.ContactDetailInfo contactDetailInfo = new ContactUtils.ContactDetailInfo();
            contactDetailInfo.setIsFriend(false);
            contactDetailInfo.setUserId(contactsInfoVO.getUserId());
            ContactUtils.goToContactDetailInfoPage(getActivity(), contactDetailInfo);
        }
    };

    /**
     * User ids the member picker is told not to offer. addMeetingMem adds the current user behind
     * a contains check, so opening the picker several times does not add the id twice.
     */
    private ArrayList<String> excludeUserIds = new ArrayList<String>();

    /**
     * Copy of meetingMemList handed to the picker as its preselected members. It is cleared and
     * refilled on each addMeetingMem call, so it reflects any removals made through the grid since
     * the last opening.
     */
    private ArrayList<ContactsInfoVO> lstCurrentSelectMembers = new ArrayList<ContactsInfoVO>();

    /**
     * 成员删除按钮回调
     */
    SnapIconTextGridView.MyItem.OnDeleteCallBack deleteBtnCallBack = new SnapIconTextGridView.MyItem.OnDeleteCallBack() {
        @Override
        public void onDeleteBtnClick(SnapIconTextGridView.MyItem item) {
            // 删除成员
            if (meetingMemList != null) {
                // Removes the member from the list that the create and update requests read, so a
                // deleted member is left out of the next submission. The item is then taken out of
                // both gridItems and the grid view so the three stay in step.
                meetingMemList.remove(item.getData());
            }
            gridItems.remove(item);
            gridViewGroupMembers.removeOneItem(item);
            gridViewGroupMembers.notifyDataSetChanged();
        }
    };

    /*
     * (non-Javadoc)
     * @see com.neusoft.snap.activities.group.team.TeamBaseActivity#onCreate(android
     * .os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_meet_edit);

        // 判断是否是创建会议
        createFlag = getIntent().getBooleanExtra("meeting_create_flag", true);

        // 创建,获取主页传过来的值
        mTeamId = getIntent().getStringExtra("TEAM_TEAM_ID");

        // 编辑,获取会议id
        meetingID = getIntent().getStringExtra("MEETING_ID");

        // initListener and initData both read the views that initView looks up, and both branch on
        // createFlag, so initView has to run before either of them.
        initView();
        initListener();
        initData();
    }

    /**
     * 本组被删除或被解散
     * 
     * @param event
     */
    @UIEventHandler(UIEventType.GroupExitMsg)
    public void eventOnGroupExit(UIEvent event) {
        String eventMsg = (String) event.getData("group_exit_reason_msg");
        // 取得关闭本组消息事件的组ID
        String groupId = (String) event.getData("groupId");
        // 该消息是发送给本组的，需要本组提醒并关闭
        if (TextUtils.equals(groupId, this.mTeamId)) {
            // Only an exit event whose group id matches this screen's team shows the dialog.
            // TextUtils.equals compares the two ids without throwing on null.
            showGroupChangeInfoDialog(eventMsg);
        }
    }

    /**
     * 绑定监听器
     */
    private void initListener() {

        // 返回按钮的click事件
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 右上角的保存或创建按钮
        if (createFlag) {
            // In create mode the checks run in the order name, time, place, and only the first
            // empty field is reported. The topic is optional and is not checked. The time check
            // reads the displayed text in mTimeTv, not mMeetingTime.
            mTitleBar.setRightLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 判断会议名称
                    if (mNameEt.getText().toString().trim().isEmpty()) {
                        SnapToast.showToast(getActivity(), getString(R.string.team_group_please_input_meeting_name));
                    }
                    else if (mTimeTv.getText().toString().trim().isEmpty()) {
                        SnapToast.showToast(getActivity(), getString(R.string.team_group_please_input_meeting_time));
                    }
                    else if (mPlaceEt.getText().toString().trim().isEmpty()) {
                        SnapToast.showToast(getActivity(), getString(R.string.team_group_please_input_meeting_place));
                    }
                    else {
                        createMeeting();
                    }
                }
            });

        }
        else {
            // Edit mode runs the same three checks but then sends the update request, which also
            // carries meetingID.
            mTitleBar.setRightLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 判断会议名称
                    if (mNameEt.getText().toString().trim().isEmpty()) {
                        SnapToast.showToast(getActivity(), getString(R.string.team_group_please_input_meeting_name));
                    }
                    else if (mTimeTv.getText().toString().trim().isEmpty()) {
                        SnapToast.showToast(getActivity(), getString(R.string.team_group_please_input_meeting_time));
                    }
                    else if (mPlaceEt.getText().toString().trim().isEmpty()) {
                        SnapToast.showToast(getActivity(), getString(R.string.team_group_please_input_meeting_place));
                    }
                    else {
                        updateMeeting();
                    }
                }
            });
        }

        // 会议参与人的layout
        mMemberLayout.setOnClickListener(this);

        // 选择会议时间的layout
        mDateLayout.setOnClickListener(this);

        // 选择会议名称的layout
        mNameLayout.setOnClickListener(this);

        // 选择会议地点的 layout
        mPosLayout.setOnClickListener(this);

        // 选择会议内容的 textview
        mContentTv.setOnClickListener(this);

        // 选择会议主题外层control
        mThemeLayout.setOnClickListener(this);

        // 取消会议的按钮
        btnCancelMeet.setOnClickListener(this);
    }

    /**
     * 初始化View
     */
    private void initView() {

        // 初始化标题栏
        mTitleBar = (SnapTitleBar) findViewById(R.id.team_meet_edit_title_bar);

        // 初始化textivew
        mNameEt = (TextView) findViewById(R.id.meet_edit_name_et);
        mTimeTv = (TextView) findViewById(R.id.tv_meet_edit_time);

        // 会议参加者外层control
        mMemberLayout = (LinearLayout) findViewById(R.id.meet_edit_member_layout);

        // 会议参加成员
        mMemberTv = (TextView) findViewById(R.id.meet_edit_member);

        // 会议时间layout
        mDateLayout = (RelativeLayout) findViewById(R.id.meet_edit_date_layout);

        // 会议地点
        mPlaceEt = (TextView) findViewById(R.id.meet_edit_place_et);

        // 会议名称
        mNameLayout = (RelativeLayout) findViewById(R.id.ll_meet_edit_name);

        // 会议地点层
        mPosLayout = (RelativeLayout) findViewById(R.id.ll_meet_edit_pos);

        // 会议描述的TextView控件
        mContentTv = (TextView) findViewById(R.id.tv_meet_edit_content);

        // 会议主题的TextView控件
        mThemeEt = (TextView) findViewById(R.id.meet_edit_theme);

        // 会议主题外层control
        mThemeLayout = (LinearLayout) findViewById(R.id.ll_meet_theme);

        // 取消会议的按钮
        btnCancelMeet = (SnapColorButton) findViewById(R.id.btn_cancel_meet);

        // 创建的时候不显示取消按钮
        if (createFlag) {
            // The cancel button sends a close notification for the meeting id received from the
            // caller, so it is shown only when editing.
            btnCancelMeet.setVisibility(View.GONE);
        }

        gridViewGroupMembers = (SnapIconTextGridView) findViewById(R.id.gridview_groups_members);

        // 设置头像
        DisplayImageOptions options1 = new DisplayImageOptions.Builder().showStubImage(0)
                .showImageForEmptyUri(R.drawable.icon_default_person_small)
                .showImageOnFail(R.drawable.icon_default_person_small).cacheInMemory().cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
        // The grid hands avatar loading to Universal Image Loader using options1. These options
        // set no stub image and show the default person icon when the URL is empty or loading
        // fails. Images are cached in memory and on disk and decoded as RGB_565 bitmaps.
        gridViewGroupMembers.setImageLoader(new SnapIconTextGridView.MyImageLoader() {
            @Override
            public void displayImage(String url, ImageView imageView) {
                ImageLoader.getInstance().displayImage(url, imageView, options1);
            }

            @Override
            public void cancelDisplayTask(ImageView imageView) {
                ImageLoader.getInstance().cancelDisplayTask(imageView);
            }
        });
        // 设置标题栏皮肤
        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // 如果是创建，刷新成员显示
        if (createFlag) {
            // With meetingMemList still empty, the grid shows only the current user and the add
            // button.
            updateMeetingMebers();
        }

        // 如果是修改会议的保存
        else {
            // Edit mode relabels the right button as save. The fields stay blank until the
            // response from getMeetingDetailInfo fills them.
            mTitleBar.setRightLayoutText(getString(R.string.save));
            // 访问网络获取会议详细信息
            getMeetingDetailInfo();
        }
    }

    /**
     * View的点击事件
     * @param v 按钮View对象
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        // A new Intent and Bundle are built on every click, but only the cases that start an
        // editor use them.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (id) {

        // 点击成员
            case R.id.meet_edit_member_layout:
                // 添加成员
                addMeetingMem();
                break;

            // 选择时间的layout被点击
            case R.id.meet_edit_date_layout:
                // The time picker is started without the current value. Its result comes back to
                // onActivityResult under RESULT_FROM_TIME, which is 4.
                intent.setClass(getActivity(), TeamMeetingTimeActivity.class);
                startActivityForResult(intent, RESULT_FROM_TIME);
                break;

            // 选择会议名称的layout被点击
            case R.id.ll_meet_edit_name:
                // The name and place both use TeamGroupEditActivity. The extras set its title,
                // hint, starting text, single-line mode and character limit, and the request code
                // tells onActivityResult which TextView receives the result.
                intent.setClass(getActivity(), TeamGroupEditActivity.class);
                bundle.putString("TEAM_TEAM_ID", mTeamId);
                bundle.putString("title_bar_title",
                        getString(R.string.team_meet_edit_meeting_name));
                // The hint is a format string filled with the limit, for example 30 for the
                // meeting name.
                bundle.putString("edit_text_tip",
                        String.format(getString(R.string.team_group_meeting_name_limit), MEETING_NAME_MAX_LENGTH));// 编辑输入框提示
                bundle.putString("edit_text", mNameEt.getText().toString().trim());// 编辑输入框内容
                bundle.putBoolean("single_line", true); // 是单行还是多行？单行
                bundle.putInt("char_max", MEETING_NAME_MAX_LENGTH); // 字数限制
                intent.putExtras(bundle);
                startActivityForResult(intent, RESULT_FROM_NAME);
                break;

            // 选择会议地点的layout被点击
            case R.id.ll_meet_edit_pos:
                // Place editing reuses the name's 30-character limit and single-line mode. Only
                // the title and hint differ, and RESULT_FROM_POS (2) routes the result to
                // mPlaceEt.
                intent.setClass(getActivity(), TeamGroupEditActivity.class);
                bundle.putString("TEAM_TEAM_ID", mTeamId);
                bundle.putString("title_bar_title",
                        getString(R.string.team_meet_edit_meeting_place));
                bundle.putString("edit_text_tip",
                        String.format(getString(R.string.team_group_meeting_place_limit), MEETING_NAME_MAX_LENGTH));
                bundle.putString("edit_text", mPlaceEt.getText().toString().trim());
                bundle.putBoolean("single_line", true); // 是单行还是多行？单行
                bundle.putInt("char_max", MEETING_NAME_MAX_LENGTH); // 字数限制
                intent.putExtras(bundle);
                startActivityForResult(intent, RESULT_FROM_POS);
                break;

            // Both the topic row and the description TextView open the same multi-line topic
            // editor. In either case the result is written to mThemeEt.
            case R.id.ll_meet_theme:
            case R.id.tv_meet_edit_content:
                intent.setClass(getActivity(), TeamGroupEditActivity.class);
                bundle.putString("TEAM_TEAM_ID", mTeamId);
                bundle.putString("title_bar_title",
                        getString(R.string.team_meet_edit_meeting_topic));
                bundle.putString("edit_text_tip",
                        getString(R.string.team_group_meeting_topic_limit));
                bundle.putString("edit_text", mThemeEt.getText().toString().trim());
                bundle.putBoolean("single_line", false); // 是单行还是多行？多行
                bundle.putBoolean("edit_text_can_empty", true); // 是否可为空
                // Unlike the name and place, the topic may be left empty and allows up to 200
                // characters.
                bundle.putInt("char_max", 200); // 字数限制
                intent.putExtras(bundle);
                startActivityForResult(intent, RESULT_FROM_THEME);
                break;

            // This screen sends only MEETING_END ("0"). The button is hidden in create mode, so
            // meetingID here is the id of the meeting being edited.
            case R.id.btn_cancel_meet:
                // 取消会议，关闭通知
                meetingNotification(MEETING_END);
                break;

            default:
                break;
        }
    }

    /**
     * 发送保存会议信息的请求
     */
    private void updateMeeting() {
        // 判断网络
        if (!CheckNetUtil.isNetworkAvailable()) {
            // With no network the request is not sent, and the screen stays open with the values
            // already entered.
            SnapToast.showToast(TeamMeetEditActivity.this, getString(R.string.network_error));
            return;
        }

        // 本人id
        String userId = UserProfileManager.getInstance().getCurrentUserId();

        // 成员
        ArrayList<String> userIdList = new ArrayList<String>();
        // The current user's id always comes first, followed by the other participants in list
        // order. The detail loop drops the user's own id and the picker receives it as excluded,
        // so meetingMemList holds other users. For example, own id u1 with members u2 and u3 gives
        // [u1, u2, u3], which is then merged with "," as the separator argument.
        userIdList.add(userId);
        for (ContactsInfoVO contactsInfoVO : meetingMemList) {
            userIdList.add(contactsInfoVO.getUserId());
        }

        // 获取其他值
        String place = mPlaceEt.getText().toString().trim();
        String theme = mThemeEt.getText().toString().trim();
        String meetingName = mNameEt.getText().toString().trim();

        // 获取该url
        String url = UrlConstant.getImUrl() + "meeting/update";
        RequestParams params = new RequestParams();
        params.put("meetingId", meetingID);
        params.put("teamId", mTeamId);
        params.put("meetingSwitch", MEETING_START);
        params.put("members", NMafStringUtils.mergeStr(userIdList, ",", ""));
        // mMeetingTime is the raw timestamp string from the time picker or from the detail
        // response, not the formatted text shown in mTimeTv.
        params.put("time", mMeetingTime);
        params.put("place", place);
        params.put("theme", theme);
        params.put("meetingName", meetingName);
        // Sent as a GET request through getDirect. The loading indicator is shown in onStart and
        // hidden in both onSuccess and onFailure.
        SnapHttpClient.getDirect(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                showLoading();
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                // 取得返回的Code
                String code = MyJsonUtils.getString(response, "code");
                // 取得返回的信息
                String message = MyJsonUtils.getString(response, "msg");
                // The server reports success as code "0". Any other code shows the server's msg
                // text and keeps the screen open so the user can correct the input.
                if (code.equals("0")) {
                    SnapToast.showToast(getActivity(), getString(R.string.team_group_meeting_edit_success));
                    // 发出主组更新广播
                    UIEvent mainEvent = new UIEvent();
                    mainEvent.setType(UIEventType.UpdateTeamMainMsg);
                    UIEventManager.getInstance().broadcast(mainEvent);
                    // 发出会议列表更新广播
                    UIEvent meetlistEvent = new UIEvent();
                    meetlistEvent.setType(UIEventType.UpdateMeetListMsg);
                    UIEventManager.getInstance().broadcast(meetlistEvent);
                    // 发出讨论主页更新广播
                    UIEvent discussDetail = new UIEvent();
                    discussDetail.setType(UIEventType.UpdateDiscussDetailMsg);
                    UIEventManager.getInstance().broadcast(discussDetail);
                    // The three events tell the team main page, the meeting list and the
                    // discussion detail page to reload, and then this screen closes.
                    finish();
                }
                else {
                    SnapToast.showToast(getActivity(), message);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                hideLoading();
                // A transport failure shows a fixed edit-failed message instead of server text,
                // and the entered values stay in place for a retry.
                SnapToast.showToast(getActivity(), getString(R.string.team_group_meeting_edit_failed));
                super.onFailure(error, content);
            }
        });
    }

    /**
     * 发送关闭或打开会议的请求
     * @param stopFlag 需要改变的状态
     */
    public void meetingNotification(final String stopFlag) {
        // 判断网络
        if (!CheckNetUtil.isNetworkAvailable()) {
            SnapToast.showToast(TeamMeetEditActivity.this, getString(R.string.network_error));
            return;
        }

        // 显示正在加载
        showLoading();

        // 参数设置
        RequestParams params = new RequestParams();
        // Only the meeting id and the new switch value are posted; the name, place, time, topic
        // and members are not sent.
        params.put("meetingId", meetingID);
        params.put("meetingSwitch", stopFlag);

        // 发送请求
        String Url = UrlConstant.getImUrl() + "meeting/notification";
        // Unlike the create and update requests, loading is shown before the call instead of in
        // onStart, and the request is sent as a POST.
        SnapHttpClient.postDirect(Url, params, new JsonHttpResponseHandler() {

            /**
             * 会议被取消成功会调用该Method
             * @param response 返回的信息对象
             */
            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                String message = MyJsonUtils.getString(response, "msg");
                if (MyJsonUtils.getString(response, "code").equals("0")) {
                    // The success text is always the cancel message, whatever stopFlag is; this
                    // screen passes only MEETING_END.
                    SnapToast.showToast(getActivity(), getString(R.string.team_group_meeting_cancel_success));
                    // 发出主组更新广播
                    UIEvent mainEvent = new UIEvent();
                    mainEvent.setType(UIEventType.UpdateTeamMainMsg);
                    UIEventManager.getInstance().broadcast(mainEvent);
                    // 发出会议列表更新广播
                    UIEvent meetlistEvent = new UIEvent();
                    meetlistEvent.setType(UIEventType.UpdateMeetListMsg);
                    UIEventManager.getInstance().broadcast(meetlistEvent);
                    // 发出讨论主页更新广播
                    UIEvent discussDetail = new UIEvent();
                    discussDetail.setType(UIEventType.UpdateDiscussDetailMsg);
                    UIEventManager.getInstance().broadcast(discussDetail);
                    finish();
                }
                else {
                    SnapToast.showToast(getActivity(), message);
                }
            }

            // This handler overrides the status-code form of onFailure, while the create and
            // update handlers override the Throwable-and-content form.
            @Override
            protected void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                hideLoading();
                SnapToast.showToast(getActivity(), getString(R.string.team_group_meeting_cancel_failed));
            }
        });
    }

    /**
     * 发送获取会议详情的请求
     */
    public void getMeetingDetailInfo() {
        // 判断网络
        if (!CheckNetUtil.isNetworkAvailable()) {
            SnapToast.showToast(TeamMeetEditActivity.this, getString(R.string.network_error));
            return;
        }

        // 显示正在加载的状态
        showLoading();

        // 请求的参数
        RequestParams params = new RequestParams();
        // The detail request needs only meetingID, which onCreate reads from the "MEETING_ID"
        // extra.
        params.put("meetingId", meetingID);

        // Url
        String Url = UrlConstant.getImUrl() + "meeting/detail";
        SnapHttpClient.getDirect(Url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                String message = MyJsonUtils.getString(response, "msg");
                if (MyJsonUtils.getString(response, "code").equals("0")) {
                    // The "meeting" object is turned back into a string and parsed into a
                    // MeetingVO. A null result leaves every field blank.
                    MeetingVO meetingVO = MyJsonUtils.fromJson(MyJsonUtils.getJSONObject(response, "meeting")
                            .toString(), MeetingVO.class);
                    if (meetingVO != null) {
                        // 显示会议名称
                        mNameEt.setText(meetingVO.getMeetingName());

                        // 会议成员
                        meetingMemList.clear();
                        // getMembers and getMemberNames are read as parallel lists: the id at
                        // index i is paired with the name at the same index. For example, members
                        // [u1, u2] with names [A, B], where u1 is the current user, leave only u2
                        // with name B in meetingMemList.
                        for (int i = 0; i < meetingVO.getMembers().size(); i++) {
                            ContactsInfoVO contactsInfoVO = new ContactsInfoVO();
                            contactsInfoVO.setUserId(meetingVO.getMembers().get(i));
                            contactsInfoVO.setUserName(meetingVO.getMemberNames().get(i));
                            // 去掉自己在外
                            if (!contactsInfoVO.getUserId().equals(UserProfileManager.getInstance().getCurrentUserId())) {
                                // The own id is dropped here because updateMeetingMebers always
                                // draws the current user first and both requests put it at the
                                // front. Keeping it would show the user twice and send the id
                                // twice.
                                meetingMemList.add(contactsInfoVO);
                            }
                        }
                        // 显示会议人员
                        updateMeetingMebers();

                        // 显示会议时间
                        mTimeTv.setText(TimeUtil.fomateTime(Long.valueOf(meetingVO.getTime()), new SimpleDateFormat(
                                "yyyy-MM-dd HH:mm")).toString());
                        // The raw time is stored separately, so an unchanged time is resubmitted
                        // exactly as received instead of being parsed back from the formatted
                        // text.
                        mMeetingTime = meetingVO.getTime() + "";

                        // 显示会议地点
                        mPlaceEt.setText(meetingVO.getPlace());

                        // 显示会议议题
                        if (meetingVO.getTheme() != null) {
                            // The topic view is made visible only when the response contains a
                            // topic. A null topic leaves the view's visibility as the layout set
                            // it.
                            mThemeEt.setText(meetingVO.getTheme());
                            mThemeEt.setVisibility(View.VISIBLE);
                        }
                    }
                }
                else {
                    SnapToast.showToast(getActivity(), message);
                }
            }

            @Override
            protected void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                hideLoading();
                SnapToast.showToast(getActivity(), getString(R.string.team_group_get_meeting_info_failed));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 判断，根据请求来源进行分发处理
        if (Activity.RESULT_OK != resultCode) {
            // A cancelled editor returns a result other than RESULT_OK, and the matching field
            // keeps its previous value.
            return;
        }

        // Every editor, including the time picker, returns its value under "result_from_edit". The
        // request code selects which view receives it.
        if (RESULT_FROM_NAME == requestCode) {
            mNameEt.setText(data.getStringExtra("result_from_edit"));
        }
        else if (RESULT_FROM_POS == requestCode) {
            mPlaceEt.setText(data.getStringExtra("result_from_edit"));
        }
        else if (RESULT_FROM_THEME == requestCode) {
            mThemeEt.setText(data.getStringExtra("result_from_edit"));
            // The topic view is made visible so the returned topic appears, as in the detail load.
            mThemeEt.setVisibility(View.VISIBLE);
        }
        else if (RESULT_FROM_TIME == requestCode) {
            // The time picker returns a timestamp as a string. mMeetingTime keeps that string for
            // the requests, and the parsed long is formatted with the pattern yyyy-MM-dd HH:mm for
            // display.
            try {
                // 获取时间戳
                mMeetingTime = data.getStringExtra("result_from_edit");
                long time = Long.parseLong(mMeetingTime);

                // 显示日期
                mTimeTv.setText(TimeUtils.longToString(time, "yyyy-MM-dd HH:mm"));
            }
            catch (Exception e) {

                // A missing or non-numeric value is caught and printed here, and mTimeTv keeps its
                // previous text.
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建会议
     */
    private void createMeeting() {
        // 判断网络
        if (!CheckNetUtil.isNetworkAvailable()) {
            SnapToast.showToast(TeamMeetEditActivity.this, getString(R.string.network_error));
            return;
        }

        // 成员
        ArrayList<String> userIdList = new ArrayList<String>();
        // The member list is built the same way as in updateMeeting: the current user first, then
        // meetingMemList in order.
        userIdList.add(UserProfileManager.getInstance().getCurrentUserId());
        for (ContactsInfoVO contactsInfoVO : meetingMemList) {
            userIdList.add(contactsInfoVO.getUserId());
        }

        // 获取其他值
        String place = mPlaceEt.getText().toString().trim();
        String theme = mThemeEt.getText().toString().trim();
        String meetingName = mNameEt.getText().toString().trim();

        // 获取url
        String url = UrlConstant.getCreateMeetingUrl();
        // The create request carries the same fields as the update request except meetingId, and
        // it goes to the create-meeting URL instead of meeting/update.
        RequestParams params = new RequestParams();
        params.put("teamId", mTeamId);
        params.put("meetingSwitch", MEETING_START);
        params.put("members", NMafStringUtils.mergeStr(userIdList, ",", ""));
        params.put("time", mMeetingTime);
        params.put("place", place);
        params.put("theme", theme);
        params.put("meetingName", meetingName);

        // 发送url请求
        SnapHttpClient.getDirect(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading();
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();

                // 取得返回的Code
                String code = MyJsonUtils.getString(response, "code");

                // 取得返回的信息
                String message = MyJsonUtils.getString(response, "msg");
                // On success only the team main page and the meeting list are told to refresh.
                // Unlike edit and cancel, no discussion-detail event is sent.
                if (code.equals("0")) {
                    SnapToast.showToast(getActivity(), getString(R.string.team_group_create_meeting_success));
                    // 发出主组更新广播
                    UIEvent mainEvent = new UIEvent();
                    mainEvent.setType(UIEventType.UpdateTeamMainMsg);
                    UIEventManager.getInstance().broadcast(mainEvent);
                    // 发出会议列表更新广播
                    UIEvent meetlistEvent = new UIEvent();
                    meetlistEvent.setType(UIEventType.UpdateMeetListMsg);
                    UIEventManager.getInstance().broadcast(meetlistEvent);
                    finish();
                }
                else {
                    SnapToast.showToast(getActivity(), message);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                hideLoading();
                // On failure the screen stays open with the entered values, so the user can try
                // again.
                SnapToast.showToast(getActivity(), getString(R.string.team_group_create_meeting_failed));
                super.onFailure(error, content);
            }
        });
    }

    
    /**
     * 更新当前组成员Grid显示
     */
    public void updateMeetingMebers() {
        // gridItems is emptied right away, but the grid view keeps showing its old items until the
        // UI-thread step below replaces them.
        gridItems.clear();
        // The copy is taken on the calling thread, so the worker iterates a fixed snapshot even if
        // the picker or a delete callback changes meetingMemList meanwhile.
        final List<ContactsInfoVO> members = new ArrayList<ContactsInfoVO>(meetingMemList);
        final List<SnapIconTextGridView.MyItem> items = new ArrayList<SnapIconTextGridView.MyItem>();
        // The items are built on a worker thread, and only the grid update runs on the UI thread
        // through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SnapIconTextGridView.MyItem myItem = null;
                // 存放要显示的成员信息
                ContactsInfoVO infoVO = null;

                // 防止加载会议人员时候加载自己多次
                String userId=UserProfileManager.getInstance().getCurrentUserId();
                // The current user's item is built from UserProfileManager, not from
                // meetingMemList, and its delete button is hidden. For example, a snapshot of [u2,
                // u3] gives four items (self, u2, u3 and the add button), and an empty snapshot
                // gives two.
                String userName=UserProfileManager.getInstance().getCurrentUserInfo().getUserName();
                // 显示第一个成员
                infoVO = new ContactsInfoVO();
                infoVO.setUserId(userId);
                infoVO.setUserName(userName);
                myItem = new SnapIconTextGridView.MyItem();
                myItem.setData(infoVO);
                myItem.setTitle(userName);
                myItem.setImg(UrlConstant.getUserAvatarUrlLarge(userId));
                myItem.setHideDeleteBtn(true);
                items.add(myItem);

                for (int i = 0; i < members.size(); i++) {
                    infoVO = members.get(i);
                    // 去掉自己
                    if (infoVO.getUserId().equals(userId)) {
                        // A current-user entry in the snapshot is skipped, so the user appears
                        // only once, as the first item.
                        continue;
                    }
                    myItem = new SnapIconTextGridView.MyItem();
                    items.add(myItem);
                    myItem.setData(infoVO);
                    myItem.setImg(UrlConstant.getUserAvatarUrlLarge(infoVO.getUserId()));
                    myItem.setTitle(infoVO.getUserName());
                    // Only these member items get the delete callback, which removes the item's
                    // data from meetingMemList along with the item itself.
                    myItem.setOnDeleteCallBack(deleteBtnCallBack);
                }

                // 显示添加按钮
                myItem = new SnapIconTextGridView.MyItem();
                myItem.setTitle("");
                // The add item uses a drawable resource id instead of an avatar URL. It has no
                // rounded corners, an empty title and no data, and tapping it opens the same
                // picker as tapping the member row.
                myItem.setImg(new Integer(R.drawable.icon_add));
                myItem.setImgRoundRadius(0);
                myItem.setHideDeleteBtn(true);
                myItem.setOnItemClickListener(new SnapIconTextGridView.MyItem.OnItemClickListener() {
                    @Override
                    public void onClick(View v, SnapIconTextGridView.MyItem item) {
                        // 跳转成员添加界面
                        addMeetingMem();
                    }
                });
                items.add(myItem);

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing before addAll leaves gridItems holding exactly the items from
                        // this build, even if another refresh filled it in the meantime. The grid
                        // then gets the same item objects, which lets the delete callback remove
                        // an item from both.
                        gridItems.clear();
                        gridItems.addAll(items);
                        gridViewGroupMembers.clearData();
                        gridViewGroupMembers.addAllItems(gridItems);
                        gridViewGroupMembers.notifyDataSetChanged();
                    }
                });

            }
        }).start();
    }

    /**
     * 会议成员的添加
     */
    public void addMeetingMem() {
        Intent intent = new Intent();
        // The picker lists members of this team's group id. setMinSelectMembers is given zero, so
        // the user can deselect every participant.
        intent.setClass(TeamMeetEditActivity.this.getActivity(), TalkGroupMemActivity.class);

        // 取得本组
        intent.putExtra("groupId", mTeamId);
        intent.putExtra("myTitle", getString(R.string.add_group_member));

        // 选择方式
        SelectMembersUtils.setSelectMemberMode(intent);
        // 设置最小选择人数
        SelectMembersUtils.setMinSelectMembers(intent, 0);

        // 记录自己
        if (!excludeUserIds.contains(UserProfileManager.getInstance().getCurrentUserInfo().getUserId())) {
            // The current user's id is added to excludeUserIds at most once, however often the
            // picker is opened.
            excludeUserIds.add(UserProfileManager.getInstance().getCurrentUserInfo().getUserId());
        }
        // 记录当前选中的成员
        lstCurrentSelectMembers.clear();
        // The preselection mirrors the current participants, so the picker opens with them already
        // chosen.
        for (ContactsInfoVO infoVO : meetingMemList) {
            lstCurrentSelectMembers.add(infoVO);
        }

        // 所需参数
        // 参数1:排除的成员，本人不能选到。
        intent.putStringArrayListExtra("myExcludeUserIds", excludeUserIds);

        // 参数2:已选中的成员
        intent.putParcelableArrayListExtra("mySelectUserVOs", lstCurrentSelectMembers);

        // 设置成员选择Watcher
        SelectMembersUtils.setCurrentSelectListener(new SelectMembersListener() {
            @Override
            public void onSaveDatas(List<SelectBaseVO> datas, List<Activity> activityList) {
                // The selection replaces the participant list instead of adding to it, and each
                // SelectBaseVO is cast to ContactsInfoVO.
                meetingMemList.clear();
                ContactsInfoVO contactsInfoVO = null;
                for (SelectBaseVO selectBaseVO : datas) {
                    contactsInfoVO = (ContactsInfoVO) selectBaseVO;
                    meetingMemList.add(contactsInfoVO);
                }
                updateMeetingMebers();
                // After the grid refresh has started, the picker screens listed in activityList
                // are closed.
                finishAllActivity(activityList);
            }
        });

        // The picker is started without a request code, so its selection comes back only through
        // the listener set above, not through onActivityResult.
        startActivity(intent);
    }

}
