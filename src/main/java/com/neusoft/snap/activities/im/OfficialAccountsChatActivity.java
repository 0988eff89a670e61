/*
 * Shows the message thread with one official account and fills it from the local message database
 * and from a one-shot IM history subscription. Opening the screen reads the account id, name,
 * avatar and type from the intent, builds the adapter and calls getMsgData. getMsgData shows local
 * rows alone when at least 20 are found and otherwise also asks the server for history on the
 * MOBILE_GROUP_HISTORY topic. Each pull-down runs getDataFromDB or, once a short local page has
 * been seen, getDataFromServer; every loader leaves its batch in msgList and posts a what code to
 * mHandler, which reloads fully (0 and 10) or adds an older page (1) and records the first sorted
 * message time as the next paging cursor. Live messages for the same account and type arrive
 * through eventOnReceivedMsg and are added to the adapter.
 */
package com.neusoft.snap.activities.im;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.neusoft.libuicustom.SnapAlertDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.IMessageHandler;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.ImProvider;
import com.neusoft.nmaf.im.SnapChatManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.utils.CommonUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.activities.officialAccounts.OfficialAccountDetailActivity;
import com.neusoft.snap.adapters.ChatAdapter;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.CIUtil;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.ImListUtil;
import com.neusoft.snap.views.ptr.ImChatHeader;
import com.neusoft.snap.views.ptr.PtrDefaultHandler;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHandler;
import com.neusoft.snap.vo.MessageVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses inherited state: msgList carries each batch from a loader to mHandler, cursorTime is the
 * server cursor string, localCursorTime the database cursor, and isGetDataFromServer decides where
 * the next pull-down reads from.
 */
public class OfficialAccountsChatActivity extends BaseChatActivity {

