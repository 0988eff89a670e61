/*
 * Shows the user's followed public accounts, grouped under first letters. initData fetches the
 * whole followed list from one fixed URL, gives each account a sort letter, sorts the list with
 * the pinyin comparator and passes it to the pinned-header adapter. The same fetch runs on create,
 * on pull-down refresh and whenever a follow-status UI event arrives; pull-up is disabled. The
 * side bar scrolls the list to the first row of the touched letter's section. The title bar's
 * right button opens the search screen with no keyword or results. The comparator is created in
 * onCreate before initData, so it exists before any response is sorted.
 */
package com.neusoft.snap.activities.officialAccounts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.adapters.OfficialAccountsListAdapter;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.ChineseToPinyin;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.PinyinOfficialComparator;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.views.PinnedHeaderListView;
import com.neusoft.snap.views.SideBar;
import com.neusoft.snap.views.ptr.PtrClassicFrameLayout;
import com.neusoft.snap.views.ptr.PtrDefaultHandler2;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PullToRefreshHeader;
import com.neusoft.snap.vo.OfficialAccountsVO;
import com.xsj.crasheye.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfficialAccountsListActivity extends NmafFragmentActivity implements View.OnClickListener {

    private SnapTitleBar mTitleBar;
    private PtrClassicFrameLayout mPtrFrame;
    private SideBar sideBar;
    // 公众号列表--获取方式
    private String PUBLISH_ACCOUNT = UrlConstant.getImUrl() + "publicaccount/followed";
    private PinnedHeaderListView accountListView;
    private OfficialAccountsListAdapter accountsListAdapter;
    private List<OfficialAccountsVO> officialAccountsVOList = new ArrayList<>();
    private PinyinOfficialComparator pinyinComparator;
    private TextView no_data_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_acounts_list);
        initView();
        initListener();
        pinyinComparator = new PinyinOfficialComparator();
        initData();

    }

    /**
     * 获取公众号列表
     *
     */
    private void initData() {
        // Offline, both the loading indicator and any pull-down refresh are ended before
        // returning, so neither stays on screen.
        if (!CheckNetUtil.isNetworkAvailable()) {
            hideLoading();
            if (mPtrFrame.isRefreshing()) {
                mPtrFrame.refreshComplete();
            }
            SnapToast.showToast(this, R.string.network_error);
            return;
        }

        SnapHttpClient.getDirect(PUBLISH_ACCOUNT, null, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                showLoading();
            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // The whole response is logged before it is parsed.
                Logger.logInfo(response.toString());
                try {
                    String responseCode = MyJsonUtils.getString(response, "code");
                    // The list, the adapter and the empty view are updated only when the code is "0".
                    if ("0".equals(responseCode)) {
                        // The list is cleared only on code "0". Any other code, or a failed
                        // request, keeps the accounts already shown.
                        officialAccountsVOList.clear();
                        JSONArray dataArray = response.getJSONArray("data");
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject item = dataArray.getJSONObject(i);
                            OfficialAccountsVO officialAccountsVO = new OfficialAccountsVO();
                            officialAccountsVO.setId(item.getString("id"));
                            officialAccountsVO.setType(item.getString("type"));
                            officialAccountsVO.setAvatar(item.getString("avatar"));
                            officialAccountsVO.setIntroduction(item.getString("introduction"));
                            officialAccountsVO.setName(item.getString("name"));

                            // The sort letter is the first character of the name's pinyin in upper
                            // case, so a name whose pinyin starts with "zhang" gets "Z". An empty
                            // name, or a first character outside A–Z, gets "#".
                            String pinyin = "";
                            if (NMafStringUtils.isNotEmpty(officialAccountsVO.getName())) {
                                pinyin = ChineseToPinyin.getPingYin(officialAccountsVO.getName()).substring(0, 1)
                                        .toUpperCase();
                            }
                            if (pinyin.matches("[A-Z]")) {
                                officialAccountsVO.setSortLetters(pinyin.toUpperCase());
                            } else {
                                officialAccountsVO.setSortLetters("#");
                            }
                            officialAccountsVOList.add(officialAccountsVO);
                        }
                        // Sorting has to come before the adapter update so that each letter's
                        // accounts sit together in one section.
                        Collections.sort(officialAccountsVOList, pinyinComparator);
                        accountsListAdapter.updateListView(officialAccountsVOList);
                        // An empty result hides the list and shows the no-data text instead.
                        if (officialAccountsVOList.size() == 0) {
                            accountListView.setVisibility(View.GONE);
                            no_data_text.setVisibility(View.VISIBLE);
                        } else {
                            accountListView.setVisibility(View.VISIBLE);
                            no_data_text.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    // A missing field in any item stops the loop. The items added so far stay in
                    // the list, but the sort, the adapter update and the empty-view switch are
                    // skipped.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable throwable, String responseString) {
                SnapToast.showToast(OfficialAccountsListActivity.this, R.string.request_error);
            }

            @Override
            public void onFinish() {
                // This runs after both success and failure, so the loader and any pull-down
                // refresh always end here.
                super.onFinish();
                hideLoading();
                if (mPtrFrame.isRefreshing()) {
                    mPtrFrame.refreshComplete();
                }
            }
        });

    }

    private void initListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
			/* 进入公众号搜索页面 */
                OfficialAccountSearchActivity.actionStartActivity(OfficialAccountsListActivity.this, null, null);
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                if (null != accountsListAdapter) {

                    // Sections are rebuilt from the current list on every touch, so they follow
                    // the latest fetch.
                    accountsListAdapter.initSections(officialAccountsVOList);
                    String[] sections = accountsListAdapter.getSections();
                    boolean find = false;
                    int firstPos = 0;
                    //如果点击的位置在列表中，计算出该位置首个item的下标
                    for (int i = 0; i < sections.length; i++) {
                        if (s.equals(sections[i])) {
                            firstPos = i;
                            find = true;
                        }
                    }

                    int pos = 0;
                    // Each earlier section adds its own rows plus one header row. For example,
                    // with sections A(3) and B(2) and the touched letter at index 2, pos = (3+1) +
                    // (2+1) = 7.
                    for (int t = 0; t < firstPos; t++) {
                        pos = pos + accountsListAdapter.getCountForSection(t) + 1;
                    }
                    // A letter with no section leaves the list where it is.
                    if (find) {
                        accountListView.setSelection(pos);
                    }
                }
            }
        });

    }

    private void initView() {
        mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        no_data_text = (TextView) findViewById(R.id.no_data_text);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        accountListView = (PinnedHeaderListView) findViewById(R.id.accountListView);
        accountsListAdapter = new OfficialAccountsListAdapter(this);
        accountListView.setAdapter(accountsListAdapter);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.ptr_layout);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        PullToRefreshHeader header = new PullToRefreshHeader(getActivity());
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);

        PullToRefreshHeader footer = new PullToRefreshHeader(getActivity());
        mPtrFrame.setFooterView(footer);

        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down refresh runs the same full fetch, and onFinish ends the refresh.
                initData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Whether the list is at its top is judged on accountListView, not on the content
                // view passed in.
                return super.checkCanDoRefresh(frame, accountListView, header);
            }

            /**
             * 上拉加载更多
             * @param frame
             */
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {

            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load-more is always refused because initData fetches the whole list at once.
                return false;
            }

        });

        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 入口调用方法
     *
     * @param context 上下文
     */
    public static void actionStartActivity(Context context) {
        Intent listActivity = new Intent(context, OfficialAccountsListActivity.class);
        context.startActivity(listActivity);
    }

    /**
     * 接收关注/取消关注服务号消息
     * @param event
     */
    @UIEventHandler(UIEventType.OfficialAccountsFollowStatusMsg)
    public void eventRefreshList(UIEvent event){
        // Follow and unfollow events trigger a fresh fetch, so the list matches the accounts
        // currently followed.
        initData();
    }
}
