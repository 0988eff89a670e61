/*
 * Searches contacts on the IM server page by page and, when opened in member-selection mode, lets
 * the user pick contacts and hand them back. onCreate reads the query and the mode flags, builds
 * the views and adapter, registers the listeners and then shows any result list passed in the
 * intent. Typing, the IME search action and the pull-up footer all call searchContact, which sends
 * the query with a page number and fills searchDataList in the asynchronous response handler.
 * searchPage, pullUpFlag and mSearchStr are shared between those callers and the callbacks. In
 * selection mode, mCurrentSelectMembers is kept in step across the adapter, the bottom bar and the
 * result that doBack returns.
 */
package com.neusoft.snap.activities.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.im.SelectMembersUtils;
import com.neusoft.snap.adapters.ContactSearchAdapter;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.views.SearchEditText;
import com.neusoft.snap.views.SelectMembersBottomView;
import com.neusoft.snap.views.StretchedListView;
import com.neusoft.snap.views.ptr.PtrClassicFrameLayout;
import com.neusoft.snap.views.ptr.PtrDefaultHandler2;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PullToRefreshHeader;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.SelectBaseVO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchContactActivity extends NmafFragmentActivity {
    private SnapTitleBar mTitleBar;
    private PtrClassicFrameLayout mPtrFrame;
    private ListView mListView;
    private SearchEditText mSearchEditText;
    private ContactSearchAdapter mAdapter;
    private List<ContactsInfoVO> searchDataList = new ArrayList<ContactsInfoVO>();
    private String mSearchStr;
    /**
     * Next page to request. It starts at 2, so the first pull-up after the intent's list asks for
     * page 2. Each new search resets it to 1 and each successful response adds 1: a search sets 1,
     * success makes 2, a pull-up requests 2, and success makes 3.
     */
    private int searchPage = 2;             //默认第2页
    /**
     * Lets the watcher skip the first text change, which is the one fired by initData's setText of
     * the incoming query; the intent already carries that query's results.
     */
    private boolean firstFlag = true;
    /**
     * True while a pull-up load is running: the response is appended instead of replacing the
     * list, and the footer is completed instead of the loading view being hidden.
     */
    private boolean pullUpFlag = false;
    /**
     * Set to false when a page returns fewer than Constant.SEARCH_CONTACT_NUM contacts, and back
     * to true on each new search.
     */
    private boolean moreDataFlag = true;
    private boolean mSelectMode = false;
    private boolean mSingleMode = true;
    /**
     * Contacts picked in selection mode. initCurrentSelect replaces this list with the one from
     * the intent, and that same object is given to both the adapter and the bottom bar.
     */
    private ArrayList<SelectBaseVO> mCurrentSelectMembers = new ArrayList<SelectBaseVO>();

    SelectMembersBottomView selectMembersBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_contact);
        mSearchStr = getIntent().getStringExtra("searchStr");
        // The mode flags are read before initView because the adapter is created there with
        // mSelectMode.
        mSelectMode = SelectMembersUtils.isSelectMemberMode(getIntent());
        mSingleMode = getIntent().getBooleanExtra("singleMode", true);
        initView();
        initListener();
        initData();
    }

    public void initView() {
        mTitleBar = (SnapTitleBar) this.findViewById(com.sxzm.bdzh.R.id.title_bar);
        mPtrFrame = (PtrClassicFrameLayout) this.findViewById(R.id.search_ptr_layout);
        mListView = (ListView) this.findViewById(R.id.search_contact_listview);
        mSearchEditText = (SearchEditText) this.findViewById(R.id.search_contact_search_edit);
        initPtrFrame();
        // The adapter is created up front, so searchContact normally only updates it; initListener
        // also needs it in order to register the item callback.
        mAdapter = new ContactSearchAdapter(getActivity(), mSelectMode);
        mListView.setAdapter(mAdapter);

        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
    }

    private void initPtrFrame() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        PullToRefreshHeader header = new PullToRefreshHeader(getActivity());
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);

        PullToRefreshHeader footer = new PullToRefreshHeader(getActivity());
        mPtrFrame.setFooterView(footer);
    }

    public void initListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mSearchEditText.addTextChangedListener(watcher);
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) mSearchEditText.getContext().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // An explicit search starts over from page 1 and replaces the list rather than
                    // appending, and the trimmed text becomes the current query that stale
                    // responses are compared against.
                    searchPage = 1;
                    pullUpFlag = false;
                    moreDataFlag = true;
                    mSearchStr = mSearchEditText.getText().toString().trim();
                    searchContact(mSearchStr, searchPage);      //执行搜索
                    return true;
                }
                return false;
            }
        });

        //搜索结果item点击事件监听
        mAdapter.setOnItemClickListenerCallBack(new ContactSearchAdapter.OnSearchContactItemClickListener() {
            @Override
            public void onSearchContactItemClick(ContactsInfoVO contactsInfoVO, boolean checked, boolean enabled, boolean oneToOneEnabled) {
                // Null items and disabled items do nothing.
                if(contactsInfoVO == null){
                    return;
                }

                if(!enabled){
                    return;
                }

                // In one-to-one mode, a tap acts on the contact at once through
                // SelectMembersUtils.invokeListener, except that the current user is rejected with
                // a toast. Otherwise the tap adds the contact to mCurrentSelectMembers or removes
                // it, according to checked.
                if(oneToOneEnabled){
                    //防止转发给自己
                    String id = contactsInfoVO.getUserId();
                    String currentUserId = UserProfileManager.getInstance().getCurrentUserId();
                    if(TextUtils.equals(id,currentUserId)){
                        SnapToast.showToast(getActivity(),getResources().getString(R.string.can_not_forward_to_self));
                        return;
                    }
                    SelectMembersUtils.invokeListener(contactsInfoVO);
                }
                else if(checked){
                    mCurrentSelectMembers.add(contactsInfoVO);
                }
                else{
                    mCurrentSelectMembers.remove(contactsInfoVO);
                }
                // The bottom bar is redrawn after either kind of tap, so it shows the current
                // selection.
                selectMembersBottom.updateListView(mCurrentSelectMembers);
                return;
            }
        });

        // Only pull-up loading is used: pull-down refresh is switched off by returning false, and
        // the load-more check runs against mListView rather than the content view passed in.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
            }

            @Override
            public void onLoadMoreBegin(final PtrFrameLayout frame) {
                // Marks this load as an append, then searches with the current query and the next
                // page number.
                pullUpFlag = true;
                searchContact(mSearchStr, searchPage);
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                return false;
            }

            @Override
            public boolean checkCanDoLoadMore(final PtrFrameLayout frame, final View content, final View footer) {
                return super.checkCanDoLoadMore(frame, mListView, footer);
            }
        });

        // This second title-bar listener routes back through doBack, so selection mode returns its
        // result the same way as the system back key.
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    private void doBack() {
        // In selection mode, the picked contacts go back to the caller under "mySelectUserVOs"
        // with RESULT_OK; otherwise the screen just closes.
        if(mSelectMode){
            Intent result = new Intent();
            result.putParcelableArrayListExtra("mySelectUserVOs", mCurrentSelectMembers);
            setResult(RESULT_OK, result);
            finish();
        }
        else{
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with addToActivityStacks in initData, which also runs only in selection mode.
        if(mSelectMode){
            SelectMembersUtils.removeFromActivityStacks(this);
        }
        super.onDestroy();
    }

    public void initData() {
        mSearchEditText.setText(mSearchStr);
        try {
            // The intent list is cast unchecked. A failure here is caught and printed, so the rest
            // of initData, including the selection setup, still runs. A first page shorter than
            // Constant.SEARCH_CONTACT_NUM clears moreDataFlag.
            searchDataList = (List<ContactsInfoVO>) getIntent().getSerializableExtra("msg_list");
            if (searchDataList != null) {
                mAdapter.setSingleMode(mSingleMode);
                mAdapter.setData(searchDataList, mSearchStr);
                if(searchDataList.size() < Constant.SEARCH_CONTACT_NUM){
                    moreDataFlag = false;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        if(mSelectMode){
            SelectMembersUtils.addToActivityStacks(this);
            // The bottom bar is only looked up and wired in selection mode; its save button hands
            // the current selection to SelectMembersUtils.doOnSaveBtnClick.
            selectMembersBottom = (SelectMembersBottomView) findViewById(R.id.selectMembersBottom);
            initCurrentSelect();
            selectMembersBottom.setSaveButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<SelectBaseVO> mySelectUserVOs = mCurrentSelectMembers;
                    SelectMembersUtils.doOnSaveBtnClick(getActivity(), mySelectUserVOs, selectMembersBottom);
                }
            });
            selectMembersBottom.setOnItemClickListener(new StretchedListView.OnItemClickListener() {
                @Override
                public void onItemClick(StretchedListView parent, View view, int position, long id) {
                    // The adapter is told first because both calls look the contact up by
                    // position, which only finds the right contact before it is removed from the
                    // list.
                    mAdapter.removeSelected(mCurrentSelectMembers.get(position));
                    mCurrentSelectMembers.remove(mCurrentSelectMembers.get(position));
                    selectMembersBottom.updateListView(mCurrentSelectMembers);
                }
            });
        }
    }

    private void initCurrentSelect() {
        //拿到传过来已经选择的人
        mCurrentSelectMembers = getIntent().getParcelableArrayListExtra("mySelectUserVOs");
        if(mCurrentSelectMembers == null){
            mCurrentSelectMembers = new ArrayList<SelectBaseVO>();
        }
        mAdapter.setSingleMode(mSingleMode);
        mAdapter.setCurrentSelectedMem(mCurrentSelectMembers);
        selectMembersBottom.updateListView(mCurrentSelectMembers);
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //第一次不需要搜索
            if(firstFlag){
                firstFlag = false;
            }
            else{
                // Every change after the first starts a fresh search from page 1 with the
                // untrimmed text, which also becomes the current query.
                searchPage = 1;
                pullUpFlag = false;
                moreDataFlag = true;
                mSearchStr = s.toString();
                searchContact(s.toString(), searchPage);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 联系人搜索
     * @param searchStr 搜索内容
     * @param page 搜索当前页码
     */
    public void searchContact(final String searchStr, int page) {
        // An empty query sends no request and only clears the shown results.
        if (TextUtils.isEmpty(searchStr)) {
            if (mAdapter != null) {
                searchDataList.clear();
                mAdapter.setData(searchDataList, searchStr);
            }
        } else {
            // When offline, only a toast is shown; no request is sent, so onStart and onFinish do
            // not run and a pull-up footer is completed here.
            if (!CheckNetUtil.isNetworkAvailable()) {
                SnapToast.showToast(this, getString(R.string.network_error));
                if (pullUpFlag) {
                    mPtrFrame.refreshComplete();
                }
                return;
            }

            // The query is sent as parameter "q"; the page number goes into the URL built by
            // UrlConstant.getImSearchUrl.
            RequestParams params = new RequestParams();
            params.put("q", searchStr);
            ImHelper.getImHttpClient().get(UrlConstant.getImSearchUrl(page), params,
                    new JsonHttpResponseHandler(){
                        @Override
                        public void onStart() {
                            // The full loading view is shown only for a new search; a pull-up
                            // relies on the pull-to-refresh footer instead.
                            if(!pullUpFlag){
                                showLoading();
                            }
                        }

                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            super.onSuccess(statusCode, response);
                            // Drops a response whose query no longer matches the latest search,
                            // since several requests can be in flight while typing.
                            if (!NMafStringUtils.equals(searchStr, mSearchStr)) {
                                return;
                            }

                            // A new search replaces the list, while a pull-up appends to it.
                            if(!pullUpFlag){
                                searchDataList.clear();
                            }
                            try {
                                String code;
                                code = MyJsonUtils.getString(response, "code");
                                // Only code "0" counts as success; any other code leaves the page
                                // number unchanged.
                                if (TextUtils.equals("0", code)) {             //返回成功
                                    // The page counter advances before the users array is checked,
                                    // so a success without "users" still moves on to the next
                                    // page.
                                    searchPage ++;
                                    JSONArray users = MyJsonUtils.getJSONArray(response, "users");
                                    List<ContactsInfoVO> newLoadDataList = new ArrayList<ContactsInfoVO>();

                                    if(users == null){
                                        return;
                                    }

                                    // Each user object is mapped field by field into a
                                    // ContactsInfoVO, and its sort letter is derived from the name
                                    // with ContactUtils.getSortLetter.
                                    for (int i = 0; i < users.length(); i++) {
                                        ContactsInfoVO contactsVO = new ContactsInfoVO();
                                        JSONObject o = (JSONObject) users.get(i);
                                        String id = MyJsonUtils.getString(o, "id");
                                        String name = MyJsonUtils.getString(o, "name");
                                        contactsVO.setUserId(id);
                                        contactsVO.setUserName(name);
                                        contactsVO.setPos(MyJsonUtils.getString(o, "position"));
                                        contactsVO.setDeptInfos(MyJsonUtils.getString(o, "dept"));
                                        contactsVO.setTopDept(MyJsonUtils.getString(o, "parentDept"));
                                        contactsVO.setSortLetters(ContactUtils.getSortLetter(name));
                                        newLoadDataList.add(contactsVO);
                                    }
                                    if(newLoadDataList.size() < Constant.SEARCH_CONTACT_NUM){
                                        //已经加载全部数据
                                        moreDataFlag = false;
                                    }
                                    searchDataList.addAll(newLoadDataList);

                                    // The adapter receives the whole accumulated list and the
                                    // query each time, not just the new page.
                                    if (getActivity() != null && searchDataList != null) {
                                        if (mAdapter != null) {
                                            mAdapter.setData(searchDataList, searchStr);
                                            // After an append, the selection is set to the first
                                            // visible row plus one: for example, if row 8 is the
                                            // first visible row, the list moves to row 9.
                                            if(pullUpFlag){
                                                //上拉加载更多，不能还回到第一条
                                                mListView.setSelection(mListView.getFirstVisiblePosition()+1);
                                            }
                                        } else {
                                            mAdapter = new ContactSearchAdapter(getActivity(), mSelectMode);
                                            mAdapter.setData(searchDataList, searchStr);
                                            mListView.setAdapter(mAdapter);
                                        }
                                        // In selection mode, the current selection is handed to
                                        // the adapter again after every data update.
                                        if(mSelectMode){
                                            mAdapter.setCurrentSelectedMem(mCurrentSelectMembers);
                                        }
                                    }
                                }
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            // A failed request only shows a toast and leaves the list as it was.
                            Toast.makeText(getActivity(), getString(R.string.search_contact_failed), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFinish() {
                            // pullUpFlag is read when the response arrives, so it reflects the
                            // latest caller rather than the request that is finishing.
                            if (!pullUpFlag) {
                                hideLoading();
                            }
                            else{
                                mPtrFrame.refreshComplete();
                            }
                        }
                    });
        }
    }

}
