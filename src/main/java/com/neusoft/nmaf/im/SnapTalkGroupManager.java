/*
 * Manages discussion groups and team groups for the IM client: it fetches group and member lists,
 * creates groups, invites members and keeps a per-group notify setting. The group list and
 * discussion-group members are read over the IM connection when ImHelper reports it connected, by
 * registering a one-shot IMessageHandler whose reply is parsed on a new thread; otherwise they
 * come from JSON cached in MyKeyValuesStore, while team members are fetched over HTTP. The group
 * list lives under key "list" in store "talkgroupdata", and each group's members under "list" in a
 * store named "talkgroupMembers_" plus the group id. Callers get results through UIEventManager
 * callbacks, either as a map with "list" and a "source" of Local or Server, or as an error code of
 * -1 or -2.
 */
package com.neusoft.nmaf.im;

import android.text.TextUtils;
import android.util.Log;

import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.CommonUtils;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.MyKeyValuesStore;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.PersonalInfoVO;
import com.neusoft.snap.vo.TalkGroupVO;
import com.sxzm.bdzh.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件描述: 群组及讨论组管理
 */
public class SnapTalkGroupManager {

	/**
	 * Single shared instance, created on the first getInstance call; the constructor is private so
	 * every caller goes through it.
	 */
	private static SnapTalkGroupManager instance;

	public static SnapTalkGroupManager getInstance() {
		if (instance == null) {
			instance = new SnapTalkGroupManager();
		}
		return instance;
	}

	private SnapTalkGroupManager() {
	}

	/**
	 * 获取讨论组列表
	 * 
	 * @param callBack
	 */
	public void getListAll(final SnapCallBack callBack) {
		// When connected, the result arrives later through GetTalkGroupListHandler; otherwise the
		// cached list is served at once. Any exception on either path is reported with code -1.
		try {
			if (ImHelper.isImConnected()) {
				IMessageHandler handler = new GetTalkGroupListHandler(callBack);
				ImProvider.getInstance().addHandler(handler);
			} else {

				MyKeyValuesStore skv = new MyKeyValuesStore("talkgroupdata", true);
				String result = skv.getString("list", "");
				List<TalkGroupVO> list = null;
				if (NMafStringUtils.isNotEmpty(result)) {
					list = MyJsonUtils.fromJsonArray(result, TalkGroupVO.class);
				}
				boolean loadLocal = false;
				// A parsed list counts as success even when it is empty; only an empty cache
				// string or a null parse result gives error -2. getTeamGroupMemberListAll differs,
				// as it also rejects an empty cached list.
				if (list != null) {
					loadLocal = true;
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("list", list);
					map.put("source", GetDataSource.Local);
					UIEventManager.getInstance().sendSuccessCallBack(callBack, map);
				}
				if (!loadLocal) {
					UIEventManager.getInstance().sendErrorCallBack(callBack, -2, ResourcesUtil.getString(R.string.common_get_data_failed));
				}
			}
		} catch (Exception e) {
			UIEventManager.getInstance().sendErrorCallBack(callBack, -1, e.toString());
		}
	}

	/**
	 * 获取讨论组列表回调处理
	 * 
	 */
	class GetTalkGroupListHandler implements IMessageHandler {
		/**
		 * Callback that the single reply on the group-list topic is reported to.
		 */
		SnapCallBack callBack;

		GetTalkGroupListHandler(SnapCallBack callBack) {
			this.callBack = callBack;
		}

		@Override
		public String unSub() {
			// Topic ImProvider matches this handler against; for the group list it has no
			// per-request part, unlike the members handler.
			return Constant.Topic.GET_GROUP_LIST.getTopicStr();
		}

