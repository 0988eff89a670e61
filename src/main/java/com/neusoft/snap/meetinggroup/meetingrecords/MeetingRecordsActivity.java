/*
 * Shows a meeting group's record page: a header with the total meeting count and year, a
 * pull-to-refresh list of past meetings, and a button to start the meeting again. onCreate looks
 * up the views, reads the group and creator ids from the launching Intent, starts the first load
 * through the presenter and then attaches listeners. The presenter calls back into this view to
 * bind the list adapter, toggle loading, show toasts, end the refresh and fill the header. Back
 * and re-create clicks also go through the presenter, which checks connectivity before this view
 * opens the create page.
 */
package com.neusoft.snap.meetinggroup.meetingrecords;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.base.SnapBaseMvpActivity;
import com.neusoft.snap.meetinggroup.MeetingGroupContract;
import com.neusoft.snap.meetinggroup.createmeetinggroup.CreateMeetingGroupActivity;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.views.PullToRefreshListViewGai;

/**
 * 会议记录页面view
 */

public class MeetingRecordsActivity extends SnapBaseMvpActivity<MeetingGroupContract.MeetingRecordsViewInterface,
        MeetingRecordsPresenterImpl> implements MeetingGroupContract.MeetingRecordsViewInterface, View.OnClickListener {

    private TextView mMeetingCountTipTv;
    private TextView mMeetingCountTv;
    private RelativeLayout mRecreateMeetingLayout;
    private PullToRefreshListViewGai mListView;//会议录列表
    private String mGroupId;//会议群组id
    private String mCreatorId;//会议创建者Id
    private SnapTitleBar mTitleBar; //标题栏部分

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_group_detail);

        // Views are looked up before the first load so that bindListView, which the presenter
        // calls from initData, finds a non-null list.
        initView();
        initData(savedInstanceState);
        initListener();

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The group id stored here is reused for every reload and is passed on when the create
        // page is opened.
        mGroupId = getIntent().getStringExtra("TEAM_TEAM_ID");
        mCreatorId = getIntent().getStringExtra("creatorId");
        mPresenter.initData(mGroupId, mCreatorId, false);
    }

    @Override
    public void initView() {
        mTitleBar = (SnapTitleBar)findViewById(R.id.meeting_group_detail_title_bar);
        mMeetingCountTv = (TextView) findViewById(R.id.meeting_group_detail_text);//历次会议次数
        mMeetingCountTipTv = (TextView) findViewById(R.id.meeting_group_detail_tip_text);//会议次数提示信息
        mRecreateMeetingLayout = (RelativeLayout) findViewById(R.id.meeting_group_detail_recreate_meeting_layout);//重新开会按钮
        mListView = (PullToRefreshListViewGai) findViewById(R.id.meeting_group_detail_all_list);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        //动态加载皮肤
        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
    }


    @Override
    public void initListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.backToLastView();
            }
        });
        mRecreateMeetingLayout.setOnClickListener(MeetingRecordsActivity.this);//重新开会按钮

        /**
         * 列表的下拉刷新监听
         */
        mListView.setOnRefreshListener(new PullToRefreshListViewGai.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.initData(mGroupId, mCreatorId, true);
            }
        });
    }

    @Override
    public MeetingRecordsPresenterImpl initPresenter() {
        return new MeetingRecordsPresenterImpl();
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        // Pull-to-refresh loads skip the full-screen indicator; only loads with pullToRefresh
        // false show it, namely the first load and the reload after the CreateMeetingSuccess
        // event.
        if(pullToRefresh){
            return;
        }
        showLoading();
    }

    @Override
    public void hideLoading(boolean pullToRefresh) {
        if(pullToRefresh){
            return;
        }
        hideLoading();
    }

    @Override
    public void backToLastView() {
        back();
    }

    @Override
    public void showToast(String message) {
        SnapToast.showToast(SnapApplication.context, message);
    }

    @Override
    public void recreateMeeting() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CreateMeetingGroupActivity.class);
        intent.putExtra("meeting_create_flag", false);
        intent.putExtra("TEAM_TEAM_ID", mGroupId);
        startActivity(intent);
    }

    @Override
    public void bindListView(MeetingRecordsItemAdapter adapter) {
        if (mListView != null){
            mListView.setAdapter(adapter);

        }
    }

    @Override
    public void onClick(View v) {
        //重新开会
        if (v.getId() == R.id.meeting_group_detail_recreate_meeting_layout){
            mPresenter.recreateMeeting();
        }
    }

    /**
     * The presenter calls this when a request finishes and when it finds no network, so the pull
     * header is reset in both cases.
     */
    @Override
    public void refreshComplete() {
        if(mListView != null){
            mListView.onRefreshComplete();
        }
    }

    /**
     * 更新界面数据
     * @param meetingRecordResponse
     */
    @Override
    public void updateDataInfo(MeetingRecordResponseInfo meetingRecordResponse) {

        String sum = meetingRecordResponse.getSum();
        String year = meetingRecordResponse.getYear();
        String creatorId = meetingRecordResponse.getCreatorId();
        // The admin ids come as one comma-separated string; for example "u1,u2" becomes
        // ["u1","u2"], and the loop below compares each one with the current user.
        String[] split = meetingRecordResponse.getnUserIds().split(",");

        //历次会议次
        if (mMeetingCountTv != null){
            mMeetingCountTv.setText(sum);
        }

        //历次会议时间
        if (mMeetingCountTipTv != null){
            // The year from the response is substituted into the tip's format string from
            // resources.
            String tipText = String.format(getString(R.string.meeting_count_detail_tip), year);
            mMeetingCountTipTv.setText(tipText);
        }

        // The button is made visible only if the current user equals the response's creatorId or
        // appears in the admin list; otherwise its visibility is left as it was. For example, with
        // user "u2", creator "u1" and admins "u1,u2", the button is shown.
        if (mRecreateMeetingLayout != null){
            String currentUserId = UserProfileManager.getInstance().getCurrentUserId();//当前用户id
            //只有创建者和管理员可以重新开会
            if (!currentUserId.equals(creatorId)){//不是创建者
                boolean isManager = false;//是否为管理员默认false
                for(String nUser:split){//是管理员
                    if (currentUserId.equals(nUser)){
                        isManager = true;
                        break;
                    }
                }
                if (!isManager){//不是管理员
                    return;
                }else {//是管理员
                    mRecreateMeetingLayout.setVisibility(View.VISIBLE);//设置重新开会按键可用
                }
            }else {//是创建者
                mRecreateMeetingLayout.setVisibility(View.VISIBLE);//设置重新开会按键可用
            }
        }
    }

    /**
     * Reloads the records with pullToRefresh false, so the loading indicator shows, whenever a
     * CreateMeetingSuccess UI event arrives.
     */
    @UIEventHandler(UIEventType.CreateMeetingSuccess)
    public void onEventCreateMeetingSuccess(UIEvent uiEvent) {
        if (mPresenter != null){
            mPresenter.initData(mGroupId, mCreatorId, false);
        }
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }
}
