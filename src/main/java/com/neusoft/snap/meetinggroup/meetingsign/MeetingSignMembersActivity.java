/*
 * Hosts the meeting sign-in member screen as the view side of the MVP pair. onCreate binds views
 * and wires clicks, then reads the meeting id and counts from the launching Intent and asks the
 * presenter to load data. The presenter calls back to bind the adapter, toggle tab colours and
 * show or hide loading. Clicks on the two tab layouts and on the title bar's back area are
 * forwarded to the presenter. onDestroy has the presenter cancel the request and release its
 * lists.
 */
package com.neusoft.snap.meetinggroup.meetingsign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.snap.R;
import com.neusoft.snap.base.SnapBaseMvpActivity;

public class MeetingSignMembersActivity extends SnapBaseMvpActivity<MeetingSignContract.MeetingSignViewInterface,MeetingSignPresenterImpl> implements View.OnClickListener,MeetingSignContract.MeetingSignViewInterface {
    private SnapTitleBar mTitleBar;
    private TextView mAllMemberText;
    private TextView mUnsignedText;
    private ListView mListView;
    private LinearLayout mAllMembersLayout;
    private LinearLayout mUnsignedLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_sign_layout);

        // Order matters here. initData uses mTitleBar, and the presenter builds an adapter that
        // bindListView attaches to mListView, so both views must be found by initView first.
        initView();
        initListener();
        initData(savedInstanceState);
    }

    @Override
    public MeetingSignPresenterImpl initPresenter() {
        return new MeetingSignPresenterImpl();
    }

    @Override
    public void showLoading(boolean isModal) {
        showLoading();
    }

    @Override
    public void hideLoading(boolean isModal) {
        hideLoading();
    }

    @Override
    public void initData(Bundle bundle) {
        Intent intent = getIntent();
        String meetingId = intent.getStringExtra("TEAM_TEAM_ID");
        // Missing extras default to 0. The title template is filled with the all_members count and
        // then the signed_members count, in that order.
        int allCount = intent.getIntExtra("all_members", 0);
        int unsigned = intent.getIntExtra("signed_members", 0);
        String signInfo = String.format(getString(R.string.meeting_sign_title), allCount, unsigned);
        mTitleBar.setTitle(signInfo);
        mPresenter.initData(meetingId);
    }

    @Override
    public void initView() {
        mTitleBar = (SnapTitleBar) findViewById(R.id.meeting_sign_title_bar);
        mAllMemberText = (TextView) findViewById(R.id.meeting_sign_all_members_text);
        mUnsignedText = (TextView) findViewById(R.id.meeting_sign_unsigned_members_text);
        mListView = (ListView) findViewById(R.id.meeting_sign_members_list);
        mAllMembersLayout = (LinearLayout) findViewById(R.id.meeting_sign_all_members_layout);
        mUnsignedLayout = (LinearLayout) findViewById(R.id.meeting_sign_unsigned_members_layout);
        // Registers the title bar for skin changes so its background follows the top bar colour.
        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
    }

    @Override
    public void initListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                mPresenter.backToLastView();
            }
        });
        mAllMembersLayout.setOnClickListener(this);
        mUnsignedLayout.setOnClickListener(this);
    }

    @Override
    public void backToLastView() {
        back();
    }

    @Override
    public void bindListView(MeetingSignMemberAdapter adapter) {
        if (mListView != null){
            mListView.setAdapter(adapter);
        }
    }

    @Override
    public void updateAllMemberTextColor() {
        if (mAllMemberText != null){
            // The active tab is drawn in the top bar colour and the other tab in gray;
            // updateUnsignedMemberTextColor mirrors this.
            mAllMemberText.setTextColor(getResources().getColor(R.color.top_bar_normal_bg));
        }
        if (mUnsignedText != null){
            mUnsignedText.setTextColor(getResources().getColor(R.color.common_text_color_gray));
        }
    }

    @Override
    public void updateUnsignedMemberTextColor() {
        if (mAllMemberText != null){
            mAllMemberText.setTextColor(getResources().getColor(R.color.common_text_color_gray));
        }
        if (mUnsignedText != null){
            mUnsignedText.setTextColor(getResources().getColor(R.color.top_bar_normal_bg));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.meeting_sign_all_members_layout == id){
            mPresenter.showAllMembers();
        }else if (R.id.meeting_sign_unsigned_members_layout == id){
            mPresenter.showNotSignMembers();
        }
    }
    @Override
    protected void onDestroy() {
        // The presenter's cancel stops the pending request and empties the adapter and its own
        // lists.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.cancel();
        }
    }
    @Override
    public Activity getActivityContext(){
            return this;
    }
}
