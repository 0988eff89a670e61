/*
 * Screen where the user fills in a meeting group's name, time, place, theme and members, then
 * submits it either as a new meeting group or as an edit of the group named in the intent,
 * depending on the create flag. Tapping a field row opens an editor with startActivityForResult,
 * and onActivityResult writes the returned text back into the matching label, keyed by the
 * RESULT_FROM_* request codes. Members picked in the selector are appended to meetingMemList. That
 * list feeds both the request's id list and the member grid, which is rebuilt off the UI thread.
 * Submission checks the labels, builds RequestParams and hands them to the presenter;
 * distributeSuccess then opens the chat or broadcasts an event, and finishes.
 */
package com.neusoft.snap.meetinggroup.createmeetinggroup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.group.team.TeamGroupEditActivity;
import com.neusoft.snap.activities.group.team.TeamMeetingTimeActivity;
import com.neusoft.snap.activities.im.SelectMembersActivity;
import com.neusoft.snap.activities.im.SelectMembersListener;
import com.neusoft.snap.activities.im.SelectMembersUtils;
import com.neusoft.snap.base.SnapBaseMvpActivity;
import com.neusoft.snap.meetinggroup.MeetingGroupChatActivity;
import com.neusoft.snap.meetinggroup.MeetingGroupContract;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.TimeUtils;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.SelectBaseVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class CreateMeetingGroupActivity extends SnapBaseMvpActivity<MeetingGroupContract.CreateMeetingGroupViewInterface, CreateMeetingGroupPresenterImpl> implements MeetingGroupContract.CreateMeetingGroupViewInterface, View.OnClickListener {

    private TextView mNameEt;
    private TextView mPlaceEt;
    private TextView mThemeEt;
    private LinearLayout mMemberLayout;

    /**
     * Request codes given to startActivityForResult; onActivityResult compares them to decide
     * which label receives the returned text.
     */
    private static int RESULT_FROM_NAME = 1;
    private static int RESULT_FROM_POS = 2;
    private static int RESULT_FROM_THEME = 3;
    private static int RESULT_FROM_TIME = 4;
    // 会议名称的最大长度
    private static final int MEETING_NAME_MAX_LENGTH = 30;
    private SnapTitleBar mTitleBar;
    private RelativeLayout mNameLayout;
    private RelativeLayout mPosLayout;
    private RelativeLayout mDateLayout;
    private LinearLayout mThemeLayout;
    private TextView mMemberTv;
    private TextView mTimeTv;

    /**
     * Raw value returned by the time picker, stored in onActivityResult and sent unchanged as the
     * create request's time; it stays null until a time is picked.
     */
    private String mCreateTime;
    private SnapIconTextGridView mGridViewGroupMembers;
    /**
     * Members added through the selector. The current user is kept out by the exclusion list and
     * is added separately as creator, both in the request ids and in the grid.
     */
    private List<ContactsInfoVO> meetingMemList = new ArrayList<>();
    /**
     * Mirror of the items shown in the grid, refilled on the UI thread after each rebuild and
     * trimmed by the delete callback.
     */
    final List<SnapIconTextGridView.MyItem> gridItems = new ArrayList<SnapIconTextGridView.MyItem>();
    final int MAX_SHOW_MEMBERS = 14;
    /**
     * Rebuilt each time the member selector is opened, so it always reflects the current member
     * list.
     */
    private ArrayList<String> excludeUserIds = new ArrayList<String>();
    private ArrayList<String> selectedUserIds = new ArrayList<String>();
    private ArrayList<ContactsInfoVO> lstCurrentSelectMembers = new ArrayList<>();
    /*创建标识*/
    private boolean mCreateFlag = true;
    private String mGroupId;
    // Incremented on each grid rebuild so only the latest rebuild is applied.
    private int mGridBuildSeq = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_meeting_group);
        initView();
        initListener();
        initData(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Defaults to create mode when the extra is absent. Edit mode hides the name row and the
        // member UI, so the name check in distributeMeetingGroup is skipped for edits.
        mCreateFlag = getIntent().getBooleanExtra("meeting_create_flag", true);
        mGroupId = getIntent().getStringExtra("TEAM_TEAM_ID");
        if (!mCreateFlag) {
            mTitleBar.setTitle(getString(R.string.team_group_meeting_edit));
            mMemberLayout.setVisibility(View.GONE);
            mGridViewGroupMembers.setVisibility(View.GONE);
            mNameLayout.setVisibility(View.GONE);
        }
        //初始化Grid
        if (mCreateFlag) {
            // Grid setup goes through the presenter only when creating; in edit mode the grid
            // stays hidden.
            mPresenter.initData();
        }
    }


    @Override
    public void initView() {
        mTitleBar = (SnapTitleBar) findViewById(R.id.meeting_group_edit_title_bar);
        mNameEt = (TextView) findViewById(R.id.meeting_group_edit_name_et);
        mTimeTv = (TextView) findViewById(R.id.meeting_group_edit_time);
        mPlaceEt = (TextView) findViewById(R.id.meeting_group_edit_place_et);
        mThemeEt = (TextView) findViewById(R.id.meeting_group_edit_theme_tv);
        mNameLayout = (RelativeLayout) findViewById(R.id.meeting_group_edit_name);
        mPosLayout = (RelativeLayout) findViewById(R.id.meeting_group_edit_pos);
        mDateLayout = (RelativeLayout) findViewById(R.id.meeting_group_edit_date_layout);
        mThemeLayout = (LinearLayout) findViewById(R.id.meeting_group_edit_theme);
        mMemberLayout = (LinearLayout) findViewById(R.id.meeting_group_edit_member_layout);
        mGridViewGroupMembers = (SnapIconTextGridView) this.findViewById(R.id.meeting_group_gridview_members);
        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);


    }

    @Override
    public void initListener() {
        //返回上一页
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.backToLastView();
            }
        });
        mTitleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right title-bar button submits through the presenter.
                mPresenter.distributeMeetingGroup();
            }
        });
        mNameLayout.setOnClickListener(this);
        mPosLayout.setOnClickListener(this);
        mThemeLayout.setOnClickListener(this);
        mDateLayout.setOnClickListener(this);
        mMemberLayout.setOnClickListener(this);
    }

    @Override
    public CreateMeetingGroupPresenterImpl initPresenter() {
        return new CreateMeetingGroupPresenterImpl();
    }

    @Override
    public void showLoading(boolean isShowTip) {
        showLoading();
    }

    @Override
    public void hideLoading(boolean isShowTip) {
        hideLoading();
    }

    @Override
    public void backToLastView() {
        back();
    }

    @Override
    public void showToast(String msg) {
        SnapToast.showToast(SnapApplication.context, msg);
    }

    @Override
    public void distributeMeetingGroup() {
        // The network check runs before validation, so no field toast appears while offline.
        if (!CheckNetUtil.isNetworkAvailable()) {
            showToast(ResourcesUtil.getString(R.string.network_error));
            return;
        }
        // 非空判断
        if (mNameEt.getText().toString().trim().isEmpty() && mCreateFlag) {
            SnapToast.showToast(getActivity(), getString(R.string.team_group_please_input_meeting_name));
        } else if (mTimeTv.getText().toString().trim().isEmpty()) {
            SnapToast.showToast(getActivity(), getString(R.string.team_group_please_input_meeting_time));
        } else if (mPlaceEt.getText().toString().trim().isEmpty()) {
            SnapToast.showToast(getActivity(), getString(R.string.team_group_please_input_meeting_place));
        } else {
            if (mCreateFlag) {
                // 创建会议
                createMeeting();
            } else {
                // 编辑会议
                recreateMeeting();
            }

        }
    }

    /**
     * Builds the create request. The ids list starts with the current user's id, followed by each
     * selected member's id in selection order; for example, creator u1 with members u2 and u3
     * gives [u1, u2, u3], which is merged with a comma separator. time is the raw picker value in
     * mCreateTime, not the formatted label.
     */
    private void createMeeting() {
        ArrayList<String> members = new ArrayList<>();
        members.add(UserProfileManager.getInstance().getCurrentUserId());
        for (ContactsInfoVO vo : meetingMemList) {
            members.add(vo.getUserId());
        }
        String theme = mThemeEt.getText().toString().trim();
        String meetingName = mNameEt.getText().toString().trim();
        String place = mPlaceEt.getText().toString().trim();
        String date = mCreateTime;
        RequestParams params = new RequestParams();
        params.put("meetingSwitch", "1");
        params.put("ids", NMafStringUtils.mergeStr(members, ",", ""));
        params.put("time", date);
        params.put("place", place);
        params.put("theme", theme);
        params.put("meetingName", meetingName);
        mPresenter.createMeetingGroup(params);
    }

    /**
     * Builds the edit request. It sends groupId from the intent instead of a member list, and
     * takes the name from the hidden name label. time is recovered by parsing the displayed label
     * with the same yyyy-MM-dd HH:mm pattern used to format it; if parsing throws, time is sent as
     * the empty string.
     */
    private void recreateMeeting() {
        String date = "";
        String theme = mThemeEt.getText().toString().trim();
        String meetingName = mNameEt.getText().toString().trim();
        String place = mPlaceEt.getText().toString().trim();
        try {
            // Appending the epoch milliseconds to the empty string turns the long into its decimal
            // text, e.g. 1700000000000 becomes "1700000000000".
            date = date + new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(mTimeTv.getText().toString().trim()).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        RequestParams params = new RequestParams();
        params.put("meetingSwitch", "1");
        params.put("time", date);
        params.put("place", place);
        params.put("theme", theme);
        params.put("meetingName", meetingName);
        params.put("groupId", mGroupId);
        mPresenter.recreateMeeting(params);
    }

    @Override
    public void editMeetingGroupInfo(Bundle bundle, int resultId) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(getActivity(), TeamGroupEditActivity.class);
        CreateMeetingGroupActivity.this.startActivityForResult(intent, resultId);
    }

    @Override
    public void editMeetingGroupTime() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), TeamMeetingTimeActivity.class);
        // The picker's result comes back under RESULT_FROM_TIME and is parsed as a long in
        // onActivityResult.
        CreateMeetingGroupActivity.this.startActivityForResult(intent, RESULT_FROM_TIME);
    }

    @Override
    public void editMeetingGroupMembers() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), SelectMembersActivity.class);
        intent.putExtra("myTitle", getString(R.string.meeting_group_add_member_title));
        // 设置为多选
        SelectMembersUtils.setSelectMemberMode(intent);
        // 设置最小选择数量
        SelectMembersUtils.setMinSelectMembers(intent, 0);
        // Exclusions are rebuilt from scratch, so members removed with the delete button become
        // selectable again.
        excludeUserIds.clear();
        if (!excludeUserIds.contains(UserProfileManager.getInstance().getCurrentUserInfo().getUserId())) {
            excludeUserIds.add(UserProfileManager.getInstance().getCurrentUserInfo().getUserId());
        }
        for (ContactsInfoVO vo : meetingMemList) {
            excludeUserIds.add(vo.getUserId());
        }
        intent.putStringArrayListExtra("myExcludeUserIds", excludeUserIds);
        // The selector reports through a listener registered with SelectMembersUtils rather than
        // through an activity result, which is why it is launched with plain startActivity.
        SelectMembersUtils.setCurrentSelectListener(new SelectMembersListener() {

            @Override
            public void onSaveDatas(List<SelectBaseVO> lstMembers,
                                    List<Activity> activities) {
                for (SelectBaseVO vo : lstMembers) {
                    // Each returned item is cast to ContactsInfoVO and appended. Existing members
                    // were excluded from the selector, so they are not offered again.
                    ContactsInfoVO contactsInfoVO = (ContactsInfoVO) vo;
                    meetingMemList.add(contactsInfoVO);
                }
                updateMeetingMembers();

                // Closes the selector screens handed back by the callback once the grid rebuild
                // has been started.
                finishAllActivity(activities);
            }

        });
        startActivity(intent);
    }


    @Override
    public void distributeSuccess(MeetingInfo meetingInfo) {
        SnapToast.showToast(getActivity(), getString(R.string.team_group_create_meeting_success));
        if (mCreateFlag) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), MeetingGroupChatActivity.class);
            intent.putExtra("discussionGroupId", meetingInfo.getGroupId());
            intent.putExtra("name", mNameEt.getText().toString());
            intent.putExtra("creatorId", meetingInfo.getCreatorId());
            // Points the IM helper's current-chat fields at the new group before the chat screen
            // opens.
            ImHelper.CURRENT_CHAT_USERID = meetingInfo.getGroupId();
            ImHelper.CURRENT_CHAT_TYPE = "groupMeeting";
            startActivity(intent);
        } else {
            // In edit mode no chat is opened; a CreateMeetingSuccess event is broadcast instead.
            UIEvent uiEvent = new UIEvent(UIEventType.CreateMeetingSuccess);
            UIEventManager.getInstance().broadcast(uiEvent);
        }
        // The screen finishes in both modes after a successful request.
        finish();
    }

    @Override
    public void updateMeetingMembers() {
        // The items are built on the worker thread from a copy of the members, then gridItems is
        // refilled and handed to the grid view on the UI thread. The order is creator, members,
        // then the "+" tile.
        final List<ContactsInfoVO> members = new ArrayList<>(meetingMemList);
        final List<SnapIconTextGridView.MyItem> items = new ArrayList<SnapIconTextGridView.MyItem>();
        // Each call takes the next number, and the UI-thread step drops its result if a newer call
        // has started. For example, with calls 1 and 2 in quick succession, mGridBuildSeq is
        // already 2 when build 1 posts, so only build 2 reaches the grid.
        final int seq = ++mGridBuildSeq;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // 群主信息
                SnapIconTextGridView.MyItem meetingCreator = new SnapIconTextGridView.MyItem();
                ContactsInfoVO creatorInfo = new ContactsInfoVO();
                String userId = UserProfileManager.getInstance().getCurrentUserId();
                String userName = UserProfileManager.getInstance().getCurrentUserInfo().getUserName();
                creatorInfo.setUserId(userId);
                creatorInfo.setUserName(userName);
                meetingCreator.setData(creatorInfo);
                meetingCreator.setTitle(userName);
                meetingCreator.setImg(UrlConstant.getUserAvatarUrlLarge(userId));
                // The creator tile cannot be deleted.
                meetingCreator.setHideDeleteBtn(true);
                items.add(meetingCreator);

                // 组成员信息
                for (int i = 0; i < members.size(); i++) {
                    ContactsInfoVO contactsInfoVO = members.get(i);
                    // A member with the current user's id is skipped because the creator tile
                    // already shows that user.
                    if (contactsInfoVO.getUserId().equals(userId)) {
                        continue;
                    }

                    SnapIconTextGridView.MyItem newItem = new SnapIconTextGridView.MyItem();
                    newItem.setData(contactsInfoVO);
                    newItem.setImg(UrlConstant.getUserAvatarUrlLarge(contactsInfoVO.getUserId()));
                    newItem.setTitle(contactsInfoVO.getUserName());
                    // Only member tiles get the delete callback; the creator and "+" tiles hide
                    // the delete button.
                    newItem.setOnDeleteCallBack(deleteBtnCallBack);
                    items.add(newItem);
                }

                // "+"图标
                SnapIconTextGridView.MyItem addIcon = new SnapIconTextGridView.MyItem();
                addIcon.setTitle("");
                // The "+" tile uses a drawable resource id as its image instead of an avatar URL,
                // with no rounding.
                addIcon.setImg(new Integer(R.drawable.icon_add));
                addIcon.setImgRoundRadius(0);
                addIcon.setHideDeleteBtn(true);
                addIcon.setOnItemClickListener(new SnapIconTextGridView.MyItem.OnItemClickListener() {
                    @Override
                    public void onClick(View v, SnapIconTextGridView.MyItem item) {
                        mPresenter.editMeetingGroupMembers();
                    }
                });
                items.add(addIcon);

                // Grid and list changes must run on the UI thread, so the finished items are
                // posted back there.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (seq != mGridBuildSeq) {
                            return;
                        }
                        gridItems.clear();
                        gridItems.addAll(items);
                        mGridViewGroupMembers.clearData();
                        mGridViewGroupMembers.addAllItems(gridItems);
                        mGridViewGroupMembers.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    @Override
    public void initGridViewData() {
        // An empty URI or a failed load shows the default person icon. Images are cached in memory
        // and on disk and decoded as RGB_565, which uses 2 bytes per pixel instead of 4 for
        // ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(0)
                .showImageForEmptyUri(R.drawable.icon_default_person_small)
                .showImageOnFail(R.drawable.icon_default_person_small)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();


        // 初始化Gridview数据
        mGridViewGroupMembers.setImageLoader(new SnapIconTextGridView.MyImageLoader() {

            @Override
            public void displayImage(String imgUrl, ImageView img) {
                ImageLoader.getInstance().displayImage(imgUrl, img, options);
            }

            @Override
            public void cancelDisplayTask(ImageView img) {
                ImageLoader.getInstance().cancelDisplayTask(img);
            }
        });

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        Bundle bundle = new Bundle();
        switch (id) {
            case R.id.meeting_group_edit_name: {
                bundle.putString("title_bar_title", getString(R.string.team_meet_edit_meeting_name));
                // The hint is formatted with MEETING_NAME_MAX_LENGTH, while the editor limit is
                // passed as the literal 30; both are currently 30.
                bundle.putString("edit_text_tip", String.format(getString(R.string.team_group_meeting_name_limit), MEETING_NAME_MAX_LENGTH));
                bundle.putString("edit_text", mNameEt.getText().toString().trim());
                bundle.putBoolean("single_line", true);
                bundle.putInt("char_max", 30);
                mPresenter.editMeetingGroupInfo(bundle, RESULT_FROM_NAME);
                break;
            }
            case R.id.meeting_group_edit_pos: {
                bundle.putString("title_bar_title", getString(R.string.team_meet_edit_meeting_place));
                bundle.putString("edit_text_tip", String.format(getString(R.string.team_group_meeting_place_limit), MEETING_NAME_MAX_LENGTH));
                bundle.putString("edit_text", mPlaceEt.getText().toString().trim());
                bundle.putBoolean("single_line", true);
                bundle.putInt("char_max", 30);
                mPresenter.editMeetingGroupInfo(bundle, RESULT_FROM_POS);
                break;
            }
            case R.id.meeting_group_edit_theme: {
                bundle.putString("title_bar_title", getString(R.string.team_meet_edit_meeting_topic));
                bundle.putString("edit_text_tip", getString(R.string.team_group_meeting_topic_limit));
                bundle.putString("edit_text", mThemeEt.getText().toString().trim());
                bundle.putBoolean("single_line", false);
                // Theme is the only field the editor may return empty. It is multi-line and allows
                // up to 200 characters.
                bundle.putBoolean("edit_text_can_empty", true);
                bundle.putInt("char_max", 200);
                mPresenter.editMeetingGroupInfo(bundle, RESULT_FROM_THEME);
                break;
            }
            case R.id.meeting_group_edit_date_layout: {
                mPresenter.editMeetingGroupTime();
                break;
            }
            case R.id.meeting_group_edit_member_layout:
                mPresenter.editMeetingGroupMembers();
                break;
            default:
                break;
        }

    }


    // 删按钮的监听接口
    SnapIconTextGridView.MyItem.OnDeleteCallBack deleteBtnCallBack = new SnapIconTextGridView.MyItem.OnDeleteCallBack() {
        @Override
        public void onDeleteBtnClick(SnapIconTextGridView.MyItem obj) {

            //从管理的会议组成员中移除
            if (null != meetingMemList) {
                meetingMemList.remove(obj.getData());
            }

            // 重新初始化界面
            gridItems.remove(obj);
            mGridViewGroupMembers.removeOneItem(obj);
            mGridViewGroupMembers.notifyDataSetChanged();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled editor or picker leaves every label unchanged.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (RESULT_FROM_NAME == requestCode) {
            mNameEt.setText(data.getStringExtra("result_from_edit"));
        } else if (RESULT_FROM_POS == requestCode) {
            mPlaceEt.setText(data.getStringExtra("result_from_edit"));
        } else if (RESULT_FROM_THEME == requestCode) {
            mThemeEt.setText(data.getStringExtra("result_from_edit"));
            // The theme label is made visible once text comes back.
            mThemeEt.setVisibility(View.VISIBLE);
        } else if (RESULT_FROM_TIME == requestCode) {
            try {
                // mCreateTime is stored before parsing. If the value is not numeric, it is still
                // kept for the create request, while the time label keeps its previous text.
                mCreateTime = data.getStringExtra("result_from_edit");
                long longTime = Long.parseLong(mCreateTime);
                mTimeTv.setText(TimeUtils.longToString(longTime, "yyyy-MM-dd HH:mm"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public Activity getActivityContext() {
        return this;
    }
}
