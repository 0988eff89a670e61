/*
 * Shows the contacts screen: a header block of entry points (departments, groups, external
 * departments, experts, official accounts, new-friend requests), then the friend list grouped by
 * sort letter, with a side bar for jumping between letters and a search box. Friends and star
 * groups load from the local database and a cached JSON file first, then from the server. Each
 * server load bumps mContactsVersion so that a slower local load cannot overwrite it. Every load
 * ends in refreshContactsList, which builds a new adapter on the main thread and switches the
 * header, side bar and pull-to-refresh mode between full-list and search modes. Typed text opens a
 * ContactSearchFragment in contentLayout, and server paging in filterDataFromServer drives pull-up
 * loading.
 */
package com.neusoft.snap.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafBaseFragment;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.SnapCallBack;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.department.ExternalDeptsActivity;
import com.neusoft.snap.activities.im.GroupListActivity;
import com.neusoft.snap.activities.officialAccounts.OfficialAccountsListActivity;
import com.neusoft.snap.adapters.ContactsAdapter;
import com.neusoft.snap.constant.FilePathConstant;
import com.neusoft.snap.contact.expert.ExpertListActivity;
import com.neusoft.snap.contact.iotequip.EquipAreaActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.db.dao.ContactsDao;
import com.neusoft.snap.reponse.ContactsResponse;
import com.neusoft.snap.utils.ChineseToPinyin;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.PinyinComparator;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.views.PinnedHeaderListView;
import com.neusoft.snap.views.SearchEditText;
import com.neusoft.snap.views.SideBar;
import com.neusoft.snap.views.ptr.PtrClassicFrameLayout;
import com.neusoft.snap.views.ptr.PtrDefaultHandler2;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PullToRefreshHeader;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.PersonalInfoVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are shared between main-thread callbacks and the worker threads started by
 * filledFriendsData and filledData. mContacts, filterList and starGroupList are the state that
 * every refresh reads.
 */
public class ContactFragment extends NmafBaseFragment implements View.OnClickListener {

    /**
     * This list is replaced on a worker thread in filledData, on the main thread after the
     * worker in filledFriendsData, and it is filled on the main thread in the server callbacks.
     */
    private List<ContactsInfoVO> mContacts = new ArrayList<ContactsInfoVO>();
    /**
     * Generation counter for mContacts. Each server load that replaces the list increments it.
     * filledFriendsData snapshots it and drops its database result if the value has moved.
     * Example: a local load starts at 0, the server reply sets it to 1 before the worker posts, so
     * the post sees 0 != 1 and returns without touching the list.
     */
    private int mContactsVersion = 0;
    private ContactsDao mContactsDao;
    private ContactsAdapter mContactsAdapter;
    private PinnedHeaderListView mPinnedHeaderListView;
    private SideBar sideBar;
    private SearchEditText mSearchEditText;
    private TextView tvNofriends;
    /**
     * Side-bar letters rebuilt by initSections: the star-friend label first when any star friend
     * exists, then the sorted letters, with "#" always last. Before the first build the array is
     * empty, so a side-bar touch matches nothing.
     */
    private String[] sections = {};
    /**
     * Maps each sort letter to the index of the last contact carrying it in the list passed to
     * initSections, because a later put for the same letter overwrites an earlier one.
     */
    private HashMap<String, Integer> alphaIndexer;

    private LinearLayout contentLayout;
    /**
     * The search-results fragment now in contentLayout. It is kept so the next query can remove it
     * in the same transaction that adds its replacement, so only one stays attached.
     */
    private ContactSearchFragment contactSearchFragment;

    private PinyinComparator pinyinComparator;
    public View mView;
    /**
     * Header block holding the entry points. initViews adds it once. refreshContactsList removes
     * it for search results and adds it back, only if it is missing, for the full list.
     */
    private View mListViewHead;
    private View mDeptLayout;
    private View mGroupLayout;
    private TextView mGroupUnReadTv;
    private View mExternalDeptLayout;
    private View mEquipLayout;
    private View officialAccount;
    private View mMobileContactLayout;
    private View mMobileContactInterLayout;
    private View mContactLayout;
    private RelativeLayout llNewFriend;
    private TextView llNewFriendUnread;
    private View mExpertLayout;
    /**
     * code and msg hold the values from the last friend-list response; msg travels as the obj of a
     * what-3 message when the friends array is absent.
     */
    private String code = "";
    private String msg = "";
    private ContactsResponse mContactsResponse;
    private int lastest = 0;
    private SharedPreferences sp;
    private int myDeptsCount = 0;
    private int mUserType = 0;
    private RelativeLayout talkGroup;
    boolean isDisplayOrganization = true;
    /**
     * True while the list shows a non-empty search result. The pull handler allows pull-up
     * load-more only when it is true and pull-down refresh only when it is false.
     */
    boolean isSearchFlag = false;
    private String searchStr;
    /**
     * Rows the side bar computes sections from. Full-list loads copy mContacts here. Search paging
     * clears it for a first page and appends later pages.
     */
    private List<ContactsInfoVO> filterList = new ArrayList<ContactsInfoVO>();
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Set when a pull-up load-more starts and cleared by every text change. While set, the search
     * callbacks skip the loading dialog, and refreshContactsList restores the scroll position
     * instead of jumping to the top.
     */
    private boolean pullUpFlag = false;
    /**
     * Cleared once a search page returns fewer than Constant.SEARCH_CONTACT_NUM users, and reset
     * to true by each text change.
     */
    private boolean moreDataFlag = true;
    /**
     * Next search page to request. Every text change resets it to 1, and each accepted search
     * response increments it, so the next pull-up asks for the following page.
     */
    private int searchPage = 1;
    /**
     * First visible row, recorded by the scroll listener; it stays -1 until the list has scrolled
     * or laid out once.
     */
    private int firstVisiblePostion = -1;
    /**
     * Star groups handed to every ContactsAdapter; replaced from the server reply or, at start-up,
     * from the cached file.
     */
    private List<ContactsInfoVO> starGroupList = new ArrayList<>();
    private boolean isNeedRefresh = false;

