/*
 * Shows a searchable list of public accounts: a keyword is sent to the account-search endpoint one
 * page at a time, and the parsed results go to the list adapter, with a pull-up on the list
 * fetching the next page. The editor action, the pull-up handler and the response callbacks share
 * four fields: searchStr, searchPage, moreDataFlag and pullUpFlag. Together these decide which
 * page is requested, whether the list is cleared, and whether the full-screen loading indicator or
 * the footer is shown and dismissed. The screen may start with a keyword and a first page of
 * results already filled in, and then paging resumes from page 2. Tapping a row opens the detail
 * screen for that account's id.
 */
package com.neusoft.snap.activities.officialAccounts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.adapters.OfficialAccountSearchAdapter;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.views.SearchEditText;
import com.neusoft.snap.views.ptr.PtrClassicFrameLayout;
import com.neusoft.snap.views.ptr.PtrDefaultHandler2;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PullToRefreshHeader;
import com.neusoft.snap.vo.OfficialAccountsVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公众号搜索页面
 *
 */
public class OfficialAccountSearchActivity extends NmafFragmentActivity implements View.OnClickListener {

    private TextView tvCancel;
    private ListView accountListView;
    /**
     * The next page to request: reset to 1 for a new search and incremented only after a page
     * arrives with code "0".
     */
    private int searchPage = 1;// 当前联系人搜索请求页
    private String searchStr = "";
    /**
     * 用以标记是否还有更多的数据
     */
    private boolean moreDataFlag = true;// 标记是否还有更多的数据
    /**
     * 用来标记是否是上拉加载操作
     */
    private boolean pullUpFlag;// 标记是否上拉加载操作
    /**
     * Item clicks index this list by row position, so it must stay in the order the adapter shows
     * it.
     */
    private List<OfficialAccountsVO> officialAccountsVOList = new ArrayList<>();
    private OfficialAccountSearchAdapter adapter;
    private SearchEditText search_edit;
    private PtrClassicFrameLayout mPtrFrame;
    private LinearLayout title_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_account_search);
        // With no "searchStr" extra the keyword stays "", which searchContact treats as blank and
        // never sends.
        if (getIntent().getStringExtra("searchStr") != null) {
            searchStr = getIntent().getStringExtra("searchStr");
        }
        ArrayList<?> messages = getIntent().getParcelableArrayListExtra("msg_list");
        if (messages != null) {
            officialAccountsVOList = (List<OfficialAccountsVO>) getIntent().getSerializableExtra("msg_list");
            // A preset list shorter than a full page means there is nothing more; otherwise page 1
            // counts as loaded. For example, with a page size of 10 and 10 items passed in, the
            // next pull-up asks for page 2.
            if (officialAccountsVOList.size() < Constant.SEARCH_CONTACT_NUM) {
                moreDataFlag = false;
            } else {
                moreDataFlag = true;
                searchPage = 2;
            }
        }
        initView();
        initListener();
    }

    /**
     * 搜索公众号
     */
    private void searchContact(String keyWord, final int currentPage) {
        // A blank keyword sends nothing, and a load-more footer already shown is completed.
        if (TextUtils.isEmpty(keyWord)) {
            if (pullUpFlag) {
                mPtrFrame.refreshComplete();
            }
            return;
        }
        // Offline, the footer is still completed, so a pull-up never leaves it spinning.
        if (!CheckNetUtil.isNetworkAvailable()) {
            SnapToast.showToast(this, getString(R.string.network_error));
            if (pullUpFlag) {
                mPtrFrame.refreshComplete();
            }
            return;
        }

        RequestParams requestParams = new RequestParams();
        // The "q" value is the searchStr field. Both callers pass text equal to it: the editor
        // action sets searchStr to the trimmed box text first, and pull-up passes searchStr
        // itself.
        requestParams.put("q", searchStr);

        // Only the page number goes into the URL. The response arrives later through the callbacks
        // below.
        ImHelper.getImHttpClient().get(UrlConstant.getOfficialAccountSearchUrl(currentPage), requestParams,
                new JsonHttpResponseHandler() {

                    /**
                     * 开始之前
                     */
                    @Override
                    public void onStart() {
                        super.onStart();
                        // A load-more request relies on the footer, so the full-screen loading
                        // indicator is shown only for a new search.
                        if (!pullUpFlag) {// 说明不是加载更多操作
                            showLoading();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        super.onSuccess(statusCode, response);
                        // If the box text changed after the request was sent, the late response is
                        // dropped and does not overwrite newer results. onFinish still runs and
                        // dismisses the indicator.
                        if (NMafStringUtils.equals(searchStr, search_edit.getText().toString().trim())) {// 只有两者相等才更新ListItem
                            // Page 1 replaces the list; each later page is appended to it.
                            if (currentPage == 1) {
                                officialAccountsVOList.clear();
                            }
                            try {
                                String responseCode = MyJsonUtils.getString(response, "code");
                                if ("0".equals(responseCode)) {
                                    JSONArray dataArray = response.getJSONArray("data");
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject item = dataArray.getJSONObject(i);
                                        OfficialAccountsVO officialAccountsVO = new OfficialAccountsVO();
                                        officialAccountsVO.setId(item.getString("id"));
                                        officialAccountsVO.setType(item.getString("type"));
                                        officialAccountsVO.setAvatar(item.getString("avatar"));
                                        officialAccountsVO.setIntroduction(item.getString("introduction"));
                                        officialAccountsVO.setName(item.getString("name"));
                                        officialAccountsVOList.add(officialAccountsVO);
                                    }

                                    // A page shorter than a full page marks the end of the
                                    // results.
                                    if (dataArray.length() < Constant.SEARCH_CONTACT_NUM) {
                                        moreDataFlag = false;
                                    }
                                    // Because the page advances only here, a failed or rejected
                                    // page is asked for again on the next pull-up.
                                    searchPage++;
                                    adapter.setList(officialAccountsVOList, false, searchStr);
                                    // The list can be empty only when page 1 came back with no
                                    // items, because later pages only append.
                                    if (officialAccountsVOList.size() == 0) {
                                        SnapToast.showToast(OfficialAccountSearchActivity.this,
                                                R.string.no_more_data);
                                    }
                                } else {
                                    adapter.setList(officialAccountsVOList, false, searchStr);
                                    SnapToast.showToast(OfficialAccountSearchActivity.this, R.string.failure);
                                }
                            } catch (JSONException e) {
                                // Any item missing a field throws here, which stops the loop;
                                // items added before it stay in the list and are shown, but the
                                // page does not advance.
                                e.printStackTrace();
                                adapter.setList(officialAccountsVOList, false, searchStr);
                                SnapToast.showToast(OfficialAccountSearchActivity.this, R.string.failure);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable, String responseString) {
                        // The list is left unchanged; onFinish still runs afterwards and dismisses
                        // the indicator or footer.
                        SnapToast.showToast(OfficialAccountSearchActivity.this, R.string.failure);
                    }

                    /**
                     * 结束之后
                     */
                    @Override
                    public void onFinish() {
                        // This reads the same pullUpFlag that onStart read, so each indicator
                        // shown there is dismissed here.
                        if (!pullUpFlag) {// 说明不是加载更多操作
                            hideLoading();
                        } else {
                            mPtrFrame.refreshComplete();
                        }
                    }
                });

    }

    /**
     * 初始化监听
     */
    private void initListener() {

        search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search key with non-blank text starts a search. Returning false for any
                // other action leaves it to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        && (!TextUtils.isEmpty(search_edit.getText().toString().trim()))) {// 监测是否是搜索动作且内容不为空
                    InputMethodManager imm = (InputMethodManager) search_edit.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(search_edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    // State is reset before the request. This makes onStart show the full-screen
                    // loader and makes onSuccess clear the old list because the page is 1.
                    searchStr = search_edit.getText().toString().trim();
                    searchPage = 1;
                    moreDataFlag = true;
                    pullUpFlag = false;
                    searchContact(search_edit.getText().toString().trim(), searchPage);
                    return true;
                }
                return false;
            }
        });
        tvCancel.setOnClickListener(this);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        PullToRefreshHeader header = new PullToRefreshHeader(getActivity());
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);

        PullToRefreshHeader footer = new PullToRefreshHeader(getActivity());
        mPtrFrame.setFooterView(footer);

        // Pull-down is disabled because checkCanDoRefresh returns false, so this frame only loads
        // more through pull-up.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            /**
             * 上拉加载更多
             * @param frame
             */
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Setting the flag first routes onStart, onFinish and the early-return paths to
                // the footer.
                pullUpFlag = true;
                searchContact(searchStr, searchPage);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // The decision is made on accountListView rather than on the content view the
                // frame passes in.
                return super.checkCanDoLoadMore(frame, accountListView, footer);
            }

        });
        // Row position i indexes officialAccountsVOList directly, which assumes the adapter adds
        // no extra rows.
        accountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

					/* 进入公众号详情页面 */
                OfficialAccountDetailActivity.actionStart(OfficialAccountSearchActivity.this,
                        officialAccountsVOList.get(i).getId());
            }
        });
    }

    private void initView() {
        tvCancel = (TextView) findViewById(R.id.tvCancel);
        search_edit = (SearchEditText) findViewById(R.id.search_edit);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.search_ptr_layout);
        accountListView = (ListView) findViewById(R.id.accountListView);
        // Any results passed in through the Intent are shown straight away, before any request.
        adapter = new OfficialAccountSearchAdapter(this, searchStr);
        accountListView.setAdapter(adapter);
        if (officialAccountsVOList.size() > 0) {
            adapter.setList(officialAccountsVOList, false, searchStr);
        }
        // Filling the box with the keyword lets the first response pass the keyword check in
        // onSuccess.
        search_edit.setText(searchStr);
        title_bar = (LinearLayout) findViewById(com.sxzm.bdzh.R.id.title_bar);
        dynamicAddSkinEnableView(title_bar, "background", R.color.top_bar_normal_bg);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tvCancel) {
            finish();
        }
    }

    /**
     * action跳转
     *
     * @param context
     */
    public static void actionStartActivity(Context context, List<OfficialAccountsVO> messagesVOs, String searchStr) {
        // Either argument may be null. A null list makes getParcelableArrayListExtra return null,
        // and a null keyword leaves searchStr as "", so the screen opens empty.
        Intent searchActivity = new Intent(context, OfficialAccountSearchActivity.class);
        searchActivity.putParcelableArrayListExtra("msg_list", (ArrayList) messagesVOs);
        searchActivity.putExtra("searchStr", searchStr);
        context.startActivity(searchActivity);
    }
}
