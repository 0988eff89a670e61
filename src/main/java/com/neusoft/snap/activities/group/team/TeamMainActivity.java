/*
 * Shows a team's home page: a list header with the team name, a background image and the current
 * user's avatar on the "send discussion" entry, above a pull-to-refresh list of feeds. onCreate
 * builds the views, wires the listeners and then loads the first page. Pulling down or a matching
 * UI event calls requestFirstPageData, which fills the header, the recommended topics and the
 * list, and sets the mLastFeedId cursor. Pulling up calls requestPageData with that cursor to
 * append older feeds. The team name, creator id and topics kept from the last first-page response
 * are passed on when the user opens the team info or send-discussion screens.
 */
package com.neusoft.snap.activities.group.team;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.adapters.TeamMainAdapter;
import com.neusoft.snap.reponse.TeamMainFeedsResponse;
import com.neusoft.snap.reponse.TeamMainResponse;
import com.neusoft.snap.reponse.team.inner.TeamMainData;
import com.neusoft.snap.reponse.team.inner.TeamMainFeed;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.ptr.PtrClassicFrameLayout;
import com.neusoft.snap.views.ptr.PtrDefaultHandler2;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PullToRefreshHeader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TeamMainActivity extends TeamBaseActivity implements View.OnClickListener {
    private ImageView mBackIv;
    private ImageView mGotoInfo;
    private CircleImageView mSendDiscussImg;
    private ImageView mBgImageView;
    private LinearLayout mSendDiscussLayout;
    private TextView mTeamNameTV;
    private PtrClassicFrameLayout mPtrFrame;
    private ListView mListView;
    private TeamMainAdapter mAdapter;
    private DisplayImageOptions mOptions;
    private DisplayImageOptions mBgOptions;
    /**
     * Shared singleton loader; the avatar and the background image each use their own display
     * options.
     */
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Starts as "" so the extras put by onClick are non-null before any response arrives.
     */
    private String mTeamName = "";
    private String mTeamCreatorId = "";
    private List<TeamMainFeed> mDataList;
    /**
     * Cursor for load-more: id of the last feed in mDataList. It is null until the first page
     * succeeds, and TextUtils.isEmpty treats null like "", so a load-more before that replaces the
     * list instead of appending.
     */
    private String mLastFeedId;
    /**
     * Created in initData and refilled on each successful first page; onClick hands it to the
     * send-discussion screen.
     */
    private ArrayList<String> mRecommendTopics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initListeners and initData, since both use the views and image
        // options it creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_main);
        initView();
        initListeners();
        initData();
    }

    private void initData() {
        // Sets the team id inherited from TeamBaseActivity; every request and the adapter use it.
        mTeamId = getIntent().getStringExtra("TEAM_TEAM_ID");
        mAdapter = new TeamMainAdapter(this);
        mAdapter.setTeamId(mTeamId);
        mListView.setAdapter(mAdapter);

        // Current user's small avatar, shown with mOptions, which neither memory- nor disk-caches
        // and falls back to the default person icon.
        String avatarUrl = UrlConstant.getUserAvatarUrlSmall(UserProfileManager.getInstance().getCurrentUserInfo().getUserId());
        mImageLoader.displayImage(avatarUrl, mSendDiscussImg, mOptions);

        mRecommendTopics = new ArrayList<>();

        // Without a network no request is sent; the list stays empty until the user pulls to
        // refresh.
        if (CheckNetUtil.isNetworkAvailable()) {
            requestFirstPageData();
        } else {
            SnapToast.showToast(this, getString(R.string.network_error));
        }
    }

    private void initListeners() {
        mBackIv.setOnClickListener(this);
        mGotoInfo.setOnClickListener(this);
        mSendDiscussLayout.setOnClickListener(this);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // The header view is registered both as header and as UI handler so it follows the pull
        // state; the footer is only set as the view.
        final PullToRefreshHeader headerView = new PullToRefreshHeader(getActivity());
        mPtrFrame.setHeaderView(headerView);
        mPtrFrame.addPtrUIHandler(headerView);
        final PullToRefreshHeader footerView = new PullToRefreshHeader(getActivity());
        mPtrFrame.setFooterView(footerView);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                requestPageData(mLastFeedId);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestFirstPageData();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footerView) {
                // Passes mListView instead of the content view the frame supplies, so the scroll
                // check tests the list itself.
                return super.checkCanDoLoadMore(frame, mListView, footerView);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, mListView, header);
            }
        });
    }

    private void initView() {
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default_person_small)
                .showImageOnFail(R.drawable.icon_default_person_small)
                .showImageForEmptyUri(R.drawable.icon_default_person_small)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .build();
        // The background image is cached in memory and on disk, decoded at a power-of-two sample
        // size and stored as RGB_565, which uses 2 bytes per pixel instead of 4.
        mBgOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.team_main_ptr_layout);
        mListView = (ListView) findViewById(R.id.team_main_listview);
        // Inflated against mListView with attachToRoot false so it gets list layout params, then
        // added as a list header below; the header widgets are looked up from this view, not from
        // the activity layout.
        View mHead = LayoutInflater.from(this).inflate(R.layout.team_main_listview_header, mListView, false);
        mBgImageView = (ImageView) mHead.findViewById(R.id.team_main_bg_layout);
        mSendDiscussLayout = (LinearLayout) mHead.findViewById(R.id.team_main_send_discuss_layout);
        mSendDiscussImg = (CircleImageView) mHead.findViewById(R.id.team_main_send_discuss_img);
        mTeamNameTV = (TextView) mHead.findViewById(R.id.team_main_title);
        mBackIv = (ImageView) mHead.findViewById(R.id.team_main_back);
        mGotoInfo = (ImageView) mHead.findViewById(R.id.team_main_team_info);
        mListView.addHeaderView(mHead);
        dynamicAddSkinEnableView(mSendDiscussLayout, "background", R.color.top_bar_normal_bg);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity switches to the team in the new intent; name, creator id and topics
        // keep their old values until the new first page arrives.
        mTeamId = intent.getStringExtra("TEAM_TEAM_ID");
        mAdapter.setTeamId(mTeamId);
        requestFirstPageData();
    }

    /**
     * POSTs the team id to the team home URL; only the first element of the response data is used.
     * A code other than "0" shows a toast, while code "0" with empty data changes nothing and
     * shows no toast.
     */
    private void requestFirstPageData() {
        RequestParams params = new RequestParams();
        params.put("teamId", mTeamId);
        SnapHttpClient.postDirect(UrlConstant.getTeamHomeUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject json) {
                // Releases the pull header before parsing, so it ends on every outcome.
                mPtrFrame.refreshComplete();
                TeamMainResponse res = MyJsonUtils.fromJson(json.toString(), TeamMainResponse.class);
                if (res != null && TextUtils.equals(res.getCode(), "0")) {
                    if (res.getData() != null && !res.getData().isEmpty()) {
                        TeamMainData mainData = res.getData().get(0);
                        initViewByData(mainData);

                        List<TeamMainFeed> dataList = mainData.feeds;
                        // Cleared and refilled in place so the list object stays the same
                        // instance; a response without topics keeps the previous ones.
                        if (mRecommendTopics != null && mainData.recommendTopics != null) {
                            mRecommendTopics.clear();
                            mRecommendTopics.addAll(mainData.recommendTopics);
                        }

                        // Reattaching the adapter makes the list rebuild its rows from the start
                        // before the new data goes in.
                        mListView.setAdapter(mAdapter);
                        // mDataList and the adapter get the same list object, so a later load-more
                        // appends to the list the adapter shows.
                        mAdapter.setDataList(mDataList = dataList);

                        if (dataList != null && !dataList.isEmpty()) {
                            // mDataList is the same list as dataList here; for 20 feeds ending in
                            // id "f20" the cursor becomes "f20".
                            mLastFeedId = dataList.get(mDataList.size() - 1).id;
                        } else {
                            // An empty cursor makes the next load-more send no feedId and replace
                            // the list.
                            mLastFeedId = "";
                        }
                    }
                } else {
                    SnapToast.showToast(TeamMainActivity.this, getString(R.string.request_error));
                }
                hideLoading();
            }

            @Override
            public void onFailure(Throwable e, String errorDesc) {
                mPtrFrame.refreshComplete();
                hideLoading();
                SnapToast.showToast(TeamMainActivity.this, getString(R.string.request_error));
            }
        });
    }

    private void initViewByData(TeamMainData mainData) {
        // These fields feed the extras in onClick. The name view is only made visible for a
        // non-empty name, otherwise its visibility is left as it is.
        mTeamName = mainData.teamName;
        mTeamCreatorId = mainData.creatorId;
        if (!TextUtils.isEmpty(mTeamName)) {
            mTeamNameTV.setVisibility(View.VISIBLE);
            mTeamNameTV.setText(mTeamName);
        }

        if (!TextUtils.isEmpty(mainData.avatar)) {
            // The team avatar id is turned into the original-size avatar URL; an empty avatar
            // leaves the current background in place.
            String avatarUrl = UrlConstant.getUserAvatarUrlOriginal(mainData.avatar);
            mImageLoader.displayImage(avatarUrl, mBgImageView, mBgOptions);
        }
    }

    /**
     * Load-more. With an empty lastFeedId the result replaces the list and the cursor moves to its last id.
     * Otherwise the feeds are appended and the cursor moves to the last id of the combined list.
     */
    private void requestPageData(final String lastFeedId) {
        // Shows no loading overlay, unlike the first-page request.
        RequestParams params = new RequestParams();
        params.put("teamId", mTeamId);
        if (!TextUtils.isEmpty(lastFeedId)) {
            params.put("feedId", lastFeedId);
        }
        SnapHttpClient.postDirect(UrlConstant.getTeamMainFeedUrl(), params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(JSONObject json) {
                mPtrFrame.refreshComplete();
                TeamMainFeedsResponse res = MyJsonUtils.fromJson(json.toString(), TeamMainFeedsResponse.class);
                if (res != null && TextUtils.equals(res.getCode(), "0")) {
                    // A null or empty feed list changes nothing and keeps the cursor, so the next
                    // pull sends the same feedId again.
                    if (res.getFeeds() != null && !res.getFeeds().isEmpty()) {
                        List<TeamMainFeed> dataList = res.getFeeds();
                        if (dataList != null && !dataList.isEmpty()) {
                            if (TextUtils.isEmpty(lastFeedId)) {
                                mDataList = dataList;
                                mLastFeedId = mDataList.get(mDataList.size() - 1).id;
                            } else {
                                mDataList.addAll(dataList);
                                // With 20 items and cursor "f20", a response of 10 feeds ending in
                                // "f30" gives 30 items and cursor "f30".
                                mLastFeedId = mDataList.get(mDataList.size() - 1).id;
                            }
                            mAdapter.setDataList(mDataList);
                        }
                    }
                } else {
                    SnapToast.showToast(TeamMainActivity.this, getString(R.string.request_error));
                }
            }

            @Override
            public void onFailure(Throwable e, String errorDesc) {
                mPtrFrame.refreshComplete();
                SnapToast.showToast(TeamMainActivity.this, getString(R.string.request_error));
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Both navigation cases pass values taken from the last first-page response, so before it
        // arrives they are "" and an empty topic list.
        switch (v.getId()) {
            case R.id.team_main_back:
                finish();
                break;
            case R.id.team_main_team_info:
                intent = new Intent(this, TeamInfoActivity.class);
                intent.putExtra("TEAM_TEAM_NAME", mTeamName);
                intent.putExtra("TEAM_TEAM_ID", mTeamId);
                startActivity(intent);
                break;
            case R.id.team_main_send_discuss_layout:
                intent = new Intent(this, TeamSendDiscussActivity.class);
                intent.putExtra("TEAM_TEAM_ID", mTeamId);
                intent.putExtra("TEAM_TEAM_NAME", mTeamName);
                intent.putExtra("creatorId", mTeamCreatorId);
                intent.putStringArrayListExtra("recommend_topics", mRecommendTopics);
                startActivity(intent);
                break;
        }
    }

    @UIEventHandler(UIEventType.GroupExitMsg)
    public void eventOnGroupExit(UIEvent event) {
        String reasonMsg = (String) event.getData("group_exit_reason_msg");
        String groupId = (String) event.getData("groupId");
        // The dialog is shown only when the event names this team; TextUtils.equals also counts
        // two null ids as equal.
        if (TextUtils.equals(groupId, mTeamId)) {
            showGroupChangeInfoDialog(reasonMsg);
        }
    }

    @UIEventHandler(UIEventType.GroupMemChangeMsg)
    public void eventOnGroupNameChanged(UIEvent event) {
        String groupId = (String) event.getData("groupId");
        // Reloads the first page only when the event names this team.
        if (TextUtils.equals(groupId, mTeamId)) {
            requestFirstPageData();
        }
    }

    @UIEventHandler(UIEventType.UpdateTeamMainMsg)
    public void eventOnUpdateMain(UIEvent event) {
        // Reloads for any such event, without checking a group id.
        requestFirstPageData();
    }
}
