/*
 * Runs the chat screen of one meeting group: history comes from the local database and, when fewer
 * than 20 rows come back, also from the IM server's history topic, and the resulting list is
 * handed to the handler built in initHandler. IM callbacks and UI events (new messages, group
 * changes, send acks, send failures, cleared logs) are all turned into mHandler message codes, so
 * the adapter and list are changed in one place. The bottom bar switches between text, voice,
 * emoji and an attachment panel, and text sends gather @-mentions that live as spans in the input
 * field. A meeting-state request fills a tips banner whose tap opens a scan page or a media
 * meeting. onCreate must set groupId and groupType before anything subscribes or queries, and
 * onDestroy removes the group handlers after a short delay.
 */
package com.neusoft.snap.meetinggroup;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.iceteck.silicompressorr.SiliCompressor;
import com.neusoft.libuicustom.DragImageView;
import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.utils.SnapUIUtils;
import com.neusoft.nmaf.common.NMafAppManager;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.IMessageHandler;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.ImProvider;
import com.neusoft.nmaf.im.SnapChatManager;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageLinkBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.CommonUtils;
import com.neusoft.nmaf.utils.MyFileUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.nmaf.utils.PanUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.group.team.TeamInfoActivity;
import com.neusoft.snap.activities.group.team.TeamMeetListActivity;
import com.neusoft.snap.activities.im.BaseChatActivity;
import com.neusoft.snap.activities.im.SelectMembersListener;
import com.neusoft.snap.activities.im.SelectMembersUtils;
import com.neusoft.snap.activities.im.TalkGroupMemActivity;
import com.neusoft.snap.activities.onlinedisk.GroupFileActivity;
import com.neusoft.snap.activities.onlinedisk.OnlineDiskActivity;
import com.neusoft.snap.activities.onlinedisk.PanSelectFilesListener;
import com.neusoft.snap.activities.qrcode.QrcodeCaptureActivity;
import com.neusoft.snap.activities.teleconfrence.ChannelActivity;
import com.neusoft.snap.activities.teleconfrence.TeleconfrenceActivity;
import com.neusoft.snap.adapters.ChatAdapter;
import com.neusoft.snap.adapters.PhotoAdapter;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.meetinggroup.createmeetinggroup.CreateMeetingGroupActivity;
import com.neusoft.snap.meetinggroup.meetingrecords.MeetingRecordsActivity;
import com.neusoft.snap.utils.ImListUtil;
import com.neusoft.snap.utils.IntentUtil;
import com.neusoft.snap.utils.LocalPicUtil;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.PermissionUtil;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.SnapUtils;
import com.neusoft.snap.utils.Utils;
import com.neusoft.snap.views.AudioRecorderButton;
import com.neusoft.snap.views.MyTextDynamicDrawableSpan;
import com.neusoft.snap.views.RecordPlayClickListener;
import com.neusoft.snap.views.ptr.ImChatHeader;
import com.neusoft.snap.views.ptr.PtrDefaultHandler;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHandler;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.FileVO;
import com.neusoft.snap.vo.MessageVO;
import com.neusoft.snap.vo.RecentChatVO;
import com.neusoft.snap.vo.SelectBaseVO;
import com.snap.emoji.EmojiconEditText;
import com.snap.emoji.EmojiconGridFragment;
import com.snap.emoji.EmojiconsFragment;
import com.snap.emoji.emoji.Emojicon;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 会议讨论组详情界面
 */