		@Override
		public void handlMessage(final ReceivedMessageBean message) {
			// Removed before anything else so the handler acts on one reply only; a later message
			// on the same topic no longer reaches it.
			ImProvider.getInstance().removeHandler(this);
			// 在新线程中保存并回调
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Parsing and the store write run off the thread that delivered the message;
					// the result still goes out through UIEventManager.
					try {
						final List<TalkGroupVO> ts = saveTalkGroupToFile(message);
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("list", ts);
						map.put("source", GetDataSource.Server);
						UIEventManager.getInstance().sendSuccessCallBack(callBack, map);
					} catch (Exception e) {
						e.printStackTrace();
						UIEventManager.getInstance().sendErrorCallBack(callBack, -1, e.toString());
					}
				}
			}).start();
		}

		/**
		 * String messages are ignored on this topic.
		 */
		@Override
		public void handlMessage(String message) {
		}
	}

	// 封装讨论组列表并保存到本地
	public List<TalkGroupVO> saveTalkGroupToFile(ReceivedMessageBean message) {
		// Rebuilds the cached group list from a server reply and returns it. The old cache is read
		// first because notify status is not among the fields copied from the reply.
		List<ReceivedMessageBodyBean> datas = message.getData().getDatas();
		List<TalkGroupVO> interestList = new ArrayList<TalkGroupVO>();
		Map<String, String> notifyStates = new HashMap<String, String>();
		String stored = new MyKeyValuesStore("talkgroupdata", true).getString("list", "");
		if (NMafStringUtils.isNotEmpty(stored)) {
			List<TalkGroupVO> oldList = MyJsonUtils.fromJsonArray(stored, TalkGroupVO.class);
			if (oldList != null) {
				// With duplicate ids in the old list, the later entry's status wins, since
				// HashMap.put overwrites.
				for (TalkGroupVO old : oldList) {
					notifyStates.put(old.getId(), old.getNotifyStatus());
				}
			}
		}
		TalkGroupVO interestVo;
		for (ReceivedMessageBodyBean item : datas) {
			interestVo = new TalkGroupVO();
			interestVo.setId(item.getId());
			interestVo.setCount(item.getCount());
			interestVo.setCreatorId(item.getCreatorId());
			interestVo.setName(item.getName());
			interestVo.setType(item.getType());
			interestVo.setAvatar(item.getAvatar());
			interestVo.setLabel(item.getLabel());
			interestVo.setLabelColor(item.getLabelColor());
			// Groups new to this reply keep the default notify status of TalkGroupVO; for example,
			// an old cache holding g1 with status "1" and a reply of g1 and g2 give g1 status "1"
			// and g2 the default.
			if (notifyStates.containsKey(item.getId())) {
				interestVo.setNotifyStatus(notifyStates.get(item.getId()));
			}
			interestList.add(interestVo);
		}

		MyKeyValuesStore skv = new MyKeyValuesStore("talkgroupdata", true);
		String result = MyJsonUtils.toJsonStr(interestList);
		// Each fetch replaces the whole stored list. The notify status set by
		// changeGroupNotifyState is copied into these new entries by id.
		skv.edit().putString("list", result).commit();
		return interestList;
	}

	/**
	 * 获取某个组群的用户列表
	 * 
	 * @param talkGroupId
	 * @param callBack
	 */
	public void getGroupMemberListAll(final String talkGroupId, final SnapCallBack callBack) {
		// Same connected or offline split as getListAll, but the cache is per group, so each group
		// id has its own stored member list.
		try {
			if (ImHelper.isImConnected()) {
				IMessageHandler handler = new GetTalkGroupMembersListHandler(talkGroupId, callBack);
				ImProvider.getInstance().addHandler(handler);
			} else {
				MyKeyValuesStore skv = new MyKeyValuesStore("talkgroupMembers_" + talkGroupId, true);
				String result = skv.getString("list", "");
				List<ContactsInfoVO> list = null;
				if (NMafStringUtils.isNotEmpty(result)) {
					list = MyJsonUtils.fromJsonArray(result, ContactsInfoVO.class);
				}
				boolean loadLocal = false;
				if (list != null) {
					loadLocal = true;
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("list", list);
					map.put("source", GetDataSource.Local);
					UIEventManager.getInstance().sendSuccessCallBack(callBack, map);
				}
				if (!loadLocal) {
					UIEventManager.getInstance().sendErrorCallBack(callBack, -2, ResourcesUtil.getString(R.string.common_get_data_failed));
				}
			}
		} catch (Exception e) {
			UIEventManager.getInstance().sendErrorCallBack(callBack, -1, e.toString());
		}
	}

	/**
	 * 获取组群用户列表回调处理
	 * 
	 */
	class GetTalkGroupMembersListHandler implements IMessageHandler {
		/**
		 * Handler for one member-list reply, tied to the group id it was created for.
		 */
		SnapCallBack callBack;
		String talkGroupId;

		GetTalkGroupMembersListHandler(String talkGroupId, SnapCallBack callBack) {
			this.callBack = callBack;
			this.talkGroupId = talkGroupId;
		}

		@Override
		public String unSub() {
			// The group id is appended to the topic, so each request waits on a topic specific to
			// that group.
			return Constant.Topic.GET_GROUP_USERS.getTopicStr() + talkGroupId;
		}

		@Override
		public void handlMessage(final ReceivedMessageBean message) {
			ImProvider.getInstance().removeHandler(this);
			// 在新线程中保存并回调
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Only id, name and IM permission are copied into each contact; the whole
						// cached member list for this group is then replaced.
						List<ReceivedMessageBodyBean> datas = message.getData().getDatas();
						List<ContactsInfoVO> list = new ArrayList<ContactsInfoVO>();
						ContactsInfoVO vo;
						for (ReceivedMessageBodyBean item : datas) {
							vo = new ContactsInfoVO();
							vo.setUserId(item.getId());
							vo.setUserName(item.getName());
							vo.setImPermit(item.getImPermit());
							list.add(vo);
						}

						MyKeyValuesStore skv = new MyKeyValuesStore("talkgroupMembers_" + talkGroupId, true);
						String result = MyJsonUtils.toJsonStr(list);
						skv.edit().putString("list", result).commit();
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("list", list);
						map.put("source", GetDataSource.Server);
						UIEventManager.getInstance().sendSuccessCallBack(callBack, map);
					} catch (Exception e) {
						e.printStackTrace();
						UIEventManager.getInstance().sendErrorCallBack(callBack, -1, e.toString());

					}
				}
			}).start();
		}

		@Override
		public void handlMessage(String message) {
		}
	}

	/**
	 * 描述 : 添加讨论组时，根据返回结果更新本地文件
	 * 
	 * @param bodyBean
	 */
	public void addNewTalkGroupToFile(ReceivedMessageBodyBean bodyBean) {

		// Appends one new group to the cached list after a create succeeds; there is no check for
		// an existing entry with the same id, so calling it twice adds two entries.
		MyKeyValuesStore skv = new MyKeyValuesStore("talkgroupdata", true);
		String result = skv.getString("list", "");

		List<TalkGroupVO> list;

		if (!TextUtils.isEmpty(result)) {
			list = MyJsonUtils.fromJsonArray(result, TalkGroupVO.class);
		} else {
			list = new ArrayList<TalkGroupVO>();
		}

		TalkGroupVO vo = new TalkGroupVO();
		// The id comes from discussionGroupId of the creation reply, not from the id field used by
		// saveTalkGroupToFile; notify status, type, avatar and label stay unset until the next
		// full fetch replaces the list.
		vo.setId(bodyBean.getDiscussionGroupId());
		vo.setCount(bodyBean.getCount());
		vo.setCreatorId(bodyBean.getCreatorId());
		vo.setName(bodyBean.getName());

		list.add(vo);

		skv.edit().putString("list", MyJsonUtils.toJsonStr(list)).commit();
	}

	/**
	 * 新建多人群组
	 * 
	 * @param list
	 *            添加的人员列表
	 * @param type
	 *            讨论组类型
	 * @param callBack
	 */
	public void createNormalGroup(List<ContactsInfoVO> list, String type, final SnapCallBack callBack) {
		// Fails at once with -1 when offline, before any request is built.
		if (!CheckNetUtil.isNetworkAvailable()) {
			UIEventManager.getInstance().sendErrorCallBack(callBack, -1, ResourcesUtil.getString(R.string.network_error));
			return;
		}
		final String errmsg = ResourcesUtil.getString(R.string.group_create_group_failed);
		List<String> userIds = new ArrayList<String>();
		// The current user goes first in the id list; appendUserIds then adds the chosen contacts
		// while skipping repeats, so the creator's id is not listed twice.
		userIds.add(UserProfileManager.getInstance().getCurrentUserId());
		appendUserIds(list, userIds);
		String ids = CommonUtils.List2String(userIds);
		RequestParams params = new RequestParams();
		params.put("ids", ids);
		params.put("type", type);

		String url = UrlConstant.getCreateNormalGroupUrl();
		SnapHttpClient.postDirect(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				String code = MyJsonUtils.getString(response, "code");
				String msg = MyJsonUtils.getString(response, "msg");
				// Only code "0" counts as success; any other code passes the server msg to the
				// error callback. The success map carries creatorId, groupId and groupName, and
				// this path leaves the cached group list untouched.
				if (code.equals("0")) {
					JSONObject data = MyJsonUtils.getJSONObject(response, "data");
					Map<String, String> map = new HashMap<String, String>();
					String currentUserId = UserProfileManager.getInstance().getCurrentUserId().trim();
					map.put("creatorId", currentUserId);
					map.put("groupId", MyJsonUtils.getString(data, "discussionGroupId"));
					map.put("groupName", MyJsonUtils.getString(data, "discussionGroupName"));
					UIEventManager.getInstance().sendSuccessCallBack(callBack, map);
				} else {
					UIEventManager.getInstance().sendErrorCallBack(callBack, -1, msg);
				}
			}

			@Override
			public void onFailure(Throwable throwable, String errorResponse) {
				super.onFailure(throwable, errorResponse);
				// Transport failures report the localized creation-failed text rather than the
				// server body.
				UIEventManager.getInstance().sendErrorCallBack(callBack, -1, errmsg);
			}
		});
	}

	/**
	 * 新建单位群
	 * 
	 * @param avatar
	 *            群头像
	 * @param name
	 *            群名称
	 * @param ids
	 *            成员id
	 * @param introduce
	 *            群介绍
	 * @param callBack
	 */
	public void createTeamGroup(String avatar, String name, String ids, String introduce, final SnapCallBack callBack) {
		// Unlike createNormalGroup, ids arrives as an already joined string and is sent unchanged,
		// along with avatar, name and introduce.
		if (!CheckNetUtil.isNetworkAvailable()) {
			UIEventManager.getInstance().sendErrorCallBack(callBack, -1, SnapApplication.getApplication().getString(R.string.network_error));
			return;
		}
		final String errmsg = ResourcesUtil.getString(R.string.group_create_team_group_failed);
		RequestParams params = new RequestParams();
		params.put("avatar", avatar);
		params.put("name", name);
		params.put("ids", ids);
		params.put("introduce", introduce);

		String url = UrlConstant.getImUrl() + "team/create";

		if (!CheckNetUtil.isNetworkAvailable()) {
			UIEventManager.getInstance().sendErrorCallBack(callBack, -1, SnapApplication.getApplication().getString(R.string.network_error));
			return;
		} else {
			SnapHttpClient.postDirect(url, params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, JSONObject response) {
					super.onSuccess(statusCode, response);
					String code = MyJsonUtils.getString(response, "code");
					String msg = MyJsonUtils.getString(response, "msg");
					if (code.equals("0")) {
						JSONObject data = MyJsonUtils.getJSONObject(response, "data");
						Map<String, String> map = new HashMap<String, String>();
						String currentUserId = UserProfileManager.getInstance().getCurrentUserInfo().getUserId().trim();
						map.put("creatorId", currentUserId);
						// Group id and name are trimmed here before they reach the callback.
						map.put("groupId", MyJsonUtils.getString(data, "discussionGroupId").trim());
						map.put("groupName", MyJsonUtils.getString(data, "discussionGroupName").trim());
						UIEventManager.getInstance().sendSuccessCallBack(callBack, map);
					} else {
						UIEventManager.getInstance().sendErrorCallBack(callBack, -1, msg);
					}
				}

				@Override
				public void onFailure(Throwable throwable, String errorResponse) {
					super.onFailure(throwable, errorResponse);
					UIEventManager.getInstance().sendErrorCallBack(callBack, -1, errmsg);
				}
			});
		}

	}

	/**
	 * 新建会话群组
	 * 
	 * @param list
	 *            添加的人员列表
	 * @param type
	 * @param callBack
	 */
	public void createTalkGroup(List<ContactsInfoVO> list, String type, final SnapCallBack callBack) {
		// Creates the group over the IM connection instead of HTTP, sending ids and type as topic
		// parameters.
		if (!CheckNetUtil.isNetworkAvailable()) {
			UIEventManager.getInstance().sendErrorCallBack(callBack, -1, SnapApplication.getApplication().getString(R.string.network_error));
			return;
		}
		final List<String> userIds = new ArrayList<String>();
		String errmsg = ResourcesUtil.getString(R.string.group_create_group_failed);
		userIds.add(UserProfileManager.getInstance().getCurrentUserInfo().getUserId());
		appendUserIds(list, userIds);

		// Final because the handler reuses this map to build both the expected reply destination
		// and its unsub topic.
		final Map<String, String> paramsMap = new HashMap<String, String>();

		paramsMap.put("ids", CommonUtils.List2String(userIds));
		paramsMap.put("type", type);

		try {
			ImProvider.getInstance().subscribeWithParams(Constant.Topic.CREATE_GROUP.getTopicStr(), paramsMap, new IMessageHandler() {

				@Override
				public void handlMessage(ReceivedMessageBean message) {
					ImProvider.getInstance().removeHandler(this);
					// A reply counts only when its destination equals this request's topic with
					// paramsMap substituted into it.
					if (message.getDestination().equals(CommonUtils.replaceStr(Constant.Topic.CREATE_GROUP.getTopicStr(), paramsMap))) {
						// Only code -1 counts as failure here; any other numeric code is treated
						// as success. After the success callback the new group is appended to the
						// cached list through addNewTalkGroupToFile.
						if (Integer.parseInt(message.getData().getCode()) == -1) {
							String msg = message.getData().getMsg();
							UIEventManager.getInstance().sendErrorCallBack(callBack, -1, msg);
						} else {
							Map<String, String> map = new HashMap<String, String>();
							String currentUserId = UserProfileManager.getInstance().getCurrentUserInfo().getUserId().trim();
							map.put("creatorId", currentUserId);
							map.put("groupId", message.getData().getDiscussionGroupId().trim());
							map.put("groupName", message.getData().getDiscussionGroupName().trim());
							UIEventManager.getInstance().sendSuccessCallBack(callBack, map);
							addNewTalkGroupToFile(message.getData());
						}
					}
				}

				@Override
				public void handlMessage(String message) {
				}

				@Override
				public String unSub() {
					return CommonUtils.replaceStr(Constant.Topic.CREATE_GROUP.getTopicStr(), paramsMap);
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
			// Only a failure while subscribing reaches this catch; the reply itself is handled
			// later by the handler.
			UIEventManager.getInstance().sendErrorCallBack(callBack, -1, errmsg);
		}
	}

	/**
	 * Adds each contact's user id to userIds unless already present, keeping first-seen order; for
	 * example, userIds [A] and contacts B, A, B give [A, B]. Each contains call scans the list, so
	 * cost grows with the square of the count.
	 */
	void appendUserIds(List<ContactsInfoVO> list, List<String> userIds) {
		for (int i = 0; i < list.size(); i++) {
			if (!userIds.contains(list.get(i).getUserId()))
				userIds.add(list.get(i).getUserId());
		}
	}

	/**
	 * 邀请成员加入群
	 * 
	 * @param groupId
	 *            群id
	 * @param list
	 *            人员列表
	 * @param callBack
	 */
	public void addTalkGroupMembers(String groupId, List<ContactsInfoVO> list, final SnapCallBack callBack) {
		// Invites contacts to an existing group over HTTP without a network pre-check; userIds
		// starts empty, so the current user is not added here.
		ArrayList<String> userIds = new ArrayList<String>();
		final String errmsg = ResourcesUtil.getString(R.string.group_add_member_failed);
		appendUserIds(list, userIds);
		RequestParams params = new RequestParams();
		params.put("discussionGroupId", groupId);
		// Ids are joined with a comma separator before being sent.
		String ids = NMafStringUtils.mergeStr(userIds, ",", "");
		params.put("ids", ids);
		String url = UrlConstant.getImUrl() + "group/invite";
		try {
			ImHelper.getImHttpClient().post(SnapApplication.getApplication(), url, params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(JSONObject response) {
					super.onSuccess(response);
					Log.i("snap_im", "group/invite:" + response);
					// The raw response JSON goes to the success callback as is; no code field is
					// checked, so callers must inspect it themselves.
					UIEventManager.getInstance().sendSuccessCallBack(callBack, response);
				}

				@Override
				public void onFailure(Throwable throwable, String errorResponse) {
					super.onFailure(throwable, errorResponse);
					UIEventManager.getInstance().sendErrorCallBack(callBack, -1, errmsg);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			UIEventManager.getInstance().sendErrorCallBack(callBack, -1, errmsg);
		}

	}

	/**
	 * Loads team members over HTTP, caching a successful answer and falling back to the team's
	 * cached list when the server reports an error code or the request fails.
	 */
	public void getTeamGroupMemberListAll(final String talkGroupId, final SnapCallBack callBack) {
		final RequestParams params = new RequestParams();
		UserProfileManager.getInstance().getCurrentUserId();
		params.put("teamId", talkGroupId);

		String url = UrlConstant.getImUrl() + "team/members";
		SnapHttpClient.getDirect(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				super.onSuccess(statusCode, response);
				try {
					// getString throws JSONException when code is missing, which the catch below
					// turns into error -2.
					String code = response.getString("code");
					if (TextUtils.equals("0", code)) {
						JSONArray data = MyJsonUtils.getJSONArray(response, "data");
						if (data != null) {
							List<ContactsInfoVO> contacts = new ArrayList<ContactsInfoVO>();
							for (int i = 0; i < data.length(); i++) {
								// Each array entry is parsed as PersonalInfoVO and converted with
								// ContactUtils, and the converted list then replaces the cached
								// members of this team.
								PersonalInfoVO userInfo = MyJsonUtils.fromJson(data.getJSONObject(i).toString(), PersonalInfoVO.class);
								contacts.add(ContactUtils.createContactByPersonal(userInfo));
							}

							MyKeyValuesStore skv = new MyKeyValuesStore("talkgroupMembers_" + talkGroupId, true);
							String result = MyJsonUtils.toJsonStr(contacts);
							skv.edit().putString("list", result).commit();

							Map<String, Object> map = new HashMap<String, Object>();
							map.put("list", contacts);
							map.put("source", GetDataSource.Server);// 数据来源--服务器
							UIEventManager.getInstance().sendSuccessCallBack(callBack, map);
						}
					} else {

						MyKeyValuesStore skv = new MyKeyValuesStore("talkgroupMembers_" + talkGroupId, true);
						String result = skv.getString("list", "");
						List<ContactsInfoVO> list = null;
						if (NMafStringUtils.isNotEmpty(result)) {
							list = MyJsonUtils.fromJsonArray(result, ContactsInfoVO.class);
						}
						boolean loadLocal = false;
						// Here an empty cached list counts as no data, so the caller gets -2
						// rather than an empty Local result.
						if (list != null && list.size() > 0) {
							loadLocal = true;
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("list", list);
							map.put("source", GetDataSource.Local);
							UIEventManager.getInstance().sendSuccessCallBack(callBack, map);
						}
						if (!loadLocal) {
							UIEventManager.getInstance().sendErrorCallBack(callBack, -2, ResourcesUtil.getString(R.string.common_get_data_failed));
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
					UIEventManager.getInstance().sendErrorCallBack(callBack, -2, ResourcesUtil.getString(R.string.common_get_data_failed));
				}
			}

			@Override
			public void onFailure(Throwable throwable, String errorResponse) {
				// On transport failure the same cache fallback runs as for a non-zero code.
				MyKeyValuesStore skv = new MyKeyValuesStore("talkgroupMembers_" + talkGroupId, true);
				String result = skv.getString("list", "");
				List<ContactsInfoVO> list = null;
				if (NMafStringUtils.isNotEmpty(result)) {
					list = MyJsonUtils.fromJsonArray(result, ContactsInfoVO.class);
				}
				boolean loadLocal = false;
				if (list != null && list.size() > 0) {
					loadLocal = true;
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("list", list);
					map.put("source", GetDataSource.Local);
					UIEventManager.getInstance().sendSuccessCallBack(callBack, map);
				}
				if (!loadLocal) {
					UIEventManager.getInstance().sendErrorCallBack(callBack, -2, ResourcesUtil.getString(R.string.common_get_data_failed));
				}
			}
		});

	}

	/**
	 * 描述：改变对组的通知状态
	 * 
	 * @param talkGroupId
	 * @param isReceive
	 */
	public void changeGroupNotifyState(String talkGroupId, boolean isReceive) {

		// Records in the cached group list whether the user receives notifications from one group;
		// saveTalkGroupToFile carries the value over on the next fetch.
		MyKeyValuesStore skv = new MyKeyValuesStore("talkgroupdata", true);
		String result = skv.getString("list", "");

		List<TalkGroupVO> list;
		if (TextUtils.isEmpty(result)) {
			list = new ArrayList<TalkGroupVO>();
		} else {
			list = MyJsonUtils.fromJsonArray(result, TalkGroupVO.class);
		}

		for (TalkGroupVO vo : list) {
			if (TextUtils.equals(talkGroupId, vo.getId())) {
				// isReceive true is stored as "0" and false as "1". Every entry with a matching id
				// is updated, and with no match the list is written back unchanged.
				vo.setNotifyStatus(isReceive ? "0" : "1");
			}
		}
		skv.edit().putString("list", MyJsonUtils.toJsonStr(list)).commit();
	}

}
