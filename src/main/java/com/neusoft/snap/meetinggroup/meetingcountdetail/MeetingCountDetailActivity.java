/*
 * Shows a list of meeting counts for one group. onCreate inflates the layout, finds the views and
 * wires the back button, then reads the group id, title and type from the launching Intent and
 * asks MeetingCountDetailPresenterImpl to load the data. The presenter builds the adapter and
 * hands it back through bindListView. It then drives loading, toasts and navigation through the
 * view-interface methods below.
 */
package com.neusoft.snap.meetinggroup.meetingcountdetail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.base.SnapBaseMvpActivity;
import com.neusoft.snap.meetinggroup.MeetingGroupContract;
import com.neusoft.snap.utils.SnapToast;

public class MeetingCountDetailActivity extends SnapBaseMvpActivity<MeetingGroupContract.MeetingCountDetailViewInterface, MeetingCountDetailPresenterImpl>
        implements MeetingGroupContract.MeetingCountDetailViewInterface {
    private ListView mDataListView;
    //团队Id
    private String mGroupId;
    //页面标题
    private String mTitleText;
    //组别
    private String mType;
    private SnapTitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_count_detail_layout);
        // initView must run before initData, because initData calls mTitleBar.setTitle and
        // mTitleBar is still null until initView has found it.
        initView();
        initListener();
        initData(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mGroupId = this.getIntent().getStringExtra("TEAM_TEAM_ID");
        mTitleText = this.getIntent().getStringExtra("count_detail_titile");
        mType = getIntent().getStringExtra("GROUP_TYPE");
        // 设置标题栏
        mTitleBar.setTitle(mTitleText);
        // Type and group id are passed on exactly as read from the Intent. If the type is not
        // "meeting", the model builds its request with an empty URL.
        mPresenter.initData(mType, mGroupId);
    }

    @Override
    public void initView() {
        // 获取数据类型
        mType = getIntent().getStringExtra("GROUP_TYPE");
        mTitleBar = (SnapTitleBar) findViewById(R.id.meeting_count_detail_title_bar);
        mDataListView = (ListView) findViewById(R.id.meeting_count_detail_list);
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
    }

    @Override
    public MeetingCountDetailPresenterImpl initPresenter() {
        return new MeetingCountDetailPresenterImpl();
    }

    @Override
    public void showLoading(boolean isIgnore) {
        // The isIgnore flag is not used; both values show the same base-class loading indicator.
        showLoading();
    }

    @Override
    public void hideLoading(boolean isIgnore) {
        hideLoading();
    }

    @Override
    public void backToLastView() {
        back();
    }

    @Override
    public void showToast(String msg) {
        // Shows the toast with the application context rather than with this activity.
        SnapToast.showToast(SnapApplication.context, msg);
    }

    @Override
    public void bindListView(MeetingCountDetailItemAdapter mAdapter) {
        // The null check covers a call that arrives before initView has found the list.
        if (mDataListView != null) {
            mDataListView.setAdapter(mAdapter);
        }
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }
}
