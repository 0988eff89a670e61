/*
 * Sends a first chat message either to one customer manager or to a team group chat, then moves on
 * to the full chat screen. onCreate posts to the advert endpoint, and its reply sets Role. For
 * role 2, getData fetches the manager and the dial button is set up. For role 3, initData either
 * reads an existing team group or creates one on the IM server with createGroupHttp and then
 * reports it with upGroup. initIm registers IM topic handlers that save incoming single and group
 * messages to the local database, send broadcasts, and track contacts and groups in contactsMap
 * and groupDataList. Text, voice, image and pan-file messages go to the role's target; a send
 * acknowledgement or failure event makes changePageHandler call changePage, which opens
 * ChatActivity or TalkGroupChatActivity and finishes this screen.
 */
package com.neusoft.snap.pingan.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.neusoft.libuicustom.SnapAlertDialog;
import com.neusoft.nmaf.common.NMafAppManager;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.IMessageHandler;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.ImListener;
import com.neusoft.nmaf.im.ImProvider;
import com.neusoft.nmaf.im.SnapChatManager;
import com.neusoft.nmaf.im.SnapSdkMain;
import com.neusoft.nmaf.im.SnapTalkGroupManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.CommonUtils;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.MyFileUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.im.BaseChatActivity;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.activities.im.TalkGroupChatActivity;
import com.neusoft.snap.adapters.PhotoAdapter;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.pingan.utils.PingAnUtils;
import com.neusoft.snap.utils.ImListUtil;
import com.neusoft.snap.utils.IntentUtil;
import com.neusoft.snap.utils.LocalPicUtil;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.SnapUtils;
import com.neusoft.snap.views.AudioRecorderButton;
import com.neusoft.snap.vo.FileVO;
import com.neusoft.snap.vo.MessageVO;
import com.neusoft.snap.vo.RecentChatVO;
import com.snap.emoji.EmojiconEditText;
import com.snap.emoji.EmojiconGridFragment;
import com.snap.emoji.EmojiconsFragment;
import com.snap.emoji.emoji.Emojicon;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reuses BaseChatActivity's chat state (mHandler, provider, mSnapDBManager, editUserComment,
 * btnSpeak, selectPicUriMap and the other widgets assigned here) rather than declaring its own. It
 * is also the click listener for every wired view and the emoji picker's click and backspace
 * listener.
 */
