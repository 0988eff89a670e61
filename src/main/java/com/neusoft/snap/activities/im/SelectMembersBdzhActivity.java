/*
 * Lets the user pick contacts, and in forward mode also groups and recent chats, then hands the
 * picks back to the caller. Flags read from the launching intent in onCreate decide which entry
 * rows, lists and search panels appear. The friend list loads from the local database on a worker
 * thread and from the server, and reaches the sectioned list through MyHandler or the HTTP
 * callback on the UI thread. The current picks live in lstCurrentSelectMembers, mirrored for
 * contacts by mMap (user id to checked), and are shown in the bottom bar. Sub-screens started for
 * a result return the whole selection, which replaces the local one.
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
import com.neusoft.snap.activities.department.MyDeptListBdzhActivity;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the three adapter callbacks, so checking a row in the recent-chat list, the
 * searched-group list or the searched-contact list all land here. Each callback edits the same
 * lstCurrentSelectMembers and then redraws the bottom bar. mMap holds the checked state shown by
 * ContactAdapter and must be kept in step with that list by every path that adds or removes a
 * contact.
 */
public class SelectMembersBdzhActivity extends NmafFragmentActivity implements View.OnClickListener,
        RecentChatAdapter.OnItemClickListenerCallBack,SearchGroupAdapter.OnSearchGroupItemClickListener,
        ContactSearchAdapter.OnSearchContactItemClickListener
{
	/** 获取各部分成员标识 **/
	public final static int ACTIVITY_REQ_CODE_GET_MEMBERS = 10;
	/** 搜索结果获取各部分成员标识 **/
	public final static int ACTIVITY_REQ_CODE_SEARCH_GET_MEMBERS = 11;
	/** 二维码扫描返回 **/
	public final static int ACTIVITY_REQ_CODE_QRCODE = 12;
	/** 扫描二维码返回 **/
	public final static int ACTIVITY_REQ_CODE_QRCODE_RESULT = 13;
	/** 扫描H5返回 **/
	public final static int ACTIVITY_REQ_CODE_H5_RESULT = 14;
	/** 是否按了确定按钮，只处理一次 **/
	public static boolean sHasClickedOkBtn = false;

	/** UI handler **/
	private Handler mHandler;
	/** 所有联系人信息 **/
	private List<ContactsInfoVO> mContacts = new ArrayList<ContactsInfoVO>();
	/** 首字母集 **/
	private String[] sections = new String[0];
	/** 当前群组ID **/
	private String currentGroupId;
	/** 当前选择人员信息 **/
	private ArrayList<SelectBaseVO> lstCurrentSelectMembers = new ArrayList<SelectBaseVO>();
	/** 为了在刷新时，保存当前的选择状态 **/
	private HashMap<String, Boolean> mMap = new HashMap<String, Boolean>();
	/** 搜索出的联系人列表上面的tip布局 **/
	private View mSearchContactLayout;
	/** 所有属于群组成员的id列表 **/
	private boolean[][] isGroupMem;
	/** 搜索出来的联系人列表 **/
	private ListView mSearchContactsListView;
	/**
	 * Row under the first three searched contacts; tapping it opens the full contact search
	 * screen. It is only looked up in forward mode.
	 */
	private RelativeLayout mSarchMoreContactRL; //搜索联系人更多
	/** 联系人adapter  **/
	private ContactSearchAdapter mSearchContactAdapter;
	/** 联系人中没有搜索到任何内容**/
	private boolean mSearchContactNoResult = false;
	/** 搜索出的群组列表上面的tip布局 **/
	private View mSearchGroupLayout;
	/** 搜索出来的群组列表 **/
	private ListView mSearchGroupListView;
	/**
	 * Row under the first three searched groups; tapping it opens the full group search screen. It
	 * is only looked up in forward mode.
	 */
	private View mSearchMoreGroupLView; //搜索群组更多
	/** 群组中没有搜索到任何内容 **/
	private boolean mSearchGroupNoResult = false;
	/** 群组adapter  **/
	private SearchGroupAdapter mSearchGroupAdapter;
	/** 群组还是联系人TIP **/
	private TextView mContactTip;
	/**
	 * Shown in forward mode when the group search returns at least one group.
	 */
	private TextView mGroupTip;
	/** 最近群聊**/
	private List<RecentChatVO> mRecentChatVOList = new ArrayList<RecentChatVO>();
	/** 单选还是多选 标系 **/
	private boolean singleSelectFlag = true;

	/**
	 * Message code used by getRecent. Friend-list messages use 1, so the two kinds of message can
	 * be told apart in MyHandler.
	 */
	private static int TAG_REFRESH_RECENT_CHAT = 2;
	/**姓名标题排序**/
	private PinyinComparator pinyinComparator;
	//底部的选择人员列表
	SelectMembersBottomView selectMembersBottom;
	//标题名
	private SnapTitleBar mTitleBar;

	/**
	 * List that the sectioned adapter shows. With no query it copies mContacts. With a query it
	 * holds the server results, replaced on the first page and appended on load-more. The side bar
	 * rebuilds its sections from this list.
	 */
	private List<ContactsInfoVO> filterList = new ArrayList<>();

	/**搜索框**/
	private SearchEditText mSearchEditText;

    /**
     * Pull-to-refresh frame around the sectioned list. Only its load-more footer is used, and only
     * while search results are shown.
     */
    private PtrClassicFrameLayout mPtrFrame;

	/**
	 * Header entry that opens the user's department, or the department list, through
	 * loadMydeptsData.
	 */
	private View mDeptLayout;
	/**
	 * Header entry for QR scanning. It is visible only in add-friend mode.
	 */
	private View mQRCodeLayout;
	/**
	 * Header entry that opens the organization page at its root. Every branch of initView sets it
	 * to GONE, but it still has a click handler.
	 */
	private View mOrgizationLayout;
	/**
	 * Header entry that opens external departments. It is shown only when the user has outer
	 * departments and is not of type 1.
	 */
	private View mExternalLayout;
	/**
	 * Header entry that opens ExternalDeptsActivity. It is shown for user type 1 when the
	 * organization is displayed.
	 */
	private View mContactLayout;
	/**
	 * Header entry that opens the friend member list. It is visible only in forward mode.
	 */
	private View mFriendLayout;

	/**
	 * Panel that holds the contact and group search results in forward mode. It is shown while the
	 * query is non-empty.
	 */
	private View mForwardSearchLayout;

	/**
	 * Number of departments returned by the last my-department request. A count of exactly 1 opens
	 * that department directly.
	 */
	private int mDeptsCount = 0;

	/**
	 * User type from the profile. A value of 1 selects the header layout with the department and
	 * contact entries.
	 */
	private int mUserType = 0;

	/**
	 * "No result" text. It is shown only when both the contact search and the group search have
	 * reported nothing.
	 */
	private TextView mNoResultTV;

	/**最近群聊和联系人列表布局**/
	private ListView mRecentListView;

	/** adapter : 最近聊天 **/
	private RecentChatAdapter mRecentChatAdapter;

	/**
	 * Sectioned, letter-grouped friend list used outside forward mode. It also shows paged search
	 * results when a query is entered.
	 */
	private PinnedHeaderListView mPinnedHeaderListView;
	/** ContactAdapter contactAdapter **/
	private ContactAdapter mContactAdapter;

	/**是否为添加好友模式**/
	private boolean isAddFriendMode = false;
	/** 用于转发， 有最近转发，联系人和部门 **/
	private boolean isForwardMode = false;
	/** 是否显示搜索框 **/
	private boolean isShowSearchMode = true;

	/**
	 * From the intent. When false, no friend data is loaded in onCreate.
	 */
	private boolean isShowFriendMode = true;

	/**
	 * From the intent. It gates the department entry for user type 1 only.
	 */
	private boolean isShowDomainMode = true;

	/**
	 * Profile setting. When it is false, or when only friend chat is allowed, every organization
	 * entry is hidden.
	 */
	private boolean isDisplayOrganization = true; //是否显示组织架构

	/**
	 * Profile setting. It also makes filterData call the friend search URL instead of the IM
	 * search.
	 */
	private boolean isFriendChatOnly = false; //是否只允许聊天联系人

	/**
	 * Profile value that selects the header layout with the external-department entry.
	 */
	private boolean isHasOuters = false;

	/**
	 * True while a load-more is running. It makes a search response append to filterList and
	 * restore the scroll position, and it makes the frame's spinner stop when the request ends.
	 */
	private boolean pullUpFlag = false;
	/**
	 * Cleared when a search page returns fewer rows than Constant.SEARCH_CONTACT_NUM, which stops
	 * further load-more. It is reset to true by every new query.
	 */
	private boolean moreDataFlag = true;
	/**
	 * Set once the server friend list has been applied. A database result that arrives later is
	 * then ignored, so it cannot overwrite the newer data.
	 */
	private boolean mFriendsFromServer = false;
	/**
	 * True while a non-empty query is shown. Load-more requires it.
	 */
	private boolean searchResultFlag = false;
	/**
	 * Latest query text. Every search callback compares its own query against this value and drops
	 * its response if they differ.
	 */
	private String searchStr;
	/**
	 * Next search page to request. A new query resets it to 1, and it goes up by one for each
	 * response that is accepted.
	 */
	private int searchPage = 1;
	/**
	 * First visible row, updated on every scroll. After a load-more, the list returns to this row
	 * plus one.
	 */
	private int firstVisiblePostion = -1;

	/**
	 * Header holding the entry rows. It is inflated once and removed from both lists while a query
	 * is shown, then added back when the query is cleared.
	 */
	private View mListViewHead;


	/**
	 * Order matters: the mode flags are read before initView because initView chooses visibility
	 * from them. initListeners needs the views that initView finds.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The flag is static and shared across instances, so each new screen clears it before a
		// save can be accepted.
		sHasClickedOkBtn = false;
		isAddFriendMode = SelectMembersUtils.isAddFriendMode(getIntent());
		isForwardMode = SelectMembersUtils.isForwardMode(getIntent());
		isShowSearchMode = SelectMembersUtils.isShowSearchMode(getIntent());
		isShowFriendMode = SelectMembersUtils.isShowFriendMode(getIntent());
		isShowDomainMode = SelectMembersUtils.isShowDomainMode(getIntent());
		setContentView(R.layout.activity_select_members);
		// Paired with clearActivityStacks in onDestroy.
		SelectMembersUtils.addToActivityStacks(this);

		mHandler = new MyHandler(this);

		// 实例化汉字转拼音类
		pinyinComparator = new PinyinComparator();
		initView();
		initListeners();

		// The adapter starts over the still-empty mContacts so that the list exists at once.
		// MyHandler later replaces it once data arrives.
		mContactAdapter = new ContactAdapter(this, mContacts);
		mPinnedHeaderListView.setAdapter(mContactAdapter);

		selectMembersBottom.updateListView(lstCurrentSelectMembers);

		// Forward mode loads only recent chats. Otherwise both the database and the server load
		// friends, and the server result takes priority through mFriendsFromServer.
		if(isForwardMode){
			getRecent();
		}else if(!isAddFriendMode && isShowFriendMode){
			filledFriendsData();
            filledFriendsDataFromServer();
		}
		// currentGroupId stays null unless the utility holds a non-empty id. The group-change
		// handlers compare incoming events against it.
		if(NMafStringUtils.isNotEmpty(SelectMembersUtils.getCurrentGroupID())){
			currentGroupId = SelectMembersUtils.getCurrentGroupID();
		}
	}

	/**
	 * Reads "mySelectUserIds" on the first call and falls back to an empty list, then caches the
	 * result, so later calls return the same list object.
	 */
	public List<String> getSelectUserIds()
	{
		if( selectUserIds == null)
		{
			selectUserIds = getIntent().getStringArrayListExtra("mySelectUserIds");
		}

		if( selectUserIds == null)
		{
			selectUserIds = new ArrayList<>();
		}

		return selectUserIds;
	}

	private ArrayList<String> excludeUserIds = null;
	/**
	 * Same lazy read and cache for "myExcludeUserIds". ContactAdapter uses these ids to mark rows
	 * that cannot be picked.
	 */
	public ArrayList<String> getExcludeUserIds()
	{
		if( excludeUserIds == null)
		{
			excludeUserIds = getIntent().getStringArrayListExtra("myExcludeUserIds");
		}

		if( excludeUserIds == null)
		{
			excludeUserIds = new ArrayList<>();
		}

		return excludeUserIds;
	}

	private ArrayList<String> excludeGroupIds = null;
	/**
	 * Same lazy read and cache for "myExcludeGroupIds", with an empty list when the extra is
	 * absent.
	 */
	public ArrayList<String> getExcludeGroupIds()
	{
		if( excludeGroupIds == null)
		{
			excludeGroupIds = getIntent().getStringArrayListExtra("myExcludeGroupIds");
		}

		if( excludeGroupIds == null)
		{
			excludeGroupIds = new ArrayList<>();
		}

		return excludeGroupIds;
	}

	//当前选择的人员ID
	private ArrayList<String> selectUserIds = null;
	// 处理群变更的消息：群解散、成员改变
	@UIEventHandler(UIEventType.GroupExitMsg)
	public void eventOnGroupExit(UIEvent event) {
		// TextUtils.equals treats two nulls as equal. An exit event without a groupId therefore
		// also matches when no current group was set.
		String retString = (String) event.getData("group_exit_reason_msg");
		String exitGroupId = (String) event.getData("groupId");

		if (TextUtils.equals(exitGroupId, currentGroupId)) {
			this.showGroupChangeInfoDialog(retString);
		}
	}

	/**
	 * Shows the member-changed dialog only for the current group, with the same null-equals-null
	 * matching as the exit handler.
	 */
	@UIEventHandler(UIEventType.GroupMemChangeMsg)
	public void eventOnGroupMemChange(UIEvent event) {
		String changeGroupId = (String) event.getData("groupId");
		if (TextUtils.equals(changeGroupId, currentGroupId)) {
			this.showGroupChangeInfoDialog(this.getString(R.string.title_group_member_changed));
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	/**
	 * Returns null when the intent has no "myTitle". initView then keeps the title bar's own
	 * title.
	 */
	String getMyTitleFromIntent()
	{
		String myTitle = getIntent().getStringExtra("myTitle");

		return myTitle;
	}

	/**
	 * Binds the views and chooses which header entries and lists are visible, using the intent
	 * flags and the current user's profile. The title bar is looked up through a different R class
	 * than the other views.
	 */
	private void initView()
	{
		mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
		String myTitle = getMyTitleFromIntent();
		if(myTitle != null)
		{
			mTitleBar.setTitle(myTitle);
		}
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.select_ptr_layout);

		mPinnedHeaderListView = (PinnedHeaderListView) findViewById(R.id.addgroupmember_list);
		mRecentListView = (ListView) findViewById(R.id.recent_list);
		mSearchEditText = (SearchEditText) findViewById(R.id.addgroupmem_filter_edit);
		mSideBar = (SideBar) findViewById(R.id.sidrbar);

		selectMembersBottom = (SelectMembersBottomView)findViewById(R.id.selectMembersBottom);
		if(lstCurrentSelectMembers != null && lstCurrentSelectMembers.size()>0){
			selectMembersBottom.updateListView(lstCurrentSelectMembers);
		}

		mNoResultTV = (TextView) findViewById(R.id.title_layout_no_groupmember);
		mForwardSearchLayout = findViewById(R.id.forward_search_layout);

		mListViewHead = LayoutInflater.from(getActivity()).inflate(R.layout.select_members_listview_head, null);
		mDeptLayout = mListViewHead.findViewById(R.id.ll_dept);
		mQRCodeLayout = mListViewHead.findViewById(R.id.ll_qrcode);
		mOrgizationLayout = mListViewHead.findViewById(R.id.ll_group);
		mExternalLayout = mListViewHead.findViewById(R.id.ll_external);
		mContactLayout = mListViewHead.findViewById(R.id.ll_contact);
		mFriendLayout = mListViewHead.findViewById(R.id.ll_friend);
		mContactTip = (TextView)mListViewHead.findViewById(R.id.contact_tip);
		mRecentChatTip = (TextView)mListViewHead.findViewById(R.id.recent_tip);
		// These four profile values decide the header layout below. They are read once, so a
		// profile change while the screen is open has no effect here.
		mUserType = UserProfileManager.getInstance().getCurrentUserInfo().getType();
		isHasOuters = UserProfileManager.getInstance().getCurrentUserInfo().isHasOuters();
		isDisplayOrganization = UserProfileManager.getInstance().isDisplayOrganization();
		isFriendChatOnly = UserProfileManager.getInstance().isFriendChatOnly();

		// Decision table. Organization hidden or friend-only: every entry and the contact tip are
		// hidden. Otherwise, type 1: the department entry (if domain mode) and the contact entry.
		// Has outers: the department and external entries. Anything else: the department entry
		// only.
		if(isDisplayOrganization &&!isFriendChatOnly){
			if(mUserType ==1 ) {
				if(isShowDomainMode){
					mDeptLayout.setVisibility(View.VISIBLE);
				}else{
					mDeptLayout.setVisibility(View.GONE);
				}
				mOrgizationLayout.setVisibility(View.GONE);
				mExternalLayout.setVisibility(View.GONE);
				mContactLayout.setVisibility(View.VISIBLE);
			}else if(isHasOuters){   //有外部部门  《有组织架构》
				mDeptLayout.setVisibility(View.VISIBLE);
				mOrgizationLayout.setVisibility(View.GONE);
				mExternalLayout.setVisibility(View.VISIBLE);
				mContactLayout.setVisibility(View.GONE);
			}else{
				mDeptLayout.setVisibility(View.VISIBLE);
				mOrgizationLayout.setVisibility(View.GONE);
				mExternalLayout.setVisibility(View.GONE);
				mContactLayout.setVisibility(View.GONE);
			}
		}else{
			mContactTip.setVisibility(View.GONE);
			mDeptLayout.setVisibility(View.GONE);
			mOrgizationLayout.setVisibility(View.GONE);
			mExternalLayout.setVisibility(View.GONE);
			mContactLayout.setVisibility(View.GONE);
		}

		// Forward mode shows the recent list with the header and a multi-select button, and it
		// wires the search result lists. Those search views and adapters are created only here, so
		// they stay null in every other mode.
		if(isForwardMode) {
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
			mSarchMoreContactRL.setOnClickListener(this);
			mSearchContactAdapter = new ContactSearchAdapter(getActivity(), true);
			mSearchContactsListView.setAdapter(mSearchContactAdapter);
			//群组分类
			mSearchGroupLayout = findViewById(R.id.search_group_layout);
			mSearchGroupListView = (ListView) findViewById(R.id.im_search_group_listview);
			mSearchMoreGroupLView = findViewById(R.id.im_search_more_group_rl);
			mGroupTip = (TextView)findViewById(R.id.group_tip);
			mSearchMoreGroupLView.setOnClickListener(this);
			mSearchGroupAdapter = new SearchGroupAdapter(getActivity(),true);
			mSearchGroupListView.setAdapter(mSearchGroupAdapter);
		}else{
			mRecentListView.setVisibility(View.GONE);
			mPtrFrame.setVisibility(View.VISIBLE);
			mPinnedHeaderListView.setVisibility(View.VISIBLE);
			mFriendLayout.setVisibility(View.GONE);
			mRecentChatTip.setVisibility(View.GONE);
		}

		if(isAddFriendMode){
			mQRCodeLayout.setVisibility(View.VISIBLE);
		}else{
			mQRCodeLayout.setVisibility(View.GONE);
		}

		// The header is also added to the sectioned list in every mode.
		mPinnedHeaderListView.addHeaderView(mListViewHead);

		// Hides the whole search area when the intent turns search off.
		if (!isShowSearchMode) {
			findViewById(R.id.layout_search).setVisibility(View.GONE);
		}

		// Registers the title bar so that its background follows the skin color.
		dynamicAddSkinEnableView(mTitleBar,"background",R.color.top_bar_normal_bg);

	}

	/**************************************************************************************************
	 * 最近群聊
	 *
	 **************************************************************************************************/
	@Override
	public void onRecentItemClickCallBack(RecentChatVO recentChatVO,boolean isChecked,boolean singleMode) {

		// Turns a recent-chat row into a selectable object. Type "user" becomes a contact whose
		// user id and target id are both the chat's target id. Other types become a group with
		// type "1", or "3" for "teamGroup", or "groupMeeting" for that type. In single mode the
		// object goes straight to the listener; in multi mode it is added or removed.
		if(recentChatVO == null){
			return;
		}
		if(TextUtils.equals(recentChatVO.getMsgType(),"user")){
			ContactsInfoVO vo = new ContactsInfoVO();
			vo.setTargetId(recentChatVO.getTargetId());
			vo.setUserId(recentChatVO.getTargetId());
			vo.setUserName(recentChatVO.getTargetName());
			vo.setTargetName(recentChatVO.getTargetName());
			vo.setTargetType(recentChatVO.getMsgType());
			vo.setAvatarUrl(UrlConstant.getUserAvatarUrlMiddle(recentChatVO.getTargetId()));
			if(singleMode){
				//只选择一个人
				SelectMembersUtils.invokeListener(vo);
			}else{
				//多选
				if(isChecked){
					lstCurrentSelectMembers.add(vo);
				}else{
					lstCurrentSelectMembers.remove(vo);
				}
			}
		}else{
			TalkGroupVO groupVO = new TalkGroupVO();
			groupVO.setTargetId(recentChatVO.getTargetId());
			groupVO.setTargetName(recentChatVO.getTargetName());
			// Default group type "1" applies to any message type other than the two checked below.
			String type = "1";
			if(TextUtils.equals(recentChatVO.getMsgType(),"teamGroup")){
				type = "3";
			}
			if(TextUtils.equals(recentChatVO.getMsgType(),"groupMeeting")){
				type = "groupMeeting";
			}
			groupVO.setType(type);
			// A non-empty avatar field is built through the user-avatar URL. Otherwise the group
			// avatar comes from the discussion group id.
			groupVO.setAvatarUrl(NMafStringUtils.isNotEmpty(recentChatVO.getAvatar())
					?UrlConstant.getUserAvatarUrlMiddle(recentChatVO.getAvatar())
					: UrlConstant.getGroupAvatarUrl(recentChatVO.getDiscussionGroupId()));
			if(singleMode){
				SelectMembersUtils.invokeListener(groupVO);
			}else{
				//多选
				if(isChecked){
					lstCurrentSelectMembers.add(groupVO);
				}else{
					lstCurrentSelectMembers.remove(groupVO);
				}
			}
		}
		// The bottom bar is redrawn even in single mode, where the list has not changed.
		selectMembersBottom.updateListView(lstCurrentSelectMembers);
	}


	/**************************************************************************************************
	 * 搜索出的群组adapter item click callback 
	 *
	 **************************************************************************************************/
	@Override
	public void onGroupItemClickCallBack(TalkGroupVO talkGroupVO, boolean isChecked, boolean canCheck, boolean singleMode)
	{
		// Rows the adapter marks as not checkable are ignored, as are null rows.
		if (talkGroupVO == null)
		{
			return;
		}
		if(!canCheck)
		{
			return;
		}
		if(singleMode){
			//只选择一个
			SelectMembersUtils.invokeListener(talkGroupVO);
		}else{
			if (isChecked)
			{
				//多选
				lstCurrentSelectMembers.add(talkGroupVO);
			}
			else
			{
				lstCurrentSelectMembers.remove(talkGroupVO);
			}
		}
		selectMembersBottom.updateListView(lstCurrentSelectMembers);
	}
	
	/**************************************************************************************************
	 * 搜索出的联系人 adapter item click callback 
	 *
	 **************************************************************************************************/
	@Override
	public void onSearchContactItemClick(ContactsInfoVO contactsInfoVO, boolean isChecked, boolean canCheck,boolean singleMode)
	{
		// The current user is refused with a toast only in single mode. Multi mode adds whatever
		// is checked.
		if (contactsInfoVO == null)
		{
			return;
		}
		if(!canCheck)
		{
			return;
		}
		if(singleMode){
			//只选择一个
			if (TextUtils.equals(contactsInfoVO.getUserId(), UserProfileManager.getInstance().getCurrentUserId())) {
				SnapToast.showToast(getActivity(), getResources().getString(R.string.can_not_forward_to_self));
				return;
			}
			SelectMembersUtils.invokeListener(contactsInfoVO);
		}else{
			if (isChecked)
			{
				//多选
				lstCurrentSelectMembers.add(contactsInfoVO);
			}
			else
			{
				lstCurrentSelectMembers.remove(contactsInfoVO);
			}
		}
		selectMembersBottom.updateListView(lstCurrentSelectMembers);
	}

	/****************************************************************************************************************************
	 * Listeners
	 *
	 ****************************************************************************************************************************/
	private void initListeners()
	{
		// Wires the header entries, the load-more frame, the title buttons, the save button, the
		// bottom-bar removal, the side bar and the two search input paths. It must run after
		// initView and before any data arrives.
		mDeptLayout.setOnClickListener(this);
		mQRCodeLayout.setOnClickListener(this);
		mOrgizationLayout.setOnClickListener(this);
		mExternalLayout.setOnClickListener(this);
		mContactLayout.setOnClickListener(this);
		mFriendLayout.setOnClickListener(this);

		// The header view is also registered as a UI handler so it can follow pull progress. The
		// footer is only set as a view.
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		PullToRefreshHeader header = new PullToRefreshHeader(this.getActivity());
		mPtrFrame.setHeaderView(header);
		mPtrFrame.addPtrUIHandler(header);

		PullToRefreshHeader footer = new PullToRefreshHeader(this.getActivity());
		mPtrFrame.setFooterView(footer);

		// Only load-more is used. checkCanDoRefresh returns false, so a pull-down never starts a
		// refresh.
		mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				pullUpFlag = true;
				filterData(searchStr, searchPage);
			}
			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
				// Load-more is allowed only while search results are shown and more pages remain. The check is made
				// against the pinned list rather than the content view the frame passes in.
				return super.checkCanDoLoadMore(frame, mPinnedHeaderListView, footer) && searchResultFlag && moreDataFlag;
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return false;
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {

			}
		} );

		mPinnedHeaderListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
								 int totalItemCount) {
				// Kept so that refreshContactsList can scroll back after a page is appended.
				firstVisiblePostion = firstVisibleItem;
			}
		});

		// In forward multi mode, back returns to single mode: it clears the picks, restores the
		// back icon and the multi button, and resets each adapter that exists. In any other case
		// it cancels the screen.
		mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//如果是转发选人界面的
				if(isForwardMode && !singleSelectFlag){
					singleSelectFlag = true;
					mTitleBar.hideLeftText();
					mTitleBar.setLeftLayoutDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.back_im, null));
					mTitleBar.showRightLayout();
					lstCurrentSelectMembers.clear();
					selectMembersBottom.updateListView(lstCurrentSelectMembers);
					if(mRecentChatAdapter != null){
						mRecentChatAdapter.setSingleMode(true);
						mRecentChatAdapter.initCurrentSelected();
					}
					if(mSearchGroupAdapter != null){
						mSearchGroupAdapter.setSingleMode(true);
						mSearchGroupAdapter.initCurrentSelected();
					}
					if(mSearchContactAdapter != null){
						mSearchContactAdapter.setSingleMode(true);
						mSearchContactAdapter.initCurrentSelected();
					}
				}else{
					doCancel();
				}
			}
		});

		// Works only in forward mode once the recent adapter exists. Before getRecent has
		// delivered, a tap does nothing.
		mTitleBar.setRightLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//切换成多选模式
				if(isForwardMode && mRecentListView != null && mRecentChatAdapter != null) {
					singleSelectFlag = false;
					mRecentChatAdapter.setSingleMode(false);
					mTitleBar.hideRightLayout();
					mTitleBar.setLeftLayoutText(getActivity().getString(R.string.cancel));
					if(mSearchGroupAdapter != null){
						mSearchGroupAdapter.setSingleMode(false);
					}
					if(mSearchContactAdapter != null){
						mSearchContactAdapter.setSingleMode(false);
					}
				}
			}
		});

		// Save passes the live selection list to SelectMembersUtils. In H5 select mode it also
		// returns the list as the activity result and finishes.
		selectMembersBottom.setSaveButtonOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A static guard: once the flag is set, later taps on save are ignored.
				if(sHasClickedOkBtn){
					return;
				}

				// The live list is passed, not a copy.
				ArrayList<SelectBaseVO> selectMems = lstCurrentSelectMembers;
				SelectMembersUtils.doOnSaveBtnClick(getActivity(),selectMems, selectMembersBottom);

				if(SelectMembersUtils.isH5SelectMemberMode(getIntent()))
				{
					sendJsData("window.choosedPeopleApp.showMembers.push", selectMems);
				}
			}
		});

		// The search adapters exist only in forward mode, so their callbacks can only be wired
		// then.
		if(isForwardMode) {
			mSearchGroupAdapter.setOnItemClickListenerCallBack(this);
			mSearchContactAdapter.setOnItemClickListenerCallBack(this);
		}

		/**************************************************************************************************
		 *添加联系人的        更换、移除操作
		 * 
		 **************************************************************************************************/
		StretchedListView.OnItemClickListener itemClickListener = new StretchedListView.OnItemClickListener()
		{

			// A tap on a bottom-bar item removes that pick. It unchecks the item in each forward
			// adapter that exists, marks it false in mMap and redraws the list. Contacts are keyed
			// by user id, other picks by target id.
			@Override
			public void onItemClick(StretchedListView parent, View view, int position, long id)
			{
				SelectBaseVO item = lstCurrentSelectMembers.get(position);
				if(isForwardMode){
					if(mRecentChatAdapter != null){
						mRecentChatAdapter.removeSelected(item);
					}
					if(mSearchGroupAdapter != null){
						mSearchGroupAdapter.removeSelected(item);
					}
					if(mSearchContactAdapter != null){
						mSearchContactAdapter.removeSelected(item);
					}
				}
				if(item instanceof ContactsInfoVO){
					mMap.put(((ContactsInfoVO) item).getUserId(), false);
				}
				else
				{
					mMap.put(item.getTargetId(), false);
				}
				mContactAdapter.notifyDataSetChanged();
				// The item is removed only after mMap and the adapters are updated, because
				// position still indexes the unchanged list until this line.
				lstCurrentSelectMembers.remove(lstCurrentSelectMembers.get(position));
				selectMembersBottom.updateListView(lstCurrentSelectMembers);
			}

		};

		/*****************************************************************************************
		 *右边字母选择
		 *
		 *****************************************************************************************/
		mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener()
		{
			// Scrolls the sectioned list to the touched letter. Nothing happens when the letter
			// has no section.
			@Override
			public void onTouchingLetterChanged(String s)
			{
				if(mContactAdapter == null)
				{
					return;
				}

				// Rebuilds the shared sections from filterList, the list the adapter currently
				// shows, so section indices match its rows.
				initSections(filterList);
				//该字母首次出现的位置
				int position = 0;
				int sectionIndex = 0;
				boolean isExit = false;
				// 查找sections中下标位置，点击ListView定位
				for (int i = 0; i < sections.length; i++)
				{
					if (s.equals(sections[i]))
					{
						sectionIndex = i;
						isExit = true;
					}
				}
				// The section's adapter row is the sum, over every earlier section, of its item count plus
				// one for its header. With counts A=2 and B=3, the letter C lands at
				// (2+1)+(3+1)=7. The list's header views are added on top of that.
				for (int i = 0; i < sectionIndex; i++)
				{
					position += mContactAdapter.getCountForSection(i);
					position += 1;

				}
				// With no match, position stays 0 and no scroll happens.
				if (isExit)
				{
					mPinnedHeaderListView.setSelection(position + mPinnedHeaderListView.getHeaderViewsCount());
				}
			}
		});

		/******************************************************************************************
		 * 监听回车按钮     隐藏搜索框
		 * 
		 ******************************************************************************************/
		mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			// The search key hides the keyboard and starts a new query from page 1 using the
			// trimmed text. An empty query restores the full local list.
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					InputMethodManager imm = (InputMethodManager) mSearchEditText.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);

					imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					// Paging state must be reset before filterData, because the response reads
					// pullUpFlag and moreDataFlag.
					searchPage = 1;
					pullUpFlag = false;
					moreDataFlag = true;
					searchStr = mSearchEditText.getText().toString().trim();
					if(!TextUtils.isEmpty(searchStr)) {
						if (isForwardMode) {
							mForwardSearchLayout.setVisibility(View.VISIBLE);
						}
						filterData(searchStr, searchPage);
					}else {
						if (isForwardMode) {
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

		/******************************************************************************************
		 * 监听键盘changed，执行搜索
		 *
		 ******************************************************************************************/
		mSearchEditText.addTextChangedListener(new TextWatcher()
		{
			// Every keystroke starts a new query, so several requests can be in flight. Only the
			// one whose text still equals searchStr is applied.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				searchPage = 1;
				pullUpFlag = false;
				moreDataFlag = true;
				// Unlike the search-key path, the text is not trimmed here. "li " is sent and
				// compared with its trailing space.
				searchStr = s.toString();
				if(!TextUtils.isEmpty(s)) {
					if(isForwardMode){
						mForwardSearchLayout.setVisibility(View.VISIBLE);
					}
					filterData(searchStr, searchPage);
				}else {
					if(isForwardMode){
						mForwardSearchLayout.setVisibility(View.GONE);
					}
					mNoResultTV.setVisibility(View.GONE);
					filterData("", searchPage);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}

		});

		// Set last, after the listener object has been built above.
		selectMembersBottom.setOnItemClickListener(itemClickListener);
	}


	/*********************************************************************
	 * 发送JS数据到前端
	 *
	 * @param method
	 * @param selectMems
     */
	private void sendJsData(String method, ArrayList<SelectBaseVO> selectMems)
	{
		// Builds a result intent that names H5AppActivity and carries the JS method name and the
		// picks. It sets RESULT_OK and finishes, so the caller receives them in its result
		// callback.
		Intent intent = new Intent();

		intent.setClass(getActivity(), H5AppActivity.class);

		intent.putExtra("method", method);
		intent.putParcelableArrayListExtra("data", selectMems);

		// 结束当前Activity并带值给上一个
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 从本地数据库获取好友数据
	 */
	private void filledFriendsData() {
		// Clears the list at once, then reads every friend from the database on a new thread.
		if (mContacts.size() > 0) {
			mContacts.clear();
		}
		// 开启线程获取数据
		new Thread(new Runnable() {
			@Override
			public void run() {
				// This runs on a worker thread and only reads the database result.
				// The list reaches mContacts on the UI thread through the handler message with what == 1.
				List<ContactsInfoVO> dbContacts = SnapDBManager.getInstance(getActivity().getApplicationContext()).getAllFriends();
			    Message msg = new Message();
				msg.what = 1;
				msg.obj = dbContacts;
				mHandler.sendMessage(msg);
			}
		}).start();

	}

	/**
	 * 最近会话聊天及群列表
	 */
	private void getRecent(){
		// The worker thread assigns mRecentChatVOList itself, then posts TAG_REFRESH_RECENT_CHAT.
		// The handler reads the field rather than the message.
		if (mRecentChatVOList.size() > 0) {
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
	 * 从服务器获取数据
	 */
	private void filledFriendsDataFromServer(){
		// Fetches the friend list for the current user id. On code "0" it builds contacts,
		// replaces mContacts and filterList, sorts, applies the preselected ids and posts what 1
		// so that the handler rebuilds the adapter.
		RequestParams params = new RequestParams();
		params.put("userId", UserProfileManager.getInstance().getCurrentUserId());
		SnapHttpClient.getDirect(UrlConstant.getFriendListUrl(), params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {
                    String code = response.getString("code");
                    response.getString("msg");
                    // Only code "0" is treated as success. Any other code leaves the current list
                    // untouched. The msg read above throws if "msg" is absent, which skips the
                    // whole response.
                    if("0".equals(code)){
                        //获取成功
                        List<ContactsInfoVO> tempContacts = new ArrayList<>();
                        JSONArray jsonArray = MyJsonUtils.getJSONArray(response, "friends");
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject obj = jsonArray.getJSONObject(i);
                            ContactsInfoVO vo = new ContactsInfoVO();

                            String userId = MyJsonUtils.getString(obj,"userId");
                            String name = MyJsonUtils.getString(obj,"userName");
                            String relation = MyJsonUtils.getString(obj,"relation");
                            // The sort letter is the first pinyin character, upper-cased, if it is
                            // A to Z. Otherwise it is "#". An empty name gives "" and so "#"; a
                            // pinyin starting with a digit also gives "#".
                            String pinyin = NMafStringUtils.isNotEmpty(name)?ChineseToPinyin.getPingYin(name).substring(0, 1).toUpperCase():"";
                            if (pinyin.matches("[A-Z]")) {
                                vo.setSortLetters(pinyin.toUpperCase());
                            } else {
                                vo.setSortLetters("#");
                            }
                            vo.setUserId(userId);
                            vo.setUserName(name);
                            vo.setRelation(relation);
                            vo.setVp(MyJsonUtils.getInt(obj,"vp",0));
                            vo.setGender(MyJsonUtils.getString(obj,"gender"));
                            String deptInfos = MyJsonUtils.getString(obj,"deptInfos");
                            // An empty "deptInfos" falls back to "outerDepts".
                            if(TextUtils.isEmpty(deptInfos)){
                                deptInfos = MyJsonUtils.getString(obj,"outerDepts");
                            }
                            vo.setDeptInfos(deptInfos);
                            vo.setPos(MyJsonUtils.getString(obj,"pos"));
                            vo.setTelephone(MyJsonUtils.getString(obj,"telephone"));
                            vo.setMobilephone(MyJsonUtils.getString(obj,"mobilephone"));
                            vo.setEmail(MyJsonUtils.getString(obj,"email"));
                            vo.setWorkPlace(MyJsonUtils.getString(obj,"workPlace"));
                            vo.setBirthday(MyJsonUtils.getString(obj,"birthday"));
                            vo.setType(MyJsonUtils.getInt(obj,"type",0));
                            vo.setStaffId(MyJsonUtils.getString(obj,"staffId"));
                            vo.setHasOuters(MyJsonUtils.getBoolean(obj,"hasOuters",false));
                            vo.setRegion(MyJsonUtils.getString(obj,"region"));
                            vo.setAddress(MyJsonUtils.getString(obj,"address"));
                            vo.setFax(MyJsonUtils.getString(obj,"fax"));
                            vo.setIntroduce(MyJsonUtils.getString(obj,"introduce"));
                            vo.setStarFriend(MyJsonUtils.getBoolean(obj,"starFriend",false));
                            vo.setAdminState(MyJsonUtils.getBoolean(obj,"adminState",false));
                            vo.setImPermit(MyJsonUtils.getString(obj, "imPermit"));
                            vo.setPanPermit(MyJsonUtils.getString(obj, "panPermit"));
                            tempContacts.add(vo);
                        }
                        // Set before the list is applied, so a database message that arrives later
                        // is discarded.
                        mFriendsFromServer = true;
                        mContacts.clear();
                        mContacts.addAll(tempContacts);
						filterList.clear();
						filterList.addAll(mContacts);
						// Sections depend only on which letters occur, so building them before the
						// sort gives the same result.
						initSections(mContacts);
                        Collections.sort(mContacts, pinyinComparator);
                        // Adds the preselected ids that this list contains. mMap keeps a contact
                        // already added from the database result from being added twice.
                        initCurrentSelect();
						selectMembersBottom.refreshDataList();

						// This message has no obj, so the handler skips the database branch and
						// only rebuilds the adapter from mContacts.
						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
	}

	/**
	 * 初始化当前选择人员
	 */
	private void initCurrentSelect()
	{
		// For each preselected id, adds the first contact with that id whose mMap entry is not
		// already true. Ids [a, b] with only a in mContacts add just a. An empty list or no ids
		// does nothing.
		List<String> selectIds = getSelectUserIds();

		// This is called from the handler as well as from the server callback, both on the UI thread, so it works
		// on whatever mContacts holds at that moment.
		if (mContacts != null && mContacts.size() > 0 && selectIds != null && selectIds.size() > 0)
		{
			for (int i = 0; i < selectIds.size(); i++)
			{
				for (ContactsInfoVO vo : mContacts)
				{
					if (vo.getUserId().equals(selectIds.get(i)) && !Boolean.TRUE.equals(mMap.get(vo.getUserId())))
					{
						lstCurrentSelectMembers.add(vo);
						mMap.put(vo.getUserId(), true);
						break;
					}
				}
			}
		}
	}

	/**
	 * Posts the display update to the UI thread. An empty query restores the header and the normal
	 * lists. A non-empty query removes the header and shows results: the first three contacts in
	 * forward mode, or a new sectioned adapter otherwise.
	 */
	public void refreshContactsList(final String searchStr,final List<ContactsInfoVO> listContact) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(TextUtils.isEmpty(searchStr)){
					searchResultFlag = false;
					if(isForwardMode){
						// The header is added back only when the list has no header, so repeated
						// empty queries do not stack copies.
						if(mRecentListView.getHeaderViewsCount() == 0) {
							mRecentListView.addHeaderView(mListViewHead);
						}
					}else{
						if(mPinnedHeaderListView.getHeaderViewsCount() == 0) {
							mPinnedHeaderListView.addHeaderView(mListViewHead);
						}
					}
				}else {
					searchResultFlag = true;
					if(mPinnedHeaderListView.getHeaderViewsCount() >0) {
						mPinnedHeaderListView.removeHeaderView(mListViewHead);
					}
					if(mRecentListView.getHeaderViewsCount() >0) {
						mRecentListView.removeHeaderView(mListViewHead);
					}
				}
                // Forward mode shows either the recent list or the contact search panel. The
                // sectioned list is not used.
                if (isForwardMode) {
                    //显示最近列表
                    if(NMafStringUtils.isEmpty(searchStr)) {
						mRecentListView.setVisibility(View.VISIBLE);
						if (mRecentChatVOList != null) {
							mRecentChatAdapter = new RecentChatAdapter(SelectMembersBdzhActivity.this, mRecentChatVOList);
							mRecentChatAdapter.setOnItemClickListenerCallBack(SelectMembersBdzhActivity.this);
							mRecentChatAdapter.setSingleMode(singleSelectFlag);
							mRecentChatAdapter.setSearchFlag(false);
							mRecentChatAdapter.updateSelectedUser(lstCurrentSelectMembers);
							mRecentListView.setAdapter(mRecentChatAdapter);
						}
					}else{
						mRecentListView.setVisibility(View.GONE);
						mSearchContactAdapter.setSingleMode(singleSelectFlag);
						if(listContact != null && listContact.size() > 0){
							mSearchContactLayout.setVisibility(View.VISIBLE);
							mContactTip.setVisibility(View.VISIBLE);
							mNoResultTV.setVisibility(View.GONE);
							mSearchContactList = listContact;
							// More than three results show only the first three plus the "more"
							// row. With 5 results, rows 0 to 2 are shown and all 5 stay in
							// mSearchContactList for the more screen.
							if(mSearchContactList.size() >3) {
								mSearchContactAdapter.setData(listContact.subList(0,3),searchStr);
								mSearchContactAdapter.setCurrentSelectedMem(lstCurrentSelectMembers);
								mSarchMoreContactRL.setVisibility(View.VISIBLE);
							}else{
								mSearchContactAdapter.setData(mSearchContactList,searchStr);
								mSearchContactAdapter.setCurrentSelectedMem(lstCurrentSelectMembers);
								mSarchMoreContactRL.setVisibility(View.GONE);
							}
						}else{
							mSearchContactLayout.setVisibility(View.GONE);
						}
					}
                } else {
                    // The new adapter re-runs initSections over listContact and reallocates
                    // isGroupMem, which replaces the shared section state.
                    mContactAdapter = new ContactAdapter(SelectMembersBdzhActivity.this, listContact);

					if(!TextUtils.isEmpty(searchStr)) {
						mSideBar.setVisibility(View.GONE);
						mContactAdapter.setIsSearchResult(true);
						mContactAdapter.setShowHeader(false);
						mContactAdapter.setSearchStr(searchStr);
					}
					else {
						mSideBar.setVisibility(View.VISIBLE);
					}
                    mPinnedHeaderListView.setAdapter(mContactAdapter);
					// After an appended page, the list jumps back near where the user was instead
					// of to the top.
					if(pullUpFlag && firstVisiblePostion >= 0) {
						mPinnedHeaderListView.setSelection(firstVisiblePostion + 1);
					}
                }
            }
        });
    }

	
	/**
	 * The view needs both flags. In non-forward mode the group search never runs, so its flag
	 * keeps the false set by filterData.
	 */
	private void setSearchNoResultView(){
		if(mSearchContactNoResult && mSearchGroupNoResult){
			mNoResultTV.setVisibility(View.VISIBLE);
		}else{
			mNoResultTV.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(final String filterStr,final int page) {
		// An empty query restores filterList from mContacts locally with no network call. A
		// non-empty query clears both no-result flags and requests page `page` from the server.
		// Forward mode also searches groups.
		if(TextUtils.isEmpty(filterStr)){
				filterList.clear();
				filterList.addAll(mContacts);
				if (mContactAdapter != null) {
					refreshContactsList(filterStr,filterList);
				}
				mNoResultTV.setVisibility(View.GONE);
		}else{
			mSearchContactNoResult = false;
			mSearchGroupNoResult = false;
			// With no network, a toast is shown and nothing else changes. A running load-more
			// spinner is stopped here because no request will reach onFinish.
			if (!CheckNetUtil.isNetworkAvailable()) {
				SnapToast.showToast(this,getString(R.string.network_error));
				if(pullUpFlag) {
					mPtrFrame.refreshComplete();
				}
				return;
			}
			RequestParams requestParams = new RequestParams();
			String url;
			// Add-friend mode and normal mode use the IM search. Friend-only users use the friend
			// search without the timestamp parameter.
			if(isAddFriendMode){
				url = UrlConstant.getImSearchUrl(page);
				requestParams.put("q",filterStr);
				requestParams.put("_",""+System.currentTimeMillis());
			}else{
				if(UserProfileManager.getInstance().isFriendChatOnly()){
					url = UrlConstant.getSearchFriendUrl(page);
					requestParams.put("q",filterStr);
				}else{
					url = UrlConstant.getImSearchUrl(page);
					requestParams.put("q",filterStr);
					requestParams.put("_",""+System.currentTimeMillis());
				}
			}
			SnapHttpClient.getIntent(url, requestParams,
					new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, JSONObject response) {
					// A response is dropped when the latest search no longer equals the query it was
					// sent for. This keeps an older, slower reply from overwriting the results of
					// newer typing. The same check is repeated in every callback below.
					if(!TextUtils.equals(filterStr,searchStr)){
						return;
					}
					// From here on the response belongs to the latest query.
					super.onSuccess(statusCode, response);
					// The page counter goes up even when the code is not "0".
					searchPage++;
					// A first page replaces the list. A load-more page keeps the earlier rows.
					if(!pullUpFlag){
						filterList.clear();
					}
					try {
						String code = response.getString("code");
						if ("0".equals(code)) {
							JSONArray jayArray = response.getJSONArray("users");
							List<ContactsInfoVO> tempList = new ArrayList<>();
							for (int i = 0; i < jayArray.length(); i++) {
								ContactsInfoVO vo = new ContactsInfoVO();
								JSONObject obj = (JSONObject) jayArray.get(i);

								// "id" and "name" are required, because getString throws and the
								// catch then marks no result. The other fields are read leniently
								// through MyJsonUtils.
								vo.setUserId(obj.getString("id"));
								String userName = obj.getString("name");
								vo.setUserName(userName);
								vo.setPos(MyJsonUtils.getString(obj,"position"));
								vo.setDeptInfos(MyJsonUtils.getString(obj,"dept"));
								vo.setTopDept(MyJsonUtils.getString(obj,"topDept"));
								vo.setSortLetters(ContactUtils.getSortLetter(userName));
								vo.setImPermit(MyJsonUtils.getString(obj,"imPermit"));
								vo.setPanPermit(MyJsonUtils.getString(obj, "panPermit"));
								tempList.add(vo);
							}
							// A page shorter than Constant.SEARCH_CONTACT_NUM is taken as the last
							// one and disables load-more. A page of exactly that size allows one
							// more request.
							if(tempList.size() < Constant.SEARCH_CONTACT_NUM){
								//最后一页
								moreDataFlag = false;
							}
							filterList.addAll(tempList);
							if (mContactAdapter != null) {
								refreshContactsList(filterStr,filterList);
							}
							// No-result is flagged only when nothing has been collected across all
							// pages.
							if (filterList.size() == 0) {
								mSearchContactNoResult = true;
								setSearchNoResultView();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						mSearchContactNoResult = true;
						setSearchNoResultView();
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					if(!TextUtils.equals(filterStr,searchStr)){
						return;
					}
					mSearchContactNoResult = true;
					setSearchNoResultView();
				}

				@Override
				public void onFinish() {
					// The spinner stops when any request ends, including a stale one whose data
					// was dropped.
					if(pullUpFlag) {
						mPtrFrame.refreshComplete();
					}
				}
			});

			/**
			 * 搜索群组
			 */
			if(isForwardMode){
				// The group search always asks for page 1 and has no load-more.
				SearchGroupModel searchGroupModel = new SearchGroupModelImpl();
				if (!CheckNetUtil.isNetworkAvailable()) {
					return;
				}
				searchGroupModel.searchGroup(1,filterStr,new SearchGroupModel.SearchGroupCallBack() {
					@Override
					public void onSuccess(List<TalkGroupVO> talkGroupVOs) {
						if(!TextUtils.equals(filterStr,searchStr)){
							return;
						}
						mRecentListView.setVisibility(View.GONE);
						mSearchGroupAdapter.setSingleMode(singleSelectFlag);
						// An empty list counts as no result. A null list only hides the group
						// panel and leaves the flag unchanged.
						if(talkGroupVOs != null && talkGroupVOs.size() ==0){
							//群组没结果
							mSearchGroupNoResult = true;
							setSearchNoResultView();
						}

						// The same three-row limit as contacts. The full list is kept in
						// mSearchGroupList for the more screen.
						if (talkGroupVOs != null && talkGroupVOs.size() > 0) {
							mSearchGroupList = talkGroupVOs;
							mSearchGroupLayout.setVisibility(View.VISIBLE);
							mGroupTip.setVisibility(View.VISIBLE);
							mNoResultTV.setVisibility(View.GONE);
							if(mSearchGroupList.size() >3) {
								mSearchGroupAdapter.setDatas(talkGroupVOs.subList(0,3),filterStr);
								mSearchGroupAdapter.updateSelected(lstCurrentSelectMembers);
								mSearchMoreGroupLView.setVisibility(View.VISIBLE);
							}else{
								mSearchGroupAdapter.setDatas(talkGroupVOs,filterStr);
								mSearchGroupAdapter.updateSelected(lstCurrentSelectMembers);
								mSearchMoreGroupLView.setVisibility(View.GONE);
							}
						}else{
							mSearchGroupLayout.setVisibility(View.GONE);
						}
					}

					@Override
					public void onFailed(String error) {
						if(!TextUtils.equals(filterStr,searchStr)){
							return;
						}
						mSearchGroupNoResult = true;
						setSearchNoResultView();
					}
				});
			}

		}
	}
	

	/**
	 * 初始化首字母集
	 */
	private void initSections(List<ContactsInfoVO> list) {
		// Collects the distinct sort letters, sorts them and puts "#" last. Letters [B, A, #, B]
		// give ["A", "B", "#"], and an empty list gives ["#"]. Only the map keys are used; the
		// stored index is not.
		Map<String, Integer> map = new HashMap<String, Integer>();
		for (int i = 0, len = list.size(); i < len; i++) {
			String letter = list.get(i).getSortLetters();
			map.put(letter, i);
		}
		Iterator<String> iterator = map.keySet().iterator();
		List<String> sectionList = new ArrayList<String>();
		while (iterator.hasNext()) {
			String key = iterator.next();
			//#不添加
			if(!key.equals("#")){
				sectionList.add(key);
			}
		}
		Collections.sort(sectionList);
		// One extra slot for "#", which is always present even when no contact uses it. That
		// section then has zero rows.
		sections = new String[sectionList.size() + 1];
		sectionList.toArray(sections);//添加进数组
		//添加#
		sections[sections.length - 1] = "#";
	}
	/**
	 * 根据sortKey获取显示集合
	 */
	private List<ContactsInfoVO> getContactBySortLetter(List<ContactsInfoVO> listContact, String letter) {
		// Linear filter that keeps list order. The adapter calls it for every row and every count,
		// so each call scans the whole list.
		List<ContactsInfoVO> tempList = new ArrayList<ContactsInfoVO>();
		for (int i = 0, len = listContact.size(); i < len; i++) {
			if (letter.equals(listContact.get(i).getSortLetters())) {
				tempList.add(listContact.get(i));
			}
		}
		return tempList;
	}

	/*********************************************************************
	 *
	 * Classes Contact Adapter
	 *
	 *********************************************************************/
	private final class ContactAdapter extends SectionedBaseAdapter implements SectionIndexer {

		/**
		 * ContactAdapter maps section to a letter in the outer sections array, and row position to
		 * an index among contacts with that letter. Building it re-derives sections, so it must be
		 * given the list it will display.
		 */
		private DisplayImageOptions options = null;
		private Context mContext;
		private List<ContactsInfoVO> mContactsInfoVOs;
		/**
		 * Scratch field reused for the row currently being bound.
		 */
		private ContactsInfoVO mContactsInfoVO = null;
		/**
		 * Set when showing search results. It switches rows to show the name, department, top
		 * department and position with the query highlighted.
		 */
		boolean isSearchResult = false;
		/**
		 * Query used for highlighting; an empty string until setSearchStr is called.
		 */
		String searchStr = "";
		/**
		 * Search results turn it off so that letter header text is hidden.
		 */
		boolean isShowHeader = true;

		/**
		 * 获得分类显示的联系人集合
		 *
		 * @param context
		 * @param contactsInfoVOs
		 */
		public ContactAdapter(Context context, List<ContactsInfoVO> contactsInfoVOs) {
			// Rebuilds the shared sections and allocates isGroupMem as sections by total contacts.
			// It seeds mMap with false for every new id and keeps the true values already there,
			// so selections survive a rebuild.
			mContext = context;
			mContactsInfoVOs = contactsInfoVOs;

			SelectMembersBdzhActivity.this.initSections(contactsInfoVOs);
			int rows = SelectMembersBdzhActivity.this.sections.length;
			int col = contactsInfoVOs.size();
			// The total contact count is an upper bound for any one section's rows, so
			// [section][position] always fits.
			SelectMembersBdzhActivity.this.isGroupMem = new boolean[rows][col];

			// construct isHas data
			for (int i = 0, len = contactsInfoVOs.size(); i < len; i++)
			{
				// Existing keys are left alone, so a contact already checked stays checked when a
				// new adapter is made.
				if (!SelectMembersBdzhActivity.this.mMap.containsKey(contactsInfoVOs.get(i).getUserId()))
				{
					SelectMembersBdzhActivity.this.mMap.put(contactsInfoVOs.get(i).getUserId(), false);
				}
			}

			options = new DisplayImageOptions.Builder()
					.showStubImage(0)
					.showImageForEmptyUri(R.drawable.icon_default_person_small)
					.showImageOnFail(R.drawable.icon_default_person_small)
					.cacheInMemory()
					.cacheOnDisc()
					.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}

		public void setShowHeader(boolean showHeader){
			isShowHeader = showHeader;
		}

		public void setIsSearchResult(boolean searchResult){
			isSearchResult = searchResult;
		}

		public void setSearchStr(String str){
			searchStr = str;
		}
		/**
		 * Returns the row index itself. Rows are resolved through getContactBySortLetter instead.
		 */
		@Override
		public Object getItem(int section, int position) {
			return position;
		}

		@Override
		public long getItemId(int section, int position) {
			return position;
		}

		@Override
		public int getSectionCount() {
			return SelectMembersBdzhActivity.this.sections.length;
		}

		/**
		 * Re-filters the list on each call; the count is how many contacts share
		 * sections[section].
		 */
		@Override
		public int getCountForSection(int section) {
			if (SelectMembersBdzhActivity.this.sections.length > 0) {
				return SelectMembersBdzhActivity.this.getContactBySortLetter(mContactsInfoVOs, SelectMembersBdzhActivity.this.sections[section])
                .size();
			}
			return 0;
		}

		/**
		 * Binds one contact row: the avatar, the name, the excluded or checked icon, the search
		 * highlighting, and the add-friend or IM-permission state. The contact is found again from
		 * section and position on each bind.
		 */
		@Override
		public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			View view = convertView;
			if (view == null) {
				viewHolder = new ViewHolder();
				view = LayoutInflater.from(mContext).inflate(R.layout.add_layout_item, null);
				viewHolder.civ =  (ImageView) view.findViewById(R.id.contact_icon);

				viewHolder.noImPermissionIv = (ImageView) view.findViewById(R.id.im_no_permission_img);

				viewHolder.tvName = (TextView) view.findViewById(R.id.user_name);
				viewHolder.tvPos = (TextView) view.findViewById(R.id.user_pos);
				viewHolder.tvDept = (TextView) view.findViewById(R.id.user_dept);
				viewHolder.tvTopDept = (TextView) view.findViewById(R.id.user_top_dept);
				viewHolder.ivAddMem = (ImageView) view.findViewById(R.id.iv_addmem);
				view.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) view.getTag();
			}
			
			mContactsInfoVO = SelectMembersBdzhActivity.this.getContactBySortLetter(mContactsInfoVOs, SelectMembersBdzhActivity.this.sections[section])
            .get(position);

			ImageLoader.getInstance().displayImage(UrlConstant.getUserAvatarUrlMiddle(mContactsInfoVO.getUserId()), viewHolder.civ, options);
			viewHolder.tvName.setText(mContactsInfoVO.getUserName());

			// Rows whose user id is in the exclude list are marked in isGroupMem. Nothing here
			// resets a mark to false, so a mark lasts as long as the adapter.
			List<String> groupMembers = SelectMembersBdzhActivity.this.getExcludeUserIds();
			for (int i2 = 0; i2 < groupMembers.size(); i2++)
			{
				if (mContactsInfoVO.getUserId().equals(groupMembers.get(i2)))
				{
					SelectMembersBdzhActivity.this.isGroupMem[section][position] = true;
				}
			}
			// Excluded rows get the no-select icon and no row click.
			if (SelectMembersBdzhActivity.this.isGroupMem[section][position])
			{
				// 是群成员
				viewHolder.ivAddMem.setVisibility(View.VISIBLE);
				viewHolder.ivAddMem.setBackgroundResource(R.drawable.addmem_noselect);
				view.setOnClickListener(null);
			}
			else
			{
				/**非群成员  判断是绿色还是暗色**/
				viewHolder.ivAddMem.setVisibility(View.VISIBLE);
				// An id missing from mMap, or mapped to false, shows the dark icon; only true
				// shows green.
				if (SelectMembersBdzhActivity.this.mMap != null && mContactsInfoVO != null
                && SelectMembersBdzhActivity.this.mMap.get(mContactsInfoVO.getUserId()) != null
                && SelectMembersBdzhActivity.this.mMap.get(mContactsInfoVO.getUserId()))
				{
					viewHolder.ivAddMem.setBackgroundResource(R.drawable.addmem_green);
				}
				else
				{
					viewHolder.ivAddMem.setBackgroundResource(R.drawable.addmem_dark);
				}

				viewHolder.ivAddMem.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						toggleSelect(v,section,position);
					}
				});

				// The row click toggles through the icon view, so the icon changes colour as well.
				final View addMem = viewHolder.ivAddMem;
				view.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						toggleSelect(addMem,section,position);
					}
				});
			}

			// 搜索
			{
				String name = mContactsInfoVO.getUserName();
				String dept = mContactsInfoVO.getDeptInfos();
				String topDept = mContactsInfoVO.getTopDept();
				String pos = mContactsInfoVO.getPos();

				// Highlights the first case-insensitive match in each of the four fields. Name
				// "Zhang Wei" with query "wei" finds index 6 and colours 6 to 9. A field without a
				// match is shown plain.
				if(isSearchResult) {
					viewHolder.tvName.setVisibility(View.VISIBLE);
					viewHolder.tvDept.setVisibility(View.VISIBLE);
					viewHolder.tvTopDept.setVisibility(View.VISIBLE);
					viewHolder.tvPos.setVisibility(View.VISIBLE);
					try {
						int nameIndex = name.toLowerCase().indexOf(searchStr.toLowerCase());
						if (nameIndex > -1) {
							//改变字符串中关键字的颜色
							SpannableStringBuilder nameSP = new SpannableStringBuilder(name);
							ForegroundColorSpan nameSPColor = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_text_color_green));
							nameSP.setSpan(nameSPColor, nameIndex, nameIndex + searchStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							viewHolder.tvName.setText(nameSP);
						} else {
							viewHolder.tvName.setText(name);
						}

						int topDeptIndex = topDept.toLowerCase().indexOf(searchStr.toLowerCase());
						if (topDeptIndex > -1) {
							//改变字符串中关键字的颜色
							SpannableStringBuilder topDeptSP = new SpannableStringBuilder(topDept);
							ForegroundColorSpan topDeptSPColor = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_text_color_green));
							topDeptSP.setSpan(topDeptSPColor, topDeptIndex, topDeptIndex + searchStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							viewHolder.tvTopDept.setText(topDeptSP);
						} else {
							viewHolder.tvTopDept.setText(topDept);
						}

						int deptIndex = dept.toLowerCase().indexOf(searchStr.toLowerCase());
						if (deptIndex > -1) {
							//改变字符串中关键字的颜色
							SpannableStringBuilder deptSP = new SpannableStringBuilder(dept);
							ForegroundColorSpan deptSPColor = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_text_color_green));
							deptSP.setSpan(deptSPColor, deptIndex, deptIndex + searchStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							viewHolder.tvDept.setText(deptSP);
						} else {
							viewHolder.tvDept.setText(dept);
						}

						int posIndex = pos.toLowerCase().indexOf(searchStr.toLowerCase());
						if (posIndex > -1) {
							//改变字符串中关键字的颜色
							SpannableStringBuilder posSP = new SpannableStringBuilder(pos);
							ForegroundColorSpan posSPColor = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_text_color_green));
							posSP.setSpan(posSPColor, posIndex, posIndex + searchStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							viewHolder.tvPos.setText(posSP);
						} else {
							viewHolder.tvPos.setText(pos);
						}
					} catch (Exception e) {
						// Any exception, for example a null field, falls back to plain text for
						// the name, department and position. The top department keeps whatever it
						// last showed.
						viewHolder.tvDept.setText(dept);
						viewHolder.tvName.setText(name);
						viewHolder.tvPos.setText(pos);
						e.printStackTrace();
					}
				}else{
						// Outside search, only the name is shown.
						viewHolder.tvName.setVisibility(View.VISIBLE);
						viewHolder.tvDept.setVisibility(View.GONE);
						viewHolder.tvTopDept.setVisibility(View.GONE);
						viewHolder.tvPos.setVisibility(View.GONE);
						viewHolder.tvName.setText(name);
				}
			}

			// Add-friend mode hides both icons, and tapping a row opens the contact's detail page
			// instead of selecting.
			if(isAddFriendMode)
			{
				viewHolder.ivAddMem.setVisibility(View.GONE);
				viewHolder.noImPermissionIv.setVisibility(View.GONE);
				final View addMem = viewHolder.ivAddMem;
				view.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						toggleSelect(addMem,section,position);
					}
				});
			}
			else
			{
				// Outside add-friend mode, a contact without IM permission shows the no-permission
				// icon.
				if (!MessageUtil.haveImPermission(mContactsInfoVO.getImPermit()))
				{
					viewHolder.noImPermissionIv.setVisibility(View.VISIBLE);
				}
				else
				{
					viewHolder.noImPermissionIv.setVisibility(View.GONE);
				}
			}

			return view;
		}

		/**
		 * Acts on a tapped row. Add-friend mode opens the detail page. In multi-select a contact
		 * without IM permission is refused with a toast. Single-select passes the contact to the
		 * listener. Otherwise it flips the mMap entry and adds the contact to, or removes it from,
		 * the selection.
		 */
		public void toggleSelect(View addMem,final int section,final int position)
		{
			ContactsInfoVO queryContact = getContactBySortLetter(mContactsInfoVOs, sections[section])
					.get(position);

			if(isAddFriendMode)
			{
				ContactUtils.ContactDetailInfo contactDetailInfo = new ContactUtils.ContactDetailInfo();
				contactDetailInfo.setUserId(queryContact.getUserId());
				ContactUtils.goToContactDetailInfoPage(this.mContext, contactDetailInfo);
				return;
			}
			else if(!MessageUtil.haveImPermission(queryContact.getImPermit()) && !SelectMembersUtils.isSingleSelect(getIntent()))
			{
				// The permission check applies only to multi-select; in single-select a contact
				// without permission can still be picked.
				SnapToast.showToast(SelectMembersBdzhActivity.this, getString(R.string.target_have_no_im_permission_tip));
				return;
			}

			if(SelectMembersUtils.isSingleSelect(getIntent()))
			{
				addMem.setBackgroundResource(R.drawable.addmem_green);
				SelectMembersUtils.invokeListener(queryContact);
				return;
			}

			// Unboxes the mMap value. The constructor seeds every listed id, so a key is present
			// for each row this adapter shows.
			if (mMap.get(getContactBySortLetter(mContactsInfoVOs, sections[section]).get(position).getUserId()))
			{
				// 如果选中， 反选
				addMem.setBackgroundResource(R.drawable.addmem_dark);
				mMap.put(getContactBySortLetter(mContactsInfoVOs, sections[section]).get(position).getUserId(), false);
				lstCurrentSelectMembers.remove(getContactBySortLetter(mContactsInfoVOs, sections[section])
						.get(position));
				selectMembersBottom.updateListView(lstCurrentSelectMembers);
			}
			else
			{
				// The icon, mMap and the list are updated together, so the bottom bar and the rows
				// stay in step.
				addMem.setBackgroundResource(R.drawable.addmem_green);
				mMap.put(getContactBySortLetter(mContactsInfoVOs, sections[section]).get(position).getUserId(), true);
				lstCurrentSelectMembers.add(getContactBySortLetter(mContactsInfoVOs, sections[section])
						.get(position));
				selectMembersBottom.updateListView(lstCurrentSelectMembers);
			}
		}

		@Override
		public View getSectionHeaderView(int section, View view, ViewGroup parent) {
			View layout = null;
			// Sections with no rows, such as an unused "#", get the empty header layout instead of
			// a letter.
			if (getCountForSection(section) > 0) {
				layout = LayoutInflater.from(mContext).inflate(R.layout.groups_list_head, null);
				TextView textViewHead =(TextView) layout.findViewById(R.id.group_head_name);
				textViewHead.setText(SelectMembersBdzhActivity.this.sections[section]);
				// The letter text is hidden in search results, but the header view is still
				// inflated.
				if(!isShowHeader){
					textViewHead.setVisibility(View.GONE);
				}
			} else {
				layout = LayoutInflater.from(mContext).inflate(R.layout.groups_list_null_head, null);
			}

			return layout;
		}

		/**
		 * Caches the row's child views so that recycled rows skip findViewById.
		 */
		class ViewHolder {
			TextView tvName;
			TextView tvDept;
			TextView tvPos;
			TextView tvTopDept;
			ImageView civ;
			ImageView ivAddMem;
			ImageView noImPermissionIv;
		}

		/**
		 * Returns null, so no section labels come from this indexer.
		 */
		@Override
		public Object[] getSections() {
			return null;
		}

		@Override
		public int getPositionForSection(int section) {
			// Checks the first getCountForSection(section) entries of the whole list, not only
			// that section's entries. It returns the first index whose sort letter's first char
			// code equals section, or -1.
			for (int i = 0; i < getCountForSection(section); i++) {
				String sortStr =mContactsInfoVOs.get(i).getSortLetters();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
			return -1;
		}

	}
	
	public void loadMydeptsData()
	{
		// Requests the user's departments. Exactly one department opens it directly with the
		// selection and the preselected ids. More than one, or none, opens the department list,
		// which returns a result only outside add-friend mode.
		com.neusoft.nmaf.network.http.RequestParams requestParams = new com.neusoft.nmaf.network.http.RequestParams();
		String url = UrlConstant.getMyDeptUrl();
		SnapHttpClient.getDirect(url, requestParams, new com.neusoft.nmaf.network.http.JsonHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, JSONObject response)
			{

				try
				{
					JSONArray resultArray = MyJsonUtils.getJSONArray(response, "result");
					SelectMembersBdzhActivity.this.mDeptsCount = resultArray.length();

					if (SelectMembersBdzhActivity.this.mDeptsCount == 1)
					{
						JSONObject obj = resultArray.getJSONObject(0);
						String deptId = MyJsonUtils.getString(obj, "deptId");
						String deptName = MyJsonUtils.getString(obj, "name");

						Intent intent = new Intent();
						intent.setClass(getActivity(), NewOrganizationActivity.class);
						intent.putExtra("deptId", deptId);
						intent.putExtra("deptName", deptName);

						if(isAddFriendMode)
						{
							SelectMembersUtils.setAddFriendMode(intent);
						}
						else
						{
							SelectMembersUtils.setSelectMemberMode(intent);
						}
						SelectMembersUtils.copyCommonExtraData(getIntent(),intent);

						// Only the single-department path also forwards "mySelectUserIds".
						intent.putParcelableArrayListExtra("mySelectUserVOs",lstCurrentSelectMembers);
						intent.putStringArrayListExtra("mySelectUserIds",(ArrayList<String>) getSelectUserIds());
						startActivityForResult(intent, ACTIVITY_REQ_CODE_GET_MEMBERS);
					}
					else if(isAddFriendMode)
					{
						// Add-friend mode starts the list without a request code, so no selection
						// comes back.
						Intent intent  = new Intent();
						intent.setClass(getActivity(), MyDeptListBdzhActivity.class);
						SelectMembersUtils.copyCommonExtraData(getIntent(),intent);

						SelectMembersUtils.setAddFriendMode(intent);
						startActivity(intent);
					}
					else
					{
						Intent intent  = new Intent();
						intent.setClass(getActivity(), MyDeptListBdzhActivity.class);
						SelectMembersUtils.copyCommonExtraData(getIntent(),intent);

						SelectMembersUtils.setSelectMemberMode(intent);

						intent.putParcelableArrayListExtra("mySelectUserVOs",lstCurrentSelectMembers);
						startActivityForResult(intent, ACTIVITY_REQ_CODE_GET_MEMBERS);
					}
				}
				catch (Exception e)
				{
					// Any exception, including a missing "result" array, ends quietly with no
					// navigation.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content)
			{
				// A failed request shows a toast only while the activity is still available.
				error.printStackTrace();
				// 请求异常
				if(getActivity() != null)
				{
					SnapToast.showToast(getActivity(), R.string.request_error);
				}
			}
		});
	}	

	/**************************************************************************************************
	 * 公用处理Event处理
	 *
	 **************************************************************************************************/
	@Override
	public void onClick(View view)
	{
		// Routes the header entries and the two "more" rows. Each opened screen gets the common
		// extras and the current picks and is started for a result so the picks come back, except
		// the QR scanner.
		int id = view.getId();
		if (id == R.id.ll_dept)
		{
			loadMydeptsData();
		}
		else if (id == R.id.ll_qrcode)
		{
			//扫一扫
			Intent intent = new Intent(getActivity(), QrcodeCaptureActivity.class);
			startActivityForResult(intent, ACTIVITY_REQ_CODE_QRCODE);
		}
		else if (id == R.id.ll_group)
		{
			/**	组织架构进入        组织架构标题点击事件   ====>>即 组织架构点击事件****/
			Intent intent = new Intent();
			intent.setClass(getActivity(), NewOrganizationActivity.class);
			// Empty dept id and name open the organization at its root.
			intent.putExtra("deptId", "");
			intent.putExtra("deptName", "");
			if(isAddFriendMode)
			{
				SelectMembersUtils.setAddFriendMode(intent);
			}
			else
			{
				SelectMembersUtils.setSelectMemberMode(intent);
			}
			SelectMembersUtils.copyCommonExtraData(getIntent(),intent);
			intent.putParcelableArrayListExtra("mySelectUserVOs",lstCurrentSelectMembers);
			startActivityForResult(intent, ACTIVITY_REQ_CODE_GET_MEMBERS);
		}
		else if (id == R.id.ll_external)
		{

			/**
			 * 外部联系人列表
			 */

			Intent intent = new Intent();
			intent.setClass(getActivity(), ExternalDeptsActivity.class);
			if(isAddFriendMode)
			{
				SelectMembersUtils.setAddFriendMode(intent);
			}
			else
			{
				SelectMembersUtils.setSelectMemberMode(intent);
			}
			SelectMembersUtils.copyCommonExtraData(getIntent(),intent);
			intent.putParcelableArrayListExtra("mySelectUserVOs",lstCurrentSelectMembers);
			startActivityForResult(intent, ACTIVITY_REQ_CODE_GET_MEMBERS);
		}
		else if (id == R.id.ll_contact)
		{
			Intent intent = new Intent();
			intent.setClass(getActivity(), ExternalDeptsActivity.class);
			if(isAddFriendMode)
			{
				SelectMembersUtils.setAddFriendMode(intent);
			}
			else
			{
				SelectMembersUtils.setSelectMemberMode(intent);
			}
			SelectMembersUtils.copyCommonExtraData(getIntent(),intent);
			intent.putParcelableArrayListExtra("mySelectUserVOs",lstCurrentSelectMembers);
			startActivityForResult(intent, ACTIVITY_REQ_CODE_GET_MEMBERS);
		}
		else if (id == R.id.ll_friend)
		{
			/**进入好友界面**/
			Intent intent = new Intent();
			intent.setClass(getActivity(), NewOrgMemberListActivity.class);
			// The friend screen is always opened in select mode, even though the entry is shown
			// only in forward mode.
			intent.putExtra("ORG_MEM_SHOW_FRIEND_FLAG", true);
			SelectMembersUtils.setSelectMemberMode(intent);
			SelectMembersUtils.copyCommonExtraData(getIntent(),intent);
			intent.putParcelableArrayListExtra("mySelectUserVOs",lstCurrentSelectMembers);
			startActivityForResult(intent, ACTIVITY_REQ_CODE_GET_MEMBERS);
		}else if(id == R.id.im_search_more_group_rl){
			// Passes the full group result list together with the current single or multi mode,
			// and returns through the search request code.
			Intent intent = new Intent();
			intent.setClass(getActivity(), SearchGroupActivity.class);
			intent.putExtra("searchStr",searchStr);
			intent.putExtra("singleMode",singleSelectFlag);
			intent.putExtra("msg_list",(Serializable)mSearchGroupList);
			SelectMembersUtils.setSelectMemberMode(intent);
			SelectMembersUtils.copyCommonExtraData(getIntent(),intent);
			intent.putParcelableArrayListExtra("mySelectUserVOs",lstCurrentSelectMembers);
			startActivityForResult(intent, ACTIVITY_REQ_CODE_SEARCH_GET_MEMBERS);
		}else if(id == R.id.im_search_more_contacts_rl){
			// Same as the group "more" screen, but with the full contact result list.
			Intent intent = new Intent();
			intent.setClass(getActivity(), SearchContactActivity.class);
			intent.putExtra("searchStr",searchStr);
			intent.putExtra("singleMode",singleSelectFlag);
			intent.putExtra("msg_list",(Serializable)mSearchContactList);
			SelectMembersUtils.setSelectMemberMode(intent);
			SelectMembersUtils.copyCommonExtraData(getIntent(),intent);
			intent.putParcelableArrayListExtra("mySelectUserVOs",lstCurrentSelectMembers);
			startActivityForResult(intent, ACTIVITY_REQ_CODE_SEARCH_GET_MEMBERS);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Each request code handles only RESULT_OK; any other result leaves the selection as it
		// was.
		super.onActivityResult(requestCode, resultCode, data);

		//获取各部分成员标识回调
		if (requestCode == ACTIVITY_REQ_CODE_GET_MEMBERS)
		{
			if (resultCode == RESULT_OK)
			{
				// The returned list replaces the local selection entirely. It can be null if the
				// extra is missing, and the bottom bar is updated before that check.
				lstCurrentSelectMembers = data.getParcelableArrayListExtra("mySelectUserVOs");
				this.selectMembersBottom.updateListView(lstCurrentSelectMembers);
				if(lstCurrentSelectMembers == null){
					return;
				}
				// In forward mode, a returned selection switches the screen to multi mode and
				// pushes the picks into each adapter that exists.
				if(isForwardMode){
					this.singleSelectFlag = false;
					mTitleBar.hideRightLayout();
					mTitleBar.setLeftLayoutText(getActivity().getString(R.string.cancel));
					if(mRecentChatAdapter != null){
						mRecentChatAdapter.setSingleMode(false);
						mRecentChatAdapter.updateSelectedUser(lstCurrentSelectMembers);
					}
					if(mSearchGroupAdapter != null){
						mSearchGroupAdapter.setSingleMode(false);
						mSearchGroupAdapter.updateSelected(lstCurrentSelectMembers);
					}
					if(mSearchContactAdapter != null){
						mSearchContactAdapter.setSingleMode(false);
						mSearchContactAdapter.updateSelected(lstCurrentSelectMembers);
					}
					return;
				}
				//以便保存当前状态
				for (Map.Entry<String, Boolean> entry : mMap.entrySet())
				{
					// Rebuilds mMap from the returned picks. Each existing key becomes true only
					// if a returned contact has that user id. Keys not already in mMap are not
					// added. For example, {a: false, b: true} with [a] returned becomes {a: true,
					// b: false}.
					String key = entry.getKey();
					boolean value = false;
					for(SelectBaseVO vo : lstCurrentSelectMembers) {
						if (vo instanceof ContactsInfoVO && key.equals(((ContactsInfoVO) vo).getUserId())) {
							value = true;
							break;
						}
					}
					if (value)
					{
						mMap.put(key, true);
					}
					else
					{
						mMap.put(key, false);
					}
				}
				// Redraws the rows so their icons match the rebuilt mMap.
				mContactAdapter.notifyDataSetChanged();
			}
		}
		else if (requestCode == ACTIVITY_REQ_CODE_SEARCH_GET_MEMBERS)
		{
			if (resultCode == RESULT_OK)
			{
				// The same replacement as above, for the "more" search screens.
				lstCurrentSelectMembers = data.getParcelableArrayListExtra("mySelectUserVOs");
				this.selectMembersBottom.updateListView(lstCurrentSelectMembers);
				if(lstCurrentSelectMembers == null){
					return;
				}
				// The mode is not switched here, because the search screen was already opened in
				// the current mode.
				if(isForwardMode){
					if(mRecentChatAdapter != null){
						mRecentChatAdapter.updateSelectedUser(lstCurrentSelectMembers);
					}
					if(mSearchGroupAdapter != null){
						mSearchGroupAdapter.updateSelected(lstCurrentSelectMembers);
					}
					if(mSearchContactAdapter != null){
						mSearchContactAdapter.updateSelected(lstCurrentSelectMembers);
					}
					return;
				}
				//以便保存当前状态
				for (Map.Entry<String, Boolean> entry : mMap.entrySet())
				{
					String key = entry.getKey();
					boolean value = false;
					for(SelectBaseVO vo : lstCurrentSelectMembers) {
						if (vo instanceof ContactsInfoVO && key.equals(((ContactsInfoVO) vo).getUserId())) {
							value = true;
							break;
						}
					}
					if (value)
					{
						mMap.put(key, true);
					}
					else
					{
						mMap.put(key, false);
					}
				}
				mContactAdapter.notifyDataSetChanged();
			}
		}
		//扫描二维码
		else if (requestCode == ACTIVITY_REQ_CODE_QRCODE)
		{
			if (resultCode == RESULT_OK)
			{
				// Passes the scanned text on for handling; this screen does not read it.
				String result = data.getStringExtra("result");

				// 传入字符串进行处理
				QRCodeUtil.handleResult(getActivity(), result);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The default back handling runs first, then doCancel sets RESULT_CANCELED and finishes.
		super.onBackPressed();
		doCancel();
	}

	@Override
	protected void onDestroy()
	{
		// Clears the static listener and the activity stack so that they do not outlive the
		// screen.
		SelectMembersUtils.setCurrentSelectListener(null);
		SelectMembersUtils.clearActivityStacks();
		super.onDestroy();
	}

	/**
	 * Cancel current Activity
	 */
	private void doCancel()
	{
		// Ends with RESULT_CANCELED and no data, so the caller gets no picks.
		this.setResult(RESULT_CANCELED);
		SelectMembersBdzhActivity.this.finish();
	}

	//搜索出的联系人列表
	private List<ContactsInfoVO> mSearchContactList = new ArrayList<>();
	//搜索出的群组列表
	private List<TalkGroupVO> mSearchGroupList = new ArrayList<>();


	/**
	 * Applies results from the worker threads on the main thread. It holds the activity through a
	 * weak reference and stops if the activity is gone. As an inner class it reads the outer
	 * fields directly.
	 */
	class MyHandler extends Handler
	{
		
		/**
		 * Weak, so a pending message does not keep a finished activity alive.
		 */
		WeakReference<SelectMembersBdzhActivity> ins;
		
		MyHandler(SelectMembersBdzhActivity instance)
		{
			super();
			ins = new WeakReference<SelectMembersBdzhActivity>(instance);
		}
		@Override
		public void handleMessage(Message msg)
		{
			// Code 1 brings a database friend list, or no list after the server load.
			// TAG_REFRESH_RECENT_CHAT means mRecentChatVOList is ready.
			super.handleMessage(msg);

			SelectMembersBdzhActivity instance = ins.get();
			if (instance == null)
			{
				return;
			}

			if (msg.what == 1)
			{
				// A database list is applied only before the server list arrives. A message
				// without a list skips straight to the rebuild below.
				if (msg.obj instanceof List && !mFriendsFromServer)
				{
					mContacts.clear();
					mContacts.addAll((List<ContactsInfoVO>) msg.obj);
					//初始化当前选择人员
					initCurrentSelect();
				}
				// An empty list leaves the adapter from onCreate in place.
				if (SelectMembersBdzhActivity.this.mContacts.size() > 0)
				{
					filterList.clear();
					filterList.addAll(mContacts);
					Collections.sort(mContacts, pinyinComparator);
					// A new adapter is needed because the constructor rebuilds sections and
					// isGroupMem for the sorted list.
					mContactAdapter = new ContactAdapter(SelectMembersBdzhActivity.this, mContacts);
					mPinnedHeaderListView.setAdapter(mContactAdapter);

					selectMembersBottom.refreshDataList();
				}
			}
			else if(msg.what == TAG_REFRESH_RECENT_CHAT)
			{
				// The recent adapter starts with its own defaults; the selection is applied later
				// by refreshContactsList or onActivityResult.
				mRecentChatAdapter = new RecentChatAdapter(SelectMembersBdzhActivity.this, mRecentChatVOList);
				mRecentChatAdapter.setOnItemClickListenerCallBack(SelectMembersBdzhActivity.this);
				mRecentListView.setAdapter(mRecentChatAdapter);

				// A user without IM permission gets a tip dialog that cannot be dismissed.
				if(!UserProfileManager.getInstance().haveImPermission()) {
					showTipCannotCancelDialog(getString(R.string.im_permission_forbiddened_tip2));
				}
			}
		}
	}

	/**
	 * Recent-chat tip in the header; it is hidden outside forward mode.
	 */
	private TextView mRecentChatTip;
	/**
	 * Letter index bar; it is hidden in forward mode and during a search.
	 */
	private SideBar mSideBar;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Hides the keyboard when a touch lands outside the search box, then dispatches the touch
        // as usual.
        List<View> views = new ArrayList<View>();
        
        if(null != mSearchEditText)
        {
            views.add(mSearchEditText);
        }
        
        SnapUIUtils.hideInputWhenTouchOtherView(this, ev, views);
        return super.dispatchTouchEvent(ev);
    }
	
}
