/*
 * Runs the screen for picking people or chats. In the default mode it shows the user's friends
 * grouped under pinyin initials, with a letter side bar, and it can search contacts on the server
 * page by page. In forward mode it shows recent forward targets, plus contact and group search
 * hits. Friends are read from the local database on a worker thread and also fetched from the
 * server; once the server list has arrived, a late local result is dropped. Every pick, whether
 * from list rows, search adapters or child pages opened with startActivityForResult, lands in
 * lstCurrentSelectMembers, which the bottom strip redraws. For contacts, the mMap userId flags
 * mirror that list, and the rows read those flags. In single-select mode a pick goes straight to
 * SelectMembersUtils.invokeListener instead of being collected.
 */
package com.neusoft.snap.activities.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.utils.SnapUIUtils;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.department.ExternalDeptsActivity;
import com.neusoft.snap.activities.department.MyDeptListActivity;
import com.neusoft.snap.activities.department.NewOrgMemberListActivity;
import com.neusoft.snap.activities.department.NewOrganizationActivity;
import com.neusoft.snap.activities.qrcode.QRCodeUtil;
import com.neusoft.snap.activities.qrcode.QrcodeCaptureActivity;
import com.neusoft.snap.activities.search.SearchContactActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.adapters.ContactSearchAdapter;
import com.neusoft.snap.adapters.RecentChatAdapter;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.search.group.SearchGroupActivity;
import com.neusoft.snap.search.group.SearchGroupAdapter;
import com.neusoft.snap.search.group.SearchGroupModel;
import com.neusoft.snap.search.group.SearchGroupModelImpl;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.ChineseToPinyin;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.PinyinComparator;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.views.PinnedHeaderListView;
import com.neusoft.snap.views.SearchEditText;
import com.neusoft.snap.views.SectionedBaseAdapter;
import com.neusoft.snap.views.SelectMembersBottomView;
import com.neusoft.snap.views.SideBar;
import com.neusoft.snap.views.StretchedListView;
import com.neusoft.snap.views.ptr.PtrClassicFrameLayout;
import com.neusoft.snap.views.ptr.PtrDefaultHandler2;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PullToRefreshHeader;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.RecentChatVO;
import com.neusoft.snap.vo.SelectBaseVO;
import com.neusoft.snap.vo.TalkGroupVO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择联系人界面
 */
