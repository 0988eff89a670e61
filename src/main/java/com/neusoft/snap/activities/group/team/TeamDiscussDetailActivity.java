/*
 * Shows the detail page for one team discussion or one team meeting, chosen by a boolean intent
 * extra, and lets the user like it, comment on it, delete or edit it, view its images and open
 * teleconference screens. onCreate binds the views, wires the listeners, then reads the intent and
 * requests page 1. The response handler parses the JSON into a discussion or a meeting response
 * and passes it to an overloaded initViewByData, which fills the list header and the comment list.
 * Paging state (mCurrPage, mIsPullUp) is shared by the refresh callbacks, the update event handler
 * and initViewByData. Like, comment and delete requests update the header locally and broadcast
 * UpdateTeamMainMsg so the team home page refreshes.
 */
package com.neusoft.snap.activities.group.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.neusoft.libuicustom.SnapAlertDialog;
import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.SnapWrapLayout;
import com.neusoft.libuicustom.flowlayout.FlowLayout;
import com.neusoft.libuicustom.flowlayout.TagAdapter;
import com.neusoft.libuicustom.flowlayout.TagFlowLayout;
import com.neusoft.libuicustom.pulltorefresh.widget.XListView;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.activities.teleconfrence.TeleconfrenceActivity;
import com.neusoft.snap.adapters.TeamDynamDetailAdapter;
import com.neusoft.snap.reponse.TeamCommentResponse;
import com.neusoft.snap.reponse.TeamDiscussContentResponse;
import com.neusoft.snap.reponse.TeamDiscussDetailResponse;
import com.neusoft.snap.reponse.TeamMeetContent;
import com.neusoft.snap.reponse.TeamMeetDetailResponse;
import com.neusoft.snap.reponse.team.inner.TeamDiscussComment;
import com.neusoft.snap.reponse.team.inner.TeamDiscussContent;
import com.neusoft.snap.reponse.team.inner.TeamDiscussDetail;
import com.neusoft.snap.reponse.team.inner.TeamMeetDetail;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.CommonUtils;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.SnapUtils;
import com.neusoft.snap.utils.TimeUtils;
import com.neusoft.snap.vo.ImageVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团队讨论和会议详情都是用此页面，通过 变量isDiscuss 区分
 */
public class TeamDiscussDetailActivity extends TeamBaseActivity implements View.OnClickListener, XListView.IXListViewListener{
    /**
     * Values of the meeting's meetingSwitchNow field: cancelled and ended. initMeet treats any
     * other value as a meeting in progress.
     */
    private static final String MEET_CANCEL = "0";
    private static final String MEET_END = "2";
    //请求成功
    private static final String RESPONSE_SUCCESS_CODE = "0";
    private SnapTitleBar mTitleBar;
    /**
     * What the header text views show depends on the mode. For a discussion, mOneTv, mTwoTv and
     * mThreeTv hold the author's name, position and company plus department. For a meeting they
     * hold the meeting name, the creator name and the time plus place.
     */
    private TextView mCommentNumTv, mPraiseNumTv, mDateTv, mContentTv, mOneTv, mTwoTv, mMeetCreatorTv,
            mThreeTv, mStatusTv;
    private ImageView mPraiseIv, mHeadImg, mMeetStateIv;
    private LinearLayout mPraiseLayout;
    //图片容器
    private SnapWrapLayout mPicLayout;
    private TagFlowLayout mTagLayout;
    //评论列表
    private XListView mListView;
    private EditText mCommentEt;
    private TeamDynamDetailAdapter mAdapter;
    private TextView mMeetThemeTv;
    /**
     * Comments shown in the list. initViewByData replaces it on a refresh and appends to it on a
     * load-more. requestComment inserts new comments at the front. After a refresh it is the very
     * list object taken from the parsed response.
     */
    private List<TeamDiscussComment> mCommentList = new ArrayList<>();
    private TextView mVideoTextView;
    private TextView mVoiceTextView;
    /**
     * The meeting id and the conference ids, URI, member ids and names below are filled by
     * initMeet. They are forwarded to the edit, read-status and teleconference screens when those
     * are opened.
     */
    private String mMeetId;
    private String mConferenceId;
    /**
     * Set only by handleMeetingState from the RefreshMeetingState event.
     */
    private String mMeetingType;
    private RelativeLayout mReadStatusRl;
    private RelativeLayout mVideoLayout;
    private RelativeLayout mVoiceLayout;
    private String mVideoId, mVoiceId;
    private Button mPublishBtn;
    private String mMediaUri, mSesstionID;
    private List<String> mIDList, mMembers;
    /**
     * Index of the current user in the meeting members, as found by CommonUtils.getUserIDIndex. It
     * is passed as indexKey to the teleconference screen and keeps its earlier value (0 at first)
     * when the user is not found.
     */
    private int mUserIDKey;
    /**
     * Makes only the first request's onStart show the loading indicator. Later refreshes and
     * load-mores rely on the list's own pull indicators.
     */
    private boolean mIsFirstIn = true;

    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * 讨论id
     */
    private String mDiscussId;


