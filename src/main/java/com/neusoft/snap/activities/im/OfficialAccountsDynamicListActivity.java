package com.neusoft.snap.activities.im;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.EscapeUtil;
import com.neusoft.nmaf.im.IMessageHandler;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.ImProvider;
import com.neusoft.nmaf.im.beans.ReceivedMessageBaseBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.R;
import com.neusoft.snap.adapters.ImContactsAdapter;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.ImListUtil;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.vo.RecentChatVO;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公众账号留言
 *
 */
public class OfficialAccountsDynamicListActivity extends NmafFragmentActivity {
	private SnapTitleBar mTitleBar;
	private ListView mListView;
	private ImContactsAdapter mAdapter;
	private static ConcurrentHashMap<String, ReceivedMessageBodyBean> contactsMap;// 联系人map表
	private static List<Map.Entry<String, ReceivedMessageBodyBean>> contactsList;// 联系人list

	private String targetUserId = "public_account";// 点对点 发送给对方、群聊 发送的组id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_official_accounts_dynamic_list);

		initView();
		initListeners();
		initData();

		ImListUtil.setRecentMsgAllReadIfExist(targetUserId, "public_account");
	}

	public String getMessageType() {
		return "public_account";
	}

	public String getTargetId() {
		return "public_account";
	}

	public void initView() {
		mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
		mListView = (ListView) findViewById(R.id.mListView);

		this.dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
	}

	public void initListeners() {
		mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 设置未读消息全部已读
				ImListUtil.setRecentMsgAllReadIfExist(targetUserId, "public_account");
				OfficialAccountsDynamicListActivity.this.finish();
			}
		});
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
	}

	public void initData() {
		subChatStartHandler();
		mAdapter = new ImContactsAdapter(getActivity());
		mListView.setAdapter(mAdapter);

		contactsMap = new ConcurrentHashMap<>(30);

		getDataFromDB();
		getDataFromServer();
	}

	public void getDataFromDB() {
		// 公众号留言列表
		List<RecentChatVO> cList = SnapDBManager.getInstance(getApplicationContext()).obtainOfficialAccountsDynamicRecent();
		List<ReceivedMessageBodyBean> _cList = new ArrayList<ReceivedMessageBodyBean>();
		constructContactList(_cList, cList);

		MessageUtil.constructContatcMap(contactsMap, _cList);
		contactsList = ImListUtil.sortContact(contactsMap);
		mAdapter.setList(contactsList);
		mAdapter.notifyDataSetChanged();
	}

	public void getDataFromServer() {

		if (!CheckNetUtil.isNetworkAvailable()) {
			return;
		}
		String url = UrlConstant.getImUrl() + "panel-recent-public-account";
		RequestParams param = new RequestParams();
		param.put("isWebFlag", "1");
		SnapHttpClient.getDirect(url, param, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);

				int code = MyJsonUtils.getInt(response, "code", -1);
				String msg = MyJsonUtils.getString(response, "msg");
				if (code == 0) {
					JSONArray jsonArray = MyJsonUtils.getJSONArray(response, "data");
					if (jsonArray != null) {
						List<ReceivedMessageBodyBean> msgList = new ArrayList<ReceivedMessageBodyBean>();
						for (int i = 0; i < jsonArray.length(); i++) {
							try {

								ReceivedMessageBodyBean msg1 = new ReceivedMessageBodyBean();
								EscapeUtil.wair(msg1, new ReceivedMessageBaseBean(), (JSONObject) jsonArray.get(i));
								msg1.setTime(msg1.getChatTime());
								msgList.add(msg1);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						MessageUtil.handleOfficailAccountsOptionalRecentChatList(msgList);
						MessageUtil.constructContatcMap(contactsMap, msgList);
						contactsList = ImListUtil.sortContact(contactsMap);
						mAdapter.setList(contactsList);
						mAdapter.notifyDataSetChanged();
					}
				}

			}

			@Override
			public void onFailure(Throwable throwable, String errorResponse) {
				super.onFailure(throwable, errorResponse);
			}
		});

	}

	// 统一刷新最近会话列表：重新读取本地表中的会话及其未读数（如某公众号的会话已读）
	@UIEventHandler(UIEventType.RefreshRecentMsg)
	public void eventOnRefreshRecent(UIEvent uiEvent) {
		getDataFromDB();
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

		String msgKey = id + "public_account_1";
		if (TextUtils.equals("0", status)) {
			contactsMap.remove(msgKey);
			notifyListDataChanged(true);
		}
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

		String msgKey = id + "public_account_1";
		if (contactsMap.containsKey(msgKey)) {
			ReceivedMessageBodyBean msg = contactsMap.get(msgKey);
			msg.setName(name);
			msg.setRecipientName(name);
			notifyListDataChanged(true);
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

		if (!TextUtils.equals("public_account_1", messageType)) {

			return;
		}

		String msgKey = targetId + messageType;
		contactsMap.remove(msgKey);
		notifyListDataChanged(true);
		if (contactsMap.isEmpty()) {
			UIEvent uiEvent0 = new UIEvent();
			uiEvent0.setType(UIEventType.ClearChatRecent);
			uiEvent0.putData("targetId", "public_account");
			uiEvent0.putData("messageType", "public_account");
			UIEventManager.getInstance().broadcast(uiEvent0);
		}
	}

	/**
	 * 有新消息的监听方法
	 *
	 * @param uiEvent
	 */
	@UIEventHandler(UIEventType.ReceivedSingleMsg)
	public void eventOnReceivedMsg(UIEvent uiEvent) {
		String targetUserId = (String) (uiEvent.getData("targetUserId"));
		String messageType = (String) (uiEvent.getData("message_type"));
		ReceivedMessageBodyBean msg = (ReceivedMessageBodyBean) uiEvent.getData("message");
		if (msg == null) {
			return;
		}
		if (!TextUtils.equals("public_account_1", msg.getType())) {

			return;
		}

		// 以会话对方id加消息类型作为会话的key
		String msgKey = targetUserId + msg.getType();
		if (!contactsMap.containsKey(msgKey)) {// 如果当前复制到最近会话的消息不存在
			ReceivedMessageBodyBean newMsg = new ReceivedMessageBodyBean();
			newMsg.setSecurityFlag(msg.getSecurityFlag());
			newMsg.setType(msg.getType());
			newMsg.setUserId(targetUserId);
			newMsg.setName(msg.getName());
			newMsg.setMessage(msg.getMessage());
			newMsg.setAvatar(msg.getAvatar());
			newMsg.setTime(msg.getTime());

			if (!MessageUtil.isSendMsg(msg)) {// 是接收的消息
				if (ImHelper.CURRENT_CHAT_USERID.equals(msg.getSender()) && ImHelper.CURRENT_CHAT_TYPE.equals(msg.getType())) {
					newMsg.setNewMsgCtr(0);
				} else {
					newMsg.setNewMsgCtr(1);
				}
			}
			contactsMap.put(msgKey, newMsg);
			notifyListDataChanged(true);
		} else {// 消息如果已经存在
			ReceivedMessageBodyBean _msg = contactsMap.get(msgKey);
			_msg.setMessage(msg.getMessage());
			_msg.setSenderName(msg.getSenderName());
			_msg.setTime(msg.getTime());
			_msg.setLocalMsgStatus(0);
			msg.setType(_msg.getType());
			_msg.setAvatar(msg.getAvatar());
			_msg.setName(msg.getSenderName());
			if (!MessageUtil.isSendMsg(msg)) {

				if (ImHelper.CURRENT_CHAT_USERID.equals(msg.getSender()) && ImHelper.CURRENT_CHAT_TYPE.equals(msg.getType())) {
					_msg.setNewMsgCtr(0);
				} else {
					int ctr = _msg.getNewMsgCtr();
					_msg.setNewMsgCtr(++ctr);
				}
				_msg.setName(msg.getSenderName());
			}

			// 如果当前收到的消息就是已经存在的最近会话第一个人 则不需要重新排序
			Boolean resort = true;

			if (contactsList != null && contactsList.size() > 0 && msgKey.equals(contactsList.get(0).getKey())) {
				resort = false;
			}
			notifyListDataChanged(resort);
		}

	}

	/**
	 * 通知刷新联系人列表界面,条件不重新排序
	 *
	 * @param needSort
	 */
	public void notifyListDataChanged(boolean needSort) {
		if (needSort) {
			contactsList = ImListUtil.sortContact(contactsMap);
		}

		mAdapter.setList(contactsList);
		mAdapter.notifyDataSetChanged();
	}

	private void constructContactList(List<ReceivedMessageBodyBean> contactList, List<RecentChatVO> cList) {
		for (RecentChatVO chat : cList) {
			contactList.add(MessageUtil.makeMessageBodyBean(chat));
		}
	}

	@Override
	protected void onDestroy() {
		subChatEndHandler();
		super.onDestroy();
	}

	private void subChatStartHandler() {
		List<String> targetList = new ArrayList<String>(); // 目标用户ID集合
		targetList.add(this.targetUserId);
		ImProvider.getInstance().subscribe(Constant.Topic.MOBILE_GROUP_CHAT_START.getTopicStr(), targetList, new IMessageHandler() {

			public String unSub() {
				// 返回当前Handler的id，以便在取消订阅的时候，能够与其他的Handler做出区别
				return Constant.Topic.MOBILE_GROUP_CHAT_START.getTopicStr() + targetUserId;
			}

			@Override
			public void handlMessage(String message) {
				ImProvider.getInstance().removeHandler(Constant.Topic.MOBILE_GROUP_CHAT_START, targetUserId);
			}

			@Override
			public void handlMessage(ReceivedMessageBean msg) {

			}
		});
	}

	private void subChatEndHandler() {
		List<String> targetList = new ArrayList<String>(); // 目标用户ID集合
		targetList.add(this.targetUserId);
		ImProvider.getInstance().subscribe(Constant.Topic.MOBILE_GROUP_CHAT_END.getTopicStr(), targetList, new IMessageHandler() {

			public String unSub() {
				// 返回当前Handler的id，以便在取消订阅的时候，能够与其他的Handler做出区别
				return Constant.Topic.MOBILE_GROUP_CHAT_END.getTopicStr() + targetUserId;
			}

			@Override
			public void handlMessage(String message) {
				ImProvider.getInstance().removeHandler(Constant.Topic.MOBILE_GROUP_CHAT_END, targetUserId);
			}

			@Override
			public void handlMessage(ReceivedMessageBean msg) {

			}
		});
	}
}
