/*
 * Lists a team's meetings in a paged XListView, pageSize items per page. initListView ends with
 * autoRefresh, which leads to onRefresh and loadData for page 1. onLoadMore advances pageNo and
 * loadData appends that page. loadData replaces the list for page 1, appends later pages, and
 * turns off load-more when a page comes back short or empty. Failures roll pageNo back, so the
 * shared pageNo field always names the last page that loaded.
 */
package com.neusoft.snap.activities.group.team;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.neusoft.libuicustom.SnapNoDataTip;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.pulltorefresh.widget.XListView;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.adapters.TeamMeetListAdapter;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.TimeUtils;
import com.neusoft.snap.vo.MeetingVO;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeamMeetListActivity extends TeamBaseActivity implements XListView.IXListViewListener {

    private SnapTitleBar mTitleBar;
    private XListView mListView;
    private TeamMeetListAdapter mAdapter;

    private SnapNoDataTip noDataTip;
    /**
     * Page last requested, counted from 1; loadData resets it to 1 when no more pages remain.
     */
    public int pageNo=1;
    /**
     * Also the threshold for whether more pages exist: a page shorter than this ends load-more.
     */
    static int pageSize =10; // 每页显示数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_meet_list);
        // Read before initView, whose autoRefresh starts the first load that needs it.
        mTeamId = getIntent().getStringExtra("TEAM_TEAM_ID");
        initView();
        initListener();
    }

    /**
     * 群已解散通知
     *
     * @param event 事件
     */
    @UIEventHandler(UIEventType.GroupExitMsg)
    public void eventOnGroupExit(UIEvent event) {
        String reasonMsg = (String) event.getData("group_exit_reason_msg");
        String groupId = (String) event.getData("groupId");
        // The dialog is shown only for events about this team.
        if (TextUtils.equals(groupId, mTeamId)) {
            showGroupChangeInfoDialog(reasonMsg);
        }
    }

    @UIEventHandler(UIEventType.UpdateMeetListMsg)
    public void eventOnUpdateMeetList(UIEvent event) {
        // Restarts from page 1; the current rows stay until the response replaces them.
        mListView.stopRefresh();
        pageNo = 1;
        loadData(getTeamId(),pageNo,pageSize);
    }

    private void initListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Opens the meeting editor for this team.
        mTitleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), TeamMeetEditActivity.class);
                intent.putExtra("TEAM_TEAM_ID", getTeamId());
                startActivity(intent);
            }
        });
    }


    public String getTeamId() {
        return mTeamId;
    }

    /**
     * 加载数据
     *
     * @param teamId 群ID
     * @param currentPageStart 页码
     * @param currentPageEnd 每页条数
     */
    private void loadData(String teamId,int currentPageStart,int currentPageEnd) {
        final String errMsg = getString(R.string.team_group_meeting_list_try_again);
        // Without a network the retry tip is shown and a load-more is undone: if onLoadMore moved
        // pageNo from 2 to 3, it goes back to 2 so the next pull asks for page 3 again.
        if (!CheckNetUtil.isNetworkAvailable()) {
            SnapToast.showToast(getActivity(), ResourcesUtil.getString(R.string.network_error));
            noDataTip.doTipsView(errMsg);
            if (currentPageStart > 1) {
                pageNo = currentPageStart - 1;
            }
            return;
        }
        // GET to the IM base URL plus "meeting/list", with team id, page number and page size.
        String url =  UrlConstant.getImUrl() + "meeting/list";
        RequestParams params = new RequestParams();
        params.put("teamId", teamId);
        params.put("page",currentPageStart);
        params.put("size",currentPageEnd);
        SnapHttpClient.getDirect(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                String code = MyJsonUtils.getString(jsonObject, "code");
                String msg = MyJsonUtils.getString(jsonObject, "msg");

                // Only code "0" counts as success; any other code shows the retry tip and rolls
                // back like a failure, leaving the rows as they are.
                if(code.equals("0")){
                    JSONArray jsonArray = MyJsonUtils.getJSONArray(jsonObject,"meetings");
                    List<MeetingVO> topicList = MyJsonUtils.fromJsonArray(jsonArray.toString(), MeetingVO.class);
                    if(topicList != null && !topicList.isEmpty()){
                        noDataTip.doTipsView(topicList);
                        if(currentPageStart == 1) {
                            mAdapter.updateListView(topicList);
                        }else{
                            //数据分页追加
                            mAdapter.addData(topicList);
                        }
                        // With pageSize 10, a page of 7 turns load-more off and resets pageNo to
                        // 1. A full page of 10 keeps it on, and if the next page is empty the else
                        // branch turns it off.
                        if(topicList.size() < pageSize) {
                            pageNo = 1;
                            mListView.setPullLoadEnable(false);
                        } else {
                            mListView.setPullLoadEnable(true);
                        }
                    } else {
                        // An empty page 1 clears the list and shows this tip; an empty later
                        // page ends loading more.
                        if (currentPageStart == 1) {
                            mAdapter.updateListView(new ArrayList<MeetingVO>());
                            noDataTip.doTipsView(getString(R.string.team_group_not_meeting_please_create));
                        }
                        pageNo = 1;
                        mListView.setPullLoadEnable(false);
                    }
                }else {
                    noDataTip.doTipsView(errMsg);
                    if (currentPageStart > 1) {
                        pageNo = currentPageStart - 1;
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // Leaves the rows as they are and undoes a load-more page advance.
                noDataTip.doTipsView(errMsg);
                if (currentPageStart > 1) {
                    pageNo = currentPageStart - 1;
                }
            }
        });
    }

    private void initView() {
        mTitleBar = (SnapTitleBar) findViewById(R.id.team_meet_list_title_bar);
        mListView = (XListView) findViewById(R.id.team_meet_list_listview);
        noDataTip = (SnapNoDataTip) findViewById(R.id.no_data_tip);
        noDataTip.setTipsClickListener(new SnapNoDataTip.TipsOnClickListener() {
            @Override
            public void OnClick() {
                // Tapping the tip starts a refresh, which reloads page 1 through onRefresh.
                mListView.autoRefresh();
            }
        });
        initListView();
        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
    }

    private void initListView() {
        mListView.setXListViewListener(this);
        mAdapter = new TeamMeetListAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        // Load-more runs only on an explicit pull, not when the list reaches the bottom.
        mListView.setAutoLoadEnable(false);
        mListView.setRefreshTime(TimeUtils.getDateTimeStr(new Date()));
        // Starts the first load; it runs at the end of initView, after the adapter is attached.
        mListView.autoRefresh();
    }

    @Override
    public void onRefresh() {
        // The refresh header is stopped at once, so it does not wait for the response.
        mListView.stopRefresh();
        pageNo = 1;
        loadData(getTeamId(), pageNo, pageSize);
    }

    @Override
    public void onLoadMore() {
        // The footer is likewise stopped before the request completes.
        mListView.stopLoadMore();
        // pageNo is advanced before the request and rolled back if it fails.
        pageNo++;
        loadData(getTeamId(), pageNo, pageSize);
    }
}