public class MeetingGroupChatActivity extends BaseChatActivity implements View.OnClickListener,
        EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {
    public int keyone;
    /**
     * Total byte size of the pictures checked in the gallery strip; reset to 0 and summed again on
     * every check change, then shown on the second send button.
     */
    public long sizes;
    /**
     * Set from the "discussionGroupId" extra in onCreate and used as DB key, target id and suffix
     * of every group topic; the empty default only holds before onCreate runs.
     */
    public String groupId = "";
    private String creatorId = "";
    private String groupName = "";
    /**
     * onCreate replaces this with "groupMeeting" before the adapter is built; getMessageType
     * returns it, history beans are stamped with it, and canHandleBubbleLongClick compares
     * incoming messages against it.
     */
    private String groupType = "group";
    //任务
    private DragImageView mDragImageView;
    // 团组头像
    private String teamGroupAvatar = "";
    /**
     * One-shot gate for the echo of a voice message: the recorder callback sets it false, and
     * handler case 1 then drops the next qualifying echo of the user's own message and sets it
     * back to true.
     */
    private boolean receiveCallBack = true;
    /**
     * Page index passed to obtainMessages by doLoadData; doReloadData resets it to 0.
     */
    private int page = 0;
    private ImProvider provider;
    /**
     * True while onCreate writes the draft into the input, so the @ filter does not open the
     * member picker for an @ already in the draft; the first text change sets it false.
     */
    private boolean mShouldIgnoreAtSymbol;

    /**
     * Meeting kind from the meeting-state response; the tips banner click picks scan page, video
     * meeting or voice meeting from it.
     */
    private String mMeetingType;
    /**
     * Meeting id from the same response, passed to the scan page.
     */
    private String mMeetingId;
    /**
     * Starts as the meeting id and is replaced whenever a ConferenceMsg event arrives;
     * startMediaMeeting does nothing while it is empty.
     */
    private String mConferenceId;
    private TextView mVideoTipsText;
    private RelativeLayout mVideoTipsLayout;
    private ImageView mMeetingTipsClickView;

    /**
     * Forwards live group messages to mHandler as code 1, so the adapter is only touched inside
     * handleMessage; onDestroy removes it from the provider.
     */
    private IMessageHandler receiveGroupMessageHandler = new IMessageHandler() {

        @Override
        public void handlMessage(String message) {

        }

        @Override
        public String unSub() {
            // The group-specific topic, the same string handlMessage below compares the
            // destination against.
            return Constant.Topic.RECEIVE_SINGLE_MSG_FOR_GROUP.getTopicStr() + groupId;
        }

        @Override
        public void handlMessage(ReceivedMessageBean message) {
            // Only messages whose destination is exactly this group's topic pass; messages for any
            // other group on the same provider are ignored.
            if (message.getDestination().equals(Constant.Topic.RECEIVE_SINGLE_MSG_FOR_GROUP.getTopicStr() + groupId)) {
                ReceivedMessageBodyBean bean = message.getData();

                Message msg = new Message();
                msg.what = 1;
                msg.obj = bean;
                mHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Reacts to change notices for this group: dissolution and removal of the current user both
     * become code 6 with a dialog title, a rename becomes code 5 with the new name.
     */
    private IMessageHandler groupChangeHandler = new IMessageHandler() {

        @Override
        public void handlMessage(String message) {

        }

        @Override
        public String unSub() {
            return Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + groupId;
        }

        @Override
        public void handlMessage(ReceivedMessageBean message) {
            // Filters on the exact group topic so notices for other groups are skipped.
            if (message.getDestination().equals(Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr() + groupId)) {
                String type = message.getData().getType();
                String value = message.getData().getValue();

                if (type.equals("dissolved")) { // 讨论组已被解散
                    String title = getString(R.string.title_group_dissolved);
                    Message msg = mHandler.obtainMessage(6, title);
                    mHandler.sendMessage(msg);
                } else if (type.equals("user") && !value.isEmpty() && value.equals(currentUserId)) { // 当前用户被踢出讨论组
                    String title = getString(R.string.title_group_removed);
                    Message msg = mHandler.obtainMessage(6, title);
                    mHandler.sendMessage(msg);
                } else if (type.equals("name") && !value.isEmpty()) {
                    Message msg = new Message();
                    msg.what = 5;
                    msg.obj = value;
                    mHandler.sendMessage(msg);
                }
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        if (NMafStringUtils.equals(intent.getStringExtra("discussionGroupId"), groupId)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    /**
     * Keeps groupName in step with the title; called from initViews and from handler case 5, and
     * the null check covers calls before the title bar is found.
     */
    public void updateGroupName(String name) {
        groupName = name;

        if (mTitleBar != null) {
            mTitleBar.setTitle(name);
        }
    }

    /**
     * Appends one DB page for the current page index to the adapter and scrolls to the last row;
     * used by doReloadData after it clears the list.
     */
    private void doLoadData() {
        List<MessageVO> list = mSnapDBManager.obtainMessages(groupId, getMessageType(), page);
        List<ReceivedMessageBodyBean> messageList = constructMessageList(list);
        mChatAdapter.addAll(messageList);
        mListView.setSelection(mListView.getCount() - 1);
    }

    /**
     * 初始化数据，从数据库取最新20条消息并添加到顶部，如果不足20条，从服务器获取
     */
    private void initData() {
        // Search mode loads rows around the message time from the intent; normal mode loads rows
        // before localCursorTime, which handler cases 0 and 2 move to the oldest shown message.
        List<MessageVO> list;
        if (searchFlag) {
            list = mSnapDBManager.obtainMessagesByTime(groupId, getMessageType(), msgTime);
        } else {
            list = mSnapDBManager.obtainMessages(groupId, getMessageType(), localCursorTime);
        }
        // Fewer than 20 rows means the local store has no more history, so the server is asked
        // next unless in search mode.
        if (list.size() < 20) {
            // Search results never go to the server; the local rows are shown through case 0 as
            // they are.
            if (searchFlag) {
                msgList = constructMessageList(list);
                Message msg = new Message();
                msg.what = 0;
                mHandler.sendMessage(msg);
                return;
            }

            // 本地数据不足，之后从服务器加载
            isGetDataFromServer = true;

            final List<ReceivedMessageBodyBean> localDBdatas = constructMessageList(list);
            // After sorting, the first element supplies the server cursor; with no local rows the
            // cursor is the literal "now".
            Collections.sort(localDBdatas);
            if (localDBdatas.size() > 0) {
                cursorTime = String.valueOf(localDBdatas.get(0).getTime());
            } else {
                cursorTime = "now";
            }

            // 检查消息服务是否连接成功，如果没有连接，本地显示历史纪录
            if (!ImHelper.isImConnected()) {
                // With no IM connection only the local rows are shown, and isGetDataFromServer
                // stays true so a later pull asks the server.
                msgList.clear();
                msgList.addAll(localDBdatas);
                Message msg = new Message();
                msg.what = 0;
                mHandler.sendMessage(msg);
                return;
            }

            // 然后从服务器加载历史记录
            final Map<String, String> topicParams = new HashMap<String, String>();
            // id and cursor are substituted into the history topic by CommonUtils.replaceStr, and
            // the same substituted string is used in unSub and in the destination match below.
            topicParams.put("id", groupId);
            topicParams.put("cursor", cursorTime);
            provider.subscribeWithParams(Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), topicParams,
                    new IMessageHandler() {
                        @Override
                        public void handlMessage(String message) {

                        }

                        @Override
                        public String unSub() {
                            return CommonUtils.replaceStr(Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), topicParams);
                        }

                        @Override
                        public void handlMessage(ReceivedMessageBean message) {
                            if (message.getDestination().equals(
                                    CommonUtils.replaceStr(Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), topicParams))) {
                                try {
                                    ReceivedMessageBodyBean historyBody = message.getData();

                                    // msgList is the shared field handler case 0 reads, so it is
                                    // replaced with the server list before the message is posted.
                                    msgList = historyBody.getDatas();
                                    for (ReceivedMessageBodyBean bean : msgList) {
                                        // Server history is stamped with this group's type, id and
                                        // name before being saved, so it is stored under this chat
                                        // and passes canHandleBubbleLongClick.
                                        bean.setType(groupType);
                                        bean.setRecipient(groupId);
                                        bean.setRecipientName(groupName);

                                        SnapChatManager.getInstance().saveHistoryMessage(bean, groupType, false);
                                    }

                                    // 将本地数据加入msgList
                                    msgList.addAll(localDBdatas);

                                    Message msg = new Message();
                                    msg.what = 0;
                                    mHandler.sendMessage(msg);

                                    // The history subscription is removed after the first matching
                                    // reply, so each request is answered once.
                                    provider.removeHandler(Constant.Topic.MOBILE_GROUP_HISTORY, topicParams);
                                } catch (Exception e) {
                                    // On an exception no handler message is posted, so the screen
                                    // keeps whatever it showed before.
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        } else {
            // With 20 or more local rows nothing is fetched from the server.
            msgList = constructMessageList(list);
            Message msg = new Message();
            msg.what = 0;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 获取20条历史消息
     */
    private void getDataFromDB() {
        List<MessageVO> list = mSnapDBManager.obtainMessages(groupId, getMessageType(), localCursorTime);

        if (list.size() < 20) {
            isGetDataFromServer = true;

            final List<ReceivedMessageBodyBean> localDBdatas = constructMessageList(list);
            Collections.sort(localDBdatas);
            if (localDBdatas.size() > 0) {
                // With no local rows cursorTime keeps its previous value, the time of the oldest
                // message already shown.
                cursorTime = String.valueOf(localDBdatas.get(0).getTime());
            }

            // 检查消息服务是否连接成功，如果没有连接，本地显示历史纪录
            if (!ImHelper.isImConnected()) {
                // Offline pulls show only local rows; code 2 still closes the refresh header.
                msgList = constructMessageList(list);
                Message msg = new Message();
                msg.what = 2;
                mHandler.sendMessage(msg);
                return;
            }

            // Same id and cursor substitution as in initData, here for older pages.
            final Map<String, String> topicParams = new HashMap<String, String>();
            topicParams.put("id", groupId);
            topicParams.put("cursor", cursorTime);
            provider.subscribeWithParams(Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), topicParams,
                    new IMessageHandler() {
                        @Override
                        public void handlMessage(String message) {
                            // On an error only the local rows are shown and the refresh ends.
                            provider.removeHandler(Constant.Topic.MOBILE_GROUP_HISTORY, topicParams);
                            msgList = localDBdatas;
                            mHandler.sendEmptyMessage(2);
                        }

                        @Override
                        public String unSub() {
                            return CommonUtils.replaceStr(Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), topicParams);
                        }

                        @Override
                        public void handlMessage(ReceivedMessageBean message) {
                            if (message.getDestination().equals(
                                    CommonUtils.replaceStr(Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), topicParams))) {
                                try {
                                    ReceivedMessageBodyBean historyBody = message.getData();

                                    // Server rows become msgList, and the local rows are appended
                                    // below, before code 2 runs.
                                    msgList = historyBody.getDatas();
                                    for (ReceivedMessageBodyBean bean : msgList) {
                                        bean.setType(groupType);
                                        bean.setRecipient(groupId);
                                        bean.setRecipientName(groupName);

                                        SnapChatManager.getInstance().saveHistoryMessage(bean, groupType, false);
                                    }

                                    // 将本地数据加入msgList
                                    msgList.addAll(localDBdatas);

                                    Message msg = new Message();
                                    msg.what = 2;
                                    mHandler.sendMessage(msg);

                                    provider.removeHandler(Constant.Topic.MOBILE_GROUP_HISTORY, topicParams);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Routing the exception to the string callback removes the
                                    // subscription and shows the local rows, so the refresh header
                                    // is still closed.
                                    handlMessage(e.toString());
                                }
                            }
                        }
                    });
        } else if (list.size() == 20) {
            msgList = constructMessageList(list);
            Message msg = new Message();
            msg.what = 2;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Pull-to-refresh source after local history ran out: asks the server for rows before
     * cursorTime, stamps and saves them, and posts code 2; local rows are not merged here because
     * they are already on screen.
     */
    private void getDataFromServer() {
        // 从服务器加载历史记录
        final Map<String, String> topicParams = new HashMap<String, String>();
        topicParams.put("id", groupId);
        topicParams.put("cursor", cursorTime);
        provider.subscribeWithParams(Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), topicParams,
                new IMessageHandler() {
                    @Override
                    public void handlMessage(String message) {

                    }

                    @Override
                    public String unSub() {
                        return CommonUtils.replaceStr(Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), topicParams);
                    }

                    @Override
                    public void handlMessage(ReceivedMessageBean message) {
                        if (message.getDestination().equals(
                                CommonUtils.replaceStr(Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), topicParams))) {
                            try {
                                ReceivedMessageBodyBean historyBody = message.getData();

                                msgList = historyBody.getDatas();
                                for (ReceivedMessageBodyBean bean : msgList) {
                                    bean.setType(groupType);
                                    bean.setRecipient(groupId);
                                    bean.setRecipientName(groupName);

                                    SnapChatManager.getInstance().saveHistoryMessage(bean, groupType, false);
                                }

                                Message msg = new Message();
                                msg.what = 2;
                                mHandler.sendMessage(msg);

                                // Removing the handler after the reply keeps one response per
                                // pull.
                                provider.removeHandler(Constant.Topic.MOBILE_GROUP_HISTORY, topicParams);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Asks the server for the group's current meeting and, on code 0 with at least one entry, uses
     * the first entry to fill the banner and the meeting fields. Example: data
     * [{"type":"video","id":"m1","msg":"..."}] sets mMeetingType "video", both ids "m1", and shows
     * the banner; an empty array leaves the banner as it was.
     */
    public void getMeetingSateData() {
        RequestParams params = new RequestParams();
        params.put("teamId", groupId);

        SnapHttpClient.getDirect(UrlConstant.chatGetMeetingStateUrl(), params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            if (response.getInt("code") == 0) {
                                JSONArray data = MyJsonUtils.getJSONArray(response, "data");
                                if (data == null || data.length() == 0) return;
                                JSONObject obj = data.getJSONObject(0);
                                mMeetingType = obj.getString("type");
                                mMeetingId = obj.getString("id");
                                // The meeting id serves as the conference id until a ConferenceMsg
                                // event replaces it.
                                mConferenceId = mMeetingId;
                                String msg = obj.getString("msg");
                                mVideoTipsText.setText(msg);
                                mVideoTipsLayout.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                    }
                });
    }

    /**
     * Clears the adapter list and reloads from the first page.
     */
    private void doReloadData() {
        page = 0;
        mChatAdapter.getMyMessages().clear();
        doLoadData();
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (btnSpeak != null) {
            btnSpeak.onPause();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_group_chat_layout);
        provider = ImProvider.getInstance();
        getWindow().setBackgroundDrawableResource(android.R.color.white);

        groupId = getIntent().getStringExtra("discussionGroupId");
        newMsgCtr = getIntent().getIntExtra("newMsgCtr", 0);
        creatorId = getIntent().getStringExtra("creatorId");
        groupName = getIntent().getStringExtra("name");
        // Overrides the "group" default, so every later use of getMessageType is "groupMeeting".
        groupType = "groupMeeting";

        searchFlag = getIntent().getBooleanExtra("searchFlag", false);
        msgTime = getIntent().getLongExtra("time", 0);
        teamGroupAvatar = getIntent().getStringExtra("team_group_avatar");
        mChatAdapter = new ChatAdapter(this, myMessages, groupId, groupType);
        mSnapDBManager = SnapDBManager.getInstance(SnapApplication.getApplication());
        gson = new Gson();
        initViews();
        initData();
        getMeetingSateData();
        // Set after initViews has installed the @ filter and before the draft is written, so an @
        // in the draft does not open the member picker.
        mShouldIgnoreAtSymbol = true;
        editUserComment.setText(getIntent().getStringExtra("DRAFT"));
        // Places the cursor after the restored draft text.
        int length = editUserComment.getText().toString().length();
        if (length > 0) {
            editUserComment.setSelection(length);
        }
        // 设置消息全部已读
        ImListUtil.setRecentMsgAllReadIfExist(groupId, groupType);
        // Starts listening for dissolve, removal and rename notices, then subscribes to the
        // chat-start topic and broadcasts an unread refresh.
        provider.addHandler(groupChangeHandler);
        subGroupChatStartHandler();
        clearUnreadCount();
    }

    /**
     * Broadcasts LearnGroupMsgRefresh with this group id as target, letting other screens that
     * listen for it refresh their unread state.
     */
    private void clearUnreadCount() {
        // App界面内
        UIEvent uiEvent = new UIEvent();
        uiEvent.setType(UIEventType.LearnGroupMsgRefresh);
        uiEvent.putData("targetUserId", groupId);
        UIEventManager.getInstance().broadcast(uiEvent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        doGoBack();
    }

    // 离开聊天窗口回到聊天列表要干的活
    protected void doGoBack() {
        if (RecordPlayClickListener.isPlaying) {
            RecordPlayClickListener.currentPlayListener.stopPlayRecord();
        }
        // 设置消息全部已读
        ImListUtil.setRecentMsgAllReadIfExist(groupId, groupType);
        finish();
    }

    // 收到群消息的监听
    @UIEventHandler(UIEventType.ReceivedGroupMsg)
    public void eventOnReceiveGroupMsg(UIEvent uiEvent) {
        String userId = (String) uiEvent.getData("targetUserId");
        String messageType = (String) uiEvent.getData("message_type");
        if (TextUtils.equals(userId, getTargetId()) && TextUtils.equals(messageType, getMessageType())) {
            ReceivedMessageBodyBean receivedMessageBodyBean = (ReceivedMessageBodyBean) uiEvent.getData("message");
            if (receivedMessageBodyBean != null) {
                mChatAdapter.add(receivedMessageBodyBean);
            }
        }
    }

    /**
     * Binds the title bar actions, the meeting banner, the list with its pull-to-refresh frame,
     * the bottom bar and the task button.
     */
    private void initViews() {
        mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doGoBack();
            }
        });
        updateGroupName(groupName);
        // 团组信息
        mTitleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the team info page for this group with its name; the last argument is
                // passed as given.
                TeamInfoActivity.start(MeetingGroupChatActivity.this, groupId, groupName, "4");
            }
        });

        // 会议记录
        mTitleBar.setSecondRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Second title bar action opens the meeting records for this group.
                gotoMeetingRecordsPage();
            }
        });

        initTitle();
        tvMeetVoice = (TextView) findViewById(R.id.tv_meet_voice);
        tvMeetVideo = (TextView) findViewById(R.id.tv_meet_video);
        mVideoTipsLayout = (RelativeLayout) findViewById(R.id.tips_layout);
        mVideoTipsText = (TextView) findViewById(R.id.tips);
        mMeetingTipsClickView = (ImageView) findViewById(R.id.meeting_tips_click_btn);
        mMeetingTipsClickView.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.mListView);

        // 取消ListView的越界滚动效果
        mListView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);

        mListView.setAdapter(mChatAdapter);

        mPtrFrame = (PtrFrameLayout) findViewById(R.id.mlistview_frame);
        // Tuning values for the pull-to-refresh header that loads older messages.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(300);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        mPtrFrame.setHeaderView(new ImChatHeader(this));
        mPtrFrame.addPtrUIHandler(new ImChatHeader(this));
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Picks the history source: the database until it returned fewer than 20 rows, the
                // server after that. Both paths end in handler case 2, which calls
                // refreshComplete.
                if (isGetDataFromServer) {
                    getDataFromServer();
                } else {
                    getDataFromDB();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Delegates to the default check for whether the list content can be pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        // 初始化底部按钮及事件
        initBottomView();
        // Touch handling on the list hides the keyboard and the bottom panels, so it is installed
        // after initBottomView has found them.
        initListView();
        initTaskData();

        // 动态设置皮肤包信息
        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
    }

    /**
     * 初始化创建任务控件
     */
    private void initTaskData(){
        mDragImageView = (DragImageView) findViewById(R.id.task_create_img);
        mDragImageView.setParentView(findViewById(R.id.chat_frame_layout));
        mDragImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到H5创建任务界面
                String urlParam = UrlConstant.getCreateGroupTaskH5Url(groupId, "");
                IntentUtil.goToCreateTask(getActivity(), urlParam);
            }
        });

        dynamicAddSkinEnableView(mDragImageView, "background", R.drawable.icon_create_task);
    }

    /**
     * Loads local images into the attachment panel's horizontal strip and keeps selectPicUriMap
     * and sizes in step with the checked items; the panel is first reset to the send-type row, and
     * the strip only appears when at least one image is found.
     */
    private void initLocalPicGallery() {
        new LocalPicUtil(this).getImages(new LocalPicUtil.OnImagesListener() {
            @Override
            public void onResult(ArrayList<String> data) {
                layoutSendType.setVisibility(View.VISIBLE);
                layoutSendPic.setVisibility(View.GONE);
                if (data != null && data.size() > 0) {
                    photoRecyclerView.setVisibility(View.VISIBLE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    photoRecyclerView.setLayoutManager(linearLayoutManager);
                    photoAdapter = new PhotoAdapter(MeetingGroupChatActivity.this, data);
                    photoRecyclerView.setAdapter(photoAdapter);
                    photoAdapter.setItemClickListener(new PhotoAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(HashMap<Integer, String> isCheckLists) {
                            // Receives the full map of checked position to path on every change,
                            // so the selection and total size are rebuilt from scratch each time
                            // rather than adjusted.
                            Map.Entry entry;
                            String urls;
                            int keys;
                            Iterator iterator = isCheckLists.entrySet().iterator();
                            selectPicUriMap.clear();
                            sizes = 0;
                            while (iterator.hasNext()) {
                                entry = (Map.Entry) iterator.next();
                                keys=(int)entry.getKey();
                                urls = entry.getValue().toString();
                                if (!selectPicUriMap.containsKey(keys)) {
                                    selectPicUriMap.put(keys, urls);
                                }
                            }

                            // With any selection the send-type row gives way to the two send
                            // buttons labelled with the count; the second label also carries the
                            // total size. Example: two files of 150000 and 50000 bytes give count
                            // "2" and sizes 200000, which Utils.bytes2kbTemp formats for the
                            // label.
                            if(isCheckLists.size()!=0){
                                layoutSendType.setVisibility(View.GONE);
                                layoutSendPic.setVisibility(View.VISIBLE);
                                String one=getResources().getString(R.string.local_pic_send);
                                String strMatche = String.format(one, "" + isCheckLists.size());
                                btnAddPicSend.setText(strMatche);
                                String two= getResources().getString(R.string.local_pic_send_two);
                                String strMatche2 = String.format(two, "" + isCheckLists.size());
                                for(Map.Entry items:selectPicUriMap.entrySet()){
                                    File file=new File(selectPicUriMap.get(items.getKey()));
                                    Log.d("picsize","file.length():"+file.length());
                                    sizes+=file.length();
                                    Log.d("picsize","entry.getKey():"+items.getKey());
                                }
                                btnAddPicSendTwo.setText(strMatche2+String.format(getString(R.string.chat_all), Utils.bytes2kbTemp(sizes)));
                            }else{
                                layoutSendType.setVisibility(View.VISIBLE);
                                layoutSendPic.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }
        });
    }

    // 底部扩展部分按钮绑定
    private void initAddView() {
        tvPicture = (TextView) findViewById(R.id.tv_picture);
        tvCamera = (TextView) findViewById(R.id.tv_camera);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        tvCard = (TextView) findViewById(R.id.tv_card);
        tvVideo = (TextView) findViewById(R.id.tv_video);
        tvPan = (TextView) findViewById(R.id.tv_pan);
        tvSecurityChat = (TextView) findViewById(R.id.tv_sec_chat);
        tvMeetVoice = (TextView) findViewById(R.id.tv_meet_voice);
        tvMeetVideo = (TextView) findViewById(R.id.tv_meet_video);

        // The online-disk entry is shown only when the user profile enables it.
        if (UserProfileManager.getInstance().isEnablePan()) {
            tvPan.setVisibility(View.VISIBLE);
        } else {
            tvPan.setVisibility(View.GONE);
        }

        tvPicture.setOnClickListener(this);
        tvLocation.setOnClickListener(this);
        tvCard.setOnClickListener(this);
        tvVideo.setOnClickListener(this);

        tvMeetVideo.setOnClickListener(this);
        tvMeetVoice.setOnClickListener(this);

        tvCamera.setOnClickListener(this);
        tvPan.setOnClickListener(this);

        // The meeting tips banner is routed through onClick, which picks scan page or meeting type
        // from mMeetingType.
        mVideoTipsLayout.setOnClickListener(this);
        tvMeetVoice.setOnClickListener(this);
        tvMeetVideo.setOnClickListener(this);

        // 安全密聊
        tvSecurityChat.setVisibility(View.GONE);

        btnAddPicSend = (TextView) findViewById(R.id.chat_add_pic_send);
        btnAddPicSendTwo= (TextView) findViewById(R.id.chat_add_pic_sendtwo);
        btnAddPicCancle = (TextView) findViewById(R.id.chat_add_pic_cancle);
        layoutSendType = (LinearLayout) findViewById(R.id.layout_send_type);
        layoutSendPic = (LinearLayout) findViewById(R.id.layout_send_pic);
        photoRecyclerView = (RecyclerView) findViewById(R.id.id_list_chat_photo);
        // Both send buttons consume selectPicUriMap through different base methods and then close
        // the panel; cancel only closes it.
        btnAddPicSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendBatchLocalPic(selectPicUriMap);
                layoutMore.setVisibility(View.GONE);
            }
        });
        btnAddPicSendTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendBatchLocalPicTwo(selectPicUriMap);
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

    // 初始化底部控件
    private void initBottomView() {
        // 所有表情按钮
        btnChatEmo = (Button) findViewById(R.id.btn_chat_emo);
        btnChatEmo.setOnClickListener(this);

        // 加号按钮或发送按钮
        btnChatAdd = (Button) findViewById(R.id.btn_chat_add);
        btnChatAdd.setOnClickListener(this);
        btnChatKeyboard = (Button) findViewById(R.id.btn_chat_keyboard);

        // 按住说话和输入框切换
        btnChatVoice = (Button) findViewById(R.id.btn_chat_voice);
        btnChatVoice.setOnClickListener(this);
        btnChatKeyboard.setOnClickListener(this);

        btnChatSend = (Button) findViewById(R.id.btn_chat_send);
        btnChatSend.setOnClickListener(this);

        // 弹出更多布局，点击加号时使用
        layoutMore = (LinearLayout) findViewById(R.id.layout_more);
        layoutAdd = (LinearLayout) findViewById(R.id.layout_add);
        layoutEmo = (LinearLayout) findViewById(R.id.layout_emo);

        // 点击加号所有扩展的控件绑定
        initAddView();
        // 所有表情
        initEmoView();

        // 按住说话
        btnSpeak = (AudioRecorderButton) findViewById(R.id.btn_speak);

        // The flag value and target id are passed to the recorder as they stand.
        btnSpeak.setFlag(2);
        btnSpeak.setTargetUserId(getTargetId());
        btnSpeak.setAudioFinshRecoderListener(new AudioRecorderButton.AudioFinshRecoderListener() {
            @Override
            public void onFinish(double seconds, String filePath) {

                // The voice message is added and sent locally, so the next echo of it from the
                // server is suppressed through receiveCallBack in handler case 1.
                receiveCallBack = false;

                // Built for this group, shown at once at the bottom, and then sent.
                ReceivedMessageBodyBean msg = SnapChatManager.getInstance().createSendMsgOfVoice(groupId, groupName, getMessageType(), filePath, seconds);
                mChatAdapter.add(msg);
                mListView.setSelection(mListView.getCount() - 1);

                SnapChatManager.getInstance().sendChatMessage(msg);
            }
        });

        // 文本输入框
        editUserComment = (EmojiconEditText) findViewById(R.id.edit_user_comment);
        editUserComment.setOnClickListener(this);

        // 输入内容变化时切换发送按钮和加号按钮
        editUserComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The first text change, which is the draft write in onCreate, clears the flag, so
                // @ typed afterwards opens the picker.
                if (mShouldIgnoreAtSymbol) {
                    mShouldIgnoreAtSymbol = false;
                }

                // Any text shows the send button in place of the add button; clearing the field
                // swaps them back.
                if (!TextUtils.isEmpty(s)) {
                    btnChatSend.setVisibility(View.VISIBLE);
                    btnChatAdd.setVisibility(View.GONE);
                } else {
                    btnChatSend.setVisibility(View.GONE);
                    btnChatAdd.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // setFilters replaces the field's filter array with the @ filter alone.
        editUserComment.setFilters(new InputFilter[]{new MyAtInputFilter()});
    }

    /**
     * Collects mentioned members from the MyTextDynamicDrawableSpan spans in the input; deleting a
     * mention's text removes its span and so the member. Text that is not a SpannableStringBuilder
     * yields an empty list.
     */
    List<ContactsInfoVO> getCurAtMembers() {
        List<ContactsInfoVO> curAtMembers = new ArrayList<ContactsInfoVO>();
        Editable editable = editUserComment.getText();
        if (editable instanceof SpannableStringBuilder) {
            SpannableStringBuilder stringBuilder = (SpannableStringBuilder) editable;
            int length = stringBuilder.length();
            MyTextDynamicDrawableSpan[] spans = stringBuilder.getSpans(0, length, MyTextDynamicDrawableSpan.class);
            if (spans != null && spans.length > 0) {
                for (MyTextDynamicDrawableSpan span : spans) {
                    curAtMembers.add((ContactsInfoVO) span.getValue());
                }
            }
        }

        return curAtMembers;
    }

    /**
     * Watches each insertion: when the inserted text is exactly one half-width or full-width @,
     * and the draft flag is off, it opens the group member picker for a single person. Pasted text
     * that merely contains @ does not trigger it.
     */
    private class MyAtInputFilter implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            if ((source.toString().equalsIgnoreCase("@") || source.toString().equalsIgnoreCase("＠")) &&
                    !mShouldIgnoreAtSymbol) {
                final Context context = getActivity();

                Intent intent = new Intent();
                intent.setClass(context, TalkGroupMemActivity.class);
                intent.putExtra("groupId", groupId);
                intent.putExtra("creatorId", creatorId);
                intent.putExtra("groupName", groupName);
                intent.putExtra("myTitle", context.getString(R.string.title_select_at_people));
                // Picker settings: select mode, the current user excluded, and at most one member.
                SelectMembersUtils.setSelectMemberMode(intent);
                List<String> userIdList = new ArrayList<String>();
                if (!userIdList.contains(UserProfileManager.getInstance().getCurrentUserInfo().getUserId())) {
                    userIdList.add(UserProfileManager.getInstance().getCurrentUserInfo().getUserId());
                }
                intent.putStringArrayListExtra("myExcludeUserIds", (ArrayList<String>) userIdList);
                intent.putExtra("myMaxSelectMembers", 1);
                SelectMembersUtils.setCurrentSelectListener(new SelectMembersListener() {
                    @Override
                    public void onSaveDatas(List<SelectBaseVO> selectContacts, List<Activity> finishActivities) {
                        // With a maximum of one member the first entry is the chosen person;
                        // addOneAtMember turns it into a span, then the picker screens are closed.
                        ContactsInfoVO vo = (ContactsInfoVO) selectContacts.get(0);
                        addOneAtMember(vo);

                        finishAllActivity(finishActivities);
                    }
                });
                context.startActivity(intent);
            }

            // The @ is kept in the text, so addOneAtMember later finds it just before the cursor
            // and does not add a second one.
            return source;
        }
    }

    /**
     * Opens the meeting records for this group with its id and name.
     */
    public void gotoMeetingRecordsPage() {
        Intent intent = new Intent(MeetingGroupChatActivity.this, MeetingRecordsActivity.class);
        intent.putExtra("TEAM_TEAM_ID", groupId);
        intent.putExtra("TEAM_TEAM_NAME", groupName);
        startActivity(intent);
    }

    /**
     * Takes a View so it can serve as a click callback; opens the meeting group editor for this
     * team with meeting_create_flag false.
     */
    public void createMeeting(View v) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CreateMeetingGroupActivity.class); // 进入编辑组界面
        intent.putExtra("meeting_create_flag", false);
        intent.putExtra("TEAM_TEAM_ID", groupId);
        startActivity(intent);
    }

    private void addOneAtMember(ContactsInfoVO vo) {
        String userName = vo.getUserName();
        boolean shouldAddAtSymbol = true;
        int cursor = editUserComment.getSelectionStart();
        if (editUserComment.getText().length() != 0 && cursor - 1 >= 0) {
            char preChar = editUserComment.getText().charAt(cursor - 1);
            if (preChar == '@' || preChar == '＠') {
                shouldAddAtSymbol = false;
            }
        }
        if (shouldAddAtSymbol) {
            editUserComment.getText().insert(cursor, "@" + userName);
        } else {
            editUserComment.getText().insert(cursor, userName);
        }

        // The new member joins the members already held by spans, because the rebuilt string below
        // carries no spans of its own.
        List<ContactsInfoVO> curAtMembers = getCurAtMembers();
        curAtMembers.add(vo);
        String editTextCurText = String.valueOf(editUserComment.getText());
        // 去掉末尾的@，并在末尾添加一个空格
        if (editTextCurText.endsWith("@") || editTextCurText.endsWith("＠")) {
            editTextCurText = editTextCurText.substring(0, editTextCurText.length() - 1);
        }

        editTextCurText += " ";

        SpannableString spannableString = new SpannableString(editTextCurText);
        // Each member's span covers only the first occurrence of "@name" or "＠name"; a second
        // mention of the same name gets no span of its own.
        for (int i = 0, length = curAtMembers.size(); i < length; i++) {
            ContactsInfoVO itemName = curAtMembers.get(i);
            String nickname = itemName.getUserName();
            String[] strArray = new String[2];
            strArray[0] = "@" + nickname;
            strArray[1] = "＠" + nickname;
            for (String str : strArray) {
                if (editTextCurText.contains(str) && (editTextCurText.indexOf(str)
                        + str.length() <= editTextCurText.length())) {
                    MyTextDynamicDrawableSpan dynamicDrawableSpan = new MyTextDynamicDrawableSpan();
                    dynamicDrawableSpan.setValue(itemName);
                    dynamicDrawableSpan.setText(str);
                    dynamicDrawableSpan.setTextColor(getResources().getColor(R.color.text_black));
                    dynamicDrawableSpan.setTextSize(editUserComment.getTextSize());
                    int start = editTextCurText.indexOf(str);
                    int end = editTextCurText.indexOf(str) + str.length();
                    spannableString.setSpan(dynamicDrawableSpan, start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The half-width form is tried first, so when both forms are present it wins.
                    break;
                }
            }
        }

        // Keeps the cursor position while the whole text is replaced; the filter sees the whole
        // string as source here, not a lone @, so the picker does not open again.
        editUserComment.setTextKeepState(spannableString);
    }

    /**
     * Puts the emoji grid fragment into the emojicons container; its clicks come back through
     * onEmojiconClicked and onEmojiconBackspaceClicked.
     */
    private void initEmoView() {
        getSupportFragmentManager().beginTransaction().replace(R.id.emojicons, EmojiconsFragment.newInstance(false)).commit();
    }

    /**
     * Touching the list hides the keyboard and the bottom panels; returning false lets the list
     * still scroll and handle clicks.
     */
    private void initListView() {
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInputView();
                layoutMore.setVisibility(View.GONE);
                layoutAdd.setVisibility(View.GONE);
                return false;
            }
        });
    }

    // 用户点击事件处理
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.talk_group_team_main_file) {
            // 文件
            Intent intent = new Intent(getActivity(), GroupFileActivity.class);
            intent.putExtra(PanUtils.CREATOR_ID, creatorId);
            intent.putExtra(PanUtils.GROUP_ID, groupId);
            intent.putExtra(PanUtils.MESSAGE_TYPE, "group");
            intent.putExtra(PanUtils.CURRENT_PATH_ID, "0");
            intent.putExtra(PanUtils.CURRENT_PATH_NAME, getString(R.string.team_group_file));
            startActivity(intent);

        } else if (id == R.id.talk_group_team_main_meet) {
            // 会议
            Intent intent = new Intent(MeetingGroupChatActivity.this, TeamMeetListActivity.class);
            intent.putExtra("page_title", getString(R.string.team_group_meeting));
            intent.putExtra("TEAM_TEAM_ID", groupId);
            startActivity(intent);
        } else if (id == R.id.talk_group_team_main_log) {
            // 日志
            Intent intent = new Intent(MeetingGroupChatActivity.this, MeetingRecordsActivity.class);
            intent.putExtra("TEAM_TEAM_ID", groupId);
            intent.putExtra("TEAM_TEAM_NAME", groupName);
            startActivity(intent);
        } else if (id == R.id.edit_user_comment) {
            // Scrolls to the newest row 100 ms after the field is tapped, giving the layout time
            // to change as the keyboard opens.
            editUserComment.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.setSelection(mListView.getCount() - 1);
                }
            }, 100);

            if (layoutMore.getVisibility() == View.VISIBLE) {
                layoutAdd.setVisibility(View.GONE);
                layoutMore.setVisibility(View.GONE);
            }

            layoutAdd.setVisibility(View.GONE);
        } else if (id == R.id.btn_chat_add) {

            // Hides the keyboard, reloads the gallery strip, and shows the attachment panel 50 ms
            // later.
            hideSoftInputView();
            // 加载本地图片
            initLocalPicGallery();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    layoutMore.setVisibility(View.VISIBLE);
                    layoutAdd.setVisibility(View.VISIBLE);
                    layoutEmo.setVisibility(View.GONE);
                }
            }, 50);

        } else if (id == R.id.btn_chat_voice) {
            // Voice mode needs the RECORD_AUDIO permission; without it only a toast is shown and
            // nothing is requested here.
            if (PermissionUtil.isPermissionGranted(this, Manifest.permission.RECORD_AUDIO)) {
                hideSoftInputView();
                editUserComment.setVisibility(View.GONE);
                layoutMore.setVisibility(View.GONE);
                btnChatVoice.setVisibility(View.GONE);
                btnChatKeyboard.setVisibility(View.VISIBLE);
                btnSpeak.setVisibility(View.VISIBLE);
            } else {
                Toast.makeText(this, getString(R.string.need_record_permission), Toast.LENGTH_SHORT).show();
            }

        } else if (id == R.id.btn_chat_keyboard) {
            showEditState(false);

        } else if (id == R.id.btn_chat_emo) {
            // The emoji button cycles the panel: hidden becomes emoji, attachments switch to
            // emoji, and emoji showing hides the panel.
            if (layoutMore.getVisibility() == View.GONE) {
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

        } else if (id == R.id.btn_chat_send) {
            // Empty text is refused with a toast and text over Constant.MSG_MAX_LENGTH with a
            // dialog; otherwise a URL becomes a web-link message and anything else a text message.
            String content = editUserComment.getText().toString();

            if (content.equals("")) {
                Toast.makeText(this, getString(R.string.chat_content_empty),
                        Toast.LENGTH_SHORT).show();
                return;
            }

            if (content.length() > Constant.MSG_MAX_LENGTH) {
                showMaxLengthTipDialog(getString(R.string.tip_msg_max_length));
                return;
            }

            ReceivedMessageBodyBean msg;
            if (SnapUtils.isUrl(content)) {
                msg = SnapChatManager.getInstance().createSendMsgOfWebUrl(groupId, groupName, getMessageType(), content);
            } else {
                msg = SnapChatManager.getInstance().createSendMsgOfText(groupId, groupName, getMessageType(), content);
            }

            // 在消息里设置创建者id
            msg.setCreatorId(creatorId);

            // Mentions become a list of user ids without duplicates. Example: Bob mentioned twice
            // adds his id once; with no mentions the list is not set.
            List<ContactsInfoVO> curAtMembers = getCurAtMembers();
            if (curAtMembers.size() > 0) {
                List<String> referIdList = new ArrayList<String>();
                for (ContactsInfoVO itemInfoVO : curAtMembers) {
                    if (!referIdList.contains(itemInfoVO.getUserId())) {
                        referIdList.add(itemInfoVO.getUserId());
                    }
                }
                msg.setReferUserIdList(referIdList);
            }
            msg.setAvatar(teamGroupAvatar);
            // Sent before being added locally; eventOnReceivedSendMsgAck later replaces the added
            // copy with the acknowledged one.
            SnapChatManager.getInstance().sendChatMessage(msg);
            mChatAdapter.add(msg);
            mListView.setSelection(mListView.getCount() - 1);

            // Clearing the field also swaps the send button back to the add button through the
            // text watcher.
            editUserComment.setText("");

        } else if (id == R.id.tv_camera) {// 拍照
            goToCamera();
        } else if (id == R.id.tv_picture) {// 图片
            selectImageFromLocal();

        } else if (id == R.id.tv_location) {// 地址
            selectLoactionFromMap();

        } else if (id == R.id.tv_card) {// 名片
            selectCard();

        } else if (id == R.id.tv_video) {// 视频
            getSmallVideo();
        } else if (id == R.id.tv_pan) {// 网盘文件
            Intent intent = new Intent();
            intent.setClass(MeetingGroupChatActivity.this, OnlineDiskActivity.class);
            intent.putExtra(PanUtils.PAN_SEND_MODE, true);
            intent.putExtra(PanUtils.CURRENT_PATH_ID, "0");
            intent.putExtra(PanUtils.CURRENT_PATH_NAME, getString(R.string.my_online_disk));
            // The selection listener is held by PanUtils; each chosen file gets path "0", is shown
            // and sent, and then the picker screens are closed.
            PanUtils.setCurrentSelectListener(new PanSelectFilesListener() {

                @Override
                public void onSaveDatas(List<FileVO> selectContacts,
                        List<Activity> finishActivities) {
                    for (FileVO vo : selectContacts) {
                        vo.setPath("0");
                        ReceivedMessageBodyBean msg = SnapChatManager.getInstance().createSendMsgOfPanFile(groupId, groupName, getMessageType(), vo);
                        mChatAdapter.add(msg);
                        mListView.setSelection(mListView.getCount() - 1);

                        SnapChatManager.getInstance().sendChatMessage(msg);

                        layoutMore.setVisibility(View.GONE);
                    }
                    PanUtils.finishAllActivity(finishActivities);
                }
            });
            startActivity(intent);
        } else if (id == R.id.tips_layout) {
            // "meeting" opens the scan page, "video" a video meeting, and any other value, null
            // included, a voice meeting.
            if (TextUtils.equals("meeting", mMeetingType)) {
                startScanCode();
            } else if (TextUtils.equals("video", mMeetingType)) {
                startMediaMeeting(mMeetingType);
            } else {
                startMediaMeeting("voice");
            }

        } else if (id == R.id.tv_meet_video) {
            // Starts a new video teleconference for this team with an empty meeting id.
            Intent intent = new Intent();
            intent.putExtra("type", "video");
            intent.putExtra("tag", "0");
            intent.putExtra("meetingId", "");
            intent.putExtra("teamId", groupId);
            intent.setClass(getActivity(), TeleconfrenceActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_meet_voice) {
            // Starts a new voice teleconference for this team with an empty meeting id.
            Intent intent = new Intent();
            intent.putExtra("tag", "0");
            intent.putExtra("type", "voice");
            intent.putExtra("meetingId", "");
            intent.putExtra("teamId", groupId);
            intent.setClass(getActivity(), TeleconfrenceActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 发起音视频会议
     */
    private void startMediaMeeting(String type) {
        if (!TextUtils.isEmpty(mConferenceId) && !TextUtils.isEmpty(type)) {
            Intent intent = new Intent(getActivity(), ChannelActivity.class);
            intent.putExtra("EXTRA_VENDOR_KEY", SnapUIUtils.getMetaValueFromManifest(getActivity(), "AGORA_KEY"));
            intent.putExtra("EXTRA_CHANNEL_ID", mConferenceId);
            intent.putExtra("media_meeting_entry", true);
            intent.putExtra("type", type);
            // The calling type constant depends only on whether type is "video".
            if (type.equals("video")) {
                intent.putExtra("EXTRA_CALLING_TYPE", 256);
            } else {
                intent.putExtra("EXTRA_CALLING_TYPE", 257);
            }

            final Intent finalIntent = intent;
            // When the top activity is already a ChannelActivity, this screen finishes and the
            // intent is started 1.5 s later from the application context, which requires
            // FLAG_ACTIVITY_NEW_TASK because that context is not an activity.
            if (NMafAppManager.getAppManager().currentActivity().getClass().equals(ChannelActivity.class)) {
                finish();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getApplication().startActivity(finalIntent);
                    }
                }, 1500);
            } else {
                startActivity(intent);
            }
        }
    }

    /**
     * 启动扫码页面
     */
    private void startScanCode() {
        // Passes the meeting type and id to the scan page.
        Intent intent = new Intent(getActivity(), QrcodeCaptureActivity.class);
        intent.putExtra("type", mMeetingType);
        intent.putExtra("id", mMeetingId);
        startActivity(intent);
    }

    /**
     * Activity返回传递结果的处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 7:// 视频返回，压缩后发送
                    if (data != null) {
                        final String video_screenshot = data.getStringExtra("video_screenshot");
                        final String video_uri = data.getStringExtra("video_uri");
                        final String video_dir = data.getStringExtra("video_dir");

                        // Target id and name are read before the thread starts, so the broadcast
                        // carries the chat that was open when the video came back.
                        final String targetUserId = getTargetId();
                        final String targetUserName = getTargetName();
                        Thread videothread = new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                // Dimensions are read for the compressor; if either value cannot
                                // be read, width becomes 0. Example: width parses as 1280 but
                                // height fails, so width is reset to 0 and height stays 0.
                                int width = 0;
                                int height = 0;
                                MediaMetadataRetriever media = null;
                                try {
                                    showLoading();
                                    SnapToast.showToast(MeetingGroupChatActivity.this, getString(R.string.sending_video_please_wait));

                                    media = new MediaMetadataRetriever();
                                    media.setDataSource(video_uri);
                                    width = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                                    height = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                                } catch (Exception e) {
                                    width = 0;
                                } finally {
                                    if (media != null) {
                                        try {
                                            media.release();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                try {
                                    // Compresses into video_dir; a non-empty path is broadcast as
                                    // LocalVideoFinished, and eventOnLocalVideoFinished hides the
                                    // loading view and sends the video.
                                    String path = SiliCompressor.with(MeetingGroupChatActivity.this).compressVideo(video_uri, video_dir, width, height, 1200000);
                                    if (!path.isEmpty()) {
                                        UIEvent event = new UIEvent();
                                        event.setType(UIEventType.LocalVideoFinished);
                                        event.putData("PATH", path);
                                        event.putData("SHOT", video_screenshot);
                                        event.putData("targetUserId", targetUserId);
                                        event.putData("targetUserName", targetUserName);
                                        UIEventManager.getInstance().broadcast(event);
                                    } else {
                                        // Without an output path no event is broadcast, so the
                                        // loading view is hidden here.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideLoading();
                                            }
                                        });
                                    }
                                } catch (URISyntaxException e) {
                                    e.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideLoading();
                                        }
                                    });
                                }
                            }
                        };
                        videothread.start();
                    }

                    break;
                case 6:// 视频返回，直接发送
                    if (data != null) {
                        final String video_screenshotName = data.getStringExtra("video_screenshot");
                        final String path = data.getStringExtra("video_uri");
                        // This path sends the returned file as is, without compression.
                        ReceivedMessageBodyBean video_msg = SnapChatManager.getInstance().createSendMsgOfVideo(getTargetId(), getTargetName(), getMessageType(), path, video_screenshotName);
                        mChatAdapter.add(video_msg);
                        mListView.setSelection(mListView.getCount() - 1);
                        SnapChatManager.getInstance().sendChatMessage(video_msg);
                    }
                    break;
                case 4:// 定位返回
                    if (data != null) {
                        double latitude = data.getDoubleExtra("latitude", 0);
                        double longitude = data.getDoubleExtra("longitude", 0);
                        String address = data.getStringExtra("address");
                        String name = data.getStringExtra("name");
                        // A location without a place name is refused with a toast and nothing is
                        // sent.
                        if(name==null||name.equals("")){
                            SnapToast.showToast(getActivity(), R.string.unable_to_get_loaction);
                            return;
                        }
                        ReceivedMessageBodyBean locationMsg = SnapChatManager.getInstance().createSendMsgOfLocation(getTargetId(), getTargetName(), getMessageType(),
                                latitude, longitude, address, name, "baidu");
                        mChatAdapter.add(locationMsg);
                        mListView.setSelection(mListView.getCount() - 1);

                        SnapChatManager.getInstance().sendChatMessage(locationMsg);

                        layoutMore.setVisibility(View.GONE);
                    }
                    break;
                case 1:// 拍照返回
                    // The camera result carries no data; the photo path is read back from
                    // preferences.
                    String camerapath = SharePreUtil.getInstance().getChatCameraPicPath();
                    sendImageMsg(camerapath);
                    break;

                case 2:// 单张图片返回
                    if (data == null) {
                        return;
                    }
                    String imagePath = MyFileUtils.getFilePathFromUri(data.getData());

                    // 取不到图片路径时提示
                    if (NMafStringUtils.isEmpty(imagePath)) {
                        Toast.makeText(MeetingGroupChatActivity.this,
                                getString(R.string.chat_no_pic),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 发送照片
                    sendImageMsg(imagePath);

                    break;
                case 3:// 网盘文件返回
                    // Builds a FileVO from the returned extras and sends it as an online-disk file
                    // message.
                    String fileId = data.getStringExtra("fileId");
                    String fileuId = data.getStringExtra("fileuId");
                    String fileName = data.getStringExtra("fileName");
                    String totalSize = data.getStringExtra("totalSize");
                    String pathId = data.getStringExtra("pathId");
                    String ext = data.getStringExtra("ext");
                    FileVO vo = new FileVO();
                    vo.setId(fileId);
                    vo.setUid(fileuId);
                    vo.setName(fileName);
                    vo.setSizeInBytes(totalSize);
                    vo.setType(ext);
                    vo.setPath(pathId);
                    ReceivedMessageBodyBean msg = SnapChatManager.getInstance().createSendMsgOfPanFile(groupId, groupName, getMessageType(), vo);
                    mChatAdapter.add(msg);
                    mListView.setSelection(mListView.getCount() - 1);
                    SnapChatManager.getInstance().sendChatMessage(msg);
                    layoutMore.setVisibility(View.GONE);
                    break;
                case 66:// 多张图片返回
                    if (data == null) {
                        return;
                    }
                    // Each path in the returned list is sent as its own image message.
                    ArrayList<String> multipaths = (ArrayList<String>) data.getSerializableExtra("outputList");
                    if (multipaths != null && multipaths.size() > 0) {
                        for (String item : multipaths) {
                            sendImageMsg(item);
                        }
                    }
                    break;
                default:
                    break;

            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Only a cancelled camera request triggers the permission check.
            if (requestCode == 1) {
                // 取消拍摄照片,判断权限
                PermissionUtil.checkCamera(MeetingGroupChatActivity.this);
            }

        } else if (resultCode == 7) {
            if (data == null) {
                return;
            }
            // Each returned path is sent through sendImageMsgTwo.
            ArrayList<String> multipaths2 = (ArrayList<String>) data.getSerializableExtra("outputList");
            if (multipaths2 != null && multipaths2.size() > 0) {
                for (String item : multipaths2) {
                    sendImageMsgTwo(item);
                }
            }
        }

    }

    /**
     * 切换到文本输入状态
     */
    private void showEditState(boolean isEmo) {
        // Shows the text field and voice button, hides the recorder and takes focus; the emoji
        // path keeps the keyboard closed and hides the attachment panel after 50 ms, the keyboard
        // path asks for the soft keyboard.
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

    // 显示软键盘
    public void showSoftInputView() {
        // The keyboard is requested only when the window's soft input mode equals
        // SOFT_INPUT_STATE_HIDDEN and a view has focus.
        if (getWindow().getAttributes().softInputMode
                == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(
                        editUserComment, 0);
            }
        }
    }

    // 隐藏软键盘
    public void hideSoftInputView() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                editUserComment.getWindowToken(), 0);
    }

    /**
     * Subscribes to the chat-start topic with this group id and drops the handler on the first
     * reply, so it answers once; it runs again after every WebSocket reconnect.
     */
    private void subGroupChatStartHandler() {
        List<String> chatIds = new ArrayList<String>();
        chatIds.add(groupId);

        provider.subscribe(Constant.Topic.MOBILE_GROUP_CHAT_START.getTopicStr(), chatIds, new IMessageHandler() {
            @Override
            public void handlMessage(String message) {

            }

            @Override
            public String unSub() {
                return Constant.Topic.MOBILE_GROUP_CHAT_START.getTopicStr() + groupId;
            }

            @Override
            public void handlMessage(ReceivedMessageBean message) {
                // Matches on the topic prefix, not on the group-specific topic.
                if (message.getDestination().startsWith(Constant.Topic.MOBILE_GROUP_CHAT_START.getTopicStr())) {
                    provider.removeHandler(Constant.Topic.MOBILE_GROUP_CHAT_START, groupId);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        hideSoftInputView();
        // Clears the current chat markers held by ImHelper.
        ImHelper.CURRENT_CHAT_USERID = "";
        ImHelper.CURRENT_CHAT_TYPE = "";

        // Handlers are removed 500 ms after destroy; the Runnable still reads groupId and provider
        // from this instance.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                List<String> chatIds = new ArrayList<String>();
                chatIds.add(groupId);
                // Subscribes to the chat-end topic for this group and removes that handler itself
                // on its first reply.
                provider.subscribe(Constant.Topic.MOBILE_GROUP_CHAT_END.getTopicStr(), chatIds, new IMessageHandler() {
                    @Override
                    public void handlMessage(String message) {

                    }

                    @Override
                    public String unSub() {
                        return Constant.Topic.MOBILE_GROUP_CHAT_END.getTopicStr() + groupId;
                    }

                    @Override
                    public void handlMessage(ReceivedMessageBean message) {
                        provider.removeHandler(this);
                    }
                });

                provider.removeHandler(receiveGroupMessageHandler);
                provider.removeHandler(groupChangeHandler);
            }
        }, 500);

        super.onDestroy();
    }

    @Override
    public void onEmojiconBackspaceClicked(View view) {
        // Emoji backspace and emoji input both act on the text field.
        EmojiconsFragment.backspace(editUserComment);
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(editUserComment, emojicon);
    }

    @UIEventHandler(UIEventType.WebSocketConnSuccess)
    public void eventOnSocketConnSuccess(UIEvent uiEvent) {
        // A new IM connection subscribes to the chat-start topic again.
        subGroupChatStartHandler();
    }

    @UIEventHandler(UIEventType.RefreshMeetingState)
    public void eventOnRefreshMeetingState(UIEvent uiEvent) {
        // Asks the server for the meeting state again to refresh the banner.
        getMeetingSateData();
    }

    @UIEventHandler(UIEventType.ClearChatLog)
    public void eventOnClearChatLog(UIEvent uiEvent) {
        String uId = uiEvent.getString("targetId");
        String msgType = uiEvent.getString("messageType");

        // Only a clear of this group and message type reloads the list through code 10.
        if (NMafStringUtils.equals(uId, groupId) && NMafStringUtils.equals(msgType, getMessageType())) {
            mHandler.sendEmptyMessage(10);
        }
    }

    @UIEventHandler(UIEventType.ReceivedSendMsgAck)
    public void eventOnReceivedSendMsgAck(UIEvent uiEvent) {
        String userId = uiEvent.getString("targetUserId");
        String messageType = uiEvent.getString("message_type");

        // Replaces the acknowledged message in place, searching from the newest end, or appends it
        // if absent, then sorts and redraws. Example: a message added when sent is found by equals
        // and swapped for the acknowledged copy.
        if (TextUtils.equals(messageType, getMessageType()) && TextUtils.equals(userId, groupId)) {
            ReceivedMessageBodyBean msg = (ReceivedMessageBodyBean) uiEvent.getData("message");

            List<ReceivedMessageBodyBean> messages = mChatAdapter.getMyMessages();
            if (messages == null) {
                return;
            }
            boolean flag = false;
            int size = messages.size();
            if (size > 0) {
                for (int i = messages.size() - 1; i >= 0; i--) {
                    if (msg.equals(messages.get(i))) {// 原来的列表存在此消息
                        flag = true;
                        messages.set(i, msg);
                        break;
                    }
                }
                if (!flag) {// 原来的列表不存在,则添加
                    messages.add(msg);
                }
            } else if (size == 0) {
                messages.add(msg);
            }
            Collections.sort(messages);// 排序
            mChatAdapter.notifyDataSetChanged();
        }
    }

    @UIEventHandler(UIEventType.UIChatMessageFailIconClick)
    public void eventOnUIChatMessageFailIconClick(UIEvent uiEvent) {
        ReceivedMessageBodyBean message = (ReceivedMessageBodyBean) uiEvent.getData("message");

        if (canHandleBubbleLongClick(message) && MessageUtil.isSendMsg(message)) {
            Log.d("snap_im_test", "eventOnUIChatMessageFailIconClick:" + message);
            if (message.getLocalMsgStatus() == 1) {
                mCurrentContextMenuMsg = message;

                SnapConfirmDialog confirmDialog = getConfirmDialog();
                confirmDialog.setContent(R.string.confirm_resend_message);
                confirmDialog.setOkButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCurrentContextMenuMsg != null) {
                            doRecendMsg();
                        }
                    }
                });
                confirmDialog.show();
            }
        }
    }

    @Override
    protected boolean canHandleBubbleLongClick(ReceivedMessageBodyBean msg) {
        return NMafStringUtils.equals(msg.getType(), groupType) && NMafStringUtils.equals(msg.getRecipient(), groupId);
    }

    @UIEventHandler(UIEventType.SendMsgFail)
    public void eventOnSendMsgFail(UIEvent uiEvent) {
        ReceivedMessageBodyBean msg = (ReceivedMessageBodyBean) uiEvent.getData("message");
        String errStr = uiEvent.getString("errmsgstr");

        if (canHandleBubbleLongClick(msg) && MessageUtil.isSendMsg(msg)) {
            SnapToast.showToast(getActivity(), errStr);
            mHandler.sendEmptyMessage(10);
        }
    }

    @UIEventHandler(UIEventType.UIChatAvatarLongClick)
    public void eventOnUIChatAvatarLongClick(UIEvent uiEvent) {
        ReceivedMessageBodyBean message = (ReceivedMessageBodyBean) uiEvent.getData("message");
        // 群聊才能处理
        if (NMafStringUtils.equals(message.getType(), groupType) && NMafStringUtils.equals(message.getRecipient(), groupId) &&
                !MessageUtil.isSendMsg(message)) {
            ContactsInfoVO vo = new ContactsInfoVO();
            vo.setUserId(message.getSender());
            vo.setUserName(message.getSenderName());
            addOneAtMember(vo);
        }
    }

    @Override
    public String getAvatarUrl() {
        if (NMafStringUtils.equals(groupType, "groupMeeting") && NMafStringUtils.isNotEmpty(teamGroupAvatar)) {
            return UrlConstant.getUserAvatarUrlSmall(teamGroupAvatar);
        } else {
            return UrlConstant.getGroupAvatarUrl(groupId);
        }
    }

    @Override
    public String getMessageType() {
        return groupType;
    }

    @Override
    public String getTargetId() {
        return groupId;
    }

    @Override
    public String getTargetName() {
        return groupName;
    }

    @Override
    protected void initHandler() {
        mHandler = new Handler() {

            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // 加载本地20条数据或者请求服务获取数据
                    case 0:

                        // Replaces the whole adapter list, then takes the cursors from the first
                        // element after sorting.
                        mChatAdapter.getMyMessages().clear();
                        mChatAdapter.addAll(msgList);

                        // 对消息进行排序
                        Collections.sort(msgList);

                        if (msgList.size() > 0) {
                            localCursorTime = msgList.get(0).getTime();
                            cursorTime = String.valueOf(msgList.get(0).getTime());
                        }

                        // Search results open at the top, normal history at the newest row.
                        if (searchFlag) {
                            mListView.setSelection(0);
                        } else {
                            mListView.setSelection(mListView.getCount() - 1);
                        }

                        break;
                    case 1:// 收到新消息
                        // Messages from others are always added; for the user's own messages: no
                        // fmfb id means added, the self flag means dropped, and otherwise
                        // receiveCallBack decides. Example: after a voice send receiveCallBack is
                        // false, so the echo is skipped once and the flag returns to true.
                        ReceivedMessageBodyBean receiveMessage = (ReceivedMessageBodyBean) msg.obj;
                        if (!receiveMessage.getSender().equals(UserProfileManager.getInstance().getCurrentUserInfo().getUserId())) {
                            mChatAdapter.add(receiveMessage);
                        } else {
                            if (TextUtils.isEmpty(receiveMessage.getMessage().getFmfb().getId())) {
                                mChatAdapter.add(receiveMessage);
                            } else {
                                if (receiveMessage.getMessage().getFmfb().isSelfFlag()) {
                                    // 自己发送的消息，自己不做处理
                                } else {
                                    if (receiveCallBack) {
                                        mChatAdapter.add(receiveMessage);
                                    } else {
                                        receiveCallBack = true;
                                    }
                                }
                            }
                        }
                        mListView.setSelection(mListView.getCount() - 1);
                        break;
                    case 2:// 取20条数据

                        // Adds the older page and moves both cursors to its first element after
                        // sorting, then closes the refresh header.
                        mChatAdapter.addAll(msgList);

                        Collections.sort(msgList);

                        if (msgList.size() > 0) {
                            localCursorTime = msgList.get(0).getTime();
                            cursorTime = String.valueOf(msgList.get(0).getTime());
                        }
                        mPtrFrame.refreshComplete();
                        // 设置正确的位置
                        mListView.setSelection(mListView.getCount() - (mListView.getCount() - msgList.size()) - 1);

                        break;
                    case 5: // 更新讨论组标题
                        String name = (String) msg.obj;
                        updateGroupName(name);
                        break;
                    case 6: // 讨论组已被解散或当前用户被踢出讨论组
                        String title = (String) msg.obj;
                        showGroupChangeInfoDialog(title);
                        break;
                    case 10:
                        // Clears the list and resets localCursorTime to 0 before loading again
                        // through initData.
                        mChatAdapter.getMyMessages().clear();
                        localCursorTime = 0;
                        initData();
                        break;
                }
            }
        };
    }

    @Override
    protected void onStop() {
        // 保存草稿
        SnapChatManager.getInstance().updateDraft(editUserComment.getText().toString(), makeRecentChatVO());
        super.onStop();
    }


    /**
     * Builds the recent-chat entry that carries the draft; its message text comes from the last
     * element of msgList when the list is not empty.
     */
    private RecentChatVO makeRecentChatVO() {
        RecentChatVO recentChatVO = new RecentChatVO();
        recentChatVO.setTargetId(getTargetId());
        recentChatVO.setTargetName(getTargetName());
        recentChatVO.setMsgType(getMessageType());
        recentChatVO.setAvatar(getAvatarUrl());

        recentChatVO.setDiscussionGroupId(groupId);
        recentChatVO.setCreatorId(creatorId);
        if (msgList != null && !msgList.isEmpty()) {
            recentChatVO.setMessage(msgList.get(msgList.size() - 1).getMessage().getMsg());
        }
        return recentChatVO;
    }
    @UIEventHandler(UIEventType.ConferenceMsg)
    @Override
    public void handleConferenceMsg(UIEvent uiEvent) {
        mConferenceId = uiEvent.getString("conferenceId");
    }

    @UIEventHandler(UIEventType.CommandClick)
    public void eventOnCommandClick(UIEvent uiEvent) {
        // Replies to a command message with a text that mentions its sender. Example: text
        // "Approve\n" from Ann is sent as "@Ann Approve" with Ann's id as the only referred user.
        ReceivedMessageLinkBean msg = (ReceivedMessageLinkBean) uiEvent.getData("message");
        if (msg != null && !TextUtils.equals(msg.getMessageType(), "user")) {//非操作人点击
            String text = msg.getText();
            String msgText = text.endsWith("\n") ? text.substring(0, text.length() - 1) : text;
            msgText = "@" + msg.getSenderName() + " " + msgText;
            ReceivedMessageBodyBean msgSend = SnapChatManager.getInstance().createSendMsgOfText(groupId, groupName, getMessageType(), msgText);

            // 在消息里设置创建者id
            msgSend.setCreatorId(creatorId);

            List<String> referIdList = new ArrayList<String>();
            referIdList.add(msg.getSender());
            msgSend.setReferUserIdList(referIdList);

            msgSend.setAvatar(teamGroupAvatar);
            SnapChatManager.getInstance().sendChatMessage(msgSend);
            mChatAdapter.add(msgSend);
            mListView.setSelection(mListView.getCount() - 1);

            editUserComment.setText("");
        }
    }

    @UIEventHandler(UIEventType.LocalVideoFinished)
    public void eventOnLocalVideoFinished(UIEvent uiEvent) {
        hideLoading();
        String path = (String) uiEvent.getData("PATH");
        String video_shot = (String) uiEvent.getData("SHOT");
        String userId = (String) uiEvent.getData("targetUserId");
        String userName = (String) uiEvent.getData("targetUserName");
        ReceivedMessageBodyBean video_msg = SnapChatManager.getInstance().createSendMsgOfVideo(userId, userName, getMessageType(), path, video_shot);
        if (getTargetId() != null && getTargetId().equalsIgnoreCase(userId)) {
            mChatAdapter.add(video_msg);
            mListView.setSelection(mListView.getCount() - 1);
        }
        SnapChatManager.getInstance().sendChatMessage(video_msg);
    }
}
