/*
 * Shows the members who have read a meeting, in a grid. The title comes from the "title_bar_title"
 * extra and the column count from the screen width. initData sends one POST, and on a successful,
 * non-empty response the member list goes to the adapter. initView runs first because the response
 * handler fills the adapter it creates.
 */
package com.neusoft.snap.activities.group.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.adapters.TeamMeetingReadMemAdapter;
import com.neusoft.snap.reponse.team.inner.TeamMeetingReadMember;
import com.neusoft.snap.reponse.team.inner.TeamMeetingReadResponse;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;

import java.util.List;

import org.json.JSONObject;

public class TeamMeetingReadActivity extends TeamBaseActivity {
    private SnapTitleBar mTitleBar;
    private SnapIconTextGridView mMemberGridView;
    private TeamMeetingReadMemAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_read_layout);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTitleBar = (SnapTitleBar) findViewById(R.id.meeting_read_title_bar);
        mTitleBar.setTitle(getIntent().getStringExtra("title_bar_title"));
        mMemberGridView = (SnapIconTextGridView) findViewById(R.id.meeting_read_member_gridview);
        mAdapter = new TeamMeetingReadMemAdapter(this);
        mMemberGridView.setAdapter(mAdapter);
        // Integer division: a 1080-pixel-wide screen gives 1080 / 220 = 4 columns, and the
        // remainder is dropped.
        int columns = getResources().getDisplayMetrics().widthPixels / 220;
        mMemberGridView.setNumColumns(columns);
        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
    }

    private void initData() {
        RequestParams params = new RequestParams();
        // The meetingId sent is read from the "TEAM_TEAM_ID" extra, so callers put the meeting id
        // under that key.
        params.put("meetingId", getIntent().getStringExtra("TEAM_TEAM_ID"));
        SnapHttpClient.postDirect(UrlConstant.getTeamMeetReadInfoUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject json) {
                hideLoading();
                TeamMeetingReadResponse res = MyJsonUtils.fromJson(json.toString(), TeamMeetingReadResponse.class);
                // Any other response leaves the grid empty and shows no toast; only a request
                // failure shows one.
                if (res != null && TextUtils.equals(res.code, "0") && res.data != null && !res.data.isEmpty()) {
                    initMembersData(res.data);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorDesc) {
                hideLoading();
                SnapToast.showToast(TeamMeetingReadActivity.this, getString(R.string.request_error));
            }
        });
    }

    private void initMembersData(List<TeamMeetingReadMember> data) {
        mAdapter.setDataList(data);
    }

    private void initListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