    private ListView mListView;
    private PtrFrameLayout mPtrFrame;
    /**
     * Filled from the intent on every initData, so it becomes null when the extra is absent; it
     * keys the database query and every topic subscription.
     */
    private String targetUserId = "";
    private String targetUserName = "";
    private String avatar = "";
    /**
     * Conversation type from the intent; returned by getMessageType and used to filter incoming
     * events and long-clicked bubbles.
     */
    private String type = "";
    /**
     * Reread from the intent with a false default on each initData call.
     */
    private boolean isHistoryMessageFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_officail_accounts_chat);
        // initView must run first, since initListener and initData dereference mTitleBar,
        // mListView and mPtrFrame set there.
        initView();
        initListener();
        initData();
        // 动态更新recentMessage表里的未读消息数目为0
        ImListUtil.setRecentMsgAllReadIfExist(getTargetId(), getMessageType());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Resets the database cursor to 0, the value a what 10 reload also uses, so paging for the
        // new intent does not continue from the previous conversation's position.
        localCursorTime = 0;
        initData();
    }

    public void initView() {
        mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        mListView = (ListView) findViewById(R.id.mListView);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mPtrFrame = (PtrFrameLayout) findViewById(R.id.mlistview_frame);
        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
    }

    public void initListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭activity时将对应会话所有的消息均标记为已读
                ImListUtil.setRecentMsgAllReadIfExist(getTargetId(), getMessageType());
                finish();
            }
        });

        mTitleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfficialAccountDetailActivity.actionStart(getActivity(), getTargetId());
            }
        });

        mPtrFrame = (PtrFrameLayout) findViewById(R.id.mlistview_frame);

        // 设置拖动距离与下拉距离的比率
        mPtrFrame.setResistance(1.7f);
        // A refresh fires only when the header is pulled to 1.2 times its height; with resistance
        // 1.7 a 170 px finger drag moves it about 100 px.
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        // Animation lengths in milliseconds for closing the frame and closing the header after a
        // refresh.
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(300);
        // 松手后才触发刷新
        mPtrFrame.setPullToRefresh(false);
        // 保持刷新时头部View的可见性
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setHeaderView(new ImChatHeader(this));
        mPtrFrame.addPtrUIHandler(new ImChatHeader(this));
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout mPtrFrame) {
                // Once a short local page has set isGetDataFromServer, later pulls go straight to
                // the server; before that the next page comes from the database. The loaders
                // report back through what 1, where refreshComplete closes the header.
                if (OfficialAccountsChatActivity.this.isGetDataFromServer) {
                    OfficialAccountsChatActivity.this.getDataFromServer();
                    return;
                }
                OfficialAccountsChatActivity.this.getDataFromDB();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout mPtrFrame, View content, View header) {
                // Allows a pull only when the default check says the content can be pulled down,
                // so dragging in the middle of the list scrolls instead of loading history.
                return PtrDefaultHandler.checkContentCanBePulledDown(mPtrFrame, content, header);
            }
        });
    }

    public void initData() {
        // 检查网络，如果网络不可用则给出通知
        if (!CheckNetUtil.isNetworkAvailable()) {
            // Only warns; loading continues, so local messages still appear while offline.
            showDialog(getString(R.string.network_error));
        }
        // 获取IM消息对象ID
        targetUserId = getIntent().getStringExtra("targetUserId");
        // 获取标题
        targetUserName = getIntent().getStringExtra("targetUserName");
        // 获取Avatar
        avatar = getIntent().getStringExtra("officail_accounts_avatar");
        // 获取会话消息类型
        type = getIntent().getStringExtra("officail_accounts_type");
        // 获取是否是历史聊天
        isHistoryMessageFlag = getIntent().getBooleanExtra("officail_accounts_history_flag", false);

        // getStringExtra returns null for a missing extra, so a launch without targetUserName sets
        // a null title.
        mTitleBar.setTitle(targetUserName);
        initTitle();
        // 订阅会话开始
        subChatStartHandler();

        // A new adapter over myMessages is built on every initData, so a new intent or a what 10
        // reload replaces the previous one before getMsgData posts the first batch.
        mChatAdapter = new ChatAdapter(OfficialAccountsChatActivity.this, myMessages, targetUserId, type);
        mListView.setAdapter(mChatAdapter);

        getMsgData();

        // Logs an analytics event with the account name on each data load, including reloads from
        // onNewIntent and what 10.
        CIUtil.eventCustom("NEUSOFT_SUBSCRIBE_NUMBER", "subscribeNumberType", targetUserName);
    }

    @Override
    protected void onDestroy() {
        // 清空当前聊天页面状态及ID
        ImHelper.CURRENT_CHAT_USERID = "";
        // Clears the shared current-chat markers, then subscribes the chat-end topic while
        // targetUserId still names this account.
        ImHelper.CURRENT_CHAT_TYPE = "";
        subChatEndHandler();
        super.onDestroy();
    }

    /**
     * Loads the first batch. Twenty or more local rows are shown as is; fewer send the server the
     * time of the first local row after sorting, or "now" when there are none, and its reply is
     * saved and merged with the local rows. Example: 5 local rows whose first sorted time is T
     * send cursor T; 0 rows send "now".
     */
    public void getMsgData() {
        List<MessageVO> localChatDatas =
                SnapDBManager.getInstance(getApplicationContext()).obtainMessages(targetUserId, getMessageType(), localCursorTime);
        // 本地的数据不足20条，则去服务器请求数据
        if (localChatDatas.size() < 20) {
            // 之后的下拉刷新从服务器获取数据
            isGetDataFromServer = true;
            final List<ReceivedMessageBodyBean> localDBdatas = constructMessageList(localChatDatas);
            // 对本地已经返回的数据进行排序
            Collections.sort(localDBdatas);
            if (localDBdatas.size() > 0) {
                cursorTime = String.valueOf(localDBdatas.get(0).getTime());
            } else {
                cursorTime = "now";
            }

            // 如果im未连接，仅在本地展示已加载部分数据
            if (!ImHelper.isImConnected()) {
                // Offline, the batch is the local rows only; the list is cleared and refilled in
                // place rather than replaced.
                msgList.clear();
                msgList.addAll(localDBdatas);
                Message msg = new Message();
                msg.what = 0;
                mHandler.sendMessage(msg);
                return;
            }

            // 订阅历史消息topic
            final Map<String, String> topicParams = new HashMap<String, String>();
            // The id and cursor fill the topic template; the same map rebuilds the destination in
            // unSub and handlMessage, so it must stay unchanged until removeHandler runs.
            topicParams.put("id", getTargetId());
            topicParams.put("cursor", cursorTime);

            ImProvider.getInstance().subscribeWithParams(Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), topicParams, new
                    IMessageHandler() {
                        @Override
                        public String unSub() {
                            return CommonUtils.replaceStr(Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), topicParams);
                        }

                        @Override
                        public void handlMessage(ReceivedMessageBean message) {
                            // 收到订阅消息
                            if (message.getDestination().equals(CommonUtils.replaceStr(Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), topicParams))) {
                                try {
                                    ReceivedMessageBodyBean bodyBean = message.getData();
                                    // 获取到订阅消息
                                    msgList = bodyBean.getDatas();
                                    for (ReceivedMessageBodyBean tempBean : msgList) {
                                        SnapChatManager.getInstance().saveHistoryMessage(tempBean, getMessageType(),
                                                false);
                                    }
                                    // 将订阅消息与本地消息合并
                                    msgList.addAll(localDBdatas);
                                    Message msg = new Message();
                                    msg.what = 0;
                                    mHandler.sendMessage(msg);
                                    // 订阅一次收到消息后取消订阅
                                    ImProvider.getInstance().removeHandler(Constant.Topic.MOBILE_GROUP_HISTORY, topicParams);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        @Override
                        public void handlMessage(String errorMessage) {
                        }

                    });
        } else {
            // Twenty or more local rows: no network call, and isGetDataFromServer keeps its value,
            // so the next pull still reads from the database.
            msgList = constructMessageList(localChatDatas);
            Message msg = new Message();
            msg.what = 0;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Subscribes the chat-start topic for this account; the handler ignores bean deliveries and
     * removes itself when a string message arrives, and unSub names the topic by appending the id
     * to the template.
     */
    private void subChatStartHandler() {
        List<String> subIdList = new ArrayList<String>();
        subIdList.add(targetUserId);
        ImProvider.getInstance().subscribe(Constant.Topic.MOBILE_GROUP_CHAT_START.getTopicStr(), subIdList, new
                IMessageHandler() {
                    @Override
                    public String unSub() {
                        return Constant.Topic.MOBILE_GROUP_CHAT_START.getTopicStr() + targetUserId;
                    }

                    @Override
                    public void handlMessage(ReceivedMessageBean message) {

                    }

                    @Override
                    public void handlMessage(String message) {
                        ImProvider.getInstance().removeHandler(Constant.Topic.MOBILE_GROUP_CHAT_START, targetUserId);
                    }
                });
    }

    /**
     * Same shape as subChatStartHandler for the chat-end topic; called from onDestroy.
     */
    private void subChatEndHandler() {
        List<String> subIdList = new ArrayList<String>();
        subIdList.add(targetUserId);
        ImProvider.getInstance().subscribe(Constant.Topic.MOBILE_GROUP_CHAT_END.getTopicStr(), subIdList, new
                IMessageHandler() {
                    @Override
                    public String unSub() {
                        return Constant.Topic.MOBILE_GROUP_CHAT_END.getTopicStr() + targetUserId;
                    }

                    @Override
                    public void handlMessage(ReceivedMessageBean message) {

                    }

                    @Override
                    public void handlMessage(String message) {
                        ImProvider.getInstance().removeHandler(Constant.Topic.MOBILE_GROUP_CHAT_END, targetUserId);
                    }
                });
    }

    @Override
    protected void initHandler() {
        // Built with the default constructor, so it is bound to the looper of the thread that
        // calls initHandler, and callbacks that post here have their list work done on that
        // thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Adds an older page and ends the pull-down. The adapter receives msgList
                    // before it is sorted; sorting then only decides which element gives the
                    // cursor for the next page.
                    case 1:
                        // 下拉刷新触发这里
                        mChatAdapter.addAll(msgList);
                        Collections.sort(msgList);
                        // 下拉刷新后，获取更多聊天后记录后，需要将新的时间戳保存下来
                        if (msgList.size() > 0) {
                            // Both cursors advance only for a non-empty page; an empty batch
                            // leaves them unchanged, so the next pull repeats the same cursor.
                            localCursorTime = msgList.get(0).getTime();
                            cursorTime = String.valueOf(msgList.get(0).getTime());
                        }
                        mPtrFrame.refreshComplete();
                        // The expression reduces to msgList.size() - 1; with 50 rows after adding
                        // 20, it selects row 19.
                        mListView.setSelection(mListView.getCount() - (mListView.getCount() - msgList.size()) - 1);
                        break;
                    case 2:
                        // obj must be a ReceivedMessageBodyBean; the one message is added and the
                        // list moves to its last row.
                        ReceivedMessageBodyBean messageBodyBean = (ReceivedMessageBodyBean) msg.obj;
                        mChatAdapter.add(messageBodyBean);
                        mListView.setSelection(mListView.getCount() - 1);
                        break;
                    // Full reload: clears, resets the database cursor, reruns initData, which
                    // builds a new adapter and starts another load ending in what 0, then falls
                    // through to show the current msgList.
                    case 10:
                        mChatAdapter.getMyMessages().clear();
                        // 重新进入聊天界面的时候，记录上次聊天的最后一条消息时间
                        localCursorTime = 0;
                        initData();
                        // fall through
                    case 0:
                        // 首次进入聊天界面触发这里
                        mChatAdapter.getMyMessages().clear();
                        mChatAdapter.addAll(msgList);
                        Collections.sort(msgList);
                        if (msgList.size() > 0) {
                            localCursorTime = msgList.get(0).getTime();
                            cursorTime = String.valueOf(msgList.get(0).getTime());
                        }
                        // searchFlag keeps the view at the top; otherwise it moves to the last
                        // row.
                        if (searchFlag) {
                            mListView.setSelection(0);
                        } else {
                            mListView.setSelection(mListView.getCount() - 1);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Loads the next older page for a pull-down from the database at localCursorTime. A page of
     * exactly 20 is shown directly; a shorter one switches later pulls to the server and asks it
     * for history from the first local row, merging the reply as getMsgData does but stamping each
     * saved bean with this screen's type.
     */
    public void getDataFromDB() {
        List<MessageVO> localDBdata =
                SnapDBManager.getInstance(getApplicationContext()).obtainMessages(targetUserId, getMessageType(), localCursorTime);
        if (localDBdata.size() < 20) {
            // 之后的下拉刷新从服务器获取数据
            isGetDataFromServer = true;
            final List<ReceivedMessageBodyBean> localDBdatas = constructMessageList(localDBdata);
            // 对本地已经返回的数据进行排序
            Collections.sort(localDBdatas);
            // With no local rows cursorTime keeps its previous value rather than "now", so the
            // server request continues from the last batch handled.
            if (localDBdatas.size() > 0) {
                cursorTime = String.valueOf(localDBdatas.get(0).getTime());
            }
            // 如果im未连接，仅在本地展示已加载部分数据
            if (!ImHelper.isImConnected()) {
                // Offline, only the short local page is shown and the refresh completes.
                msgList = constructMessageList(localDBdata);
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
                return;
            }
            // 订阅历史消息topic
            final Map<String, String> topicParams = new HashMap<String, String>();
            topicParams.put("id", targetUserId);
            topicParams.put("cursor", cursorTime);

            ImProvider.getInstance().subscribeWithParams(Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), topicParams, new
                    IMessageHandler() {
                        @Override
                        public String unSub() {
                            return CommonUtils.replaceStr(Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), topicParams);
                        }

                        @Override
                        public void handlMessage(ReceivedMessageBean message) {
                            if (message.getDestination().equals(CommonUtils.replaceStr(Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), topicParams))) {
                                try {
                                    ReceivedMessageBodyBean bodyBean = message.getData();
                                    // 获取到订阅消息
                                    msgList = bodyBean.getDatas();
                                    // Sorted before saving; the handler sorts again after the
                                    // local rows are appended.
                                    Collections.sort(msgList);
                                    for (ReceivedMessageBodyBean tempBean : msgList) {
                                        tempBean.setType(getMessageType());
                                        SnapChatManager.getInstance().saveHistoryMessage(tempBean, getMessageType(),
                                                false);
                                    }
                                    // 将订阅消息与本地消息合并
                                    msgList.addAll(localDBdatas);
                                    Message msg = new Message();
                                    msg.what = 1;
                                    mHandler.sendMessage(msg);
                                    // 订阅一次收到消息后取消订阅
                                    ImProvider.getInstance().removeHandler(Constant.Topic.MOBILE_GROUP_HISTORY, topicParams);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Routes a failure to the string handler below, which
                                    // unsubscribes and posts only the local page so the header
                                    // still closes.
                                    handlMessage(e.toString());
                                }
                            }
                        }

                        @Override
                        public void handlMessage(String message) {
                            // 出错时仅展示本地数据并结束刷新
                            ImProvider.getInstance().removeHandler(Constant.Topic.MOBILE_GROUP_HISTORY, topicParams);
                            msgList = localDBdatas;
                            mHandler.sendEmptyMessage(1);
                        }

                    });
        } else if (localDBdata.size() == 20) {
            msgList = constructMessageList(localDBdata);
            Message msg = new Message();
            msg.what = 1;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 下拉刷新时从服务器拉取聊天记录
     */
    private void getDataFromServer() {
        // Offline, an empty batch is posted so the header still closes without changing the list
        // or the cursors.
        if (!ImHelper.isImConnected()) {
            msgList = new ArrayList<ReceivedMessageBodyBean>();
            mHandler.sendEmptyMessage(1);
            return;
        }
        final Map<String, String> topicParams = new HashMap<String, String>();
        topicParams.put("id", targetUserId);
        // cursorTime comes from the last batch the handler took, so each pull continues from the
        // earliest time loaded so far.
        topicParams.put("cursor", cursorTime);
        ImProvider.getInstance().subscribeWithParams(Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), topicParams, new
                IMessageHandler() {
                    @Override
                    public String unSub() {
                        return CommonUtils.replaceStr(Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), topicParams);
                    }

                    @Override
                    public void handlMessage(ReceivedMessageBean message) {
                        if (message.getDestination().equals(CommonUtils.replaceStr(Constant.Topic.MOBILE_GROUP_HISTORY.getTopicStr(), topicParams))) {
                            try {
                                ReceivedMessageBodyBean bodyBean = message.getData();
                                msgList = bodyBean.getDatas();
                                for (ReceivedMessageBodyBean tempBean : msgList) {
                                    // Before saving, each bean takes its type from its inner
                                    // message and gets the sender's id and name as recipient,
                                    // unlike the other loaders, which save beans as received or
                                    // with this screen's type.
                                    tempBean.setType(tempBean.getMessage().getType());
                                    tempBean.setRecipient(tempBean.getSender());
                                    tempBean.setRecipientName(tempBean.getSenderName());
                                    SnapChatManager.getInstance().saveHistoryMessage(tempBean, tempBean.getMessage().getType(),
                                            false);
                                }
                                Message msg = new Message();
                                msg.what = 1;
                                mHandler.sendMessage(msg);
                                // 订阅一次收到消息后取消订阅
                                ImProvider.getInstance().removeHandler(Constant.Topic.MOBILE_GROUP_HISTORY, topicParams);
                            } catch (Exception e) {
                                e.printStackTrace();
                                handlMessage(e.toString());
                            }
                        }
                    }

                    @Override
                    public void handlMessage(String message) {
                        // 出错时结束刷新
                        ImProvider.getInstance().removeHandler(Constant.Topic.MOBILE_GROUP_HISTORY, topicParams);
                        // An error or failed parse still posts an empty batch so refreshComplete
                        // runs.
                        msgList = new ArrayList<ReceivedMessageBodyBean>();
                        mHandler.sendEmptyMessage(1);
                    }
                });
    }

    /**
     * Accepts a bubble only when its type matches this conversation and the account is its sender
     * or its recipient.
     */
    @Override
    protected boolean canHandleBubbleLongClick(ReceivedMessageBodyBean messageBodyBean) {
        // 消息类型判断
        if (!NMafStringUtils.equals(messageBodyBean.getType(), getMessageType())) {
            return false;
        }
        // 消息对象ID判断
        if (NMafStringUtils.equals(targetUserId, messageBodyBean.getSender())
                || NMafStringUtils.equals(messageBodyBean.getRecipient(), targetUserId)) {
            return true;
        }

        return false;
    }

    @Override
    public String getMessageType() {
        return type;
    }

    @Override
    public String getTargetId() {
        return targetUserId;
    }

    @Override
    public String getTargetName() {
        return targetUserName;
    }

    @Override
    public String getAvatarUrl() {
        // The stored avatar key is passed to UrlConstant to build the URL; an absent extra leaves
        // the key null.
        return UrlConstant.getOfficialAccountsAvatarUrlMiddle(avatar);
    }

    /**
     * 监听聊天信息
     *
     * @param uiEvent
     */
    @UIEventHandler(UIEventType.ReceivedSingleMsg)
    public void eventOnReceivedMsg(UIEvent uiEvent) {
        // Events whose id or type differ from this conversation are ignored, and a match without a
        // message object adds nothing.
        String targetId = (String) uiEvent.getData("targetUserId");
        String type = (String) uiEvent.getData("message_type");
        // 只处理与当前会话对象发送过来的消息
        if (TextUtils.equals(targetId, getTargetId()) && TextUtils.equals(type, getMessageType())) {
            ReceivedMessageBodyBean messageBodyBean = (ReceivedMessageBodyBean) uiEvent.getData("message");
            if (messageBodyBean != null) {
                // Adds without moving the selection, unlike what 2.
                mChatAdapter.add(messageBodyBean);
            }
        }
    }

    public void showDialog(String message) {
        final SnapAlertDialog mDialog = new SnapAlertDialog(getActivity());
        // Not cancelable, so only the OK button closes it.
        mDialog.setCancelable(false);
        mDialog.setContent(message);
        mDialog.setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

}
