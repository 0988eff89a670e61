/*
 * Shows a list of announcement conversations, built by passing the contacts map shared by
 * ImFragment through ImListUtil.getAnnouncementMap and sorting the result into the adapter. The
 * list loads once in onCreate and is then kept current by annotated UI event handlers. New
 * official-account messages and recent-list refresh events rebuild everything from the shared map.
 * Renames, unfollows and cleared chats instead edit the local map in place and re-sort it.
 * mContactsMap is the working map, and mContactsList is the sorted view handed to the adapter.
 */
package com.neusoft.snap.activities.im;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.R;
import com.neusoft.snap.adapters.ImContactsAdapter;
import com.neusoft.snap.fragments.ImFragment;
import com.neusoft.snap.utils.ImListUtil;
import com.neusoft.snap.utils.MessageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OfficialAccountsMsgListActivity extends NmafFragmentActivity {
	private SnapTitleBar mTitleBar;
	private ListView mListView;
	private ImContactsAdapter mAdapter;
	/**
	 * Keys are a target id followed by a message-type suffix, the same way the handlers build
	 * them; getData replaces this instance, so the initial empty map is only used until initData
	 * runs.
	 */
	private ConcurrentHashMap<String, ReceivedMessageBodyBean> mContactsMap = new ConcurrentHashMap<String, ReceivedMessageBodyBean>();// 联系人map表
	private List<Map.Entry<String, ReceivedMessageBodyBean>> mContactsList;// 联系人list

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_official_accounts_dynamic_list);

		initView();
		initListeners();
		// initData must come after initView because it uses mTitleBar and mListView.
		initData();
	}

	public void initView() {
		mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
		mListView = (ListView) findViewById(R.id.mListView);

		this.dynamicAddSkinEnableView(mTitleBar, "background",
				R.color.top_bar_normal_bg);
	}

	public void initListeners() {
		mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack();
			}
		});
		
        // Images keep loading during normal scrolling and pause only during a fling.
        mListView.setOnScrollListener(new PauseOnScrollListener(
                ImageLoader.getInstance(), false, true));
	}

	public void initData() {
		mTitleBar.setTitle(getResources().getString(R.string.msg_announcement));

		mAdapter = new ImContactsAdapter(getActivity());
		mListView.setAdapter(mAdapter);

		getData();
	}

	/*
	 * 获得公众号列表的数据
	 */
	public void getData() {
		// Rebuilding from the shared map discards any in-place edits made by the handlers below.
		mContactsMap = ImListUtil.getAnnouncementMap(ImFragment.getContactsMap());
		mContactsList = ImListUtil.sortContact(mContactsMap);
		mAdapter.setList(mContactsList);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 专属账号修改了名称的监听方法
	 * 
	 * @param uiEvent
	 */
	@UIEventHandler(UIEventType.OfficialAccountsRenameMsg)
	public void eventOnOfficailAccountsRename(UIEvent uiEvent) {
		String id = uiEvent.getString("id");
		String name = uiEvent.getString("OFFICIAL_ACCOUNT_NAME");

		// The key with suffix "public_account_1" is tried first, then "public_account_0", and only
		// the first match is renamed; for id "42" the first key is "42public_account_1".
		String msgKey = id + "public_account_1";
		if (mContactsMap.containsKey(msgKey)) {
			ReceivedMessageBodyBean msg = mContactsMap.get(msgKey);
			msg.setName(name);
			msg.setRecipientName(name);
			notifyListDataChanged();
			return;
		}
		msgKey = id + "public_account_0";
		if (mContactsMap.containsKey(msgKey)) {
			ReceivedMessageBodyBean msg = mContactsMap.get(msgKey);
			msg.setName(name);
			msg.setRecipientName(name);
			notifyListDataChanged();
			return;
		}
	}

	/**
	 * 设置最近会话状态，清除离开最近会话
	 * 
	 * @param uiEvent
	 */
	@UIEventHandler(UIEventType.ClearChatRecent)
	public void eventOnClearChatRecent(UIEvent uiEvent) {
		String targetId = uiEvent.getString("targetId");
		String messageType = uiEvent.getString("messageType");
		// Removing a key that is absent changes nothing, but the list is still re-sorted and
		// redrawn.
		String msgKey = targetId + messageType;
		mContactsMap.remove(msgKey);
		notifyListDataChanged();
	}

	/**
	 * 有新消息的监听方法
	 * 
	 * @param uiEvent
	 */
	@UIEventHandler(UIEventType.ReceivedSingleMsg)
	public void eventOnRefreshOfficialAccountsMsgList(UIEvent uiEvent) {
		ReceivedMessageBodyBean msg = (ReceivedMessageBodyBean) uiEvent.getData("message");
		// Messages from other kinds of chats return early, so the list is not rebuilt for them.
		if (!MessageUtil.isOfficialAccountsMsg(msg)) {
			return;
		}
		getData();
	}
	
	/**
	 * 专属账号关注状态变化的监听方法
	 * 
	 * @param uiEvent
	 */
	@UIEventHandler(UIEventType.OfficialAccountsFollowStatusMsg)
	public void eventOnOfficailAccountsFollowStatus(UIEvent uiEvent) {
		String id = uiEvent.getString("id");
		String status = uiEvent.getString("OFFICIAL_ACCOUNT_FOLLOW_STATUS");
		// Only status "0" removes an entry, checking the same two key suffixes in order as the
		// rename handler; any other status leaves the list untouched.
		if(TextUtils.equals("0", status)){
			String msgKey = id + "public_account_1";
			if (mContactsMap.containsKey(msgKey)) {
				mContactsMap.remove(msgKey);
				notifyListDataChanged();
				return ;
			}
			msgKey = id + "public_account_0";
			if (mContactsMap.containsKey(msgKey)) {
				mContactsMap.remove(msgKey);
				notifyListDataChanged();
				return ;
			}
		}
	}

	// 统一刷新最近会话列表
	@UIEventHandler(UIEventType.RefreshRecentMsg)
	public void eventOnRefreshRecentMsg(UIEvent uiEvent) {
		getData();
	}

	/**
	 * Both this and getTargetId return the same announcement sender id.
	 */
	public String getMessageType() {
		return MessageUtil.getAnnouncementMsgSenderUserId();
	}

	public String getTargetId() {
		return MessageUtil.getAnnouncementMsgSenderUserId();
	}

	public void notifyListDataChanged() {
		// Re-sorts the local map without reading the shared map again, so renames and removals
		// stay visible until the next getData.
		mContactsList = ImListUtil.sortContact(mContactsMap);
		mAdapter.setList(mContactsList);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// onBack already calls finish, and super.onBackPressed then runs the default back handling
		// as well.
		onBack();
		super.onBackPressed();
	}

	public void onBack() {
		this.finish();
	}
}