public class ExpertActivity extends BaseChatActivity implements View.OnClickListener, EmojiconGridFragment.OnEmojiconClickedListener,
        EmojiconsFragment.OnEmojiconBackspaceClickedListener {


    /**
     * Static handle assigned in onCreate, so it points at the most recently created instance of
     * this screen.
     */
    public static ExpertActivity inStance;
    private LinearLayout ExpertShow;
    /**
     * Seven advert tiles found in initAdvert; onClick maps them in order to toAdvertView indexes 1
     * to 7.
     */
    private View AdvertOne, AdvertTwo, AdvertThree, AdvertFour, AdvertFive;
    private View AdvertSix, AdvertServen;

    /**
     * Posted by getData with the role, to fetch the customer manager for role 2.
     */
    private String ExpertUrl = PingAnUtils.Url_PingAn + "mobile/quickQA/getquickaqInfo";//一键问答接口
    /**
     * Posted by initData with no parameters; its reply carries the role, team state and group info
     * that decide the chat target.
     */
    String AdUrl = PingAnUtils.Url_PingAn + "AdInfo/adInfo/getMaxUpdTimeAdInfo";//广告接口
    /**
     * Posted by upGroup after createGroupHttp succeeds, reporting the new group's id, name and
     * creator.
     */
    String upGroup = PingAnUtils.Url_PingAn + "AdInfo/adInfo/creategroup";//上传群组信息的接口

    /**
     * Read from the advert reply only when Role is above 2, and used by createGroupHttp as the
     * start of the new group's name; empty otherwise.
     */
    private String orgName = "";//团队名称
    /**
     * Parsed from existTeam for team roles: 0 sends the flow to group creation, and any other
     * value reads the existing groupInfo.
     */
    private int ExistGroup = 1;//团队是否存在

    /**
     * What-code that changePageHandler acts on; the send-ack and send-failure event handlers post
     * it to leave this screen for the chat.
     */
    public final static int MSG_CODE_LIST_DATA_CHANGED = 1;
    public final static int MSG_START_CONFRENCE = 2;

    /**
     * Customer manager's user id, filled by getData for role 2 and empty until that reply arrives.
     * It is the recipient of single-chat text, voice and pan-file messages, and the value
     * getTargetId returns.
     */
    public String targetUserId = "";
    private String targetUserName = "";//目标name
    private String targetUserAvatarUrl = "";//目标头像url
    /**
     * Manager's mobile number from getData, handed to setPhone for the dial button.
     */
    private String Phone = "";

    /**
     * Set either from groupInfo in initData or from the create reply in createGroupHttp; role 3
     * sends go to it and canHandleGroupBubbleLongClick matches against it.
     */
    public String groupId = "";//讨论组id
    private String creatorId = "";//创建者id
    private String groupName = "";//群名称


    private boolean receiveCallBack = true;

    /**
     * Static markers of the chat that is currently open. handleSingleMsg and setContatctExistInfo
     * compare them with a message's sender, recipient and type to keep that chat's unread count at
     * 0. This class only reads them, so they hold whatever other code set, or empty.
     */
    public static String CURRENT_CHAT_TYPE = "";
    public static String CURRENT_CHAT_USERID = "";

    /**
     * Single-chat contacts keyed by peer id plus "user", e.g. "u7user". initView replaces it with
     * a new map, so each new instance starts empty; handleSingleMsg adds entries only when an
     * online-status reply arrives.
     */
    private static ConcurrentHashMap<String, ReceivedMessageBodyBean> contactsMap;//所有单聊用户

    /**
     * Known groups. The merge and iteration blocks lock on the list itself because IM handlers use
     * it. Duplicates are judged by contains(), so the bean's equals defines what counts as the
     * same group.
     */
    private final List<ReceivedMessageBodyBean> groupDataList = new ArrayList<ReceivedMessageBodyBean>();
    /**
     * 0 until initData's reply; after that, 2 means a single chat with the customer manager and 3
     * a team group chat, with 4 folded into 3. Send paths, changePage and the failure handler
     * branch on 2 and 3 only.
     */
    private int Role = 0;

    /**
     * The expandable panel under the input bar; layoutAdd (attachment options) and layoutEmo
     * (emoji grid) are its two alternative contents, switched in onClick.
     */
    protected LinearLayout layoutMore;
    protected LinearLayout layoutAdd;
    protected LinearLayout layoutEmo;

    /**
     * Created on the main thread while the activity is built, so changePage runs on the main
     * thread even if the events that post here arrive on another thread.
     */
    private Handler changePageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int code = msg.what;
            if (code == MSG_CODE_LIST_DATA_CHANGED) {
                changePage();
            }
        }
    };


    /**
     * Returns the shared static map; it is null until an instance's initView has run.
     */
    public static ConcurrentHashMap<String, ReceivedMessageBodyBean> getContactsMap() {
        return contactsMap;
    }

    /**
     * Small-size avatar URL of the current target, resolved through getTargetId, so it is built
     * from an empty id before getData fills targetUserId.
     */
    @Override
    public String getAvatarUrl() {
        return UrlConstant.getUserAvatarUrlSmall(this.getTargetId());
    }

    /**
     * Single chats use the type "user"; role 2 sends use it and canHandleBubbleLongClick matches
     * against it.
     */
    @Override
    public String getMessageType() {
        return "user";
    }

    @Override
    public String getTargetId() {
        return targetUserId;
    }

    @Override
    public String getTargetName() {
        return targetUserName;
    }

    /**
     * True only for a "user" message whose sender or recipient is the manager. Example: with
     * targetUserId "m1", a "user" message from me to "m1" gives true, and a group message to "m1"
     * gives false. eventOnSendMsgFail uses it to ignore failures from other chats.
     */
    @Override
    protected boolean canHandleBubbleLongClick(ReceivedMessageBodyBean receivedMessageBodyBean) {
        return NMafStringUtils.equals(receivedMessageBodyBean.getType(), getMessageType())
                && (NMafStringUtils.equals(targetUserId, receivedMessageBodyBean.getSender())
                || NMafStringUtils.equals(receivedMessageBodyBean.getRecipient(), targetUserId));
    }

    /**
     * 创建方法
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of these calls matters. initData only starts an HTTP request, and its callback
        // fills Role, groupId and the target user later; it shows the phone button for role 2, as
        // initView's Role check still sees 0. initView creates contactsMap, which
        // handleSingleMsg reads, so it has to run before initIm. initIm can call connectSuccess
        // straight away and start taking messages. mSnapDBManager must also be set before initIm,
        // because the IM handlers write to it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pingan_activity_expert);
        initData();
        inStance = this;
        mSnapDBManager = SnapDBManager.getInstance(SnapApplication.getApplication());
        initAdvert();
        initView();//初始化控件
        initBottomView();//初始化按钮
        initIm();//初始化im
    }


    /**
     * Fetches the role and team data. The reply is handled only when isNetSuccess accepts its
     * code; otherwise nothing happens here and Role stays 0.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        SnapHttpClient.postDirect(AdUrl, params, new JsonHttpResponseHandler() {
            public void onSuccess(int rCode, JSONObject response) {
                super.onSuccess(response);
                try {
                    Log.d("广告的数据", response.toString());
                    String code = response.getString("code");
                    if (PingAnUtils.isNetSuccess(code)) {
                        JSONObject data = response.getJSONObject("data");
                        // The adinfo value is not used, but getJSONObject throws when it is
                        // missing, which lands in the catch below: a toast and onBackPressed.
                        data.getJSONObject("adinfo");
                        String role = data.getString("role");
                        Role = Integer.parseInt(role);
                        // From here on role 4 is handled exactly like 3, so no later check sees 4.
                        if (Role == 4) {
                            Role = 3;
                        }
                        // The voice button flag is set here as well as in initBottomView, because
                        // that earlier check ran while Role was still 0: flag 1 for the single
                        // chat, 2 for the group.
                        if (Role == 2) {
                            btnSpeak.setFlag(1);
                        } else if (Role == 3) {
                            btnSpeak.setFlag(2);
                        }
                        // Both tests together hold only for Role above 2, so after the fold only
                        // role 3 reads orgName.
                        if (Role > 1&&Role>2) {
                            orgName = data.getString("orgName");
                        }
                        if (Role == 3 || Role == 4) {
                            String existTeam = data.getString("existTeam");//团队是否存在
                            ExistGroup = Integer.parseInt(existTeam);
                            // existTeam "0" means the team has no group yet, and only role 3 goes
                            // on to create one.
                            if (ExistGroup == 0) {
                                if (Role == 3) {
                                    // Manager ids from this array become the ids parameter of
                                    // createGroupHttp.
                                    JSONArray productMgrs = data.getJSONArray("productMgrs");
                                    // This joins the manager ids with commas and drops the
                                    // trailing comma, so ["a","b"] becomes "a,b". An empty
                                    // productMgrs creates no group.
                                    StringBuffer sb = new StringBuffer();
                                    for (int i = 0; i < productMgrs.length(); i++) {
                                        sb.append(productMgrs.get(i).toString() + ",");
                                    }
                                    if (sb.length() > 0) {
                                        createGroupHttp(sb.substring(0, sb.length() - 1).toString());//创建群组
                                    } else {
                                        Toast.makeText(getApplicationContext(), R.string.team_creat_failed, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                // Existing team: the group's id, name and creator are kept for
                                // group sends and changePage. A missing key throws JSONException,
                                // so the catch closes the screen.
                                JSONObject groupInfo = data.getJSONObject("groupInfo");
                                groupId = groupInfo.getString("groupid");
                                groupName = groupInfo.getString("groupname");
                                creatorId = groupInfo.getString("creatorid");
                                if (groupId == null) {
                                    Toast.makeText(getApplicationContext(), R.string.login_in_error_info, Toast.LENGTH_SHORT).show();
                                    onBackPressed();
                                }
                            }
                        } else if (Role == 2) {
                            // Role 2 shows the dial area in the header and fetches the manager;
                            // the dial listener is attached only later, in setPhone, once the
                            // number arrives.
                            findViewById(R.id.expert_head_right_lin).setVisibility(View.VISIBLE);
                            getData(Role);
                        }
                    }
                } catch (JSONException e) {
                    // Any missing or mistyped field in the reply ends here: a toast, then
                    // onBackPressed leaves the screen.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), R.string.login_init_failed, Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
            }

        });
    }

    /**
     * 请求服务器，创建群组
     */
    private void createGroupHttp(String Ids) {

        // Creates the team group on the IM server with the current user as creator and Ids
        // (comma-separated, from initData) as members; type "1" is sent as given. On success it
        // stores the returned id and name and then calls upGroup, which needs those fields set
        // first. A failure or a bad reply only shows team_creat_failed and leaves groupId empty.
        RequestParams params = new RequestParams();
        // The current user's id is trimmed before use, so surrounding whitespace in the stored id
        // is not sent.
        params.put("creatorId", UserProfileManager.getInstance().getCurrentUserInfo().getUserId().toString().trim());
        params.put("ids", Ids);
        params.put("type", "1");
        // The group name is orgName followed by the localized service-group suffix; with an empty
        // orgName it is the suffix alone.
        params.put("groupName", orgName+getString(R.string.login_in_service_group));
        String url = UrlConstant.getImUrl() + "api/group/create";// 创建群的API

        SnapHttpClient.postDirect(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                Log.d("利用http接口创建群组", "返回:" + response);
                try {
                    String code = response.getString("code");
                    if (PingAnUtils.isNetSuccess(code)) {
                        JSONObject data = response.getJSONObject("data");

                        groupId = data.getString("discussionGroupId");
                        groupName = data.getString("discussionGroupName");
                        // The creator is the current user, matching the creatorId sent in the
                        // request.
                        creatorId = UserProfileManager.getInstance().getCurrentUserInfo().getUserId().toString().trim();
                        upGroup();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getApplicationContext(), R.string.team_creat_failed, Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Toast.makeText(getApplicationContext(), R.string.team_creat_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 上传群组信息
     */
    private void upGroup() {
        // Reports groupId, groupName and creatorId, as set by createGroupHttp, to the advert
        // server. The reply code is checked but nothing on the screen changes either way, and a
        // reply without a code is ignored.
        RequestParams params = new RequestParams();

        params.put("groupid", groupId);
        params.put("groupname", groupName);
        params.put("creatorid", creatorId);
        Log.d("上传群组信息", upGroup);

        SnapHttpClient.postDirect(upGroup, params, new JsonHttpResponseHandler() {
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                try {

                    String code = response.getString("code");
                    PingAnUtils.isNetSuccess(code);
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * 初始化IM
     */
    private void initIm() {
        // Connects this screen to the IM provider singleton. If already connected, it calls
        // connectSuccess directly so the four handlers are registered at once; in that branch
        // imListener itself is not added to the provider. Otherwise it sets the helper's retry,
        // connecting and logged-in flags, adds imListener so connectSuccess runs once the
        // connection comes up, and starts the connection.
        provider = ImProvider.getInstance();
        //连接到IM服务
        if (ImHelper.isImConnected()) {
            Log.e("jw", "im is connected");
            imListener.connectSuccess("");
        } else {
            Log.d("expertActivity","初始化IM服务");
            ImHelper.setDoRetryConn(true);
            ImHelper.setImConnecting(false);
            ImHelper.setImLogined(true);
            ImProvider.getInstance().addImListener(imListener);
            ImHelper.connectToIm(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The provider is a singleton that outlives this screen: the listener and handlers
        // registered by initIm are taken off it again.
        provider.removeImListener(imListener);
        provider.removeHandler(singleMsgHandler);
        provider.removeHandler(getGroupList);
        provider.removeHandler(offlineMsgHandler);
        provider.removeHandler(getNewGroupHandler);
    }

    /**
     * Registers the topic handlers once the IM connection is up; the userId argument is not used.
     * On close or error it hides the loading indicator and shows network_error; only the error
     * path checks getActivity for null.
     */
    private ImListener imListener = new ImListener() {
        @Override
        public void connectSuccess(String userId) {
            // All four handlers are added on every call; getGroupList removes itself after its
            // first reply.
            provider.addHandler(singleMsgHandler);
            provider.addHandler(getGroupList);
            provider.addHandler(offlineMsgHandler);
            provider.addHandler(getNewGroupHandler);
        }

        @Override
        public void connectClosed(int closeCode, String closeMsg, boolean remote) {
            hideLoading();
            SnapToast.showToast(getActivity(), getActivity().getString(R.string.network_error));
        }

        @Override
        public void connectError(Exception ex) {
            hideLoading();
            if (getActivity() != null) {
                SnapToast.showToast(getActivity(), getActivity().getString(R.string.network_error));
            }
        }
    };

    /**
     * Handles GET_NEW_GROUPS pushes that list the current user among the members. It builds a
     * group entry, adds it to groupDataList, saves it as a recent chat, subscribes to the group's
     * topics, notifies the list and records the group in SnapTalkGroupManager's file. Pushes that
     * leave the user out are ignored.
     */
    private IMessageHandler getNewGroupHandler = new IMessageHandler() {

        @Override
        public String unSub() {
            return Constant.Topic.GET_NEW_GROUPS.getTopicStr();
        }

        @Override
        public void handlMessage(String msg) {

        }

        @Override
        public void handlMessage(ReceivedMessageBean message) {
            // Each handler checks the destination against its own topic before acting, and ignores
            // anything else the provider hands it.
            if (message.getDestination().equals(Constant.Topic.GET_NEW_GROUPS.getTopicStr())) {
                String currentUserId = UserProfileManager.getInstance().getCurrentUserInfo().getUserId();
                if (message.getData().getUserIdList().contains(currentUserId)) {
                    String groupId = message.getData().getId();
                    String groupName = message.getData().getName();
                    String creatorId = message.getData().getCreatorId();

                    ReceivedMessageBodyBean group = new ReceivedMessageBodyBean();
                    group.setTime(System.currentTimeMillis());
                    group.setDiscussionGroupId(groupId);
                    group.setName(groupName);
                    group.setRecipientName(groupName);
                    group.setCreatorId(creatorId);
                    // The group id serves as both id and recipient, matching saveReceivedMessage,
                    // where a group's recipient is its id.
                    group.setId(groupId);
                    group.setType("group");
                    group.setRecipient(group.getId());
                    // The first part of the name split on "、" starts the preview text; e.g.
                    // "A、B、C" gives "A" followed by the team_creat_name string. A name without the
                    // separator is used whole.
                    String[] groupNameSubStr = groupName.split("、");
                    // The creator's own new group starts with no unread count; for other members
                    // it starts at 1.
                    if (NMafStringUtils.equals(creatorId, currentUserId)) {
                        group.setNewMsgCtr(0);
                    } else {
                        group.setNewMsgCtr(1);
                    }
                    group.getMessage().setMsg(groupNameSubStr[0] + getString(R.string.team_creat_name));
                    synchronized (groupDataList) {
                        if (!groupDataList.contains(group)) {
                            groupDataList.add(group);
                        }
                    }
                    String recentId = groupId + "group";
                    // update recent table
                    RecentChatVO recent = new RecentChatVO(group.getRecipient(),
                            group.getRecipientName(),
                            group.getMessage().getMsg(),
                            group.getMessage().getSubType(),
                            group.getMessage().getLangJson(),
                            group.getTime(),
                            group.getType(),
                            group.getNewMsgCtr(),
                            groupId,
                            group.getDept(),
                            group.getCreatorId(),
                            0,
                            group.getAvatar(), MyJsonUtils.toJsonStr(group.getMessage()),
                            group.getLabel(),
                            group.getLabelColor());

                    // The two flags after recent mean the same as isUserExisted and isAtMe in
                    // saveReceivedMessage: the group counts as existing and not as an @-mention.
                    mSnapDBManager.saveRecent(recent, true, false);
                    // Subscribes this new group's message and change topics, the same as for
                    // groups from GET_GROUP_LIST.
                    subOneGroupMsgHandler(groupId);
                    notifyListDataChanged();
                    SnapTalkGroupManager.getInstance().addNewTalkGroupToFile(group);
                }
            }
        }
    };

    /**
     * Handles single-chat pushes whose content length is not "0". It first subscribes the
     * confirmation topic for this record with type "single", then hands the body to
     * handleSingleMsg.
     */
    private IMessageHandler singleMsgHandler = new IMessageHandler() {

        @Override
        public String unSub() {
            return Constant.Topic.RECEIVE_SINGLE_MSG.getTopicStr();
        }

        @Override
        public void handlMessage(String msg) {

        }

        @Override
        public void handlMessage(ReceivedMessageBean message) {
            if (message.getDestination().equals(Constant.Topic.RECEIVE_SINGLE_MSG.getTopicStr()) && !message.getContentLength().equals("0")) {
                ReceivedMessageBodyBean msgBody = message.getData();
                subRemoveUnPushedMsgHandler("single", msgBody.getId());
                handleSingleMsg(msgBody);
            }
        }

    };

    /**
     * Created on the first offline event and reused, so repeated events show one dialog.
     */
    private SnapAlertDialog offlineDialog = null;

    /**
     * One-shot handler for GET_GROUP_LIST. It merges the returned groups into groupDataList
     * without duplicates, subscribes every known group's topics, and prunes recent rows through
     * updateRecentRemoveNoUsed with the set of group ids, then removes itself. A null group list
     * still runs the subscription and pruning for groups already known.
     */
    private IMessageHandler getGroupList = new IMessageHandler() {

        @Override
        public void handlMessage(String msg) {

        }

        @Override
        public String unSub() {
            return Constant.Topic.GET_GROUP_LIST.getTopicStr();
        }

        @Override
        public void handlMessage(ReceivedMessageBean message) {
            if (message.getDestination().equals(Constant.Topic.GET_GROUP_LIST.getTopicStr())) {
                synchronized (groupDataList) {
                    // Groups already present are skipped while merging under the lock.
                    List<ReceivedMessageBodyBean> groups = message.getData().getDatas();
                    if (groups != null) {
                        for (ReceivedMessageBodyBean group : groups) {
                            if (!groupDataList.contains(group)) {
                                groupDataList.add(group);
                            }
                        }
                    }
                }

                // Every group in the list is subscribed again, not only the newly merged ones.
                Set<String> recentIds = new HashSet<String>();
                synchronized (groupDataList) {
                    for (ReceivedMessageBodyBean x : groupDataList) {
                        String id = x.getId();
                        recentIds.add(id);
                        subOneGroupMsgHandler(id);
                    }
                }
                // Only a positive count from the database call triggers notifyListDataChanged.
                if (SnapDBManager.getInstance(SnapApplication.getApplication()).updateRecentRemoveNoUsed(recentIds) > 0) {
                    notifyListDataChanged();
                }
                // Removal makes this run once per registration; a later connectSuccess adds it
                // again.
                provider.removeHandler(this);
            }
        }
    };


    /**
     * Turns a MOBILE_OFFLINE push with content into an OfflineMsg UI event; handleOfflineMsg,
     * which is marked with that event type, does the logout and shows the dialog.
     */
    private IMessageHandler offlineMsgHandler = new IMessageHandler() {

        @Override
        public void handlMessage(String msg) {

        }

        @Override
        public String unSub() {
            return Constant.Topic.MOBILE_OFFLINE.getTopicStr();
        }
        @Override
        public void handlMessage(ReceivedMessageBean message) {
            if (message.getDestination().equals(Constant.Topic.MOBILE_OFFLINE.getTopicStr()) && !message.getContentLength().equals("0")) {
                ReceivedMessageBodyBean msgBody = message.getData();
                // just offline directly.
                UIEvent event = new UIEvent();
                event.setType(UIEventType.OfflineMsg);
                UIEventManager.getInstance().broadcast(event);
            }
        }
    };

    /**
     * 按键事件
     */
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            int action = event.getAction();
            switch (action) {
                // ACTION_UP falls through into the ACTION_DOWN case, so a key release logs both
                // lines.
                case KeyEvent.ACTION_UP:
                    Log.d("一键问答a", "键盘松开");
                    // falls through
                case KeyEvent.ACTION_DOWN:
                    Log.d("一键问答a", "键盘按下");
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Posts what-code 1 to mHandler with toTop as its object, unless such a message is still
     * queued, so a burst of calls leaves one pending message. hasMessages compares the object by
     * identity; autoboxing true always yields Boolean.TRUE, so repeated calls with true match.
     */
    private void notifyListDataChanged(Boolean toTop) {
        if (!mHandler.hasMessages(1, toTop)) {
            Message message = mHandler.obtainMessage(1, toTop);
            mHandler.sendMessage(message);
        }

    }

    /**
     * Defaults toTop to true.
     */
    private void notifyListDataChanged() {
        notifyListDataChanged(true);
    }

    /**
     * Registers two handlers for one group: one for its chat messages, on
     * RECEIVE_SINGLE_MSG_FOR_GROUP plus the id, and one for membership changes, on
     * RECEIVE_GROUP_CHANGE plus the id. For group "g1", both topics end in "g1".
     */
    private void subOneGroupMsgHandler(final String groupId) {


        IMessageHandler handler = new IMessageHandler() {

            @Override
            public String unSub() {
                return Constant.Topic.RECEIVE_SINGLE_MSG_FOR_GROUP.getTopicStr() + groupId;
            }

            @Override
            public void handlMessage(ReceivedMessageBean message) {

                if (message.getDestination().equals(Constant.Topic.RECEIVE_SINGLE_MSG_FOR_GROUP.getTopicStr() + groupId)) {
                    ReceivedMessageBodyBean msgBody = message.getData();
                    String currentUserId = UserProfileManager.getInstance().getCurrentUserInfo().getUserId();
                    // Confirmation for group messages is subscribed with type "group".
                    subRemoveUnPushedMsgHandler("group", msgBody.getId());

                    String receivedMsgId = "";
                    // A recipient that is empty or the text "null" falls back to the handler's own
                    // groupId, e.g. "g1group".
                    if("null".equals(msgBody.getRecipient()) || msgBody.getRecipient().isEmpty()){
                        receivedMsgId = groupId + "group";
                    } else {
                        receivedMsgId =  msgBody.getRecipient() + "group";
                    }
                    // Messages from others, or without a sender, are stored and broadcast; the
                    // current user's own echoed message only updates its stored send status.
                    if(NMafStringUtils.isNotEmpty(msgBody.getSender())) {
                        if (!(msgBody.getSender().equals(currentUserId))) {
                            onReceivedGroupMsg(msgBody, currentUserId, groupId);
                        } else {
                            msgBody.setMessageType(1);
                            // The status row is keyed by the recipient, which for group messages
                            // is the group id, the same bothId saveReceivedMessage uses for
                            // groups.
                            mSnapDBManager.updateMessageStatus(0, msgBody.getRecipient(), msgBody.getId(),
                                    msgBody.getTime(), new Gson().toJson(msgBody));
                        }
                    } else {
                        onReceivedGroupMsg(msgBody, currentUserId, groupId);
                    }
                }
            }

            @Override
            public void handlMessage(String msg) {

            }
        };

        // For "dissolved", or a "user" change whose value is the current user's id, this drops the
        // group completely: avatar cache, both handlers, both subscriptions and the recent row.
        // Other "user" changes only clear the avatar cache and notify; other types are ignored.
        IMessageHandler handlerGroupChange = new IMessageHandler() {

            @Override
            public String unSub() {
                return Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + groupId;
            }

            @Override
            public void handlMessage(ReceivedMessageBean message) {

                if (message.getDestination().equals(Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + groupId)) {
                    String type = message.getData().getType();
                    String value = message.getData().getValue();

                    String recentId = groupId + "group";

                    if (type.equals("dissolved") || (type.equals("user") && currentUserId.equals(value))) {
                        SnapUtils.clearImageCacheByUrl(UrlConstant.getGroupAvatarUrl(groupId));
                        // Handlers and subscriptions for the group are both taken down, so no
                        // further messages for it are processed here.
                        provider.removeHandler(Constant.Topic.RECEIVE_GROUP_CHANGE, groupId);
                        provider.removeHandler(Constant.Topic.RECEIVE_SINGLE_MSG_FOR_GROUP, groupId);
                        provider.unSubscribe(Constant.Topic.RECEIVE_SINGLE_MSG_FOR_GROUP, groupId);
                        provider.unSubscribe(Constant.Topic.RECEIVE_GROUP_CHANGE, groupId);
                        mSnapDBManager.deleteRecent(groupId,
                                "group");
                        notifyListDataChanged(true);
                    } else if (type.equals("user")) {
                        SnapUtils.clearImageCacheByUrl(UrlConstant.getGroupAvatarUrl(groupId));
                        notifyListDataChanged();
                    }
                }
            }

            @Override
            public void handlMessage(String msg) {

            }
        };

        provider.addHandler(handler);
        provider.addHandler(handlerGroupChange);
    }

    /**
     * Stores a group message and announces it. The creator is looked up in groupDataList, and
     * saveReceivedMessage is told the group already exists. The GROUP_MESSAGE broadcast carries
     * the current user, the group as targetId and the message id, and is skipped when getActivity
     * returns null.
     */
    private void onReceivedGroupMsg(ReceivedMessageBodyBean msgBody, String currentUserId, String groupId) {
        msgBody.setType("group");
        msgBody.setCreatorId(ImListUtil.getGroupCreaterId(groupId, groupDataList));

        saveReceivedMessage(msgBody, "group", true);
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.neusoft.snap.GROUP_MESSAGE");
        broadcastIntent.putExtra("userId", currentUserId);
        broadcastIntent.putExtra("targetId", msgBody.getRecipient());
        broadcastIntent.putExtra("msgId", msgBody.getId());
        Log.d("广告页面群消息发送广播", "msgId:" + msgBody.getId() + " targetId:" + msgBody.getRecipient() + " userId:" + currentUserId);


        if (getActivity() != null)
            getActivity().sendBroadcast(broadcastIntent);
    }


    /**
     * 保存聊天信息
     */
    public void saveReceivedMessage(ReceivedMessageBodyBean body, String type, boolean isUserExisted) {
        // Saves the message row and updates the recent-chat row. For "user" and "security", the
        // conversation id comes from constructBothId(recipient, sender) and the recent row is
        // keyed by the sender. For "group", both are the recipient, which is the group id, and it
        // is also stored as recipient. Any other type leaves these ids empty.
        MessageVO message = new MessageVO(body);
        String bothId = "", recentUserId = "", recentUserName = "", recipient = "";
        if (type.equals("user") || type.equals("security")) {
            bothId = MessageUtil.constructBothId(body.getRecipient(), body.getSender());
            recentUserId = body.getSender();
            recentUserName = body.getSenderName();
        } else if (type.equals("group")) {
            bothId = body.getRecipient();
            recentUserId = body.getRecipient();
            recentUserName = body.getRecipientName();
            recipient = body.getRecipient();
        }
        message.setBothId(bothId);
        // The message row carries the bothId set just above.
        mSnapDBManager.addMessageIfNotExist(message);
        // Time and unread count are unboxed, so the body must carry non-null values for both.
        RecentChatVO recent = new RecentChatVO(recentUserId,
                recentUserName,
                body.getMessage().getMsg(),
                body.getMessage().getSubType(),
                body.getMessage().getLangJson(),
                body.getTime().longValue(),
                body.getType(),
                body.getNewMsgCtr().intValue(),
                recipient,
                body.getDept(),
                body.getCreatorId(),
                0,
                body.getAvatar(), MyJsonUtils.toJsonStr(body.getMessage()),
                body.getLabel(),
                body.getLabelColor());
        boolean isAtMe = false;
        // Only group messages flagged isAtMe record the sender's name as an @-mention and pass
        // isAtMe to saveRecent.
        if (type.equals("group") && body.isAtMe()) {
            recent.setRecentAtMeInfos(body.getSenderName());
            isAtMe = true;
        }
        mSnapDBManager.saveRecent(recent, isUserExisted, isAtMe);
    }

    private void subRemoveUnPushedMsgHandler(String type, String msgId) {
        // Subscribes the per-message confirmation topic, its template filled from paramsMap
        // (recordId and type). The same map builds the topic in unSub and in the destination
        // check, so both always yield the same string; when the matching message arrives, the
        // handler removes itself from the provider.
        final Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("recordId", msgId);
        paramsMap.put("type", type);

        IMessageHandler handler = new IMessageHandler() {

            @Override
            public void handlMessage(String msg) {

            }

            @Override
            public String unSub() {
                return CommonUtils.replaceStr(Constant.Topic.CONFIRM_SINGLE_MSG.getTopicStr(), paramsMap);
            }

            @Override
            public void handlMessage(ReceivedMessageBean message) {
                if (message.getDestination().equals(CommonUtils.replaceStr(Constant.Topic.CONFIRM_SINGLE_MSG.getTopicStr(), paramsMap))) {
                    provider.removeHandler(Constant.Topic.CONFIRM_SINGLE_MSG, paramsMap);
                }
            }

        };
        provider.addHandler(handler);
        provider.subscribeWithParams(Constant.Topic.CONFIRM_SINGLE_MSG.getTopicStr(), paramsMap, handler);
    }

    private void handleSingleMsg(ReceivedMessageBodyBean msgBody) {
        // Processes one single-chat message. The peer is the recipient when the current user sent
        // it and the sender otherwise, with the matching name. For a peer not yet in contactsMap,
        // a new entry is built and an online-status request is sent; a known peer's entry is
        // updated in place. Finally, an incoming message is saved and broadcast, and an echoed
        // outgoing one only updates its send status.
        String currentUserId = UserProfileManager.getInstance().getCurrentUserInfo().getUserId();
        String userId = "";

        if (msgBody.getSender().equals(currentUserId)) {
            userId = msgBody.getRecipient();
        } else {
            userId = msgBody.getSender();
        }

        String userName = "";
        if (msgBody.getSender().equals(currentUserId)) {
            userName = msgBody.getRecipientName();
        } else {
            userName = msgBody.getSenderName();
        }


        // Friend messages stop here whether or not they name the current user, so they are neither
        // stored nor broadcast.
        if (MessageUtil.isFriendMsg(msgBody)) {
            if (msgBody.getMessage().getFriendId().equals(currentUserId)) {

            }
            return;
        }

        final String key = userId + "user";
        // The peer enters contactsMap only when the online-status reply arrives, so more messages
        // from that peer before the reply also come through this branch.
        if (!contactsMap.containsKey(key)) {
            Log.e("snap_number", "not exist");
            //handle new contacts
            final ReceivedMessageBodyBean stored = new ReceivedMessageBodyBean();
            stored.setSecurityFlag(msgBody.getSecurityFlag());
            stored.setType("user");
            stored.setUserId(userId);
            stored.setName(userName);
            stored.setMessage(msgBody.getMessage());
            stored.setTime(msgBody.getTime());

            List<String> userIds = new ArrayList<String>();

            final String id = stored.getUserId();
            userIds.add(id);

            if (!MessageUtil.isSendMsg(msgBody)) {
                if (CURRENT_CHAT_USERID.equals(msgBody.getSender()) && CURRENT_CHAT_TYPE.equals(msgBody.getType())) {
                    stored.setNewMsgCtr(0);
                } else {
                    stored.setNewMsgCtr(1);
                }
            } else {
                stored.setNewMsgCtr(1);
            }
            // This chain sets the final count in every case. With the static markers empty, a
            // closed-state message from "u1" to me passes the first test, so the count becomes the
            // message's own count plus one, e.g. 2 gives 3. When the recipient is the open chat,
            // the count is 0 and the name comes from recipientName; everything else gives 0.
            if (!CURRENT_CHAT_USERID.equals(msgBody.getSender()) && !CURRENT_CHAT_TYPE.equals("user")
                    && !CURRENT_CHAT_USERID.equals(msgBody.getRecipient())
                    && msgBody.getState().equals("close")) {
                stored.setNewMsgCtr(msgBody.getNewMsgCtr().intValue() + 1);
            } else if (!CURRENT_CHAT_USERID.equals(msgBody.getSender()) && !CURRENT_CHAT_TYPE.equals("user")
                    && CURRENT_CHAT_USERID.equals(msgBody.getRecipient())
                    && msgBody.getState().equals("close")) {
                stored.setName(msgBody.getRecipientName());
                stored.setNewMsgCtr(0);
            } else {
                stored.setNewMsgCtr(0);
            }
            // update unread msg count.
            msgBody.setNewMsgCtr(stored.getNewMsgCtr());

            // request user online status
            provider.subscribe(Constant.Topic.GET_USERS_ONLINE_STATUS.getTopicStr(), userIds, new IMessageHandler() {

                @Override
                public String unSub() {
                    return Constant.Topic.GET_USERS_ONLINE_STATUS.getTopicStr() + id;
                }

                @Override
                public void handlMessage(String msg) {

                }

                @Override
                public void handlMessage(ReceivedMessageBean message) {
                    if (message.getDestination().equals(Constant.Topic.GET_USERS_ONLINE_STATUS.getTopicStr() + id)) {
                        List<ReceivedMessageBodyBean> retruenBean = message.getData().getDatas();
                        // An empty reply leaves the handler in place and the contact out of the
                        // map.
                        if (retruenBean.size() > 0) {
                            ReceivedMessageBodyBean data = retruenBean.get(0);
                            String avatar = data.getAvatar();
                            Integer online = data.getOnline();
                            String dept = data.getDept();
                            stored.setDept(dept);
                            stored.setAvatar(avatar);
                            stored.setOnline(online);
                            // Avatar, online flag and department from the reply complete the entry
                            // before it is stored and the handler is removed.
                            contactsMap.put(key, stored);
                            notifyListDataChanged();
                            provider.removeHandler(Constant.Topic.GET_USERS_ONLINE_STATUS, id);
                        }
                    }

                }
            });
        } else {
            // A known peer is updated in place, and the message takes the contact's updated unread
            // count.
            ReceivedMessageBodyBean bodyBean = contactsMap.get(key);
            Log.e("snap_number", "exist");
            setContatctExistInfo(currentUserId, msgBody, bodyBean);
            // update unread msg count.
            msgBody.setNewMsgCtr(bodyBean.getNewMsgCtr());
            notifyListDataChanged(true);
        }

        // For an incoming message, type and online are set before saving, and the SINGLE_MESSAGE
        // broadcast names the sender as targetId.
        if (!msgBody.getSender().equals(currentUserId)) {
            msgBody.setType("user");
            msgBody.setOnline(0);
            saveReceivedMessage(msgBody, "user", true);
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("com.neusoft.snap.SINGLE_MESSAGE");
            broadcastIntent.putExtra("userId", currentUserId);
            broadcastIntent.putExtra("targetId", msgBody.getSender());
            broadcastIntent.putExtra("msgId", msgBody.getId());
            broadcastIntent.putExtra("msg", "Single_Message_Reached");

            if (getActivity() != null)
                getActivity().sendBroadcast(broadcastIntent);
        } else {

            // The echoed copy is written back with messageType 1 and status 0 through
            // updateMessageStatus, keyed by the conversation id.
            msgBody.setMessageType(1);
            // The id is built from (current user, peer). For an incoming message addressed to the
            // current user, saveReceivedMessage calls constructBothId(recipient, sender), which is
            // also (current user, peer), so both paths name the same conversation whatever
            // constructBothId does with its arguments.
            String bothId = MessageUtil.constructBothId(currentUserId, msgBody.getRecipient());
            mSnapDBManager.updateMessageStatus(0, bothId, msgBody.getId(),
                    msgBody.getTime(), new Gson().toJson(msgBody));
        }
    }

    private void setContatctExistInfo(String currentUserId, ReceivedMessageBodyBean msgBody, ReceivedMessageBodyBean bodyBean) {

        // Refreshes a known contact from a new message: latest message and time, local status
        // reset to 0, and the message takes the contact's stored type. The unread count rises by
        // one, e.g. 2 to 3, for messages not sent by the current user, unless the sender is the
        // open chat, which resets it to 0; messages the current user sent leave it unchanged.
        bodyBean.setMessage(msgBody.getMessage());
        bodyBean.setTime(msgBody.getTime());
        bodyBean.setLocalMsgStatus(0);
        msgBody.setType(bodyBean.getType());
        if (!MessageUtil.isSendMsg(msgBody)) {
            if (CURRENT_CHAT_USERID.equals(msgBody.getSender()) && CURRENT_CHAT_TYPE.equals(msgBody.getType())) {
                bodyBean.setNewMsgCtr(0);
            } else {
                bodyBean.setNewMsgCtr(bodyBean.getNewMsgCtr() + 1);
            }
        }
    }

    /**
     * 处理下线通知
     *
     * @param event
     */
    @Override
    @UIEventHandler(UIEventType.OfflineMsg)
    public void handleOfflineMsg(UIEvent event) {
        // Acts only when this screen is the top activity and the IM session is logged in. It logs
        // out locally, deletes all stored messages on a background thread, and shows a dialog that
        // neither back nor an outside touch dismisses; OK opens the login page and finishes.
        Log.d("一件问答页", "接收下线通知");

        if (NMafAppManager.getAppManager().currentActivity() != getActivity()) {
            return;
        }

        if (!ImHelper.isImLogined()) {
            return;
        }

        // Local logout runs before the dialog appears, whether or not OK is ever pressed.
        SnapSdkMain.getInstance().doLocalLogoutUser();

        new Thread(new Runnable() {

            @Override
            public void run() {
                // Message deletion runs on its own thread, off the main thread, and nothing waits
                // for it.
                SnapDBManager.getInstance(getApplicationContext()).deleteAllMessages();
            }
        }).start();

        if (offlineDialog == null) {
            offlineDialog = new SnapAlertDialog(getActivity());
        }

        offlineDialog.setCancelable(false);
        offlineDialog.setCanceledOnTouchOutside(false);

        // Time of the notice, formatted as year.month.day hours:minutes:seconds with a trailing
        // space in the default locale, and inserted into offline_msg.
        String format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss ").format(new Date(System.currentTimeMillis()));
        String content = String.format(getResources().getString(R.string.offline_msg), format);
        offlineDialog.setContent(content);
        offlineDialog.setOkButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // OK dismisses first; the login page and finish follow only while getActivity
                // still returns this screen.
                offlineDialog.dismiss();
                if (getActivity() != null) {
                    ContactUtils.goToLoginPage(getActivity());
                    finish();
                }
            }
        });

        // A dialog already on screen is not shown again.
        if (!offlineDialog.isShowing()) {
            offlineDialog.show();
        }

    }


    /**
     * 初始化控件
     */
    private void initView() {

        // Wires the header back button, which goes to MainTabActivity with a fade and finishes.
        // Touching the content hides the keyboard and collapses the panels; returning false lets
        // the touch continue to the views below. Ends by giving contactsMap a fresh map with
        // initial capacity 30, dropping whatever an earlier instance stored.
        if (Role == 2) {
            findViewById(R.id.expert_head_right_lin).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.expert_head_left_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExpertActivity.this, MainTabActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        });

        ExpertShow = (LinearLayout) findViewById(R.id.expert_show);
        ExpertShow.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInputView();
                layoutMore.setVisibility(View.GONE);
                layoutAdd.setVisibility(View.GONE);
                return false;
            }
        });
        contactsMap = new ConcurrentHashMap<String, ReceivedMessageBodyBean>(30);
    }

    /**
     * 初始化广告
     */
    private void initAdvert() {
        // Looks up the seven tiles; setAdvertClick routes their clicks to onClick.
        AdvertOne = findViewById(R.id.expert_one);
        AdvertTwo = findViewById(R.id.expert_two);
        AdvertThree = findViewById(R.id.expert_three);
        AdvertFour = findViewById(R.id.expert_four);
        AdvertFive = findViewById(R.id.expert_five);
        AdvertSix = findViewById(R.id.expert_six);
        AdvertServen = findViewById(R.id.expert_serven);

        setAdvertClick();
    }

    /**
     * 广告的点击事件
     */
    private void setAdvertClick() {
        AdvertOne.setOnClickListener(this);
        AdvertTwo.setOnClickListener(this);
        AdvertThree.setOnClickListener(this);
        AdvertFour.setOnClickListener(this);
        AdvertFive.setOnClickListener(this);
        AdvertSix.setOnClickListener(this);
        AdvertServen.setOnClickListener(this);
    }

    /**
     * 接口请求数据
     *
     * @param role 身份角色
     */
    private void getData(final int role) {

        // Fetches the target for a role; only role 2 is acted on. A reply with a non-empty user_id
        // fills the manager's id, name, phone and middle-size avatar URL and attaches the dial
        // action. An empty user_id or a non-success code shows login_init_failed and leaves the
        // screen; a JSON error only prints its stack trace, leaving the target empty.
        RequestParams params = new RequestParams();
        params.put("role", role);
        Log.d("请求客户经理方法", ExpertUrl);

        SnapHttpClient.postDirect(ExpertUrl, params, new JsonHttpResponseHandler() {
            public void onSuccess(int rCode, JSONObject response) {
                super.onSuccess(response);
                try {
                    String code = response.getString("code");
                    Log.d("一键问答接口返回数据", response.toString());
                    if (PingAnUtils.isNetSuccess(code)) {
                        JSONObject data = response.getJSONObject("data");
                        if (role == 2) {
                            JSONObject customerMgrVO = data.getJSONObject("customerMgrVO");
                            if (!customerMgrVO.getString("user_id").equals("")) {
                                targetUserId = customerMgrVO.getString("user_id");
                                targetUserName = customerMgrVO.getString("name");
                                Phone = customerMgrVO.getString("mobilephone");
                                setPhone(Phone);
                                // The middle-size avatar URL is what changePage hands to
                                // ChatActivity; getAvatarUrl builds the small size.
                                targetUserAvatarUrl = UrlConstant.getUserAvatarUrlMiddle(targetUserId);
                                Log.d("头像地址", targetUserAvatarUrl);
                            } else {
                                Toast.makeText(getApplicationContext(), R.string.login_init_failed, Toast.LENGTH_SHORT).show();
                                onBackPressed();
                            }
                        }
                    } else {
                        // A non-success code leaves the screen for any role.
                        Toast.makeText(getApplicationContext(), R.string.login_init_failed, Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Only role 2 reacts to a failed request; other roles ignore it.
                if (role == 2) {
                    Log.d("一键问答","请求客户经理方法失败");
                    Toast.makeText(getApplicationContext(), R.string.login_init_failed, Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
            }
        });
    }

    /**
     * Leaves for the real chat. Role 2 opens ChatActivity with the manager's id, name and avatar;
     * role 3 opens TalkGroupChatActivity with the group id, creator and name; both pass from=1.
     * finish() follows, so back from the chat does not return here.
     */
    private void changePage() {
        Intent intent_data = new Intent();
        intent_data.putExtra("from", 1);
        if (Role == 2) {
            intent_data.putExtra("userId", targetUserId);
            intent_data.putExtra("name", targetUserName);
            intent_data.putExtra("avatarUrl", targetUserAvatarUrl);
            intent_data.setClass(this, ChatActivity.class);
        } else if (Role == 3) {
            intent_data.putExtra("discussionGroupId", groupId);
            intent_data.putExtra("creatorId", creatorId);
            intent_data.putExtra("name", groupName);
            intent_data.setClass(this, TalkGroupChatActivity.class);
        }
        startActivity(intent_data);
        overridePendingTransition(R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    /**
     * 收到发送回执后跳转到聊天页面
     *
     */
    @UIEventHandler(UIEventType.ReceivedSendMsgAck)
    public void eventOnReceivedSendMsgAck(UIEvent event) {
        // Any send acknowledgement, from whichever chat, posts to changePageHandler, so the first
        // acknowledged message moves the user into the chat.
        Log.d("一键问答", "接收到发送消息之后的返回，跳转页面");
        final Message changePage = changePageHandler.obtainMessage();
        changePage.what = MSG_CODE_LIST_DATA_CHANGED;
        changePageHandler.sendMessage(changePage);
    }

    /**
     * 发送失败时提示并跳转到聊天页面
     *
     */
    @UIEventHandler(UIEventType.SendMsgFail)
    public void eventOnSendMsgFail(UIEvent event) {
        // Failures are matched to this screen's target by role: role 2 checks the manager chat,
        // role 3 the group, and other roles ignore them. For a message the current user sent, the
        // error text is shown and the screen still moves on to the chat.
        ReceivedMessageBodyBean msg = (ReceivedMessageBodyBean)
                event.getData("message");

        Log.d("一键问答", "发送消息失败的返回:" + msg);
        String errmsgstr = event.getString("errmsgstr");
        if (Role == 2) {
            if (!canHandleBubbleLongClick(msg)) return;
            if (MessageUtil.isSendMsg(msg)) {
                SnapToast.showToast(getActivity(), errmsgstr);
                final Message changePage = changePageHandler.obtainMessage();
                changePage.what = MSG_CODE_LIST_DATA_CHANGED;
                changePageHandler.sendMessage(changePage);
            }
        } else if (Role == 3) {
            if (!canHandleGroupBubbleLongClick(msg)) return;
            if (MessageUtil.isSendMsg(msg)) {
                SnapToast.showToast(getActivity(), errmsgstr);

                final Message changePage = changePageHandler.obtainMessage();
                changePage.what = MSG_CODE_LIST_DATA_CHANGED;
                changePageHandler.sendMessage(changePage);
            }
        }

    }

    /**
     * True only for a "group" message whose recipient is groupId; e.g. with groupId "g1", a group
     * message to "g1" matches and one to "g2" does not.
     */
    protected boolean canHandleGroupBubbleLongClick(ReceivedMessageBodyBean receivedMessageBodyBean) {
        return NMafStringUtils.equals(receivedMessageBodyBean.getType(), "group")
                && NMafStringUtils.equals(receivedMessageBodyBean.getRecipient(), groupId);
    }

    /**
     * 电话的点击事件
     *
     * @param Phone
     */
    private void setPhone(final String Phone) {
        // Attaches a dial action with a tel: URI to the header area. ACTION_DIAL opens the dialer
        // with the number filled in and does not place the call, so no call permission is needed.
        findViewById(R.id.expert_head_right_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri parse = Uri.parse("tel:" + Phone);
                Intent intent = new Intent("android.intent.action.DIAL", parse);
                startActivity(intent);
            }
        });
    }

    /**
     * 对输入框的操作
     */
    private void initBottomView() {
        // Wires the input bar: each button reports to onClick, the attachment and emoji panels are
        // built, the voice button gets its role flag and from=1, and the text watcher keeps
        // exactly one of Send and Add visible.
        btnChatEmo = (Button) findViewById(R.id.btn_chat_emo);
        btnChatEmo.setOnClickListener(this);

        btnChatAdd = (Button) findViewById(R.id.btn_chat_add);
        btnChatAdd.setOnClickListener(this);

        btnChatKeyboard = (Button) findViewById(R.id.btn_chat_keyboard);
        btnChatKeyboard.setOnClickListener(this);

        btnChatVoice = (Button) findViewById(R.id.btn_chat_voice);
        btnChatVoice.setOnClickListener(this);

        btnChatSend = (Button) findViewById(R.id.btn_chat_send);
        btnChatSend.setOnClickListener(this);

        // More布局
        layoutMore = (LinearLayout) findViewById(R.id.layout_more);
        layoutAdd = (LinearLayout) findViewById(R.id.layout_add);
        layoutEmo = (LinearLayout) findViewById(R.id.layout_emo);


        initAddView();
        initEmoView();

        btnSpeak = (AudioRecorderButton) this.findViewById(R.id.btn_speak);

        // Role is normally still 0 here, so the flag is set again when initData's reply arrives.
        if (Role == 2) {
            btnSpeak.setFlag(1);
        } else if (Role == 3) {
            btnSpeak.setFlag(2);
        }

        btnSpeak.setFrom(1);
        btnSpeak.setAudioFinshRecoderListener(new AudioRecorderButton.AudioFinshRecoderListener() {
            // 录音完毕后回调
            @Override
            public void onFinish(double recoderTime, String filepath) {
                // A finished recording becomes a voice message, with its length and file path, to
                // the manager for role 2 or to the group for role 3, and is sent at once.
                receiveCallBack = false;
                Log.d("发送语音消息", "seconds:" + recoderTime + " path:" + filepath);
                ReceivedMessageBodyBean rcvMsg = null;
                if (Role == 2) {
                    rcvMsg = SnapChatManager.getInstance().createSendMsgOfVoice(targetUserId, targetUserName, getMessageType(), filepath, recoderTime);
                } else if (Role == 3) {
                    rcvMsg = SnapChatManager.getInstance().createSendMsgOfVoice(groupId, groupName, "group", filepath, recoderTime);
                }
                SnapChatManager.getInstance().sendChatMessage(rcvMsg);
            }
        });

        editUserComment = (EmojiconEditText) findViewById(R.id.edit_user_comment);
        // The hint comes from login_ask_info; the field also reports taps to onClick, which
        // collapses open panels.
        editUserComment.setHint(R.string.login_ask_info);
        editUserComment.setOnClickListener(this);
        editUserComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Non-empty text shows Send and hides Add; clearing the text reverses it.
                if (!TextUtils.isEmpty(s)) {
                    btnChatSend.setVisibility(View.VISIBLE);
                    btnChatAdd.setVisibility(View.GONE);
                } else {
                    btnChatSend.setVisibility(View.GONE);
                    btnChatAdd.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initAddView() {
        // Sets up the attachment panel: the picture, camera, location and pan options report to
        // onClick, and the photo strip scrolls horizontally. Send pushes the selected pictures and
        // collapses the panel; Cancel only collapses it.
        tvPicture = (TextView) findViewById(R.id.tv_picture);
        tvCamera = (TextView) findViewById(R.id.tv_camera);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        tvPan = (TextView) findViewById(R.id.tv_pan);

        tvPicture.setOnClickListener(this);
        tvLocation.setOnClickListener(this);
        tvCamera.setOnClickListener(this);
        tvPan.setOnClickListener(this);

        btnAddPicSend = (TextView) findViewById(R.id.chat_add_pic_send);
        btnAddPicCancle = (TextView) findViewById(R.id.chat_add_pic_cancle);
        layoutSendType = (LinearLayout) findViewById(R.id.layout_send_type);
        layoutSendPic = (LinearLayout) findViewById(R.id.layout_send_pic);
        photoRecyclerView = (RecyclerView) findViewById(R.id.id_list_chat_photo);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoRecyclerView.setLayoutManager(linearLayoutManager);

        btnAddPicSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendBatchLocalPic(selectPicUriMap);
                layoutMore.setVisibility(View.GONE);
            }
        });

        btnAddPicCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                layoutMore.setVisibility(View.GONE);
            }
        });

    }

    ////图片发送
    @Override
    protected void sendBatchLocalPic(HashMap<Integer, String> mPicUriMap) {
        // Sends each selected path as an image message. HashMap iteration order is not key order,
        // so images may go out in any order. A value equal to "null" shows chat_no_pic and returns
        // at once, after earlier entries were already sent and without clearing the selection;
        // otherwise the selection is cleared at the end.
        Iterator iter = mPicUriMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String val = entry.getValue().toString();

            if (val != null && !val.equals("null")) {
                sendImageMsg(val);
            } else {
                Toast.makeText(getApplicationContext(), R.string.chat_no_pic, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        selectPicUriMap.clear();
    }

    private void initEmoView() {
        // Puts the emoji grid into the emojicons container; picks and backspace come back through
        // this activity's onEmojiconClicked and onEmojiconBackspaceClicked.
        getSupportFragmentManager().beginTransaction().replace(R.id.emojicons,
                EmojiconsFragment.newInstance(false)).commit();
    }


    @Override
    protected void initHandler() {
        // Supplies mHandler, which receives notifyListDataChanged's messages and runs the delayed
        // panel changes posted by showEditState and onClick.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                int code = msg.what;
            }

        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Request 1 is the camera started from onClick, whose
        // picture path is read back from SharePreUtil. Request 2 gives a content URI resolved to a
        // file path, and an empty path shows chat_no_pic. Request 3 carries a pan file's fields,
        // which become a pan-file message to targetUserId with the single-chat type; the message
        // is added to mChatAdapter, scrolled into view and sent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    sendImageMsg(SharePreUtil.getInstance().getChatCameraPicPath());
                    break;

                case 2:
                    if (data != null) {
                        String path = MyFileUtils.getFilePathFromUri(data.getData());
                        if (NMafStringUtils.isEmpty(path)) {
                            Toast.makeText(this, getString(R.string.chat_no_pic), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        sendImageMsg(path);
                    }
                    break;
                case 3:
                    String fileId = data.getStringExtra("fileId");
                    String fileName = data.getStringExtra("fileName");
                    String totalSize = data.getStringExtra("totalSize");
                    String pathId = data.getStringExtra("pathId");
                    String ext = data.getStringExtra("ext");

                    FileVO fileVO = new FileVO();
                    fileVO.setId(fileId);
                    fileVO.setName(fileName);
                    fileVO.setSizeInBytes(totalSize);
                    fileVO.setType(ext);
                    fileVO.setPath(pathId);

                    String msgType;
                    msgType = getMessageType();
                    ReceivedMessageBodyBean sendMsgOfPanFile = null;
                    sendMsgOfPanFile = SnapChatManager.getInstance()
                            .createSendMsgOfPanFile(targetUserId, targetUserName, msgType, fileVO);
                    mChatAdapter.add(sendMsgOfPanFile);
                    mListView.setSelection(mListView.getCount() - 1);
                    SnapChatManager.getInstance().sendChatMessage(sendMsgOfPanFile);
                    layoutMore.setVisibility(View.GONE);
            }
        }
    }

    private void showEditState(boolean isEmo) {
        // Switches the bar from voice back to text input and focuses the field. With isEmo, the
        // keyboard is hidden and layoutAdd is hidden 50 ms later through mHandler; without it, the
        // keyboard is requested.
        editUserComment.setVisibility(View.VISIBLE);
        btnChatKeyboard.setVisibility(View.GONE);
        btnChatVoice.setVisibility(View.VISIBLE);
        btnSpeak.setVisibility(View.GONE);
        editUserComment.requestFocus();
        if (isEmo) {
            hideSoftInputView();
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    layoutAdd.setVisibility(View.GONE);
                }
            }, 50);
        } else {
            showSoftInputView();
        }
    }

    public void showSoftInputView() {// 显示软键盘
        Log.d("一键问答", "打开软键盘");
        // The keyboard is shown only when the window's softInputMode equals
        // SOFT_INPUT_STATE_HIDDEN exactly, with no other flags combined, and only while some view
        // has focus.
        if (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editUserComment, 0);
            }
        }
    }

    public void hideSoftInputView() {
        InputMethodManager manager = ((InputMethodManager) this
                .getSystemService(Activity.INPUT_METHOD_SERVICE));
        manager.hideSoftInputFromWindow(editUserComment.getWindowToken(), 0);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(editUserComment);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(editUserComment, emojicon);
    }

    @Override
    public void onClick(View v) {
        ReceivedMessageBodyBean rcvMsg = null;
        switch (v.getId()) {
            case R.id.edit_user_comment:// 点击编辑框
                // Tapping the field collapses the panel and the attachment options.
                if (layoutMore.getVisibility() == View.VISIBLE) {
                    layoutMore.setVisibility(View.GONE);
                }
                if (layoutAdd.getVisibility() == View.VISIBLE) {
                    layoutAdd.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_chat_emo: // 点击了表情按钮
                // The emoji button cycles the panel: a hidden panel opens with the emoji grid, an
                // open attachment panel switches to emoji, and an open emoji panel collapses.
                if (layoutMore.getVisibility() == View.GONE || layoutMore.getVisibility() == View.INVISIBLE) {
                    showEditState(true);
                    layoutAdd.setVisibility(View.GONE);
                    layoutEmo.setVisibility(View.VISIBLE);
                    layoutMore.setVisibility(View.VISIBLE);
                } else {
                    if (layoutAdd.getVisibility() == View.VISIBLE) {
                        layoutAdd.setVisibility(View.GONE);
                        layoutEmo.setVisibility(View.VISIBLE);
                    } else {
                        layoutMore.setVisibility(View.GONE);
                    }

                }
                break;
            case R.id.btn_chat_add:
                hideSoftInputView();// 隐藏软件盘面
                // Loads the gallery, hides the pan option and, after the keyboard hide request,
                // opens the attachment panel 50 ms later through mHandler.
                initLocalPicGallery();
                tvPan.setVisibility(View.GONE);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layoutMore.setVisibility(View.VISIBLE);
                        layoutAdd.setVisibility(View.VISIBLE);
                        layoutEmo.setVisibility(View.GONE);
                    }
                }, 50);
                break;
            // 点击语音图标
            case R.id.btn_chat_voice:
                hideSoftInputView();
                // Voice mode hides the text field and the panel, swaps the voice icon for the
                // keyboard icon and reveals the record button.
                editUserComment.setVisibility(View.GONE);
                layoutMore.setVisibility(View.GONE);
                btnChatVoice.setVisibility(View.GONE);
                btnChatKeyboard.setVisibility(View.VISIBLE);
                btnSpeak.setVisibility(View.VISIBLE);
                break;
            // 点击键盘图标
            case R.id.btn_chat_keyboard:
                showEditState(false);
                break;
            case R.id.btn_chat_send:
                String messageStr = editUserComment.getText().toString();
                Log.d("发送的消息内容", messageStr);
                // Only a completely empty field is rejected; whitespace-only text is sent.
                if (messageStr.equals("")) {
                    Toast.makeText(this, getString(R.string.sendcontentconnotbenull), Toast.LENGTH_SHORT).show();
                    return;
                }
                String msgType = "";
                // Text goes to the manager for role 2 or to the group for role 3.
                if (Role == 2) {
                    msgType = getMessageType();
                    rcvMsg = SnapChatManager.getInstance().createSendMsgOfText(targetUserId, targetUserName, msgType, messageStr);
                } else if (Role == 3) {
                    msgType = "group";
                    Log.d("给群发送消息", messageStr);
                    rcvMsg = SnapChatManager.getInstance().createSendMsgOfText(groupId, groupName, msgType, messageStr);
                }
                SnapChatManager.getInstance().sendChatMessage(rcvMsg);
                break;
            case R.id.tv_camera:
                // Request code 1 here is the one onActivityResult reads back as a camera result.
                IntentUtil.gotoCamera(getActivity(), null, 1);
                break;

            case R.id.tv_picture:
                selectImageFromLocal();
                break;

            case R.id.tv_location:
                break;

            // Tiles map in order to indexes 1 to 7 for toAdvertView.
            case R.id.expert_one:
                toAdvertView(1);
                break;

            case R.id.expert_two:
                toAdvertView(2);
                break;
            case R.id.expert_three:
                toAdvertView(3);
                break;
            case R.id.expert_four:
                toAdvertView(4);
                break;

            case R.id.expert_five:
                toAdvertView(5);
                break;
            case R.id.expert_six:
                toAdvertView(6);
                break;
            case R.id.expert_serven:
                toAdvertView(7);
                break;
        }
    }

    private void toAdvertView(int Where) {
        // Opens ProductListSecondActivity with the tile index as from and where=2, then finishes
        // this screen.
        Intent intent = new Intent();
        intent.setClass(this, ProductListSecondActivity.class);
        intent.putExtra("from", Where);
        intent.putExtra("where", 2);
        startActivity(intent);
        finish();
    }

    /**
     * 从本地获取
     */
    private void initLocalPicGallery() {
        // Loads local images into a new PhotoAdapter and resets the panel to the option bar. Each
        // selection change copies the adapter's map into selectPicUriMap, which is cleared first,
        // and shows the send bar with the count; e.g. three picks put "3" into local_pic_send. An
        // empty selection brings the option bar back.
        new LocalPicUtil(this).getImages(new LocalPicUtil.OnImagesListener() {
            @Override
            public void onResult(ArrayList<String> mPicsList) {
                // Each load starts from the option bar and a new adapter; selectPicUriMap keeps
                // its contents until the next selection change or a completed send.
                layoutSendType.setVisibility(View.VISIBLE);
                layoutSendPic.setVisibility(View.GONE);
                photoAdapter = new PhotoAdapter(ExpertActivity.this, mPicsList);
                photoRecyclerView.setAdapter(photoAdapter);

                photoAdapter.setItemClickListener(new PhotoAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(HashMap<Integer, String> mPicUriMap) {

                        Iterator iter = mPicUriMap.entrySet().iterator();
                        selectPicUriMap.clear();
                        while (iter.hasNext()) {
                            Map.Entry entry = (Map.Entry) iter.next();
                            // Keys are unboxed to int and values turned into strings as they are
                            // copied.
                            int key = (int) entry.getKey();
                            String val = entry.getValue().toString();

                            if (!selectPicUriMap.containsKey(key)) {
                                selectPicUriMap.put(key, val);
                            }
                        }
                        if (mPicUriMap.size() != 0) {
                            layoutSendType.setVisibility(View.GONE);
                            layoutSendPic.setVisibility(View.VISIBLE);
                            String stringToType = String.format(getResources().getString(R.string.local_pic_send), "" + mPicUriMap.size());
                            btnAddPicSend.setText(stringToType);
                        } else {
                            layoutSendType.setVisibility(View.VISIBLE);
                            layoutSendPic.setVisibility(View.GONE);
                        }

                    }
                });
            }
        });

    }


}