public class SelectMembersActivity extends NmafFragmentActivity implements View.OnClickListener,RecentChatAdapter.OnItemClickListenerCallBack,
        SearchGroupAdapter.OnSearchGroupItemClickListener, ContactSearchAdapter.OnSearchContactItemClickListener{

    /**
     * Sorts mContacts by sort letter each time the full friend list is rebuilt, before a new
     * ContactAdapter is built over it.
     */
    private PinyinComparator pinyinComparator;
    private SideBar mSideBar;
    private SnapTitleBar mTitleBar;
    private SearchEditText mSearchEditText;
    /**
     * Bottom strip that shows lstCurrentSelectMembers. Its save button hands the selection on, and
     * tapping one of its items removes that item from the selection.
     */
    SelectMembersBottomView selectMembersBottom;
    /**
     * The full friend list. The local load replaces this reference with the database list. The
     * server load clears and refills whichever list it currently holds, and pinyinComparator sorts
     * it in place.
     */
    private List<ContactsInfoVO> mContacts = new ArrayList<ContactsInfoVO>();

    private PinnedHeaderListView mPinnedHeaderListView;
    private ContactAdapter mContactAdapter;
    private TextView mNoResultTV;
    /**
     * Sorted initial letters with "#" always last, rebuilt by initSections. The adapter's section
     * count and the side bar jump both index into this array, so it must match the list the
     * current adapter shows. It is empty only until the first initSections call.
     */
    private String[] sections = new String[] {};
    /**
     * Main-thread handler. Message 1 rebuilds the contact adapter from mContacts, and
     * TAG_REFRESH_RECENT_CHAT rebuilds the recent-chat adapter. Worker threads post to it, so it
     * is created before any load starts.
     */
    private MyHandler mHandler;
    private static final int TAG_REFRESH_RECENT_CHAT = 2;

    /**
     * Request code for the department, organization, external and friend pages. Each of them
     * returns the whole updated selection under "mySelectUserVOs".
     */
    public static final int ACTIVITY_REQ_CODE_GET_MEMBERS = 10;
    /**
     * Request code for the full group or contact search pages opened from the "more" rows. They
     * return the selection the same way as the department pages.
     */
    public static final int ACTIVITY_REQ_CODE_SEARCH_GET_MEMBERS = 11;
    /**
     * Request code for the QR capture page. Its "result" extra goes to QRCodeUtil.handleResult.
     */
    public static final int ACTIVITY_REQ_CODE_QRCODE = 12;
    public static final int ACTIVITY_REQ_CODE_QRCODE_RESULT = 13;
    public static final int ACTIVITY_REQ_CODE_H5_RESULT = 14;
    /**
     * The current selection, holding ContactsInfoVO and TalkGroupVO items. Clicks add to and
     * remove from it, and a child page result replaces the whole list. The bottom strip is redrawn
     * from it after every change.
     */
    private ArrayList<SelectBaseVO> lstCurrentSelectMembers=new ArrayList<SelectBaseVO>();
    /**
     * Selected flag per contact userId, or per targetId for items removed from the bottom strip.
     * Rows draw the green icon when the flag is true. Each ContactAdapter adds a false entry for
     * every contact not yet present and keeps existing flags.
     */
    private HashMap<String, Boolean> mMap = new HashMap<String, Boolean>();
    private View mForwardSearchLayout; // 搜索容器
    private View mListViewHead;
    private View mOrgizationLayout, mExternalLayout,mContactLayout, mQRCodeLayout, mDeptLayout;
    /**
     * Number of departments in the last "my departments" response. It decides whether to open one
     * department directly or the department list.
     */
    private int mDeptsCount = 0;
    /**
     * Leaves the screen with RESULT_CANCELED. The back key and the title bar's left button use
     * this when not leaving multi-select.
     */
    private void doCancel(){
        setResult(RESULT_CANCELED);
        finish();
    }
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Set when the current contact search came back empty or failed. It is reset at the start of
     * every non-empty search.
     */
    private boolean mSearchContactNoResult = false;
    /**
     * Same as the contact flag, for the group search that runs only in forward mode.
     */
    private boolean mSearchGroupNoResult = false;
    /**
     * Becomes true once the server friend list has been applied. The pending local database result
     * then discards itself, so older local data cannot overwrite it.
     */
    private boolean mServerFriendsLoaded = false;
    private List<RecentChatVO> mRecentChatVOList = new ArrayList<RecentChatVO>();
    private ListView mRecentListView; // 最近联系人
    /**
     * Forward mode starts in single select. The title bar's right button or a selection returned
     * from a child page switches it to multi-select, and the left button switches it back.
     */
    private boolean singleSelectFlag = true;
    private View mFriendLayout, mSearchGroupLayout, mSearchContactLayout;
    private ListView mSearchGroupListView, mSearchContactsListView; // 选人页面搜索群组listview;
    private SearchGroupAdapter mSearchGroupAdapter; // 选人模式搜索群组适配器
    private ContactSearchAdapter mSearchContactAdapter; // 搜索联系人适配器
    // 搜索到的群组数量多于3条，在指定区域显示更多，点击进入更多群组页面
    private View mSearchMoreGroupLView;
    // 搜索到的联系人数量多于3条，在指定区域显示更多，点击进入更多联系人页面
    private RelativeLayout mSarchMoreContactRL;
    // 最近联系人适配器
    private RecentChatAdapter mRecentChatAdapter;
    /**
     * The list actually handed to refreshContactsList. With an empty query it is a copy of
     * mContacts; during a search it holds every page of results fetched so far.
     */
    private List<ContactsInfoVO> filterList = new ArrayList<ContactsInfoVO>();
    /**
     * User type from the profile. Type 1 shows only the contacts entry in the list header.
     */
    private int mUserType = 0;
    private boolean isHasOuters = false;
    private TextView mContactTip;
    private TextView mRecentChatTip;
    private TextView mGroupTip;
    private boolean isAddFriendMode = false; // 是否添加好友模式
    private boolean isForwardMode = false; // 是否为转发模式
    /** 是否显示组织架构，总开关 */
    private boolean isDisplayOrganization = true;
    private boolean isFriendChatOnly = false; // 是否通讯录好友聊天模式
    /**
     * True while a load-more page is being fetched. The response then appends to filterList
     * instead of replacing it, and the pull frame is completed afterwards.
     */
    private boolean pullUpFlag = false;
    /**
     * Cleared when a page returns fewer rows than Constant.SEARCH_CONTACT_NUM. While false,
     * checkCanDoLoadMore refuses to offer another page.
     */
    private boolean moreDataFlag = true; // 是否有更多数据
    /**
     * True while search results, not the friend list, are on screen. It is one of the conditions
     * for load-more.
     */
    private boolean searchResultFlag = false;
    /**
     * Next server page to request. It resets to 1 on every new query and advances only when a
     * response for the current query succeeds.
     */
    private int searchPage = 1;
    /**
     * First visible row, recorded on scroll. After a load-more page rebuilds the adapter, the list
     * jumps back near this row.
     */
    private int firstVisiblePostion = -1;
    /**
     * All contact hits for the current forward-mode search. The "more contacts" page receives the
     * full list, while only the first three are shown here.
     */
    private List<ContactsInfoVO> mSearchContactList = new ArrayList<ContactsInfoVO>();
    private List<TalkGroupVO> mSearchGroupList = new ArrayList<TalkGroupVO>();
    private String searchStr;
    /**
     * Users shown greyed out and not clickable. Read lazily from the "myExcludeUserIds" extra by
     * getExcludeUserIds.
     */
    private ArrayList<String> excludeUserIds = null; // 不可选择的用户ID
    // 默认选中的人员ID
    private ArrayList<String> selectUserIds = null;
    /**
     * Static guard read by the save button; the button does nothing while it is true. It is reset
     * to false in onCreate, so each new screen starts with saving allowed.
     */
    public static boolean sHasClickedOkBtn=false;
    /**
     * Group id taken from SelectMembersUtils. The group exit and member change events react only
     * when they carry this id.
     */
    private String currentGroupId;//当前讨论组ID
    /**
     * Flags per [section][row] for rows whose user is in the exclude list. It is reallocated with
     * every new ContactAdapter, sized section count by contact count, which covers every row
     * index.
     */
    private boolean[][] isGroupMem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The mode flags must be read before initView and initListeners, which branch on them when
        // choosing visible views and wiring search adapters.
        super.onCreate(savedInstanceState);
        sHasClickedOkBtn=false;
        isAddFriendMode = SelectMembersUtils.isAddFriendMode(getIntent());
        isForwardMode = SelectMembersUtils.isForwardMode(getIntent());
        setContentView(R.layout.activity_select_members);
        // Registers this screen with SelectMembersUtils. onDestroy clears those stacks again.
        SelectMembersUtils.addToActivityStacks(this);
        mHandler = new MyHandler(this);
        pinyinComparator = new PinyinComparator();
        initView();
        initListeners();
        // Installs an adapter over the still empty mContacts so that mContactAdapter is never
        // null. filterData only refreshes the list while an adapter exists.
        mContactAdapter = new ContactAdapter(SelectMembersActivity.this, mContacts);
        mPinnedHeaderListView.setAdapter(mContactAdapter);
        // 将当前选中的数据显示出来
        selectMembersBottom.updateListView(lstCurrentSelectMembers);
        // Forward mode loads recent forward targets only. Add-friend mode loads no friend list,
        // and rows appear only after a search.
        if (isForwardMode) {
            getRecent();
        }else {
            //第一次加载数据，从本地查询联系人数据，并且向服务器刷新通讯录数据
            if(!isAddFriendMode){
                filledFriendsData();
                filledFriendsDataFromServer();
            }
        }

        // The group id is taken only when non-empty, so currentGroupId stays null otherwise.
        // TextUtils.equals then matches only events whose groupId is also null.
        if (NMafStringUtils.isNotEmpty(SelectMembersUtils.getCurrentGroupID())){
            currentGroupId = SelectMembersUtils.getCurrentGroupID();
        }
    }

    /**
     * Lazily reads "mySelectUserIds" from the launching intent and substitutes an empty list when
     * the extra is absent. The returned list is therefore never null, and later calls return the
     * same instance.
     */
    public List<String> getSelectUserIds(){
        if(selectUserIds == null){
            this.selectUserIds =getIntent().getStringArrayListExtra("mySelectUserIds");
        }
        if(selectUserIds==null){
            selectUserIds = new ArrayList<String>();
        }
        return selectUserIds;
    }

    /**
     * Same lazy pattern as getSelectUserIds, for "myExcludeUserIds". Every adapter row consults
     * this list while it is bound.
     */
    public ArrayList<String> getExcludeUserIds(){
        if(excludeUserIds == null){
            this.excludeUserIds = getIntent().getStringArrayListExtra("myExcludeUserIds");
        }
        if(excludeUserIds==null){
            excludeUserIds = new ArrayList<String>();
        }
        return excludeUserIds;
    }

    /**
     * 当前讨论组退出时，显示提示框
     */
    @UIEventHandler(UIEventType.GroupExitMsg)
    public void eventOnGroupExit(UIEvent event) {
        String reason = (String) event.getData("group_exit_reason_msg");
        String groupId = (String) event.getData("groupId");
        if (TextUtils.equals(groupId, currentGroupId)){
            showGroupChangeInfoDialog(reason);
        }
    }

    /**
     * 当前讨论组成员变化时，显示提示框
     */
    @UIEventHandler(UIEventType.GroupMemChangeMsg)
    public void eventOnGroupMemChange(UIEvent event) {
        String groupId = (String) event.getData("groupId");
        if (TextUtils.equals(groupId, currentGroupId)){
            showGroupChangeInfoDialog(getString(R.string.title_group_member_changed));
        }
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    String getMyTitleFromIntent(){
        return getIntent().getStringExtra("myTitle");
    }
    /**
     * Finds the views and builds the shared list header. It sets the header entries from the
     * profile switches and then lays out the forward or default mode.
     */
    private void initView() {
        mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        // 先从intent中拿到title标题
        String titleStr = getMyTitleFromIntent();
        if(titleStr!=null){
            mTitleBar.setTitle(titleStr);
        }
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.select_ptr_layout);
        mPinnedHeaderListView = (PinnedHeaderListView) findViewById(R.id.addgroupmember_list);
        mRecentListView = (ListView) findViewById(R.id.recent_list);
        mSearchEditText = (SearchEditText) findViewById(R.id.addgroupmem_filter_edit);
        mSideBar = (SideBar) findViewById(R.id.sidrbar);
        selectMembersBottom= (SelectMembersBottomView) findViewById(R.id.selectMembersBottom);
        if (lstCurrentSelectMembers != null && lstCurrentSelectMembers.size() > 0) {
            selectMembersBottom.updateListView(lstCurrentSelectMembers);
        }
        mNoResultTV = (TextView) findViewById(R.id.title_layout_no_groupmember);
        mForwardSearchLayout = findViewById(R.id.forward_search_layout);
        mListViewHead = LayoutInflater.from(getActivity()).inflate(R.layout.select_members_listview_head, null);
        // 部门
        mDeptLayout = mListViewHead.findViewById(R.id.ll_dept);
        // 部门名字
        String deptNameStr = UserProfileManager.getInstance().getDomainName();
        // The department entry keeps its layout text unless the profile has a non-blank domain
        // name.
        if(deptNameStr != null && deptNameStr.trim().length() >0){
            TextView deptNameView = (TextView) mListViewHead.findViewById(R.id.ll_dept_name);
            deptNameView.setText(deptNameStr);
        }
        // 扫一扫
        mQRCodeLayout = mListViewHead.findViewById(R.id.ll_qrcode);
        // 组织架构
        mOrgizationLayout = mListViewHead.findViewById(R.id.ll_group);
        mExternalLayout = mListViewHead.findViewById(R.id.ll_external);
        mContactLayout = mListViewHead.findViewById(R.id.ll_contact);
        mFriendLayout = mListViewHead.findViewById(R.id.ll_friend);
        mContactTip = (TextView)mListViewHead.findViewById(R.id.contact_tip);
        mRecentChatTip = (TextView)mListViewHead.findViewById(R.id.recent_tip);
        mUserType = UserProfileManager.getInstance().getCurrentUserInfo().getType();
        isHasOuters = UserProfileManager.getInstance().getCurrentUserInfo().isHasOuters();
        isDisplayOrganization = UserProfileManager.getInstance().isDisplayOrganization();
        isFriendChatOnly = UserProfileManager.getInstance().isFriendChatOnly();
        // Header entry rules. If the organization is hidden or only friend chat is allowed, all
        // organization entries hide. Otherwise type 1 users see only the contacts entry, and other
        // users see my department, plus the external entry when they have outer departments.
        if (isDisplayOrganization) {
            if (isFriendChatOnly) {
                mContactTip.setVisibility(View.GONE);
                mDeptLayout.setVisibility(View.GONE);
                mOrgizationLayout.setVisibility(View.GONE);
                mExternalLayout.setVisibility(View.GONE);
                mContactLayout.setVisibility(View.GONE);
            } else {
                if (mUserType == 1) {
                    mDeptLayout.setVisibility(View.GONE);
                    mOrgizationLayout.setVisibility(View.GONE);
                    mExternalLayout.setVisibility(View.GONE);
                    mContactLayout.setVisibility(View.VISIBLE);
                } else {
                    if (isHasOuters) { // 有外部部门
                        mDeptLayout.setVisibility(View.VISIBLE);
                        mOrgizationLayout.setVisibility(View.GONE);
                        mExternalLayout.setVisibility(View.VISIBLE);
                        mContactLayout.setVisibility(View.GONE);
                    } else {
                        mDeptLayout.setVisibility(View.VISIBLE);
                        mOrgizationLayout.setVisibility(View.GONE);
                        mExternalLayout.setVisibility(View.GONE);
                        mContactLayout.setVisibility(View.GONE);
                    }
                }
            }
        } else { // 不显示组织架构
            mContactTip.setVisibility(View.GONE);
            mDeptLayout.setVisibility(View.GONE);
            mOrgizationLayout.setVisibility(View.GONE);
            mExternalLayout.setVisibility(View.GONE);
            mContactLayout.setVisibility(View.GONE);
        }
        // Forward mode swaps the sectioned friend list for the recent list. It adds a "multi
        // select" button to the title and creates the contact and group search adapters in
        // single-select mode.
        if (isForwardMode) {
            mRecentListView.setVisibility(View.VISIBLE);
            mPtrFrame.setVisibility(View.GONE);
            mPinnedHeaderListView.setVisibility(View.GONE);
            mFriendLayout.setVisibility(View.VISIBLE);
            mRecentListView.addHeaderView(mListViewHead);
            mTitleBar.setRightLayoutText(getActivity().getString(R.string.multi_select));
            mSideBar.setVisibility(View.GONE);
            mSearchContactLayout = findViewById(R.id.search_contact_layout);
            mSearchContactsListView = (ListView) findViewById(R.id.im_search_contact_listview);
            mSarchMoreContactRL = (RelativeLayout) findViewById(R.id.im_search_more_contacts_rl);
            // The "more contacts" row opens the full contact search page through onClick.
            mSarchMoreContactRL.setOnClickListener(this);
            mSearchContactAdapter = new ContactSearchAdapter(getActivity(), true);
            mSearchContactsListView.setAdapter(mSearchContactAdapter);
            mSearchGroupLayout = findViewById(R.id.search_group_layout);
            mSearchGroupListView = (ListView) findViewById(R.id.im_search_group_listview);
            mSearchMoreGroupLView = findViewById(R.id.im_search_more_group_rl);
            mGroupTip = (TextView) findViewById(R.id.group_tip);
            // 注册更多群组点击事件
            mSearchMoreGroupLView.setOnClickListener(this);
            mSearchGroupAdapter = new SearchGroupAdapter(getActivity(), true);
            mSearchGroupListView.setAdapter(mSearchGroupAdapter);
        } else {
            mRecentListView.setVisibility(View.GONE);
            mPtrFrame.setVisibility(View.VISIBLE);
            mPinnedHeaderListView.setVisibility(View.VISIBLE);
            mFriendLayout.setVisibility(View.GONE);
            mRecentChatTip.setVisibility(View.GONE);
        }
        // The scan entry appears only when adding friends.
        if (isAddFriendMode) {
            mQRCodeLayout.setVisibility(View.VISIBLE);// 扫一扫按钮显示
        } else {
            mQRCodeLayout.setVisibility(View.GONE);// 扫一扫按钮隐藏
        }
        mPinnedHeaderListView.addHeaderView(mListViewHead);
        // 对titleBar进行换肤需求
        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
    }

    /**
     * 处理转发页面最近联系人列表点击事件.
     * @param recentChatVO  最近联系人列表数据.
     * @param isSelected    是否选中.
     * @param isSingleMode  当前是否为单选模式.
     * */
    @Override
    public void onRecentItemClickCallBack(RecentChatVO recentChatVO, boolean isSelected, boolean isSingleMode) {
        // Turns a tapped recent chat into a selection item: ContactsInfoVO when its message type
        // is "user", TalkGroupVO otherwise. In single mode the item goes straight to the listener;
        // in multi mode it is added or removed by the row's new state.
        if (recentChatVO == null){
            return;
        }
        if (TextUtils.equals(recentChatVO.getMsgType(),"user")){
            ContactsInfoVO contactsInfoVO = new ContactsInfoVO();
            contactsInfoVO.setTargetId(recentChatVO.getTargetId());
            contactsInfoVO.setUserId(recentChatVO.getTargetId());
            contactsInfoVO.setUserName(recentChatVO.getTargetName());
            contactsInfoVO.setTargetName(recentChatVO.getTargetName());
            contactsInfoVO.setTargetType(recentChatVO.getMsgType());
            // The avatar URL is built from the target id, the same way the contact rows build it.
            contactsInfoVO.setAvatarUrl(UrlConstant.getUserAvatarUrlMiddle(recentChatVO.getTargetId()));
            if (isSingleMode) {
                SelectMembersUtils.invokeListener(contactsInfoVO);
            } else {
                if (isSelected){
                    lstCurrentSelectMembers.add(contactsInfoVO);
                }else {
                    lstCurrentSelectMembers.remove(contactsInfoVO);
                }
            }
        }else{
            TalkGroupVO talkGroupVO = new TalkGroupVO();
            talkGroupVO.setTargetId(recentChatVO.getTargetId());
            talkGroupVO.setTargetName(recentChatVO.getTargetName());
            // Group type mapping: "teamGroup" becomes "3", "groupMeeting" keeps its name, and any
            // other non-user type becomes "1".
            String type = "1";
            if (TextUtils.equals(recentChatVO.getMsgType(),"teamGroup")){
                type = "3";
            }else if (TextUtils.equals(recentChatVO.getMsgType(),"groupMeeting")){
                type = "groupMeeting";
            }
            talkGroupVO.setType(type);
            // Uses the recent chat's own avatar id when it has one. Otherwise it falls back to the
            // group avatar for its discussion group id.
            talkGroupVO.setAvatarUrl(NMafStringUtils.isNotEmpty(recentChatVO.getAvatar())?UrlConstant.getUserAvatarUrlMiddle(recentChatVO.getAvatar()):UrlConstant.getGroupAvatarUrl(recentChatVO.getDiscussionGroupId()));
            if (isSingleMode) {
                SelectMembersUtils.invokeListener(talkGroupVO);
            } else {
                if (isSelected){
                    lstCurrentSelectMembers.add(talkGroupVO);
                }else {
                    lstCurrentSelectMembers.remove(talkGroupVO);
                }
            }
        }

        selectMembersBottom.updateListView(lstCurrentSelectMembers);
    }

    /**
     * 处理群组页面群组点击事件.
     * @param talkGroupVO 数据实体.
     * @param isSelected  群组是否为选中状态.
     * @param isEnabled   群组是否可点击.
     * @param isSingleMode 当前是否为单选模式.
     * */
    @Override
    public void onGroupItemClickCallBack(TalkGroupVO talkGroupVO, boolean isSelected, boolean isEnabled, boolean isSingleMode) {
        // Taps on disabled rows are ignored. Otherwise the same single or multi handling as recent
        // chats applies to the tapped group.
        if (talkGroupVO == null) {
            return;
        }
        if (!isEnabled){//判断群组为可点击状态
            return;
        }
        if (isSingleMode) {
            SelectMembersUtils.invokeListener(talkGroupVO);
        }else {
            if (isSelected){
                lstCurrentSelectMembers.add(talkGroupVO);
            }else {
                lstCurrentSelectMembers.remove(talkGroupVO);
            }
        }
        selectMembersBottom.updateListView(lstCurrentSelectMembers);
    }

    /**
     * 处理搜索联系人列表点击事件.
     * @param contactsInfoVO 数据实体.
     * @param isSelected     是否为选中状态.
     * @param isEnabled      列表条目是否可点击.
     * @param isSingleMode   当前是否为单选模式.
     * */
    @Override
    public void onSearchContactItemClick(ContactsInfoVO contactsInfoVO, boolean isSelected, boolean isEnabled, boolean isSingleMode) {
        // Handles taps on contact search hits in forward mode. Disabled rows are ignored.
        if (contactsInfoVO == null) {
            return;
        }
        if (!isEnabled){//当前条目置灰，不能点击
            return;
        }
        if (isSingleMode) {
            // In single mode the current user cannot be chosen: a toast is shown and nothing is
            // selected. Multi mode does not make this check.
            String currentUserId = UserProfileManager.getInstance().getCurrentUserId();
            if (TextUtils.equals(contactsInfoVO.getUserId(),currentUserId)){
                SnapToast.showToast(getActivity(), getResources().getString(R.string.can_not_forward_to_self));
                return;
            }
            SelectMembersUtils.invokeListener(contactsInfoVO);
        }else {
            if (isSelected){
                lstCurrentSelectMembers.add(contactsInfoVO);
            }else {
                lstCurrentSelectMembers.remove(contactsInfoVO);
            }
        }
        selectMembersBottom.updateListView(lstCurrentSelectMembers);
    }

    /**
     * Wires the header entries, the pull frame, list scrolling, the title buttons, the save
     * button, the side bar, the search box and the bottom strip. It relies on the views found by
     * initView, so it must run after it.
     */
    private void initListeners() {
        mDeptLayout.setOnClickListener(this);
        mQRCodeLayout.setOnClickListener(this);
        mOrgizationLayout.setOnClickListener(this);
        mExternalLayout.setOnClickListener(this);
        mContactLayout.setOnClickListener(this);
        mFriendLayout.setOnClickListener(this);
        // Ties the pull frame's "last updated" record to this screen.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // header view 设置语句：下拉刷新的header设置方法，head可以根据实际需求实现然后add UIHandler即可
        PullToRefreshHeader header = new PullToRefreshHeader(getActivity());
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);

        // footer view 设置语句：上滑加载更多的header设置方法，head可以根据实际需求实现然后add UIHandler即可
        PullToRefreshHeader footer = new PullToRefreshHeader(getActivity());
        // The footer is what the user pulls up to request the next search page.
        mPtrFrame.setFooterView(footer);

        // mPtrFrame的各种参数设置语句
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The flag must be set before filterData so the response appends this page to
                // filterList instead of replacing it.
                pullUpFlag = true;
                // 设置标注，搜索结果为加载更多展示
                filterData(searchStr, searchPage);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load-more is offered only while search results are showing and more pages remain.
                // The plain contact list is complete and has no further pages.
                return super.checkCanDoLoadMore(frame, mPinnedHeaderListView, footer) && searchResultFlag && moreDataFlag;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });

        mPinnedHeaderListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Used after a load-more page rebuilds the adapter, so the list does not jump back
                // to the top.
                firstVisiblePostion = firstVisibleItem;
            }
        });

        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In forward multi-select, the left button leaves multi-select: it restores the
                // back icon and the multi button, empties the selection and resets every forward
                // adapter to single mode. In any other state it cancels the screen.
                if (isForwardMode && !singleSelectFlag){
                    singleSelectFlag = true;
                    mTitleBar.hideLeftText();
                    mTitleBar.setLeftLayoutDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.back_im, null));
                    mTitleBar.showRightLayout();
                    lstCurrentSelectMembers.clear();
                    selectMembersBottom.updateListView(lstCurrentSelectMembers);
                    if (mRecentChatAdapter != null){
                        mRecentChatAdapter.setSingleMode(true);
                        mRecentChatAdapter.initCurrentSelected();
                    }
                    if (mSearchGroupAdapter!= null){
                        mSearchGroupAdapter.setSingleMode(true);
                        mSearchGroupAdapter.initCurrentSelected();
                    }
                    if (mSearchContactAdapter != null){
                        mSearchContactAdapter.setSingleMode(true);
                        mSearchContactAdapter.initCurrentSelected();
                    }
                }else {
                    doCancel();
                }
            }
        });

        mTitleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switches forward mode to multi-select. It only acts once the recent adapter
                // exists, which happens after the recent forward list has loaded.
                if (isForwardMode && mRecentListView != null && mRecentChatAdapter != null){
                    singleSelectFlag = false;
                    mRecentChatAdapter.setSingleMode(false);
                    mTitleBar.hideRightLayout();
                    mTitleBar.setLeftLayoutText(getActivity().getString((R.string.cancel)));
                    if (mSearchGroupAdapter!=null){
                        mSearchGroupAdapter.setSingleMode(false);
                    }
                    if (mSearchContactAdapter!=null){
                        mSearchContactAdapter.setSingleMode(false);
                    }
                }
            }
        });

        selectMembersBottom.setSaveButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static flag blocks saving when it is already true. The current list itself
                // is handed to doOnSaveBtnClick.
                if (!sHasClickedOkBtn){
                    ArrayList<SelectBaseVO> temp = lstCurrentSelectMembers;
                    SelectMembersUtils.doOnSaveBtnClick(getActivity(), temp,selectMembersBottom);
                    // For callers that are H5 pages, the same list is also returned as the result
                    // of this screen, which then finishes.
                    if(SelectMembersUtils.isH5SelectMemberMode(getIntent())){
                        sendJsData("window.choosedPeopleApp.showMembers.push", temp);
                    }
                }
            }
        });
        if (isForwardMode) {
            mSearchGroupAdapter.setOnItemClickListenerCallBack(this);
            mSearchContactAdapter.setOnItemClickListenerCallBack(this);
        }
        StretchedListView.OnItemClickListener itemClickListener = new StretchedListView.OnItemClickListener() {
            @Override
            public void onItemClick(StretchedListView listview, View v, int position, long id) {
                // The tapped item is read before removal so that its id can clear the row flag and
                // the forward adapters can unmark it.
                SelectBaseVO selectBaseVO = lstCurrentSelectMembers.get(position);
                if (isForwardMode) {
                    // 通知其他页面删除此条目选中
                    if (mRecentChatAdapter != null) {
                        mRecentChatAdapter.removeSelected(selectBaseVO);
                    }
                    if (mSearchGroupAdapter != null) {
                        mSearchGroupAdapter.removeSelected(selectBaseVO);
                    }
                    if (mSearchContactAdapter != null) {
                        mSearchContactAdapter.removeSelected(selectBaseVO);
                    }
                }
                // Contacts are keyed in mMap by user id, and other items by target id. This
                // matches how rows and child results set the flags.
                if (selectBaseVO instanceof ContactsInfoVO) {
                    mMap.put(((ContactsInfoVO) selectBaseVO).getUserId(), false);
                }else {
                    mMap.put(selectBaseVO.getTargetId(), false);
                }
                // Redraws rows so a removed contact's icon turns from green to dark.
                mContactAdapter.notifyDataSetChanged();
                lstCurrentSelectMembers.remove(lstCurrentSelectMembers.get(position));
                selectMembersBottom.updateListView(lstCurrentSelectMembers);
            }
        };
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                if (mContactAdapter != null) {
                    // Sections are rebuilt from filterList first, so the jump uses the letters of
                    // the list currently shown.
                    initSections(filterList);
                    int position = 0;
                    int sectionPos = 0;
                    boolean findFlag = false;
                    for (int i = 0; i < sections.length; i++) {
                        // A letter that is not among the sections leaves findFlag false, and the
                        // list does not move.
                        if (s.equals(sections[i])) {
                            findFlag = true;
                            sectionPos = i;

                        }
                    }
                    // Each earlier section takes its contact rows plus one row for its header.
                    // Example: with A holding 3 and B holding 2, the "C" header lands at 3+1+2+1 =
                    // 7, after the list's header views.
                    for (int i = 0; i < sectionPos; i++) {
                        position += mContactAdapter.getCountForSection(i) + 1;
                    }

                    if (findFlag) {
                        // The header views come before the first section, so their count is added
                        // to the computed position.
                        mPinnedHeaderListView.setSelection(position + mPinnedHeaderListView.getHeaderViewsCount());
                    }
                }
            }
        });
        /** search框的点击事件 */
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key hides the keyboard and restarts paging from page 1 with the
                // trimmed text. Empty text hides the forward search area and the no-result text
                // and shows the full list again.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) mSearchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    searchPage = 1;
                    pullUpFlag = false;
                    moreDataFlag = true;
                    searchStr = mSearchEditText.getText().toString().trim();
                    if (!TextUtils.isEmpty(searchStr)) {
                        if (isForwardMode){
                            mForwardSearchLayout.setVisibility(View.VISIBLE);
                        }
                        filterData(searchStr, searchPage);
                    } else {
                        if (isForwardMode){
                            mForwardSearchLayout.setVisibility(View.GONE);
                        }
                        mNoResultTV.setVisibility(View.GONE);
                        filterData("", searchPage);
                    }
                    return true;
                }
                return false;
            }
        });

        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchPage = 1;
                pullUpFlag = false;
                moreDataFlag = true;
                searchStr = s.toString();
                if (!TextUtils.isEmpty(s)) {
                    if (isForwardMode){
                        mForwardSearchLayout.setVisibility(View.VISIBLE);
                    }
                    filterData(searchStr, searchPage);
                } else {
                    if (isForwardMode){
                        mForwardSearchLayout.setVisibility(View.GONE);
                    }
                    mNoResultTV.setVisibility(View.GONE);
                    filterData("", searchPage);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        selectMembersBottom.setOnItemClickListener(itemClickListener);
    }

    /** 选人结束，js回调 */
    private void sendJsData(String jsTo, ArrayList<SelectBaseVO> listData_send){
        Intent data = new Intent();
        data.setClass(getActivity(), H5AppActivity.class);
        // 传递调用js方法
        data.putExtra("method", jsTo);
        // 传递数据
        data.putParcelableArrayListExtra("data", listData_send);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 从本地数据库加载好友数据
     */
    private void filledFriendsData() {
        // Clears the current list at once, then reads all friends from the database on a worker
        // thread. It posts the result back to the main thread through mHandler.
        if(mContacts.size()>0) {
            mContacts.clear();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ContactsInfoVO> localFriends = SnapDBManager.getInstance(getActivity().getApplicationContext()).getAllFriends();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the server list was applied while the database was being read, the
                        // local result is discarded.
                        if (mServerFriendsLoaded) {
                            return;
                        }
                        // Replaces the list reference; selection marks must be applied before
                        // message 1 builds the adapter from it.
                        mContacts = localFriends;
                        initCurrentSelect();
                        Message msg = new Message();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    }
                });
            }
        }).start();
    }

    /**
     * 从本地数据库加载最近转发的联系人
     */
    private void getRecent() {
        // Reads recent forward targets on a worker thread. It replaces the list reference there
        // and asks the handler to build the recent adapter.
        if(mRecentChatVOList.size()>0) {
            mRecentChatVOList.clear();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                mRecentChatVOList = SnapDBManager.getInstance(getApplicationContext()).obtainRecentForward();
                Message msg = new Message();
                msg.what = TAG_REFRESH_RECENT_CHAT;
                mHandler.sendMessage(msg);
            }
        }).start();
    }
    /**
     * Function:从服务器获取好友数据.
     */
	private void filledFriendsDataFromServer() {
		// Fetches the current user's friends from the server. Code "0" means success; any other
		// code leaves the displayed list untouched.
		RequestParams params = new RequestParams();
		params.put("userId", UserProfileManager.getInstance().getCurrentUserId());
		SnapHttpClient.getDirect(UrlConstant.getFriendListUrl(), params,new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				try {
					String code = response.getString("code");
					response.getString("msg");
					if("0".equals(code)){
						List<ContactsInfoVO> list = new ArrayList<ContactsInfoVO>();
						JSONArray friends = MyJsonUtils.getJSONArray(response,"friends");
						for (int i = 0; i < friends.length(); i++) {
							JSONObject obj = friends.getJSONObject(i);
							ContactsInfoVO info = new ContactsInfoVO();
							String userId = MyJsonUtils.getString(obj, "userId");
							String userName = MyJsonUtils.getString(obj, "userName");
							String relation = MyJsonUtils.getString(obj, "relation");
							String sortStr = "";
							if(NMafStringUtils.isNotEmpty(userName))
								sortStr = ChineseToPinyin.getPingYin(userName).substring(0, 1).toUpperCase();
							if (sortStr.matches("[A-Z]")) {
								info.setSortLetters(sortStr.toUpperCase());
							} else {
								info.setSortLetters("#");
							}
							info.setUserId(userId);
							info.setUserName(userName);
							info.setRelation(relation);
							info.setVp(MyJsonUtils.getInt(obj, "vp",0));
							info.setGender(MyJsonUtils.getString(obj, "gender"));
							String deptInfos = MyJsonUtils.getString(obj, "deptInfos");
							// 部门及外部部门，二者取其一
							if(TextUtils.isEmpty(deptInfos)) {
								deptInfos = MyJsonUtils.getString(obj, "outerDepts");
							}
							info.setDeptInfos(deptInfos);
							info.setPos(MyJsonUtils.getString(obj, "pos"));
							info.setTelephone(MyJsonUtils.getString(obj, "telephone"));
							info.setMobilephone(MyJsonUtils.getString(obj, "mobilephone"));
							info.setEmail(MyJsonUtils.getString(obj, "email"));
							info.setWorkPlace(MyJsonUtils.getString(obj, "workPlace"));
							info.setBirthday(MyJsonUtils.getString(obj, "birthday"));
							info.setType(MyJsonUtils.getInt(obj, "type",0));
							info.setStaffId(MyJsonUtils.getString(obj, "staffId"));
							info.setHasOuters(MyJsonUtils.getBoolean(obj, "hasOuters", false));
							// 地区
							info.setRegion(MyJsonUtils.getString(obj, "region"));
							// 地址
							info.setAddress(MyJsonUtils.getString(obj, "address"));
							// 传真
							info.setFax(MyJsonUtils.getString(obj, "fax"));
							// 介绍/经历
							info.setIntroduce(MyJsonUtils.getString(obj, "introduce"));
							info.setStarFriend(MyJsonUtils.getBoolean(obj, "starFriend", false));
							info.setAdminState(MyJsonUtils.getBoolean(obj, "adminState", false));
							info.setImPermit(MyJsonUtils.getString(obj, "imPermit"));
							info.setPanPermit(MyJsonUtils.getString(obj, "panPermit"));
							list.add(info);
						}
						// Set before the list changes, so a local database result that arrives
						// later discards itself.
						mServerFriendsLoaded = true;
						// Refills the existing list object instead of replacing it, and filterList
						// gets a copy for the empty-query view.
						mContacts.clear();
						mContacts.addAll(list);
						filterList.clear();
						filterList.addAll(mContacts);
						// Sections depend only on which letters occur, not on order, so building
						// them before sorting gives the same result.
						initSections(mContacts);
						Collections.sort(mContacts, pinyinComparator);
						// Marks preselected ids among the new contacts. Contacts already marked in
						// mMap are not added to the selection a second time.
						initCurrentSelect();
						selectMembersBottom.refreshDataList();
						Message msg = new Message();
						msg.what = 1;
						// ahead of a frame already due: mContacts has changed under the adapter that msg 1 replaces
						mHandler.sendMessageAtFrontOfQueue(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

    /**
     * 初始化选中项
     */
    private void initCurrentSelect(){
        // For each id in the preselect list, the first contact with that user id that is not yet
        // marked is added to the selection and marked true. For example, ids ["u1","u2"] with only
        // u1 among the contacts select u1, and u2 is ignored. A second call after the server load
        // adds nothing again, because u1 is already marked.
        List<String> mySelectUserIds = this.getSelectUserIds();
        if(mContacts!=null && mContacts.size()>0 && mySelectUserIds!=null && mySelectUserIds.size()>0) {
            for(int i=0;i<mySelectUserIds.size();i++) {
                for(ContactsInfoVO currVO:mContacts) {
                    if(currVO.getUserId().equals(mySelectUserIds.get(i)) && !Boolean.TRUE.equals(mMap.get(currVO.getUserId()))) {
                        lstCurrentSelectMembers.add(currVO);
                        mMap.put(currVO.getUserId(), true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 当搜索好友时,刷新联系人列表
     *
     * @param searchStr
     * @param contactsInfoVOList
     */
    public void refreshContactsList(final String searchStr, final List<ContactsInfoVO> contactsInfoVOList) {
        // 更新UI界面组件需要在主线程中更新
        // UI Thread
        getActivity().runOnUiThread(new Runnable() {
            // The body runs on the UI thread because search responses call this method. An empty
            // query puts the list header back and clears searchResultFlag. A non-empty query
            // removes the header from both lists so that results start at the top.
            public void run() {
                if (TextUtils.isEmpty(searchStr)){
                    searchResultFlag = false;
                    if (isForwardMode) {
                        if (mRecentListView.getHeaderViewsCount() == 0) {//如果没有头部数据则添加头部
                            mRecentListView.addHeaderView(mListViewHead);
                        }
                    }else {
                        if (mPinnedHeaderListView.getHeaderViewsCount() == 0){
                            mPinnedHeaderListView.addHeaderView(mListViewHead);
                        }
                    }
                }else {
                    searchResultFlag = true;
                    if (mPinnedHeaderListView.getHeaderViewsCount() > 0){
                        mPinnedHeaderListView.removeHeaderView(mListViewHead);
                    }
                    if (mRecentListView.getHeaderViewsCount() > 0){
                        mRecentListView.removeHeaderView(mListViewHead);
                    }
                }
                // Forward mode with an empty query rebuilds the recent adapter and carries the
                // current selection and single or multi mode into it.
                if (isForwardMode){
                    if (NMafStringUtils.isEmpty(searchStr)){
                        mRecentListView.setVisibility(View.VISIBLE);
                        if (mRecentChatVOList != null){
                            mRecentChatAdapter = new RecentChatAdapter(SelectMembersActivity.this,mRecentChatVOList);
                            mRecentChatAdapter.setOnItemClickListenerCallBack(SelectMembersActivity.this);
                            mRecentChatAdapter.setSingleMode(singleSelectFlag);
                            mRecentChatAdapter.setSearchFlag(false);
                            mRecentChatAdapter.updateSelectedUser(lstCurrentSelectMembers);
                            mRecentListView.setAdapter(mRecentChatAdapter);
                        }
                    }else {
                        // Forward mode with hits shows at most three rows and the "more" row. For
                        // example, 5 hits show rows 0 to 2, and "more" opens the full page with
                        // all 5 from mSearchContactList.
                        mRecentListView.setVisibility(View.GONE);
                        mSearchContactAdapter.setSingleMode(singleSelectFlag);
                        // 有联系人搜索记录
                        if (contactsInfoVOList != null && contactsInfoVOList.size() > 0) {
                            mSearchContactLayout.setVisibility(View.VISIBLE);
                            mContactTip.setVisibility(View.VISIBLE);
                            mNoResultTV.setVisibility(View.GONE);
                            // 获取搜索到的数据
                            mSearchContactList = contactsInfoVOList;
                            // 如果搜索到的联系人多于3人，则显示更多
                            if (mSearchContactList.size() > 3) {
                                // 获取前三条数据
                                mSearchContactAdapter.setData(contactsInfoVOList.subList(0, 3),
                                        searchStr);
                                mSearchContactAdapter.setCurrentSelectedMem(lstCurrentSelectMembers);
                                mSarchMoreContactRL.setVisibility(View.VISIBLE);
                            } else {
                                // 不显示更多
                                mSearchContactAdapter.setData(mSearchContactList, searchStr);
                                mSearchContactAdapter.setCurrentSelectedMem(lstCurrentSelectMembers);
                                mSarchMoreContactRL.setVisibility(View.GONE);
                            }
                        } else {
                            // With no contact hits only the contact block hides; the no-result
                            // text is decided by setSearchNoResultView.
                            mSearchContactLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Default mode always builds a new adapter over the given list. Search mode
                    // hides the side bar and section titles and passes the query for highlighting.
                    mContactAdapter = new ContactAdapter(SelectMembersActivity.this, contactsInfoVOList);
                    if (!TextUtils.isEmpty(searchStr)){
                        mSideBar.setVisibility(View.GONE);
                        mContactAdapter.setIsSearchResult(true);
                        mContactAdapter.setShowHeader(false);
                        mContactAdapter.setSearchStr(searchStr);
                    }else{
                        mSideBar.setVisibility(View.VISIBLE);
                    }
                    mPinnedHeaderListView.setAdapter(mContactAdapter);
                    // After a load-more page, the list returns to one row past the row recorded
                    // before the refresh.
                    if (pullUpFlag && firstVisiblePostion >= 0){
                        mPinnedHeaderListView.setSelection(firstVisiblePostion + 1);
                    }
                }
            }
        });
    }


    /**
     * 搜索后在相关搜索结果都没有的情况下显示无结果
     *
     * @Function:
     */
    private void setSearchNoResultView() {
        // The no-result text needs the contact search and, in forward mode, the group search to
        // have come back empty.
        if (mSearchContactNoResult && (mSearchGroupNoResult || !isForwardMode)) {
            // Shows the no-result text when the contact search came back empty and, in forward
            // mode, the group search did too. Any search that returns hits hides it again.
            mNoResultTV.setVisibility(View.VISIBLE);
        } else {
            mNoResultTV.setVisibility(View.GONE);
        }
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(final String filterStr, int page) {
        // An empty query restores the full friend list locally with no request. A non-empty query
        // starts a server search for the given page.
        if (TextUtils.isEmpty(filterStr)) {
            filterList.clear();
            filterList.addAll(mContacts);
            if (mContactAdapter != null) {
                refreshContactsList(filterStr, filterList);
            }
            mNoResultTV.setVisibility(View.GONE);
        } else {
            // The no-result flags are reset for the new query before any response can set them.
            mSearchContactNoResult = false;
            mSearchGroupNoResult = false;
            if (!CheckNetUtil.isNetworkAvailable()) {
                SnapToast.showToast(this, getString(R.string.network_error));
                // Without a network, a pending load-more gesture must still be completed, or the
                // pull frame would stay in its loading state.
                if (pullUpFlag) {
                    mPtrFrame.refreshComplete();
                }
                return;
            }
            // 根据是否为添加好友模式来判断搜索请求方式
            {
                String url;
                RequestParams params = new RequestParams();
                // Add-friend mode and normal mode use the general search URL. Only a friends-only
                // profile outside add-friend mode searches the friend list instead, and that
                // request has no "_" parameter.
                if (isAddFriendMode) {
                    url = UrlConstant.getImSearchUrl(page);
                    params.put("q", filterStr);
                    // The "_" parameter carries the current time in milliseconds, so each
                    // request's query string differs.
                    params.put("_", "" + System.currentTimeMillis());
                } else {
                    // 只搜通讯录
                    if(UserProfileManager.getInstance().isFriendChatOnly()){
                        url = UrlConstant.getSearchFriendUrl(page);
                        params.put("q", filterStr);
                    }else{
                        url = UrlConstant.getImSearchUrl(page);
                        params.put("q", filterStr);
                        params.put("_", "" + System.currentTimeMillis());
                    }
                }
                SnapHttpClient.getIntent(url, params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        // A response is dropped unless its query still equals the latest search.
                        // Without this check, a slow reply to an earlier query could replace the
                        // results for the current one.
                        if (!TextUtils.equals(filterStr, searchStr)) {
                            return;
                        }
                        super.onSuccess(statusCode, response);
                        // The page number advances only for a response that matches the current
                        // query, so the next load-more asks for the following page.
                        searchPage += 1;
                        // A first page replaces the results, and a load-more page is appended
                        // after them.
                        if (!pullUpFlag) {
                            filterList.clear();
                        }
                        try {
                            String code = response.getString("code");
                            if ("0".equals(code)) {
                                JSONArray jsonArray = response.getJSONArray("users");
                                List<ContactsInfoVO> list = new ArrayList<ContactsInfoVO>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ContactsInfoVO info = new ContactsInfoVO();
                                    JSONObject obj = (JSONObject) jsonArray.get(i);
                                    // "id" and "name" are read strictly, so a row missing either
                                    // throws and the whole page is treated as no result.
                                    info.setUserId(obj.getString("id"));
                                    String name = obj.getString("name");
                                    info.setUserName(name);
                                    info.setPos(MyJsonUtils.getString(obj, "position"));
                                    info.setDeptInfos(MyJsonUtils.getString(obj, "dept"));
                                    info.setTopDept(MyJsonUtils.getString(obj, "topDept"));
                                    info.setSortLetters(ContactUtils.getSortLetter(name));
                                    info.setImPermit(MyJsonUtils.getString(obj, "imPermit"));
                                    info.setPanPermit(MyJsonUtils.getString(obj, "panPermit"));
                                    list.add(info);
                                }
                                // A page shorter than Constant.SEARCH_CONTACT_NUM is taken as the
                                // last one, and load-more is then no longer offered.
                                if (list.size()<Constant.SEARCH_CONTACT_NUM) {
                                    moreDataFlag = false;
                                }
                                filterList.addAll(list);
                                if (mContactAdapter != null) {
                                    refreshContactsList(filterStr, filterList);
                                }
                                // An empty accumulated list after this page marks the contact
                                // search as having no result.
                                if (filterList.size() == 0) {
                                    // 根据搜索结果决定是否显示 无结果
                                    mSearchContactNoResult = true;
                                    setSearchNoResultView();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // 有异常表示没结果
                            mSearchContactNoResult = true;
                            setSearchNoResultView();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorResponse) {
                        // A failure for an outdated query is ignored, so it cannot show "no
                        // result" over newer hits.
                        if (TextUtils.equals(filterStr, searchStr)) {
                            // 根据搜索结果决定是否显示 无结果
                            mSearchContactNoResult = true;
                            setSearchNoResultView();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Completes the pull frame after a load-more request, whether it succeeded
                        // or failed.
                        if (pullUpFlag) {
                            mPtrFrame.refreshComplete();
                        }
                    }
                });

                // In forward mode, groups are searched at the same time as contacts, always first
                // page only, with the same stale-query check.
                if (isForwardMode) {
                    SearchGroupModel searchGroupModel = new SearchGroupModelImpl();
                    if (!CheckNetUtil.isNetworkAvailable()) {
                        return;
                    }
                    searchGroupModel.searchGroup(1, filterStr, new SearchGroupModel.SearchGroupCallBack() {
                        @Override
                        public void onSuccess(List<TalkGroupVO> list) {
                            if (!TextUtils.equals(filterStr, searchStr)) {
                                return;
                            }
                            mRecentListView.setVisibility(View.GONE);
                            mSearchGroupAdapter.setSingleMode(singleSelectFlag);
                            // 如果返回数据条目为0，则显示无搜索结果
                            if (list != null && list.size() == 0) {
                                mSearchGroupNoResult = true;
                                setSearchNoResultView();
                            }
                            if (list != null && list.size() > 0) {
                                mSearchGroupList = list;
                                mSearchGroupLayout.setVisibility(View.VISIBLE);
                                mGroupTip.setVisibility(View.VISIBLE);
                                mNoResultTV.setVisibility(View.GONE);
                                // Like contacts: more than three groups show three rows plus the
                                // "more groups" row, which opens the page with the full
                                // mSearchGroupList.
                                if (mSearchGroupList.size() > 3) {
                                    mSearchGroupAdapter.setDatas(list.subList(0, 3), filterStr);
                                    mSearchGroupAdapter.updateSelected(lstCurrentSelectMembers);
                                    mSearchMoreGroupLView.setVisibility(View.VISIBLE);
                                } else {
                                    mSearchGroupAdapter.setDatas(list, filterStr);
                                    mSearchGroupAdapter.updateSelected(lstCurrentSelectMembers);
                                    mSearchMoreGroupLView.setVisibility(View.GONE);
                                }
                            } else {
                                mSearchGroupLayout.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailed(String errorMsg) {
                            if (TextUtils.equals(filterStr, searchStr)) {
                                // 如果返回数据为空，则显示无搜索结果
                                mSearchGroupNoResult = true;
                                setSearchNoResultView();
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * 初始化出字母表（侧边栏出现所拥有的字母）
     *
     */
    private void initSections(List<ContactsInfoVO> listData) {
        // Collects the distinct sort letters of the list and sorts them, then appends "#" as the
        // last entry whether or not any contact has it. For example, letters B, #, A give
        // ["A","B","#"], and an empty list gives ["#"].
        HashMap<String, Integer> linkMap = new HashMap<String, Integer>();
        for (int i = 0, count = listData.size(); i < count; i++) {
            linkMap.put(listData.get(i).getSortLetters(), Integer.valueOf(i));

        }
        Set mapSet = linkMap.keySet();
        Iterator it = mapSet.iterator();
        List<String> sectionList = new ArrayList<String>();
        while (it.hasNext()) {
            String key = (String) it.next();
            if (!key.equals("#")) {
                sectionList.add(key);
            }
        }
        Collections.sort(sectionList);
        sections = new String[sectionList.size() + 1];
        sectionList.toArray(sections);
        sections[sections.length - 1] = "#";
    }

    /**
     * 获取listSource中分类是title的实体list
     *
     * @param listSource
     * @param title
     * @return
     */
    private List<ContactsInfoVO> getContactBySortLetter(List<ContactsInfoVO> listSource, String title) {
        // Returns the contacts of one section in list order. Both counting a section and binding a
        // row scan the whole list this way.
        List<ContactsInfoVO> listTitle = new ArrayList<ContactsInfoVO>();
        for (int i = 0, count = listSource.size(); i < count; i++) {
            if (title.equals(listSource.get(i).getSortLetters())) {
                listTitle.add(listSource.get(i));
            }
        }
        return listTitle;

    }

    /**
     * @Function: 获取我所在的所有可见部门
	 */
	public void loadMydeptsData() {
		// Fetches the user's visible departments. A single department opens that department's
		// organization page directly; any other count opens the department list.
		RequestParams params = new RequestParams();
		SnapHttpClient.getDirect(UrlConstant.getMyDeptUrl(), params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				try {
					JSONArray deptsArray = MyJsonUtils.getJSONArray(response, "result");
					mDeptsCount = deptsArray.length();
					// 只有一个部门信息
					if (mDeptsCount == 1) {
						JSONObject curDeptObj = deptsArray.getJSONObject(0);
						String deptId = MyJsonUtils.getString(curDeptObj, "deptId");
						String deptName = MyJsonUtils.getString(curDeptObj, "name");
						Intent intent = new Intent();
						intent.setClass(getActivity(), NewOrganizationActivity.class);
						intent.putExtra("deptId", deptId);
						intent.putExtra("deptName", deptName);
						// The organization page receives the same mode, common extras, current
						// selection and preselected ids as this screen, and returns an updated
						// selection.
						if(isAddFriendMode) {
							SelectMembersUtils.setAddFriendMode(intent);
						}else {
							SelectMembersUtils.setSelectMemberMode(intent);
						}
						SelectMembersUtils.copyCommonExtraData(getIntent(), intent);
						intent.putParcelableArrayListExtra("mySelectUserVOs", lstCurrentSelectMembers);
						intent.putStringArrayListExtra("mySelectUserIds", (ArrayList<String>) getSelectUserIds());
						startActivityForResult(intent, ACTIVITY_REQ_CODE_GET_MEMBERS);
					}
					// 大于一个部门信息
					else {
						// 添加好友,如果只有一个部门,直接跳转过去,如果大于1个部门,跳转到部门列表页面
						if (isAddFriendMode) {
							// In add-friend mode the department list is started without expecting
							// a result, because nothing is being collected.
							Intent intent = new Intent();
							intent.setClass(getActivity(), MyDeptListActivity.class);
							SelectMembersUtils.copyCommonExtraData(getIntent(), intent);
							SelectMembersUtils.setAddFriendMode(intent);
							startActivity(intent);
						} else {
							// 其他选人模式
							Intent intent = new Intent();
							intent.setClass(getActivity(), MyDeptListActivity.class);
							SelectMembersUtils.copyCommonExtraData(getIntent(), intent);
							SelectMembersUtils.setSelectMemberMode(intent);
							intent.putParcelableArrayListExtra("mySelectUserVOs", lstCurrentSelectMembers);
							startActivityForResult(intent, ACTIVITY_REQ_CODE_GET_MEMBERS);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable e, String errorResponse) {
				e.printStackTrace();
				// The toast is shown only while an activity is still available.
				if (getActivity() != null) {
					SnapToast.showToast(getActivity(), R.string.request_error);
				}
			}
		});
    }
    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches header and "more" row clicks by view id. Each child page receives the
        // selection mode, the common extras and the current selection under "mySelectUserVOs", and
        // returns the updated selection to onActivityResult.
        int i = v.getId();
        if (i == R.id.ll_dept) {// 我的部门

            loadMydeptsData();

        } else if (i == R.id.ll_qrcode) {// 扫一扫
            Intent openCameraIntent = new Intent(getActivity(), QrcodeCaptureActivity.class);
            startActivityForResult(openCameraIntent, ACTIVITY_REQ_CODE_QRCODE);

        } else if (i == R.id.ll_group) {
            intent = new Intent();
            intent.setClass(getActivity(), NewOrganizationActivity.class);
            // Empty department id and name open the organization page at its top level.
            intent.putExtra("deptId", "");
            intent.putExtra("deptName", "");
            if(isAddFriendMode) {
                SelectMembersUtils.setAddFriendMode(intent);
            }else {
                SelectMembersUtils.setSelectMemberMode(intent);
            }
            SelectMembersUtils.copyCommonExtraData(getIntent(), intent);
            intent.putParcelableArrayListExtra("mySelectUserVOs", lstCurrentSelectMembers);
            startActivityForResult(intent, ACTIVITY_REQ_CODE_GET_MEMBERS);

        } else if (i == R.id.ll_external) {
            // The external entry and the contacts entry start the same page with the same extras.
            intent = new Intent();
            intent.setClass(getActivity(), ExternalDeptsActivity.class);
            if(isAddFriendMode) {
                SelectMembersUtils.setAddFriendMode(intent);
            }else {
                SelectMembersUtils.setSelectMemberMode(intent);
            }
            SelectMembersUtils.copyCommonExtraData(getIntent(), intent);
            intent.putParcelableArrayListExtra("mySelectUserVOs", lstCurrentSelectMembers);
            startActivityForResult(intent, ACTIVITY_REQ_CODE_GET_MEMBERS);

        } else if (i == R.id.ll_contact) {
            intent = new Intent();
            intent.setClass(getActivity(), ExternalDeptsActivity.class);
            if(isAddFriendMode) {
                SelectMembersUtils.setAddFriendMode(intent);
            }else {
                SelectMembersUtils.setSelectMemberMode(intent);
            }
            SelectMembersUtils.copyCommonExtraData(getIntent(), intent);
            intent.putParcelableArrayListExtra("mySelectUserVOs", lstCurrentSelectMembers);
            startActivityForResult(intent, ACTIVITY_REQ_CODE_GET_MEMBERS);

        } else if (i == R.id.ll_friend) {
            intent = new Intent();
            intent.setClass(getActivity(), NewOrgMemberListActivity.class);
            // Opens the member list in friend mode, always as member selection even when adding
            // friends.
            intent.putExtra("ORG_MEM_SHOW_FRIEND_FLAG", true);
            SelectMembersUtils.setSelectMemberMode(intent);
            SelectMembersUtils.copyCommonExtraData(getIntent(), intent);
            intent.putParcelableArrayListExtra("mySelectUserVOs", lstCurrentSelectMembers);
            startActivityForResult(intent, ACTIVITY_REQ_CODE_GET_MEMBERS);

        }
        /** 更多群组点击事件 */
        else if (i == R.id.im_search_more_group_rl) {
            intent = new Intent();
            intent.setClass(getActivity(), SearchGroupActivity.class);
            // The full search pages get the query, the current single or multi mode and all hits
            // from this screen.
            intent.putExtra("searchStr", searchStr);
            intent.putExtra("singleMode", singleSelectFlag);
            intent.putExtra("msg_list", (Serializable) mSearchGroupList);
            SelectMembersUtils.setSelectMemberMode(intent);
            SelectMembersUtils.copyCommonExtraData(getIntent(), intent);
            intent.putParcelableArrayListExtra("mySelectUserVOs", lstCurrentSelectMembers);
            startActivityForResult(intent, ACTIVITY_REQ_CODE_SEARCH_GET_MEMBERS);
        }
        /** 更多联系人点击事件 */
        else if (i == R.id.im_search_more_contacts_rl) {
            intent = new Intent();
            intent.setClass(getActivity(), SearchContactActivity.class);
            intent.putExtra("searchStr", searchStr);
            intent.putExtra("singleMode", singleSelectFlag);
            intent.putExtra("msg_list", (Serializable) mSearchContactList);
            SelectMembersUtils.setSelectMemberMode(intent);
            SelectMembersUtils.copyCommonExtraData(getIntent(), intent);
            intent.putParcelableArrayListExtra("mySelectUserVOs", lstCurrentSelectMembers);
            startActivityForResult(intent, ACTIVITY_REQ_CODE_SEARCH_GET_MEMBERS);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 如果接受到通过其他的Activity传递的数据进行处理
        if (requestCode == ACTIVITY_REQ_CODE_GET_MEMBERS) {

            if (resultCode == RESULT_OK) {
                // The returned list replaces the selection. The bottom strip is updated even if
                // the list is null, and the method then stops before touching adapters or flags.
                lstCurrentSelectMembers = data.getParcelableArrayListExtra("mySelectUserVOs");
                selectMembersBottom.updateListView(lstCurrentSelectMembers);
                if (lstCurrentSelectMembers == null) {
                    return;
                }
                // In forward mode a returned selection puts the screen into multi-select and marks
                // the returned items in all forward adapters.
                if (isForwardMode) {
                    singleSelectFlag = false;
                    mTitleBar.hideRightLayout();
                    mTitleBar.setLeftLayoutText(getActivity().getString(R.string.cancel));
                    if (mRecentChatAdapter != null) {
                        mRecentChatAdapter.setSingleMode(false);
                        mRecentChatAdapter.updateSelectedUser(lstCurrentSelectMembers);
                    }
                    if (mSearchGroupAdapter != null) {
                        mSearchGroupAdapter.setSingleMode(false);
                        mSearchGroupAdapter.updateSelected(lstCurrentSelectMembers);
                    }
                    if (mSearchContactAdapter != null) {
                        mSearchContactAdapter.setSingleMode(false);
                        mSearchContactAdapter.updateSelected(lstCurrentSelectMembers);
                    }
                } else {
                    // Rebuilds every contact flag from the returned list: a key is true exactly
                    // when some returned ContactsInfoVO has that user id. For example, {u1:true,
                    // u2:false} with [u2] returned becomes {u1:false, u2:true}. Group items never
                    // set a flag.
                    for (Map.Entry<String, Boolean> entry : mMap.entrySet()) {// 循环遍历mMap，取当前mMap值
                        boolean isSelected = false;
                        String key = entry.getKey();// 得到当前key
                        for (SelectBaseVO value : lstCurrentSelectMembers) {// 循环遍历当前lstCurrentSelectMembers中的值，如果mMap中的当前key属于lstCurrentSelectMembers中的值，对isSelected进行标识
                            if ((value instanceof ContactsInfoVO)
                                    && key.equals(((ContactsInfoVO) value).getUserId())) {
                                isSelected = true;
                                break;
                            }
                        }
                        if (isSelected) {// 根据标识，来更改mMap中的value
                            mMap.put(key, true);
                        } else {
                            mMap.put(key, false);
                        }
                    }
                    mContactAdapter.notifyDataSetChanged();// 根据mMap中的值，对适配器中的ViewHolder中的Iv_addmem的背景进行更改进行刷新
                }
            }
        } else if (requestCode == ACTIVITY_REQ_CODE_SEARCH_GET_MEMBERS) {

            // Same handling as the department result, except that forward mode keeps its current
            // single or multi mode.
            if (resultCode == RESULT_OK) {
                lstCurrentSelectMembers = data.getParcelableArrayListExtra("mySelectUserVOs");
                selectMembersBottom.updateListView(lstCurrentSelectMembers);
                if (lstCurrentSelectMembers == null) {
                    return;
                }
                if (isForwardMode ) {
                    if (mRecentChatAdapter != null){
                        mRecentChatAdapter.updateSelectedUser(lstCurrentSelectMembers);
                    }
                    if (mSearchGroupAdapter!=null){
                        mSearchGroupAdapter.updateSelected(lstCurrentSelectMembers);
                    }
                    if (mSearchContactAdapter!=null){
                        mSearchContactAdapter.updateSelected(lstCurrentSelectMembers);
                    }
                } else {
                    for (Map.Entry<String, Boolean> entry : mMap.entrySet()) {// 循环遍历mMap，取当前mMap值
                        boolean isSelected = false;
                        String key = entry.getKey();// 得到当前key
                        for (SelectBaseVO value : lstCurrentSelectMembers) {// 循环遍历当前lstCurrentSelectMembers中的值，如果mMap中的当前key属于lstCurrentSelectMembers中的值，对isSelected进行标识
                            if ((value instanceof ContactsInfoVO)
                                    && key.equals(((ContactsInfoVO) value).getUserId())) {
                                isSelected = true;
                                break;
                            }
                        }
                        if (isSelected) {// 根据标识，来更改mMap中的value
                            mMap.put(key, true);
                        } else {
                            mMap.put(key, false);
                        }
                    }
                    mContactAdapter.notifyDataSetChanged();// 根据mMap中的值，对适配器中的ViewHolder中的Iv_addmem的背景进行更改进行刷新
                }
            }
        } else if (requestCode == ACTIVITY_REQ_CODE_QRCODE) {

            if (resultCode == RESULT_OK) {
                // 处理扫描到的内容
                String qrstr = data.getStringExtra("result");
                // The scanned text from "result" is passed on as is.
                QRCodeUtil.handleResult(getActivity(),qrstr);

            }
        }
    }

    /**
     * Runs on the thread that created it, the main thread in onCreate. It holds the screen weakly
     * and ignores messages once the screen is gone.
     */
    private class MyHandler extends Handler {

        WeakReference<SelectMembersActivity> ins= null;

        MyHandler(SelectMembersActivity inst) {
            ins = new WeakReference<SelectMembersActivity>(inst);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (ins.get() == null)
                return;
            switch (msg.what) {
                case 1:
                    // An empty friend list leaves the current adapter in place. Otherwise it
                    // copies to filterList, sorts and installs a new adapter, which also rebuilds
                    // sections and flags.
                    if(mContacts.size()>0) {
                        filterList.clear();
                        filterList.addAll(mContacts);
                        Collections.sort(mContacts, pinyinComparator);
                        mContactAdapter = new ContactAdapter(SelectMembersActivity.this,
                                mContacts);
                        mPinnedHeaderListView.setAdapter(mContactAdapter);
                        selectMembersBottom.refreshDataList();
                    }

                    break;
                case TAG_REFRESH_RECENT_CHAT:
                    // The recent adapter starts in its default mode. Users without IM permission
                    // are shown the forbidden tip as a dialog.
                    mRecentChatAdapter = new RecentChatAdapter(SelectMembersActivity.this,mRecentChatVOList);
                    mRecentChatAdapter.setOnItemClickListenerCallBack(SelectMembersActivity.this);
                    mRecentListView.setAdapter(mRecentChatAdapter);
                    if (!UserProfileManager.getInstance().haveImPermission()) {
                        showTipCannotCancelDialog(getString(R.string.im_permission_forbiddened_tip2));
                    }
                default:
                    break;
            }
        }
    }
    /**
     * 按首字母分组的联系人列表适配器
     */
    private final class ContactAdapter extends SectionedBaseAdapter implements SectionIndexer {
        /**
         * Sectioned adapter over one contact list. Sections come from the activity's shared
         * sections array, and row selection state from mMap and isGroupMem.
         */
        private Context mContext;
        private List<ContactsInfoVO> mContactsInfoVOs = null;
        private DisplayImageOptions options = null;
        private ContactsInfoVO mContactsInfoVO = null;
        boolean isSearchResult = false;
        String searchStr = "";
        boolean isShowHeader = true;

        /**
         * Building an adapter rebuilds the activity's sections and isGroupMem for this list, so
         * the side bar and row flags follow the newest adapter.
         */
        public ContactAdapter(Context context, List<ContactsInfoVO> contacts) {
            this.mContext = context;
            this.mContactsInfoVOs = contacts;
            initSections(contacts);
            isGroupMem= new boolean[sections.length][contacts.size()];
            int sizeList = contacts.size();
            for (int i = 0; i < sizeList; i++) {
                // Adds a false flag for each new contact and keeps flags already set, so a
                // selection survives adapter rebuilds.
                if(!mMap.containsKey(contacts.get(i).getUserId())){//如果map中没有这个Key值
                    mMap.put(contacts.get(i).getUserId(), false);// 对mMap中的键值对进行初始创建,根据现有的数据。
                }
            }
            // Avatars show the default person icon for an empty URL or a failed load, and they are
            // cached in memory and on disk at reduced colour depth.
            options = new DisplayImageOptions.Builder()
                    .showStubImage(0)
                    .showImageForEmptyUri(R.drawable.icon_default_person_small)
                    .showImageOnFail(R.drawable.icon_default_person_small)
                    .cacheInMemory()
                    .cacheOnDisc()
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        public void setShowHeader(boolean isShowHeader){
            this.isShowHeader = isShowHeader;
        }

        public void setIsSearchResult(boolean isResult){
            this.isSearchResult = isResult;
        }

        public void setSearchStr(String str){
            this.searchStr = str;
        }

        @Override
        public Object getItem(int section, int position) {
            // Items are not looked up here; rows resolve their contact through the section letter
            // and position instead.
            return position;
        }

        @Override
        public long getItemId(int section, int position) {
            return position;
        }

        @Override
        public int getSectionCount() {
            return sections.length;
        }

        @Override
        public int getCountForSection(int section) {
            // Counts the contacts whose sort letter equals this section's letter. A "#" section
            // with no contacts counts 0.
            if (sections.length > 0) {
                return getContactBySortLetter(mContactsInfoVOs, sections[section]).size();
            }
            return 0;
        }

        @Override
        public View getItemView(final int section, final int position, View convertView,
                                ViewGroup parent) {
            // Row views are recycled, with child views cached in a ViewHolder tag.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.add_layout_item, null);
                holder.civ = (ImageView) convertView.findViewById(R.id.contact_icon);
                holder.noImPermissionIv = (ImageView) convertView.findViewById(R.id.im_no_permission_img);
                holder.tvName = (TextView) convertView.findViewById(R.id.user_name);
                holder.tvPos = (TextView) convertView.findViewById(R.id.user_pos);
                holder.tvDept = (TextView) convertView.findViewById(R.id.user_dept);
                holder.tvTopDept = (TextView) convertView.findViewById(R.id.user_top_dept);
                holder.ivAddMem = (ImageView) convertView.findViewById(R.id.iv_addmem);
                convertView.setTag(holder);
            } else holder = (ViewHolder) convertView.getTag();
            // Resolves the row's contact by filtering the list to this section's letter and taking
            // the row index.
            mContactsInfoVO = getContactBySortLetter(mContactsInfoVOs, sections[section]).get(
                    position);
            ImageLoader.getInstance().displayImage(
                    UrlConstant.getUserAvatarUrlMiddle(mContactsInfoVO.getUserId()), holder.civ,
                    options);
            holder.tvName.setText(mContactsInfoVO.getUserName());
            List<String> mExcludeUserIds = getExcludeUserIds();
            // Marks the row when the contact is excluded. A mark stays set for the life of this
            // adapter.
            for (int j = 0; j < mExcludeUserIds.size(); j++) {
                if (mContactsInfoVO.getUserId().equals(mExcludeUserIds.get(j))) {
                    isGroupMem[section][position] = true;
                }
            }
            // Excluded rows show the unselectable icon and get no click listener.
            if (isGroupMem[section][position] == true) {
                holder.ivAddMem.setVisibility(View.VISIBLE);
                holder.ivAddMem.setBackgroundResource(R.drawable.addmem_noselect);
                convertView.setOnClickListener(null);
            } else {
                holder.ivAddMem.setVisibility(View.VISIBLE);
                // Other rows show green when the contact's flag is true, dark otherwise. Both the
                // icon and the whole row toggle selection.
                if (mMap != null && mContactsInfoVO != null && mMap.get(mContactsInfoVO.getUserId())!=null && mMap.get(mContactsInfoVO.getUserId())) {
                    holder.ivAddMem.setBackgroundResource(R.drawable.addmem_green);
                } else {
                    holder.ivAddMem.setBackgroundResource(R.drawable.addmem_dark);
                }
                holder.ivAddMem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleSelect(v, section, position);
                    }
                });

                final View addMem = holder.ivAddMem;
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        toggleSelect(addMem, section, position);
                    }
                });
            }
            String name = mContactsInfoVO.getUserName();
            String dept = mContactsInfoVO.getDeptInfos();
            String topDept = mContactsInfoVO.getTopDept();
            String pos = mContactsInfoVO.getPos();
            // Search rows show every text field and colour the first case-insensitive match of the
            // query in each. For example, name "Alice Wang" with query "wang" colours characters 6
            // to 9.
            if (isSearchResult){
                holder.tvName.setVisibility(View.VISIBLE);
                holder.tvDept.setVisibility(View.VISIBLE);
                holder.tvTopDept.setVisibility(View.VISIBLE);
                holder.tvPos.setVisibility(View.VISIBLE);
                try {
                    int index = name.toLowerCase().indexOf(searchStr.toLowerCase());
                    if(index > -1) {
                        SpannableStringBuilder style = new SpannableStringBuilder(name);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_text_color_green));
                        style.setSpan(colorSpan, index, index + searchStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.tvName.setText(style);
                    }else{
                        holder.tvName.setText(name);
                    }

                    int index_topDept = topDept.toLowerCase().indexOf(searchStr.toLowerCase());
                    if(index_topDept > -1) {
                        SpannableStringBuilder style = new SpannableStringBuilder(topDept);
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_text_color_green));//颜色高亮
                        style.setSpan(colorSpan, index_topDept, index_topDept + searchStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.tvTopDept.setText(style);
                    }else{
                        holder.tvTopDept.setText(topDept);
                    }
                    int index_dept = dept.toLowerCase().indexOf(searchStr.toLowerCase());
                    if(index_dept > -1) {
                        SpannableStringBuilder style_dept = new SpannableStringBuilder(dept);
                        ForegroundColorSpan colorSpan_dept = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_text_color_green));//颜色高亮
                        style_dept.setSpan(colorSpan_dept, index_dept, index_dept + searchStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.tvDept.setText(style_dept);
                    }else{
                        holder.tvDept.setText(dept);
                    }
                    int index_pos = pos.toLowerCase().indexOf(searchStr.toLowerCase());
                    if(index_pos > -1) {
                        SpannableStringBuilder style_pos = new SpannableStringBuilder(pos);
                        ForegroundColorSpan colorSpan_pos = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_text_color_green));//颜色高亮
                        style_pos.setSpan(colorSpan_pos, index_pos, index_pos + searchStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.tvPos.setText(style_pos);
                    }else{
                        holder.tvPos.setText(pos);
                    }

                }catch (Exception e){
                    holder.tvDept.setText(dept);
                    holder.tvName.setText(name);
                    holder.tvPos.setText(pos);
                    e.printStackTrace();
                }
            } else{
                // Plain list rows show only the name.
                holder.tvName.setVisibility(View.VISIBLE);
                holder.tvDept.setVisibility(View.GONE);
                holder.tvTopDept.setVisibility(View.GONE);
                holder.tvPos.setVisibility(View.GONE);
                holder.tvName.setText(name);
            }


            // Add-friend rows hide both icons, and a tap opens the contact's detail page through
            // toggleSelect.
            if(isAddFriendMode){
                holder.ivAddMem.setVisibility(View.GONE);
                holder.noImPermissionIv.setVisibility(View.GONE);
                final View addMem = holder.ivAddMem;
                convertView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        toggleSelect(addMem, section, position);
                    }
                });
            }else{
                // The no-permission badge appears when the contact's IM permission value denies
                // messaging.
                if (!MessageUtil.haveImPermission(mContactsInfoVO.getImPermit())) {
                    holder.noImPermissionIv.setVisibility(View.VISIBLE);
                } else {
                    holder.noImPermissionIv.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        public void toggleSelect(final View v, final int section, final int position) {
            // Resolves the contact the same way as binding does, so section and position must
            // refer to the current list.
            ContactsInfoVO contactsInfoVO = getContactBySortLetter(mContactsInfoVOs, sections[section]).get(
                    position);
            if(isAddFriendMode){
                ContactUtils.ContactDetailInfo contactDetailInfo = new ContactUtils.ContactDetailInfo();
                contactDetailInfo.setUserId(contactsInfoVO.getUserId());
                ContactUtils.goToContactDetailInfoPage(mContext, contactDetailInfo);
            }else{
                // Multi-select refuses contacts without IM permission and shows a toast, while
                // single select lets them through to the listener.
                if (!MessageUtil.haveImPermission(contactsInfoVO.getImPermit()) && !SelectMembersUtils.isSingleSelect(getIntent())) {
                    SnapToast.showToast(SelectMembersActivity.this,getString(R.string.target_have_no_im_permission_tip));
                    return;
                }

                // Single select marks the icon green and hands the contact to the listener,
                // without changing mMap or the selection list.
                if (SelectMembersUtils.isSingleSelect(getIntent())) {
                    v.setBackgroundResource(R.drawable.addmem_green);
                    SelectMembersUtils.invokeListener(contactsInfoVO);
                } else {
                    // The flag is always present here, because the constructor adds every contact
                    // of this list to mMap. Selecting adds the contact and turns the icon green;
                    // deselecting removes it and turns it dark. The bottom strip is redrawn after
                    // each.
                    if (mMap.get(
                            getContactBySortLetter(mContactsInfoVOs, sections[section])
                                    .get(position)
                                    .getUserId())) {// 如果当前position的item已处于选中状态
                        v.setBackgroundResource(R.drawable.addmem_dark);
                        mMap.put(getContactBySortLetter(mContactsInfoVOs, sections[section])
                                .get(position)
                                .getUserId(), false);// 对当前部门中的这个人(根据position确定位置)在mMap中进行置false
                        lstCurrentSelectMembers
                                .remove(getContactBySortLetter(mContactsInfoVOs, sections[section])
                                        .get(position));
                        selectMembersBottom.updateListView(lstCurrentSelectMembers);
                    } else {
                        v.setBackgroundResource(R.drawable.addmem_green);
                        mMap.put(getContactBySortLetter(mContactsInfoVOs, sections[section])
                                .get(position)
                                .getUserId(), true);// 对当前部门中的这个人(根据position确定位置)在mMap中进行置true
                        lstCurrentSelectMembers
                                .add(getContactBySortLetter(mContactsInfoVOs, sections[section])
                                        .get(position));
                        selectMembersBottom.updateListView(lstCurrentSelectMembers);
                    }
                }
            }
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {

            // Sections with contacts get a titled header, whose title is hidden in search results.
            // Empty sections, such as a "#" with no contacts, get the empty header layout.
            if (getCountForSection(section) > 0) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.groups_list_head, null);
                TextView tv = (TextView) convertView.findViewById(R.id.group_head_name);
                tv.setText(sections[section]);
                if(!isShowHeader) {
                    tv.setVisibility(View.GONE);
                }

            } else {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.groups_list_null_head, null);

            }
            return convertView;
        }

        @Override
        public int getPositionForSection(int sectionIndex) {

            for (int i = 0; i < getCountForSection(sectionIndex); i++) {
                String sortStr = mContactsInfoVOs.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }

            return -1;
        }

        @Override
        public Object[] getSections() {
            return null;
        }
    }

    /**
     * Cached child views of one contact row, stored as the row's tag.
     */
    private class ViewHolder {
        ImageView civ;
        ImageView noImPermissionIv;
        TextView tvName;
        TextView tvPos;
        TextView tvDept;
        TextView tvTopDept;
        ImageView ivAddMem;
    }
    @Override
    public void onBackPressed() {
        // Back first runs the default back handling and then sets the cancelled result through
        // doCancel.
        super.onBackPressed();
        doCancel();
    }
    @Override
    protected void onDestroy() {
        // Drops the selection listener and clears the activity stacks, so nothing keeps delivering
        // picks to a closed screen.
        SelectMembersUtils.setCurrentSelectListener(null);
        SelectMembersUtils.clearActivityStacks();
        super.onDestroy();
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Gives every touch to SnapUIUtils.hideInputWhenTouchOtherView, with the search box as its
        // target view, before normal dispatch.
        List<View> targetViewList = new ArrayList<View>();
        if(mSearchEditText!=null) {
            targetViewList.add(mSearchEditText);
        }
        SnapUIUtils.hideInputWhenTouchOtherView(SelectMembersActivity.this, ev, targetViewList);
        return super.dispatchTouchEvent(ev);
    }
}
