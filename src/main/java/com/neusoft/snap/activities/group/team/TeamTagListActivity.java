/*
 * Shows a team's feeds for one topic in a pull-to-refresh list, fetched page by page from the team
 * topic list URL. gotoActivity starts it with team id and topic extras, and both onCreate and
 * onNewIntent go through initData, which sets the title, attaches an adapter and asks for page 1.
 * A pull-down resets the page to 1 and the timestamp to empty, while a pull-up asks for the next
 * page with the last server timestamp. The response handler replaces or extends mDataList and
 * steps the page counter back when nothing is added. An UpdateTeamMainMsg event reloads the first
 * page.
 */
package com.neusoft.snap.activities.group.team;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.adapters.TeamMainAdapter;
import com.neusoft.snap.reponse.TeamMainFeedsResponse;
import com.neusoft.snap.reponse.team.inner.TeamMainFeed;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.views.ptr.PtrClassicFrameLayout;
import com.neusoft.snap.views.ptr.PtrDefaultHandler2;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PullToRefreshHeader;

import java.util.List;

import org.json.JSONObject;

public class TeamTagListActivity extends NmafFragmentActivity {

    /**
     * Intent extra keys shared by gotoActivity and initData.
     */
    private static final String TEAM_ID = "TEAM_ID";
    private static final String TOPIC = "TOPIC";
    /**
     * Feeds asked for per page, sent as the size parameter.
     */
    private static final int PAGE_SIZE = 10;

    private SnapTitleBar mTitleBar;
    private PtrClassicFrameLayout mPtrLayout;
    private ListView mListView;

    private TeamMainAdapter mAdapter;

    private List<TeamMainFeed> mDataList;

    private String mTeamId;
    private String mTopic;
    /**
     * mPageNO is the last page requested; mTimeStamp is the server timeStamp from the last
     * successful load and is empty for a first-page request.
     */
    private int mPageNO;
    private String mTimeStamp;

    public static void gotoActivity(Activity activity, String teamId, String topic) {
        Intent intent = new Intent(activity, TeamTagListActivity.class);
        intent.putExtra(TeamTagListActivity.TEAM_ID, teamId);
        intent.putExtra(TeamTagListActivity.TOPIC, topic);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_tag_list);
        initView();
        initListener();
        initData(getIntent());
    }

    private void initData(Intent intent) {
        mTeamId = intent.getStringExtra(TEAM_ID);
        mTopic = intent.getStringExtra(TOPIC);

        mTitleBar.setTitle(mTopic);

        // initData creates and attaches a new adapter each time it runs, including from
        // onNewIntent.
        mAdapter = new TeamMainAdapter(this);
        mAdapter.setTeamId(mTeamId);

        mListView.setAdapter(mAdapter);

        // Without a network, it returns before sending any request; a later pull or load-more asks
        // for the first page.
        if (!CheckNetUtil.isNetworkAvailable()) {
            SnapToast.showToast(this, getString(R.string.network_error));
            return;
        }

        mPageNO = 1;
        mTimeStamp = "";
        requestData(mTeamId, mTopic, mPageNO, mTimeStamp);
    }

    private void initListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamTagListActivity.this.finish();
            }
        });
    }

    private void initView() {
        mTitleBar = (SnapTitleBar) findViewById(R.id.team_tag_title);
        mPtrLayout = (PtrClassicFrameLayout) findViewById(R.id.team_tag_ptr_layout);
        mListView = (ListView) findViewById(R.id.team_tag_list_view);

        mPtrLayout.setLastUpdateTimeRelateObject(this);
        PullToRefreshHeader header = new PullToRefreshHeader(getActivity());
        mPtrLayout.setHeaderView(header);
        mPtrLayout.addPtrUIHandler(header);

        // The footer is a second PullToRefreshHeader used for load-more; only the header is added
        // as a UI handler.
        PullToRefreshHeader footer = new PullToRefreshHeader(getActivity());
        mPtrLayout.setFooterView(footer);

        mPtrLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Pre-increments so the request asks for the next page; an empty, rejected or
                // failed response decrements it again.
                requestData(mTeamId, mTopic, ++mPageNO, mTimeStamp);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The assignments inside the call reset the paging state before the request is
                // built.
                requestData(mTeamId, mTopic, mPageNO = 1, mTimeStamp = "");
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // The list view, not the passed content view, decides whether the list has reached
                // its edge.
                return super.checkCanDoLoadMore(frame, mListView, footer);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, mListView, header);
            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reloads the screen with that intent's team and topic.
        initData(intent);
    }

    private void requestData(String teamId, String topic, final int pageNO, final String timeStamp) {
        RequestParams params = new RequestParams();
        params.put("teamId", teamId);
        params.put("topic", topic);
        params.put("page", pageNO);
        params.put("size", PAGE_SIZE);
        params.put("timeStamp", timeStamp);
        SnapHttpClient.postDirect(UrlConstant.getTeamTopicListUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // Only requests with an empty timeStamp, which are first-page loads, show the
                // loading indicator.
                if (TextUtils.isEmpty(timeStamp)) {
                    showLoading();
                }
            }

            @Override
            public void onSuccess(JSONObject response) {
                // Hiding the loading indicator and calling refreshComplete on both outcomes ends
                // whichever pull is running.
                hideLoading();
                mPtrLayout.refreshComplete();
                TeamMainFeedsResponse res = MyJsonUtils.fromJson(response.toString(), TeamMainFeedsResponse.class);
                // Success needs a parsed response with code "0"; any other code shows a
                // request-error toast.
                if (res != null && TextUtils.equals("0", res.getCode())) {
                    if (res.getFeeds() != null && !res.getFeeds().isEmpty()) {
                        List<TeamMainFeed> dataList = res.getFeeds();
                        if (dataList != null && !dataList.isEmpty()) {
                            // Page 1 or lower replaces the list; later pages append, which needs
                            // mDataList set by an earlier page-1 load.
                            if (pageNO <= 1) {
                                mDataList = dataList;
                            } else {
                                mDataList.addAll(dataList);
                            }
                            // The stored timeStamp is sent with the next load-more.
                            mTimeStamp = res.getTimeStamp();
                            mAdapter.setDataList(mDataList);
                            return;
                        }
                    }
                } else {
                    SnapToast.showToast(TeamTagListActivity.this, getString(R.string.request_error));
                }
                // Reached when the code is not "0" or the feed list is missing or empty: the
                // counter steps back so the next load-more asks for the same page again, e.g. an
                // empty page 3 leaves mPageNO at 2.
                mPageNO--;
            }

            @Override
            public void onFailure(Throwable throwable, String content) {
                // A network failure also steps the page counter back before showing the error
                // toast.
                mPageNO--;
                hideLoading();
                mPtrLayout.refreshComplete();
                SnapToast.showToast(TeamTagListActivity.this, getString(R.string.network_error));
            }
        });
    }

    @UIEventHandler(UIEventType.UpdateTeamMainMsg)
    public void eventOnUpdateMain(UIEvent uiEvent) {
        // Resets paging and reloads page 1 with an empty timestamp.
        requestData(mTeamId, mTopic, mPageNO = 1, mTimeStamp = "");
    }


}