    private RelativeLayout friendLayout;
    private TextView friendTabText;
    SnapIconTextGridView mNewFriendGrieView;
    final int MAX_SHOW_MEMBERS = 4;

    /**
     * Built without a Looper argument, so it runs on the looper of the thread that creates the
     * fragment, the main thread here. Only what 1 does work: it copies mContacts into filterList,
     * sorts mContacts by pinyin, then shows the full list with an empty search string.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
                filterList.clear();
                filterList.addAll(mContacts);
                Collections.sort(mContacts, pinyinComparator);
                refreshContactsList("", mContacts, starGroupList);
            }

        }
    };


    /**
     * Reacts to every edit of the search box. It routes non-empty text to a fresh
     * ContactSearchFragment and empty text back to the local full list.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each edit starts a new query, so paging restarts at page 1, pull-up mode is cleared
            // and more pages are assumed again.
            searchPage = 1;
            pullUpFlag = false;
            moreDataFlag = true;
            searchStr = s.toString();
            if(!TextUtils.isEmpty(s)){
                mPtrFrame.setVisibility(View.GONE);
                sideBar.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                // The old search fragment is removed and the new one added in one commit, so
                // contentLayout never holds two result fragments. The extra arguments are the user
                // type and 0.
                FragmentTransaction fragmentTransaction=getActivity().getSupportFragmentManager().beginTransaction();
                if(null != contactSearchFragment){
                    fragmentTransaction.remove(contactSearchFragment);
                }
                contactSearchFragment = ContactSearchFragment.getInstance(s.toString(), mUserType, 0);
                fragmentTransaction.add(R.id.contentLayout, contactSearchFragment);
                fragmentTransaction.commit();
            }else{
                // Clearing the box restores the pull-to-refresh list and hides the no-result text.
                // filterDataFromServer with "" rebuilds the list from mContacts without any
                // request.
                mPtrFrame.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                tvNofriends.setVisibility(View.GONE);
                filterDataFromServer("", searchPage);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Views must exist before initListeners attaches handlers to them. initData comes last because
     * its loads end in refreshContactsList, which needs the list, side bar and pull frame.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_contact, container, false);
        initViews();
        initListeners();
        initData();
        return mView;
    }

    /**
     * SharedPreferences "config" is private to the app. filledFriendsData shows cached friends
     * quickly, and filledStarGroupDataFromServer(true) then replaces them with the server copy and
     * bumps mContactsVersion, which stops a still-running local load from overwriting it.
     */
    private void initData() {
        mContactsDao = new ContactsDao(SnapApplication.context);
        pinyinComparator = new PinyinComparator();
        sp = getActivity().getSharedPreferences("config",
                Context.MODE_PRIVATE);
        filledFriendsData();
        filledStarGroupDataFromServer(true);

        /*
        获取好友邀请未读
        当好友申请未读，显示好友，否则隐藏
         */
        ContactUtils.getUnReadFriendRequest();
    }