    //是否是讨论，应该来源于上个activity
    private boolean mIsDiscuss;
    /**
     * Page sent to the server. Refreshes and update events reset it to 1, and onLoadMore
     * increments it.
     */
    private int mCurrPage;
    /**
     * Set by onLoadMore and cleared by initViewByData when it appends a page. A refresh or update
     * event also clears it, so the next response replaces the comment list.
     */
    private boolean mIsPullUp;
    /**
     * Like state shown to the user. onClick flips it before the request is sent, and requestPraise
     * flips it back on a server error or network failure. Every detail load resets it to the
     * server's likeStatus.
     */
    private boolean mIsPraised;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views. initView must run before
        // initListener, which attaches listeners to those views, and initData runs last because it
        // uses mListView and mPicLayout.
        setContentView(R.layout.activity_team_dynam_detail);
        initView();
        initListener();
        initData();
    }

    private void initData() {
        // The header was added in initView, before this setAdapter call, which is the order older
        // ListView versions require.
        mAdapter = new TeamDynamDetailAdapter(this);
        mListView.setAdapter(mAdapter);

        Intent intent = getIntent();
        // mTeamId is a field inherited from TeamBaseActivity. It is used for the group-exit check,
        // the delete request and the edit and teleconference intents.
        mDiscussId = intent.getStringExtra("TEAM_DISCUSS_ID");
        mTeamId = intent.getStringExtra("TEAM_TEAM_ID");
        //type=true-->讨论，type=false-->会议
        mIsDiscuss = intent.getBooleanExtra("TEAM_TYPE", true);

        if (!mIsDiscuss){//会议无图片
            mPicLayout.setVisibility(View.GONE);
        }
        //初始化界面数据
        mCurrPage = 1;
        // The first load always asks for page 1 with mIsPullUp false, so the comments returned
        // replace the empty initial list.
        requestData(mCurrPage);
    }

    /**
     * Sent when another screen changes this item. It resets paging and reloads page 1, which
     * replaces the comment list instead of appending to it.
     */
    @UIEventHandler(UIEventType.UpdateDiscussDetailMsg)
    public void eventOnUpdateDiscussDetail(UIEvent event){
        mIsPullUp = false;
        mCurrPage = 1;
        requestData(mCurrPage);
    }

    private void initListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The right title action deletes a discussion or edits a meeting. initMeet and initDiscuss
        // set its label only when the current user is the author.
        mTitleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsDiscuss){
                    showDeleDialog();
                }else {
                    gotoEditMeet();
                }
            }
        });

        mPraiseLayout.setOnClickListener(this);
        mListView.setXListViewListener(this);
        mPublishBtn.setOnClickListener(this);
        mVideoLayout.setOnClickListener(this);
        mVoiceLayout.setOnClickListener(this);
        mReadStatusRl.setOnClickListener(this);
    }

    /**
     * Reacts only when the event's groupId equals this page's team id. The reason text is handed
     * to the base class dialog.
     */
    @UIEventHandler(UIEventType.GroupExitMsg)
    public void eventOnGroupExit(UIEvent msg) {

        String reasonMsg = (String) msg.getData("group_exit_reason_msg");
        String groupId = (String) msg.getData("groupId");
        if (TextUtils.equals(groupId, mTeamId)) {
            showGroupChangeInfoDialog(reasonMsg);
        }
    }

    /**
     * 编辑会议
     */
    private void gotoEditMeet() {
        // Opens the meeting editor in edit mode (create flag false) for mMeetId. That id is set
        // only once a meeting response has been loaded.
        Intent intent = new Intent(this, TeamMeetEditActivity.class);
        intent.putExtra("meeting_create_flag", false);
        intent.putExtra("TEAM_TEAM_ID", mTeamId);
        intent.putExtra("MEETING_ID", mMeetId);
        startActivity(intent);
    }

    /**
     * 弹出删除对话框
     */
    private void showDeleDialog() {

        // Declared final so its own button listeners can dismiss it.
        final SnapConfirmDialog deleDialog = new SnapConfirmDialog(this);

        deleDialog.setContent(getString(R.string.team_group_confirm_delete));
        deleDialog.setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request runs asynchronously, so dismissing the dialog right after
                // starting it does not stop it. Success finishes the activity from the response
                // handler.
                requestDeleDynam();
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

    private void initView() {
        mTitleBar = (SnapTitleBar) findViewById(R.id.team_detail_title_bar);
        // Inflated without being attached. It becomes the list header through addHeaderView below,
        // so it scrolls with the comments.
        View headerView = LayoutInflater.from(this).inflate(R.layout.team_dynam_detail_listview_header, mListView, false);
        //头部设置
        mHeadImg = (ImageView) headerView.findViewById(R.id.team_dynam_head_img);
        mOneTv = (TextView) headerView.findViewById(R.id.team_dynam_one);
        mTwoTv = (TextView) headerView.findViewById(R.id.team_dynam_two);
        mDateTv = (TextView) headerView.findViewById(R.id.team_dynam_date);
        mThreeTv = (TextView) headerView.findViewById(R.id.team_dynam_three);
        mStatusTv = (TextView) headerView.findViewById(R.id.team_read_status);
        mReadStatusRl = (RelativeLayout) headerView.findViewById(R.id.read_members_rl);

        mContentTv = (TextView) headerView.findViewById(R.id.team_dynam_content);
        mPicLayout = (SnapWrapLayout) headerView.findViewById(R.id.team_dynam_pic_layout);
        mTagLayout = (TagFlowLayout) headerView.findViewById(R.id.log_detail_tag_layout);
        mPraiseLayout = (LinearLayout) headerView.findViewById(R.id.team_detail_header_praise_num_layout);
        mPraiseIv = (ImageView) headerView.findViewById(R.id.team_detail_header_praise_iv);
        mPraiseNumTv = (TextView) headerView.findViewById(R.id.team_detail_header_praise_num);
        mCommentNumTv = (TextView) headerView.findViewById(R.id.team_detail_header_comment_num);
        mVideoLayout = (RelativeLayout) headerView.findViewById(R.id.send_video_layout);
        mVideoTextView = (TextView) headerView.findViewById(R.id.send_video_textview);
        mVoiceLayout = (RelativeLayout) headerView.findViewById(R.id.send_voice_layout);
        mVoiceTextView = (TextView) headerView.findViewById(R.id.send_voice_textview);
        //评论列表
        mListView = (XListView) findViewById(R.id.team_detail_listview);
        // Every header view above belongs to this header, which is why they are looked up through
        // headerView and not the activity.
        mListView.addHeaderView(headerView);
        //底部评论
        mCommentEt = (EditText) findViewById(R.id.team_detail_praise_comment);
        mPublishBtn = (Button) findViewById(R.id.team_detail_publish);
        //会议详情和讨论详情的显示不同
        mMeetCreatorTv = (TextView) headerView.findViewById(R.id.team_dynam_team_creator);
        mMeetThemeTv = (TextView) headerView.findViewById(R.id.team_dynam_team_theme);
        mMeetStateIv = (ImageView) headerView.findViewById(R.id.team_dynam_meet_state);
        // Must come after mListView is assigned, because it configures the list's pull behaviour.
        initListView();

        //设置皮肤颜色
        dynamicAddSkinEnableView(mTitleBar,"background", R.color.top_bar_normal_bg);
    }

    private void initListView() {
        // A pull-down calls onRefresh and a pull-up calls onLoadMore. Auto-load is off, so more
        // comments load only when the user pulls up.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setAutoLoadEnable(false);

        mListView.setRefreshTime(TimeUtils.getDateTimeStr(new Date()));
        mListView.autoRefresh();
    }


    /**
     * 请求讨论详情
     * @param page 分页码
     */
    private void requestData(final int page) {

        // Discussions and meetings use the same endpoint and the same discussionId parameter. Only
        // the parsing of the response differs, chosen by mIsDiscuss.
        RequestParams params = new RequestParams();
        params.put("discussionId", mDiscussId);
        params.put("page", String.valueOf(page));


        SnapHttpClient.postDirect(UrlConstant.getTeamDiscussDetailUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                if (mIsFirstIn) {
                    showLoading();
                    mIsFirstIn = false;
                }
            }

            @Override
            public void onSuccess(JSONObject json) {

                // Both indicators are stopped on every outcome, since either a refresh or a
                // load-more may have started this request.
                hideLoading();
                mListView.stopRefresh();
                mListView.stopLoadMore();
                //如果是讨论详情，先结析到对象TeamDiscussDetailResponse
                if (mIsDiscuss){
                    TeamDiscussDetailResponse response = MyJsonUtils.fromJson(json.toString(), TeamDiscussDetailResponse.class);
                    // Code "0" means success. A successful discussion response with no discussion
                    // object or an empty id means it was deleted. That shows a dialog the user
                    // cannot cancel, and its OK button closes the page.
                    if (response != null && TextUtils.equals(response.code, RESPONSE_SUCCESS_CODE)){
                        if (response.discussion != null && !TextUtils.isEmpty(response.discussion.id))
                            initViewByData(response.discussion);
                        else {
                            final SnapAlertDialog dialog = new SnapAlertDialog(getActivity());
                            dialog.setCancelable(false);
                            dialog.setContent(getString(R.string.team_group_discuss_deleted));
                            dialog.setOkButtonClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                            dialog.show();
                        }
                    }else {
                        SnapToast.showToast(TeamDiscussDetailActivity.this, getString(R.string.request_error));
                    }
                }else{//否则是会议详情
                    TeamMeetDetailResponse response = MyJsonUtils.fromJson(json.toString(), TeamMeetDetailResponse.class);
                    // For meetings, a missing discussion object is treated as a request error, so
                    // only the toast appears.
                    if (response != null && TextUtils.equals(response.code, RESPONSE_SUCCESS_CODE) && response.discussion != null){
                        initViewByData(response.discussion);
                    }else {
                        SnapToast.showToast(TeamDiscussDetailActivity.this, getString(R.string.request_error));
                    }
                }

            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                hideLoading();
                mListView.stopRefresh();
                mListView.stopLoadMore();
                SnapToast.showToast(TeamDiscussDetailActivity.this, getString(R.string.request_error));
            }
        });
    }

    /**
     * 根据请求回来的对象设置View
     * @param meetingDiscuss
     */
    private void initViewByData(TeamMeetDetail meetingDiscuss) {
        //会议
        initMeet(meetingDiscuss.bodyParameter);
        //赞
        mIsPraised = meetingDiscuss.likeStatus;
        // The like icon, counter and mIsPraised are taken from the server on every load, which
        // overrides any local toggle made since the last load.
        int praiseImgRes = meetingDiscuss.likeStatus ? R.drawable.team_praise : R.drawable.team_unpraise;
        mPraiseIv.setBackgroundResource(praiseImgRes);
        mPraiseNumTv.setText(String.valueOf(meetingDiscuss.likeCount));
        mCommentNumTv.setText(String.valueOf(meetingDiscuss.commentCount));

        // A page with no comments changes nothing: the list and adapter keep their content and
        // mIsPullUp stays set until the next refresh or event clears it.
        if (meetingDiscuss.comments != null && !meetingDiscuss.comments.isEmpty()){
            if (mIsPullUp){
                mIsPullUp = false;
                mCommentList.addAll(meetingDiscuss.comments);
            }else {
                // This replaces the list object itself, so later addAll and add(0, ...) calls
                // change the response's list.
                mCommentList = meetingDiscuss.comments;
            }

            mAdapter.setDataList(mCommentList);
        }

    }


    /**
     * Discussion counterpart of the meeting overload. It fills the header from the author fields
     * through initDiscuss, then applies the same like and comment logic.
     */
    private void initViewByData(TeamDiscussDetail teamDiscuss){
        //讨论
        initDiscuss(teamDiscuss);
        //赞
        mIsPraised = teamDiscuss.likeStatus;
        int praiseImgRes = teamDiscuss.likeStatus ? R.drawable.team_praise : R.drawable.team_unpraise;
        mPraiseIv.setBackgroundResource(praiseImgRes);
        mPraiseNumTv.setText(String.valueOf(teamDiscuss.likeCount));
        mCommentNumTv.setText(String.valueOf(teamDiscuss.commentCount));
        if (teamDiscuss.comments != null && !teamDiscuss.comments.isEmpty()){
            if (mIsPullUp){
                mIsPullUp = false;
                mCommentList.addAll(teamDiscuss.comments);
            }else {
                mCommentList = teamDiscuss.comments;
            }

            mAdapter.setDataList(mCommentList);
        }
    }

    /**
     * A null content returns early and leaves the header as it was.
     */
    private void initMeet(TeamMeetContent content) {
        if (content == null)
            return;
        //是不是自己发的
        if (TextUtils.equals(content.userId, UserProfileManager.getInstance().getCurrentUserId())){
            // Reached only from the meeting overload, so in practice the edit-meeting label is
            // chosen. The author of a cancelled or ended meeting gets no right action.
            String editStr = getString(mIsDiscuss ? R.string.team_group_delete_discuss : R.string.team_group_edit_meeting);
            mTitleBar.setRightLayoutText(editStr);
            String meetingSwitchNow = content.meetingSwitchNow;
            if (TextUtils.equals(meetingSwitchNow, MEET_CANCEL) || TextUtils.equals(meetingSwitchNow, MEET_END)){
                mTitleBar.hideRightLayout();
            }
        }

        // These values are stored for the click handlers and the edit screen, not shown directly.
        mMeetId = content.meetingId;
        mVoiceId = content.voiceConferenceId;
        mVideoId = content.videoConferenceId;
        mMediaUri = content.videoConferenceUri;
        mSesstionID = content.conferenceId;
        mIDList = content.members4VideoId;
        mMembers = content.memberNames;
        if (content.members != null && content.members.contains(UserProfileManager.getInstance().getCurrentUserId())) {
            mVoiceLayout.setVisibility(View.GONE);
            mVideoLayout.setVisibility(View.GONE);
        } else {
            mVoiceLayout.setVisibility(View.GONE);
            mVideoLayout.setVisibility(View.GONE);
        }

        // The index is -1 when members is null. mUserIDKey changes only when an index is found.
        int userIndex = content.members != null ? CommonUtils.getUserIDIndex(content.members) : -1;
        if (userIndex != -1) {
            mUserIDKey = userIndex;
        }

        // State "0" shows the cancelled icon and badge, "2" the ended ones. Any other state counts
        // as in progress: the badge is hidden and the right title layout is shown.
        if (content.meetingSwitchNow.equals(MEET_CANCEL)) {//已取消
            mHeadImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_meeting_cancel));
            mMeetStateIv.setVisibility(View.VISIBLE);
            mMeetStateIv.setBackgroundResource(R.drawable.team_meet_detail_cancel);
        } else if (content.meetingSwitchNow.equals(MEET_END)) {//已结束
            mHeadImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_meeting_end));
            mMeetStateIv.setVisibility(View.VISIBLE);
            mMeetStateIv.setBackgroundResource(R.drawable.team_meet_detail_end);
        } else {//进行中
            mHeadImg.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_meeting));
            mTitleBar.showRightLayout();
            mMeetStateIv.setVisibility(View.GONE);
        }

        //头名字
        mOneTv.setText(content.meetingName);
        mTwoTv.setText(content.userName);
        // Both times are formatted with the pattern MM-dd HH:mm, for example "03-15 14:30".
        mDateTv.setText(TimeUtils.longToString(content.modifyTime, "MM-dd HH:mm"));
        // Meeting time and place joined by one space, for example "03-15 14:30 Room 2".
        String meetTime = TimeUtils.longToString(content.time, "MM-dd HH:mm")
                + " " + content.place;
        mThreeTv.setText(meetTime);
        mContentTv.setText(content.contentDisplay);

        // The creator's name is substituted into the string resource's format placeholder.
        String creator = String.format(getString(R.string.team_group_discuss_creator), content.userName);
        mMeetCreatorTv.setText(creator);
        mMeetThemeTv.setText(content.theme);

        mReadStatusRl.setVisibility(View.VISIBLE);
        // The resource gets the total member count and then the read count, for example "8" and
        // "5" for eight members with five reads, and the result is rendered as HTML. The row is
        // hidden when either list is missing.
        if (content.readedMembers != null && content.members != null) {//总人数，已读数
            String target = getResources().getString(R.string.meet_has_read, String.valueOf(content.members.size()),
                    String.valueOf(content.readedMembers.size()));
            mStatusTv.setText(Html.fromHtml(target));
        } else {
            mReadStatusRl.setVisibility(View.GONE);
        }
        //不为空改变文字
        if (!TextUtils.isEmpty(mVoiceId))
            mVoiceTextView.setText(getString(R.string.team_meeting_join_voice_meeting));
        // A non-empty voice or video conference id switches the matching button label to its join
        // text.
        if (!TextUtils.isEmpty(mVideoId))
            mVideoTextView.setText(getString(R.string.team_meeting_join_video_meeting));
    }

    /**
     * 讨论设置
     * @param discussDetail
     */
    private void initDiscuss(TeamDiscussDetail discussDetail) {
        //如果是自己发的讨论,设置右侧更多标题
        if (TextUtils.equals(discussDetail.sourceUserId, UserProfileManager.getInstance().getCurrentUserId())){
            // Reached in discussion mode, so the right action is labelled as delete.
            String editStr = getString(mIsDiscuss ? R.string.team_group_delete_discuss : R.string.team_group_discuss_more);
            mTitleBar.setRightLayoutText(editStr);
        }
        //头像
        String headUrl = UrlConstant.getUserAvatarUrlSmall(discussDetail.sourceUserId);
        // The avatar is loaded from a URL built from the author's user id.
        mImageLoader.displayImage(headUrl, mHeadImg);
        //名字等级
        mOneTv.setText(discussDetail.sourceUserName);
        mTwoTv.setText(discussDetail.sourceUserPosition);
        mDateTv.setText(TimeUtils.longToString(discussDetail.createTime, "MM-dd HH:mm"));

        // Company and department joined by one space.
        String location = discussDetail.sourceUserCompany + " " + discussDetail.sourceUserDept;
        mThreeTv.setText(location);
        //body解析
        if (!TextUtils.isEmpty(discussDetail.bodyParameter)){
            // bodyParameter is itself a JSON string, parsed a second time to get the text and the
            // image id list.
            TeamDiscussContentResponse response = MyJsonUtils.fromJson(discussDetail.bodyParameter, TeamDiscussContentResponse.class);
            if (response != null && response.content != null){//文字内容和图片
                TeamDiscussContent content = response.content;
                mContentTv.setText(content.text);
                // imgList holds comma-separated image ids. For example "a,b,c" splits into three
                // ids and gives three thumbnails.
                if (!TextUtils.isEmpty(content.imgList) && content.imgList.split(",").length > 0) {
                    String[] imgUrljx = content.imgList.split(",");
                    mPicLayout.setVisibility(View.VISIBLE);
                    //添加图片至布局中
                    if (mPicLayout.getChildCount() == 0){
                        int length = imgUrljx.length;
                        for (int i = 0 ;i < length; i++){
                            ImageView imageView = new ImageView(TeamDiscussDetailActivity.this);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            mPicLayout.addView(imageView);
                            String imgUrl = UrlConstant.getTeamThumbImgUrl(imgUrljx[i]);
                            mImageLoader.displayImage(imgUrl, imageView);
                            // Each thumbnail carries its index and the whole id array. onClick
                            // uses this tag to tell image clicks from other views and to open the
                            // pager at the right image.
                            ImageVO imageVO = new ImageVO();
                            imageVO.setPosition(i);
                            imageVO.setImgUrlArr(imgUrljx);
                            imageView.setTag(imageVO);
                            imageView.setOnClickListener(this);
                        }
                    }
                }else {
                    mPicLayout.setVisibility(View.GONE);
                }

                if (mTagLayout != null){
                    // 给标签链进行赋值data
                    if (discussDetail.topic != null && discussDetail.topic.length > 0){
                        // Each topic string becomes one gray tag styled as not clickable. The
                        // layout is hidden when there are no topics.
                        mTagLayout.setAdapter(new TagAdapter<String>(discussDetail.topic){

                            @Override
                            public View getView(FlowLayout parent, int position, String s) {
                                TextView tv = (TextView) LayoutInflater.from(TeamDiscussDetailActivity.this.getActivity()).inflate(R.layout.team_main_log_tab_adapter_layout, null, false);
                                tv.setTextColor(ContextCompat.getColor(TeamDiscussDetailActivity.this, R.color.common_text_color_gray));
                                tv.setBackgroundResource(R.drawable.tag_unclickable_shape);
                                tv.setText(s);
                                return tv;
                            }
                        });
                        mTagLayout.setVisibility(View.VISIBLE);
                    }else  {
                        mTagLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * 请求点赞
     * @param isPraise
     */
    private void requestPraise(final boolean isPraise) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("resourceId", mDiscussId);

        // true sends to the like endpoint, false to the cancel-like endpoint, both with the item
        // id as resourceId.
        String url = isPraise ? UrlConstant.getTeamPraiseUrl() : UrlConstant.getTeamCanclePraiseUrl();
        SnapHttpClient.postDirect(url, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject obj) {
                try {
                    String result = obj.getString("code");
                    if (TextUtils.equals(result, "0")) {
                        // The new count comes from the displayed text, not from the server. For
                        // example "4" becomes 5 after a like and 3 after an unlike; an unlike at 0
                        // leaves the text and icon unchanged.
                        int praiseNum = Integer.valueOf(mPraiseNumTv.getText().toString());
                        if (isPraise) {
                            mPraiseIv.setBackgroundResource(R.drawable.team_praise);
                            mPraiseNumTv.setText(String.valueOf(praiseNum + 1));
                        } else {
                            if (praiseNum >= 1){
                                mPraiseIv.setBackgroundResource(R.drawable.team_unpraise);
                                mPraiseNumTv.setText(String.valueOf(praiseNum - 1));
                            }
                        }
                        //刷新团队首页
                        UIEvent event = new UIEvent();
                        // Other screens listening for UpdateTeamMainMsg refresh their team data
                        // after the like changes.
                        event.setType(UIEventType.UpdateTeamMainMsg);
                        UIEventManager.getInstance().broadcast(event);
                    } else {
                        // A non-zero code undoes the toggle onClick made. The icon was never
                        // changed, so only the flag needs to go back.
                        mIsPraised = !isPraise;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Network failure also undoes the toggle, and the toast shows the failure content
                // string.
                mIsPraised = !isPraise;
                SnapToast.showToast(TeamDiscussDetailActivity.this, content);
            }
        });

    }

    /**
     * 删除动态
     */
    private void requestDeleDynam() {

        // Without a network connection no request is sent and only a toast appears.
        if (CheckNetUtil.isNetworkAvailable()){
            RequestParams params = new RequestParams();
            params.put("teamId", mTeamId);
            params.put("discussionId", mDiscussId);
            // Tells the server whether the id refers to a discussion or a meeting.
            params.put("type", mIsDiscuss ? "discussion" : "meeting");

            String url = UrlConstant.getTeamDiscussDeleUrl();

            SnapHttpClient.postDirect(url, params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onSuccess(JSONObject json) {
                    hideLoading();
                    try {
                        String str = json.getString("code");
                        if (TextUtils.equals(str, RESPONSE_SUCCESS_CODE)){
                            SnapToast.showToast(TeamDiscussDetailActivity.this, getString(R.string.team_group_delete_success));
                            //刷新团队首页
                            UIEvent event = new UIEvent();
                            event.setType(UIEventType.UpdateTeamMainMsg);
                            UIEventManager.getInstance().broadcast(event);

                            // The result is set before finish so a caller that started this page
                            // for a result learns of the deletion. A non-zero code only hides the
                            // loading indicator.
                            setResult(RESULT_OK , null);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    hideLoading();
                    SnapToast.showToast(TeamDiscussDetailActivity.this, getString(R.string.team_group_delete_failed));
                }

            });

        }else {
            SnapToast.showToast(this, getString(R.string.network_error));
        }
    }


    /**
     * 评论发布请求
     */
    private void requestComment() {
        RequestParams params = new RequestParams();
        params.put("commentedId", mDiscussId);
        params.put("content", mCommentEt.getText());
        params.put("commentedType", mIsDiscuss ? "discussion" : "meeting");
        // The input is cleared as soon as the request is built, before any response, so the typed
        // text is gone even if the request fails.
        mCommentEt.setText("");

        SnapHttpClient.postDirect(UrlConstant.getTeamCommentUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject json) {
                TeamCommentResponse response = MyJsonUtils.fromJson(json.toString(), TeamCommentResponse.class);
                if (response != null && TextUtils.equals(response.code, RESPONSE_SUCCESS_CODE)){
                    // The new comment goes to the top of the list, and the header count is raised
                    // by one from its displayed text, for example "12" becomes "13".
                    mCommentList.add(0, response.comment);
                    mAdapter.setDataList(mCommentList);
                    String commentNumStr = mCommentNumTv.getText().toString();
                    mCommentNumTv.setText(String.valueOf(Integer.parseInt(commentNumStr)+1));
                    SnapUtils.hideSoftInputView(TeamDiscussDetailActivity.this, mCommentEt);

                    //刷新团队首页
                    UIEvent event = new UIEvent();
                    event.setType(UIEventType.UpdateTeamMainMsg);
                    UIEventManager.getInstance().broadcast(event);

                }else {
                    SnapToast.showToast(TeamDiscussDetailActivity.this, getString(R.string.team_group_upload_data_failed));
                }
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                SnapToast.showToast(TeamDiscussDetailActivity.this, getString(R.string.request_error));
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only thumbnails built in initDiscuss carry an ImageVO tag, so a non-null tag means an
        // image was clicked.
        ImageVO imageVO = (ImageVO) v.getTag();
        if (imageVO != null){//说明点击的是图片
            //查看大图
            Intent intent = new Intent(this, ImagePagerActivity.class);

            String[] imgResourceId = imageVO.getImgUrlArr();//资源码
            //转换成完整url
            intent.putExtra("image_urls", makeUrlById(imgResourceId));
            intent.putExtra("position", imageVO.getPosition());
            startActivity(intent);
        }else {
            switch (v.getId()){
                case R.id.team_detail_header_praise_num_layout://点赞按钮
                    if (CheckNetUtil.isNetworkAvailable()){
                        if (! SnapUtils.isFastDoubleClick()){
                            // The state is flipped before the request so requestPraise knows which
                            // endpoint to call. The double-click guard stops two rapid taps from
                            // sending opposite requests.
                            mIsPraised = !mIsPraised;
                            requestPraise(mIsPraised);
                        }
                    }else {
                        SnapToast.showToast(this, getString(R.string.network_error));
                    }
                    break;

                case R.id.team_detail_publish:
                    // The keyboard is hidden before the network and empty-input checks, so it
                    // closes even when no comment is sent.
                    if (SnapUtils.isFastDoubleClick())
                        return;
                    SnapUtils.hideSoftInputView(this, mCommentEt);
                    if (CheckNetUtil.isNetworkAvailable()){
                        if (TextUtils.isEmpty(mCommentEt.getText())){//输入为空
                            SnapToast.showToast(this, getString(R.string.team_group_please_input_comment));
                            return;
                        }
                        requestComment();
                    }else {
                        SnapToast.showToast(this, getString(R.string.network_error));
                    }

                    break;
                case R.id.read_members_rl://查看已读未读
                    Intent readStatusIntent = new Intent(TeamDiscussDetailActivity.this,
                            TeamMeetingReadActivity.class);
                    // The meeting id is passed under the TEAM_TEAM_ID key. The read-status text
                    // becomes the next screen's title when it is not empty.
                    readStatusIntent.putExtra("TEAM_TEAM_ID", mMeetId);
                    if (mStatusTv != null && !TextUtils.isEmpty(mStatusTv.getText().toString())) {
                        readStatusIntent.putExtra("title_bar_title",
                                mStatusTv.getText().toString());
                    }
                    startActivity(readStatusIntent);
                    break;
                case R.id.send_video_layout:
                    if (SnapUtils.isFastDoubleClick())
                        return;
                    // The video and voice cases build the same extras and differ only in the type
                    // value.
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), TeleconfrenceActivity.class);
                    intent.putExtra("type", "video");
                    intent.putExtra("meetingId", mMeetId);
                    intent.putExtra("teamId", mTeamId);
                    intent.putExtra("voiceUri", mMediaUri);
                    intent.putExtra("sesstionID", mSesstionID);
                    intent.putExtra("indexKey", mUserIDKey);
                    intent.putStringArrayListExtra("userList",
                            (ArrayList<String>) mIDList);
                    intent.putStringArrayListExtra("userMembers",
                            (ArrayList<String>) mMembers);
                    startActivity(intent);
                    break;
                case R.id.send_voice_layout:
                    if (SnapUtils.isFastDoubleClick())
                        return;
                    intent = new Intent();
                    intent.setClass(getActivity(), TeleconfrenceActivity.class);
                    intent.putExtra("type", "voice");
                    intent.putExtra("meetingId", mMeetId);
                    intent.putExtra("teamId", mTeamId);
                    intent.putExtra("voiceUri", mMediaUri);
                    intent.putExtra("sesstionID", mSesstionID);
                    intent.putExtra("indexKey", mUserIDKey);
                    intent.putStringArrayListExtra("userList",
                            (ArrayList<String>) mIDList);
                    intent.putStringArrayListExtra("userMembers",
                            (ArrayList<String>) mMembers);
                    startActivity(intent);
                    break;
            }
        }
    }


    /**
     * 把服务器返回的id转换为url
     * @param idArr 图片id数组
     * @return 完整url数组，无id时为null
     */
    private String[] makeUrlById(String[] idArr) {
        // A null or empty array gives null instead of an empty array.
        if(idArr != null && idArr.length > 0){
            String[] imgUrlArr = new String[idArr.length];
            int length = idArr.length;
            for (int i = 0; i < length; i++) {
                // Order is kept, for example ids "a" and "b" give two URLs in that order, so the
                // pager's position index still matches.
                imgUrlArr[i]  = UrlConstant.getTeamUploadImgUrl(idArr[i]);
            }
            return imgUrlArr;
        }else {
            return null;
        }
    }

    @Override
    public void onRefresh() {
        // A pull-down starts over from page 1 and replaces the comment list.
        mIsPullUp = false;
        mCurrPage = 1;
        requestData(mCurrPage);
    }

    @Override
    public void onLoadMore() {
        mIsPullUp = true;
        // The page number is raised before the request, and the response is appended because
        // mIsPullUp is set.
        mCurrPage++;
        requestData(mCurrPage);
    }

    @UIEventHandler(UIEventType.RefreshMeetingState)
    public void handleMeetingState(UIEvent msg) {

        // Only the types "video" and "voice" change a label, to the matching join text. Any other
        // type only updates the stored fields.
        mMeetingType = msg.getString("type");
        mConferenceId = msg.getString("id");
        if (!TextUtils.isEmpty(mMeetingType)
                && TextUtils.equals("video", mMeetingType))
            mVideoTextView.setText(getString(R.string.team_meeting_join_video_meeting));
        if (!TextUtils.isEmpty(mMeetingType)
                && TextUtils.equals("voice", mMeetingType))
            mVoiceTextView.setText(getString(R.string.team_meeting_join_voice_meeting));
    }
}