    private void initViews() {
        // The right action of the title bar opens the add-friend screen. It is hidden when the
        // profile has friends disabled, which leaves no visible way into that screen from here.
        SnapTitleBar title_bar = (SnapTitleBar) mView.findViewById(com.sxzm.bdzh.R.id.title_bar);
        title_bar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactUtils.goToAddFriendMembers(getActivity());
            }
        });
        if (!UserProfileManager.getInstance().isEnableFriend()){
            title_bar.hideRightLayout();
        }

        mPinnedHeaderListView = (PinnedHeaderListView) mView.findViewById(R.id.contacts_list);
        // Inflated with the list as parent but not attached, so the root gets list-appropriate
        // layout params before addHeaderView adds it.
        mListViewHead = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_contact_listview_head, mPinnedHeaderListView, false);
        mDeptLayout=mListViewHead.findViewById(R.id.ll_dept);
        String domainName = UserProfileManager.getInstance().getDomainName();
        if (domainName!=null&&domainName.trim().length()>0){
            TextView deptView = (TextView) mListViewHead.findViewById(R.id.ll_dept_name);
            deptView.setText(domainName);
        }
        mEquipLayout=mListViewHead.findViewById(R.id.contact_equip);
        mGroupLayout=mListViewHead.findViewById(R.id.ll_group);
        officialAccount = mListViewHead.findViewById(R.id.officialAccount);
        talkGroup= (RelativeLayout) mListViewHead.findViewById(R.id.talk_group);
        mGroupUnReadTv = (TextView) mListViewHead.findViewById(R.id.concact_list_group_unread);
        mExternalDeptLayout=mListViewHead.findViewById(R.id.ll_external);
        mMobileContactLayout=mListViewHead.findViewById(R.id.mobile_contacts);
        mMobileContactInterLayout=mListViewHead.findViewById(R.id.mobile_inter);
        mContactLayout=mListViewHead.findViewById(R.id.ll_contact);
        llNewFriend=(RelativeLayout) mListViewHead.findViewById(R.id.ll_new_friend);
        llNewFriendUnread=(TextView) mListViewHead.findViewById(R.id.ll_new_friend_name_unread);
        mExpertLayout = mListViewHead.findViewById(R.id.ll_expert);
        if (UserProfileManager.getInstance().isEnableFriend()){
            llNewFriend.setVisibility(View.VISIBLE);
        }
        else{
            llNewFriend.setVisibility(View.GONE);
        }
        friendTabText = (TextView)mListViewHead.findViewById(R.id.contactTabTxt);
        friendLayout = (RelativeLayout)mListViewHead.findViewById(R.id.rl_friend);
        mNewFriendGrieView = (SnapIconTextGridView)mListViewHead.findViewById(R.id.gridview_friend_request_members);
        // Shared by every avatar the friend-request grid loads: stub 0 during loading, the default
        // person icon for an empty or failed URL, memory and disk caching, and RGB_565 decoding,
        // which halves bitmap memory compared with ARGB_8888.
        final DisplayImageOptions options = new DisplayImageOptions.Builder()
                // 在ImageView加载过程中显示图片
                .showStubImage(0)
                // image连接地址为空时
                .showImageForEmptyUri(R.drawable.icon_default_person_small)
                // image加载失败
                .showImageOnFail(R.drawable.icon_default_person_small)
                .cacheInMemory()// 加载图片时会在内存中加载缓存
                .cacheOnDisc()// 加载图片时会在磁盘中加载缓存
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .build();
        mNewFriendGrieView.setImageLoader(new SnapIconTextGridView.MyImageLoader() {
            @Override
            public void displayImage(String imageUrl, ImageView imageView) {
                ImageLoader.getInstance().displayImage(imageUrl, imageView, options);
            }

            @Override
            public void cancelDisplayTask(ImageView imageView) {
                ImageLoader.getInstance().cancelDisplayTask(imageView);
            }
        });
        // The friend-request row starts hidden. The click handlers hide it again once requests are
        // marked read.
        friendLayout.setVisibility(View.GONE);

        // Header visibility depends on three profile values. With organization display on, type 1
        // users see only the contact entry. Other users see the department entry, plus the
        // external-department entry when they have outside contacts. With organization display
        // off, every organization and mobile-contact entry is hidden. The equipment, talk-group
        // and new-friend rows are not touched by this block.
        mUserType = UserProfileManager.getInstance().getCurrentUserInfo().getType();
        boolean isHasOuters = UserProfileManager.getInstance().getCurrentUserInfo().isHasOuters();
        isDisplayOrganization = UserProfileManager.getInstance().isDisplayOrganization();
        if(isDisplayOrganization){
            if (mUserType == 1){
                mDeptLayout.setVisibility(View.GONE);
                mGroupLayout.setVisibility(View.GONE);
                mExternalDeptLayout.setVisibility(View.GONE);
                mExpertLayout.setVisibility(View.GONE);
                mContactLayout.setVisibility(View.VISIBLE);
                officialAccount.setVisibility(View.GONE);
            }else{
                mDeptLayout.setVisibility(View.VISIBLE);
                mGroupLayout.setVisibility(View.GONE);
                if(isHasOuters){
                    mExternalDeptLayout.setVisibility(View.VISIBLE);
                    mContactLayout.setVisibility(View.GONE);
                    mExpertLayout.setVisibility(View.GONE);
                }else{
                    mExternalDeptLayout.setVisibility(View.GONE);
                    mContactLayout.setVisibility(View.GONE);
                    mExpertLayout.setVisibility(View.GONE);
                }
            }
        }else{
            mDeptLayout.setVisibility(View.GONE);
            mGroupLayout.setVisibility(View.GONE);
            mExternalDeptLayout.setVisibility(View.GONE);
            mContactLayout.setVisibility(View.GONE);
            mMobileContactLayout.setVisibility(View.GONE);
            mMobileContactInterLayout.setVisibility(View.GONE);
            mExpertLayout.setVisibility(View.GONE);
        }


        // The header is added before any adapter is set, which older ListView versions require.
        // Later calls in refreshContactsList re-add it only when the header count is zero.
        mPinnedHeaderListView.addHeaderView(mListViewHead);

        mPtrFrame = (PtrClassicFrameLayout)mView.findViewById(R.id.contact_ptr_layout);

        sideBar = (SideBar) mView.findViewById(R.id.sidrbar);
        mSearchEditText=(SearchEditText) mView.findViewById(R.id.filter_edit);
        mSearchEditText.addTextChangedListener(mTextWatcher);

        tvNofriends = (TextView) mView.findViewById(R.id.title_layout_no_friends);
        contentLayout = (LinearLayout) mView.findViewById(R.id.contentLayout);

        dynamicAddSkinView(title_bar,"background", R.color.top_bar_normal_bg);
    }

    private void initListeners() {
        mDeptLayout.setOnClickListener(this);
        mEquipLayout.setOnClickListener(this);
        mGroupLayout.setOnClickListener(this);
        officialAccount.setOnClickListener(this);
        talkGroup.setOnClickListener(this);
        mExternalDeptLayout.setOnClickListener(this);
        mMobileContactLayout.setOnClickListener(this);
        mMobileContactInterLayout.setOnClickListener(this);
        mContactLayout.setOnClickListener(this);
        llNewFriend.setOnClickListener(this);
        friendLayout.setOnClickListener(this);
        mExpertLayout.setOnClickListener(this);

        // Handles only the keyboard search action: it hides the keyboard and applies the same
        // branch as the text watcher, without resetting the paging state. Returning true consumes
        // the action, and any other action returns false so the system handles it.
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                boolean isSuccess = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm= (InputMethodManager) mSearchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                    searchStr = mSearchEditText.getText().toString();
                    if(!TextUtils.isEmpty(searchStr)){
                        mPtrFrame.setVisibility(View.GONE);
                        sideBar.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                        FragmentTransaction fragmentTransaction=getActivity().getSupportFragmentManager().beginTransaction();
                        if(null != contactSearchFragment){
                            fragmentTransaction.remove(contactSearchFragment);
                        }
                        contactSearchFragment = ContactSearchFragment.getInstance(searchStr, mUserType, 0);
                        fragmentTransaction.add(R.id.contentLayout, contactSearchFragment);
                        fragmentTransaction.commit();
                    }else{
                        mPtrFrame.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                        tvNofriends.setVisibility(View.GONE);
                        filterDataFromServer("", searchPage);
                    }
                    isSuccess = true;
                }
                return isSuccess;

            }
        });


        // Jumps the list to the first row of the touched letter. Sections are rebuilt from
        // filterList on every touch, so they match what the list now shows.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if(mContactsAdapter!=null){
                    //该字母首次出现的位置
                    initSections(filterList);
                    boolean isExistLetter = false;
                    int sectionIndex = 0;
                    for(int i=0;i<sections.length;i++){
                        if(s.equals(sections[i])){
                            isExistLetter = true;
                            sectionIndex = i;
                            break;
                        }

                    }
                    // Position 1 skips the header block. Each earlier section adds its row count
                    // plus one row for its pinned section header. Example: with sections [A, B, #]
                    // and 3 rows under A, touching B gives 1 + 3 + 1 = 5. A letter not in sections
                    // leaves the list where it is.
                    int position = 1;
                    for(int i=0;i<sectionIndex;i++){
                        position = position + mContactsAdapter.getCountForSection(i) + 1;
                    }
                    if (isExistLetter){
                        mPinnedHeaderListView.setSelection(position);
                    }
                }
            }
        });

        // Uses the fragment as the key under which the pull frame records the last refresh time.
        mPtrFrame.setLastUpdateTimeRelateObject(this);

        /*********** 添加 自定义Header之后 ***********/
        PullToRefreshHeader header = new PullToRefreshHeader(getActivity());
        // The same header class serves as the pull-down header and the pull-up footer. Only the
        // header is registered as a UI handler, so only it receives pull-state callbacks.
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);

        PullToRefreshHeader footer = new PullToRefreshHeader(getActivity());
        mPtrFrame.setFooterView(footer);

        // Pull-up pages the current search through filterDataFromServer using searchStr and
        // searchPage. Pull-down reloads star groups and friends from the server and refreshes the
        // list.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                pullUpFlag = true;
                filterDataFromServer(searchStr, searchPage);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                filledStarGroupDataFromServer(true);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // The list view is passed instead of the frame's content view, so scroll limits
                // are measured on the actual list. Load-more is allowed only while search results
                // are shown, and refresh only while the full list is shown.
                return super.checkCanDoLoadMore(frame,mPinnedHeaderListView, footer) && isSearchFlag;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, mPinnedHeaderListView, header) && !isSearchFlag;
            }
        });

        mPinnedHeaderListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Saved so refreshContactsList can put the user back near the same rows after a
                // page is appended.
                firstVisiblePostion = firstVisibleItem;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Loads friends from the local database and star groups from the cached stargrouplist.json on
     * a worker thread. The result is applied on the main thread only if no server load has
     * replaced mContacts in the meantime.
     */
    private void filledFriendsData() {
        // Snapshot of the generation. If a server load increments mContactsVersion before the
        // posted runnable runs, that runnable discards this result.
        final int version = mContactsVersion;
        if (mContacts.size() > 0) {
            mContacts.clear();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached before the thread started, and the database
                // manager needs the activity's application context.
                if (getActivity() == null){
                    return;
                }
                final List<ContactsInfoVO> friends = SnapDBManager.getInstance(getActivity().getApplicationContext()).getAllFriends();
                final List<ContactsInfoVO> starGroups = new ArrayList<>();
                boolean starGroupsRead = false;
                // Any failure to read or parse the cache leaves starGroupsRead false, so the star
                // groups already in memory are kept rather than cleared.
                try {
                    String starGroupString = MyJsonUtils.readJson(FilePathConstant.getFilePath().getAbsolutePath()+"/stargrouplist.json");
                    JSONArray starGroupArray = new JSONArray(starGroupString);
                    for (int i = 0; i < starGroupArray.length(); i++) {
                        JSONObject starGroup = starGroupArray.getJSONObject(i);
                        ContactsInfoVO contactGroup = new ContactsInfoVO(starGroup);
                        starGroups.add(contactGroup);
                    }
                    starGroupsRead = true;
                }catch (Exception e){
                    e.printStackTrace();
                }

                final boolean hasStarGroups = starGroupsRead;
                // The list swap and section build happen on the main thread, after the version
                // check, so they cannot interleave with the server callbacks that also mutate
                // mContacts.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (version != mContactsVersion || getActivity() == null) {
                            return;
                        }
                        mContacts = friends;
                        initSections(mContacts);
                        if (hasStarGroups) {
                            starGroupList.clear();
                            starGroupList.addAll(starGroups);
                        }
                        // Sorting and display are left to the handler's what-1 branch, which also
                        // copies the new list into filterList for the side bar.
                        Message msg  = new Message();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    }
                });
            }
        }).start();
    }

    /**
     * Shows the loading dialog, then reloads every contact from ContactsDao on a worker thread. It
     * shares the what-1 path with filledFriendsData but has no version check.
     */
    private void filledData() {
        showLoading();
        if (mContacts.size() > 0) {
            mContacts.clear();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                mContacts = mContactsDao.getAllContacts();
                initSections(mContacts);

                Message msg  = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Requests the friend list for the current user ID. On success with code "0" it rebuilds
     * mContacts and shows it or sends what 2. It sends what 3 when the friends array is absent and
     * what 4 on failure, then falls back to the local database.
     */
    private void filledFriendsDataFromServer(final boolean isNeedRefresh){
        RequestParams params = new RequestParams();
        String userId = UserProfileManager.getInstance().getCurrentUserId();
        params.put("userId",userId);
        SnapHttpClient.getDirect(UrlConstant.getFriendListUrl(),params ,new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, JSONObject responseString) {
                super.onSuccess(statusCode, responseString);
                try {
                    mPtrFrame.refreshComplete();
                    code = responseString.getString("code");
                    msg = responseString.getString("msg");

                    // Only code "0" is parsed. Any other code just ends the pull-to-refresh
                    // animation.
                    if ("0".equals(code)) {
                        List<ContactsInfoVO> mcontact = new ArrayList<ContactsInfoVO>();
                        JSONArray jsonArray = MyJsonUtils.getJSONArray(responseString, "friends");
                        if (jsonArray != null){
                            for(int i=0;i<jsonArray.length();i++){
                                PersonalInfoVO vo = MyJsonUtils.fromJson(jsonArray.getJSONObject(i).toString(), PersonalInfoVO.class);
                                ContactsInfoVO item = ContactUtils.createContactByPersonal(vo);
                                if(item != null){
                                    // The sort letter is the first pinyin character of the user
                                    // name, upper-cased. Anything that is not a single A to Z,
                                    // including an empty name, is filed under "#". Example: a
                                    // pinyin starting with "l" gives "L", and one starting with
                                    // "3" gives "#".
                                    String pinyin = item.getUserName();
                                    if (NMafStringUtils.isNotEmpty(pinyin)){
                                        pinyin = ChineseToPinyin.getPingYin(pinyin).substring(0,1).toUpperCase();
                                    }else {
                                        pinyin = "";
                                    }
                                    if (pinyin.matches("[A-Z]")){
                                        item.setSortLetters(pinyin.toUpperCase());
                                    }else{
                                        item.setSortLetters("#");
                                    }
                                    mcontact.add(item);
                                }
                            }

                            // Bumped before the list is replaced, so a local load started earlier
                            // sees a different generation and drops its older data.
                            mContactsVersion++;
                            mContacts.clear();
                            mContacts.addAll(mcontact);
                            filterList.clear();
                            filterList.addAll(mContacts);
                            initSections(mContacts);
                            Collections.sort(mContacts, pinyinComparator);
                            // With refresh requested, the list is redrawn at once and "first" is
                            // stored as false in config. Otherwise only a what-2 message is sent.
                            if (isNeedRefresh){
                                refreshContactsList("",mContacts, starGroupList);
                                sp = getActivity().getSharedPreferences("config",
                                        Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putBoolean("first", false);
                                editor.commit();
                            }else{
                                Message message = new Message();
                                message.what = 2;
                                mHandler.sendMessage(message);
                            }
                        }else{
                            Message message = new Message();
                            message.what = 3;
                            message.obj = msg;
                            mHandler.sendMessage(message);
                        }
                    }
                    mPtrFrame.refreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            // After a failed request, the cached database copy is loaded so the screen is not left
            // empty.
            @Override
            public void onFailure(Throwable e, String errorResponse) {
                Message message = new Message();
                message.what = 4;
                mHandler.sendMessage(message);
                filledFriendsData();
            }

            @Override
            public void onFinish() {
                mPtrFrame.refreshComplete();
            }

        });
    }

    /**
     * Builds the list for one query page. An empty filterStr rebuilds the full list locally from
     * mContacts with no request. A non-empty one calls the IM search service for page qpage and
     * merges the result into filterList.
     */
    private void filterDataFromServer(final String filterStr, final int qpage){
        List<ContactsInfoVO> resultContacts = new ArrayList<>();
        // A sorted copy of mContacts becomes both filterList and the shown list. Passing "" puts
        // the header, side bar and pull-down refresh back.
        if(TextUtils.isEmpty(filterStr)){
            resultContacts.clear();
            resultContacts.addAll(mContacts);
            Collections.sort(resultContacts, pinyinComparator);
            filterList.clear();
            filterList.addAll(resultContacts);
            refreshContactsList(filterStr, resultContacts, starGroupList);
        }else{
            RequestParams params = new RequestParams();
            params.put("q", filterStr);
            ImHelper.getImHttpClient().get(UrlConstant.getImSearchUrl(qpage), params, new JsonHttpResponseHandler() {
                @Override
                public void onStart() {
                    // Only a fresh query shows the blocking loading dialog. A pull-up page shows
                    // progress through the footer instead.
                    if (!pullUpFlag){
                        showLoading();
                    }
                }

                @Override
                public void onSuccess(int statusCode, JSONObject response) {
                    super.onSuccess(statusCode, response);
                    // A reply is used only if its query still equals the box text. A reply for
                    // text the user has since changed is dropped without touching the page counter
                    // or the list.
                    if(NMafStringUtils.equals(filterStr, mSearchEditText.getText().toString())){
                        searchPage++;
                        // A first page replaces filterList, while a pull-up page is appended after
                        // the rows already shown.
                        if (!pullUpFlag){
                            filterList.clear();
                        }
                        try {
                            String code = MyJsonUtils.getString(response, "code");
                            if ("0".equals(code)) {
                                JSONArray contactsArray = response.getJSONArray("users");
                                List<ContactsInfoVO> contacts = new ArrayList<>();
                                for (int i=0;i<contactsArray.length();++i){
                                    ContactsInfoVO vo=new ContactsInfoVO();
                                    JSONObject  jsonobject = (JSONObject) contactsArray.get(i);
                                    vo.setUserId(jsonobject.getString("id"));
                                    String userName = jsonobject.getString("name");
                                    vo.setUserName(userName);
                                    vo.setPos(MyJsonUtils.getString(jsonobject,"position"));
                                    vo.setDeptInfos(MyJsonUtils.getString(jsonobject,"dept"));
                                    vo.setSortLetters(ContactUtils.getSortLetter(userName));
                                    contacts.add(vo);
                                }
                                // A short page marks the end of the results. Example: if
                                // SEARCH_CONTACT_NUM is 20 and 12 users come back, moreDataFlag
                                // becomes false.
                                if(contacts.size()<Constant.SEARCH_CONTACT_NUM){
                                    moreDataFlag = false;
                                }
                                // Only the new page is sorted before being appended, so across
                                // pages the rows follow page order and each page is sorted within
                                // itself.
                                Collections.sort(contacts, pinyinComparator);
                                filterList.addAll(contacts);
                                refreshContactsList(filterStr, filterList, starGroupList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // Whichever progress indicator onStart chose is closed, whether the request
                // succeeded or failed.
                @Override
                public void onFinish() {
                    if(!pullUpFlag){
                        hideLoading();
                    }else{
                        mPtrFrame.refreshComplete();
                    }
                }

                @Override
                public void onFailure(Throwable error, String msg) {
                    // A failure with no message falls back to a generic string resource. Otherwise
                    // the server's message is shown.
                    if(TextUtils.isEmpty(msg))
                        SnapToast.showToast(SnapApplication.context, getString(R.string.contact_add_failed));
                    else
                        SnapToast.showToast(SnapApplication.context, msg);
                }
            });
        }
    }

    /**
     * Fetches star groups and friends in one request. It caches the star-group array to disk,
     * rebuilds starGroupList and mContacts, and redraws when isNeedRefresh is set. This is the
     * load used at start-up, on pull-down, and after a friend request is accepted or deleted.
     */
    private void filledStarGroupDataFromServer(final boolean isNeedRefresh){
        RequestParams params = new RequestParams();
        SnapHttpClient.getDirect(UrlConstant.getImUrl()+"stargroup/friend/obtain",params ,new JsonHttpResponseHandler(){
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, JSONObject responseString) {
                super.onSuccess(statusCode, responseString);
                try {
                    mPtrFrame.refreshComplete();
                    String code = responseString.getString("code");
                    String msg = responseString.getString("msg");

                    // A non-zero code shows the server message and stops before anything is cached
                    // or replaced, so the previous lists stay on screen.
                    if (!"0".equals(code)) {
                        SnapToast.showToast(getActivity(), msg);
                        return;
                    }

                    List<ContactsInfoVO> starGroups = new ArrayList<>();
                    JSONArray jsonArray = MyJsonUtils.getJSONArray(responseString.getJSONObject("data"), "stargroup");
                    // Writes the star-group array under the name stargrouplist in the app file
                    // path, the same directory filledFriendsData reads stargrouplist.json from on
                    // the next start.
                    MyJsonUtils.writeJson(FilePathConstant.getFilePath().getAbsolutePath(),"stargrouplist",jsonArray);
                    if (jsonArray != null){
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject starGroup = jsonArray.getJSONObject(i);
                            ContactsInfoVO contactGroup = new ContactsInfoVO(starGroup);
                            starGroups.add(contactGroup);
                        }
                    }
                    starGroupList.clear();
                    starGroupList.addAll(starGroups);

                    // Incremented once the reply is accepted, so any local load still in flight
                    // will discard its result.
                    mContactsVersion++;

                    List<ContactsInfoVO> mcontact = new ArrayList<ContactsInfoVO>();
                    JSONArray friendJSONArray = MyJsonUtils.getJSONArray(responseString.getJSONObject("data"), "friend");
                    if (friendJSONArray != null){
                        for(int i=0;i<friendJSONArray.length();i++){
                            PersonalInfoVO vo = MyJsonUtils.fromJson(friendJSONArray.getJSONObject(i).toString(), PersonalInfoVO.class);
                            ContactsInfoVO item = ContactUtils.createContactByPersonal(vo);
                            if(item != null){
                                String pinyin = item.getUserName();
                                if (NMafStringUtils.isNotEmpty(pinyin)){
                                    pinyin = ChineseToPinyin.getPingYin(pinyin).substring(0,1).toUpperCase();
                                }else {
                                    pinyin = "";
                                }
                                if (pinyin.matches("[A-Z]")){
                                    item.setSortLetters(pinyin.toUpperCase());
                                }else{
                                    item.setSortLetters("#");
                                }
                                mcontact.add(item);
                            }
                        }

                        // mContacts is cleared and refilled in place rather than replaced, and
                        // filterList gets the same rows for the side bar. Sections are built
                        // before the sort, which is harmless because initSections keeps only the
                        // letter set and the star flag.
                        mContacts.clear();
                        mContacts.addAll(mcontact);
                        filterList.clear();
                        filterList.addAll(mContacts);
                        initSections(mContacts);
                        Collections.sort(mContacts, pinyinComparator);
                        if (isNeedRefresh){
                            refreshContactsList("",mContacts, starGroupList);
                            sp = SnapApplication.context.getSharedPreferences("config",
                                    Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putBoolean("first", false);
                            editor.commit();
                        }else{
                            Message message = new Message();
                            message.what = 2;
                            mHandler.sendMessage(message);
                        }
                    }else{
                        // A reply without a friend array leaves mContacts unchanged and sends the
                        // message as a what-3 message. The star groups have already been replaced
                        // by this point.
                        Message message = new Message();
                        message.what = 3;
                        message.obj = msg;
                        mHandler.sendMessage(message);
                    }
                    mPtrFrame.refreshComplete();
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
            }

            @Override
            public void onFinish() {
                mPtrFrame.refreshComplete();
            }

        });
    }


    /**
     * Rebuilds the adapter from listContact and starGroupList on the UI thread. An empty searchStr
     * means full-list mode: header shown, side bar visible, pull-down enabled. A non-empty one
     * means search mode: header removed, side bar hidden, matches highlighted, pull-up enabled. It
     * returns at once when the fragment is detached.
     */
    public void refreshContactsList(final String searchStr, final List<ContactsInfoVO> listContact, final List<ContactsInfoVO> starGroupList){
        if(null == getActivity())
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(searchStr)){
                    isSearchFlag = false;
                    if (mPinnedHeaderListView.getHeaderViewsCount()==0){
                        mPinnedHeaderListView.addHeaderView(mListViewHead);
                    }
                }
                else {
                    isSearchFlag = true;
                    if (mPinnedHeaderListView.getHeaderViewsCount()>0){
                        mPinnedHeaderListView.removeHeaderView(mListViewHead);
                    }
                }
                // A new adapter is made on every call, so whatever scroll position the list had is
                // lost unless it is restored below.
                mContactsAdapter = new ContactsAdapter(mView.getContext(), listContact, starGroupList);
                if(!TextUtils.isEmpty(searchStr)){
                    sideBar.setVisibility(View.GONE);
                    mContactsAdapter.setIsSearchResult(true);
                    mContactsAdapter.setShowHeader(false);
                    mContactsAdapter.setSearchStr(searchStr);
                }else{
                    sideBar.setVisibility(View.VISIBLE);
                }
                mPinnedHeaderListView.setAdapter(mContactsAdapter);
                // After a pull-up page, the list jumps to the saved first visible row plus one
                // instead of the top, so appended results appear below what the user was reading.
                if(pullUpFlag && firstVisiblePostion>=0){
                    mPinnedHeaderListView.setSelection(firstVisiblePostion+1);
                }
                // The no-result text appears only for a non-empty search that returned nothing.
                // The full list never shows it, even when empty.
                if(!TextUtils.isEmpty(searchStr) && listContact.size() == 0){
                    tvNofriends.setVisibility(View.VISIBLE);
                }else {
                    tvNofriends.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds sections from the distinct sort letters of the given list. Example: letters B, A, #,
     * A with one star friend give the index {B:0, A:3, #:2} and sections [star label, A, B, #]. An
     * empty list gives ["#"].
     */
    private void initSections(List<ContactsInfoVO> mContacts) {
        alphaIndexer = new HashMap<>();
        boolean isExistStarFriend = false;
        for (int i = 0, length = mContacts.size(); i < length; i++) {
            ContactsInfoVO vo = mContacts.get(i);
            String latter = vo.getSortLetters();
            alphaIndexer.put(latter, i);
            if(vo.getStarFriend()){
                isExistStarFriend = true;
            }
        }
        Iterator<String> it = alphaIndexer.keySet().iterator();
        ArrayList<String> sk = new ArrayList<String>();
        while(it.hasNext()){
            String key = it.next();
            // "#" is excluded here and appended last below, so it always ends the side bar whether
            // or not any contact uses it.
            if(!NMafStringUtils.equals(key,"#")){
                sk.add(key);
            }
        }
        Collections.sort(sk);
        if(isExistStarFriend){
            sk.add(0,getString(R.string.contact_start_friend));
        }
        // The array has one extra slot, so toArray fills it in place and writes null into the
        // final slot. The next line replaces that null with "#".
        sections = new String[sk.size()+1];
        sk.toArray(sections);
        sections[sections.length-1] = "#";
    }

    /**
     * Hands the whole list to ContactsDao in a single add call.
     */
    private void saveInfoToDB(List<ContactsInfoVO> data) {
        mContactsDao.add(data);
    }

    /**
     * Decides which department screen to open from the user's department list in "result". Exactly
     * one department opens that department's member list directly. Any other count, including
     * zero, opens the my-departments list, and a missing array opens nothing.
     */
    public void loadMydeptsData(){
        RequestParams params = new RequestParams();
        SnapHttpClient.getDirect(UrlConstant.getMyDeptUrl(),params ,new JsonHttpResponseHandler(){
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, JSONObject responseString) {

                try {
                    JSONArray jarray = MyJsonUtils.getJSONArray(responseString, "result");
                    if (jarray != null){
                        myDeptsCount = jarray.length();
                        if (myDeptsCount == 1) {
                            //只有一个部门，直接进入部门成员列表
                            JSONObject dept = jarray.getJSONObject(0);
                            String deptId = MyJsonUtils.getString(dept, "deptId");
                            String deptName = MyJsonUtils.getString(dept, "name");
                            ContactUtils.goToOrganizationList(getActivity(), deptId, deptName);

                        } else {
                            //多个部门，进入我的部门列表
                            ContactUtils.goToMyDeparts(getActivity());
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Failures are printed and shown as a generic request error, but only while the
            // fragment still has an activity.
            @Override
            public void onFailure(Throwable error, String errorResponse) {
                error.printStackTrace();
                if (getActivity() != null)
                    SnapToast.showToast(getActivity(), R.string.request_error);
            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * Requests the outer-department endpoint. Any successful reply opens ExternalDeptsActivity
     * without reading the body; a failure shows a request error instead.
     */
    public void loadExternalDeptsData(){
        RequestParams params = new RequestParams();
        SnapHttpClient.get("dept/outer",params ,new JsonHttpResponseHandler(){
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, JSONObject responseString) {

                try {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), ExternalDeptsActivity.class);
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error, String errorResponse) {
                error.printStackTrace();
                if (getActivity() != null)
                    SnapToast.showToast(getActivity(), R.string.request_error);
            }

            @Override
            public void onFinish() {

            }

        });
    }

    /**
     * Dispatches by view ID. The department and external entries make a network call first, and
     * the other entries open their screens directly.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_dept) {
            loadMydeptsData();
        } else if (id == R.id.ll_group) {
            ContactUtils.goToOrganizationList(getActivity(), "", "");
        } else if (id == R.id.contact_equip) {
            EquipAreaActivity.gotoActivity(mCtx, "", true);
        } else if (id == R.id.talk_group) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), GroupListActivity.class);
            startActivity(intent);
        } else if (id == R.id.ll_external) {
            loadExternalDeptsData();
        } else if (id == R.id.ll_contact) {
            loadExternalDeptsData();
        } else if (id == R.id.ll_new_friend || id == R.id.rl_friend) {
            ContactUtils.goToFriendRequestListActivity(getActivity());
            ContactUtils.setReadFriendRequest(getActivity(), new SnapCallBack() {
                @Override
                public void onSuccess(Object object) {
                    ContactUtils.displayContactAllUnRead(1,0);
                    ContactUtils.displayUnRead(0, friendTabText);
                    friendLayout.setVisibility(View.GONE);
                    llNewFriendUnread.setVisibility(View.GONE);
                    llNewFriend.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {

                }
            });
        } else if (id == R.id.mobile_contacts) {
            ContactUtils.goToMobileContactActivity(getActivity());
        } else if (id == R.id.mobile_inter) {
            ContactUtils.goToMobileContactInterActivity(getActivity());
        } else if (id == R.id.officialAccount) {
            OfficialAccountsListActivity.actionStartActivity(getActivity());
        } else if (id == R.id.ll_expert) {
            ExpertListActivity.actionStartActivity(getActivity());
        }
    }

    /**
     * A non-empty list of unread friend requests turns on the new-friend row and its unread badge.
     * An empty or missing list leaves them unchanged.
     */
    @UIEventHandler(UIEventType.GetUnReadFriendRequest)
    public void eventOnGetUnReadFriendRequest(UIEvent uIEvent) {
        List<ContactsInfoVO> requestMembers = (List<ContactsInfoVO>) uIEvent.getData("friendlist");
        if(requestMembers != null && requestMembers.size()>0){
            setMembers(requestMembers);
        }
    }

    /**
     * 获取未读群组申请
     */
    @UIEventHandler(UIEventType.GetUnReadGroupApply)
    public void eventOnGetUnReadGroupApplyRequest(UIEvent uIEvent){
        // The count arrives as an Object and is unboxed to int, so a missing value would throw
        // here instead of clearing the badge.
        int unReadCount = (int)uIEvent.getData("unReadCount");
        ContactUtils.displayUnRead(unReadCount,mGroupUnReadTv);
    }

    /**
     * 同意好友申请
     */
    @UIEventHandler(UIEventType.FriendMsgAccept)
    public void eventOnFriendMsgAccept(UIEvent uIEvent) {
        ReceivedMessageBodyBean  receivedMessageBodyBean = (ReceivedMessageBodyBean) uIEvent.getData("data");
        // Accepting a request changes the friend list, so star groups and friends are reloaded
        // from the server and redrawn.
        filledStarGroupDataFromServer(true);
    }

    /**
     * 拒绝好友申请
     */
    @UIEventHandler(UIEventType.FriendMsgDelete)
    public void eventOnFriendMsgDelete(UIEvent uIEvent) {
        ReceivedMessageBodyBean  receivedMessageBodyBean = (ReceivedMessageBodyBean) uIEvent.getData("data");
        // Deleting a request goes through the same full server reload as accepting one.
        filledStarGroupDataFromServer(true);
    }

    @UIEventHandler(UIEventType.UpdateLocalContactInfo)
    public void eventOnUpdateLoaclContact(UIEvent uIEvent) {
        // Local contact data changed, so the list is rebuilt from the database and cache. This
        // path does not touch mContactsVersion.
        filledFriendsData();
    }

    /**
     * Only shows the new-friend row and its unread marker; the members grid is not filled here.
     */
    public void setMembers(List<ContactsInfoVO> listMembers){
        llNewFriend.setVisibility(View.VISIBLE);
        llNewFriendUnread.setVisibility(View.VISIBLE);
    }

    /**
     * Grid item clicks follow the same open-and-mark-read flow as the new-friend row in onClick,
     * and clear the same badges on success.
     */
    SnapIconTextGridView.MyItem.OnItemClickListener memberClickListener = new SnapIconTextGridView.MyItem.OnItemClickListener() {
        @Override
        public void onClick(View convertView, SnapIconTextGridView.MyItem item) {
            ContactUtils.goToFriendRequestListActivity(getActivity());
            ContactUtils.setReadFriendRequest(getActivity(), new SnapCallBack() {
                @Override
                public void onSuccess(Object object) {
                    ContactUtils.displayContactAllUnRead(1,0);
                    ContactUtils.displayUnRead(0, friendTabText);
                    friendLayout.setVisibility(View.GONE);
                    llNewFriendUnread.setVisibility(View.GONE);
                    llNewFriend.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(int errorCode, String errorMessage) {

                }
            });
        }
    };

}
