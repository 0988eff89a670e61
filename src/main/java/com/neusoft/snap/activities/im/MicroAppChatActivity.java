/*
 * Shows a chat screen for one micro-app conversation and fills its list from the local message
 * store and from IM chat-history subscriptions. initData reads the conversation from the launching
 * Intent and builds the adapter. getMsgData then loads the newest page, and the pull-to-refresh
 * handler pages older history through getDataFromServer. Each load puts its result in the shared
 * msgList and posts a code to mHandler, which redraws the adapter and moves localCursorTime and
 * cursorTime to the first item of the sorted list. Incoming messages and clear-log events reach UI
 * event handlers, which act only when both the target id and the message type match.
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
import com.neusoft.libuicustom.SnapConfirmDialog;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.IMessageHandler;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.ImProvider;
import com.neusoft.nmaf.im.SnapCallBack;
import com.neusoft.nmaf.im.SnapChatManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.utils.CommonUtils;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.adapters.ChatAdapter;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.CordovaWebViewUtil;
import com.neusoft.snap.utils.ImListUtil;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.SnapToast;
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
 * The target id and message type together pick the conversation. The adapter, the database queries
 * and the topic subscriptions all use this pair.
 */
public class MicroAppChatActivity extends BaseChatActivity{
    private ListView mListView;

    /**
     * These start as empty strings but are overwritten in initData by getStringExtra, which
     * returns null for any extra the Intent lacks.
     */
    private String targetUserId ="";
    private String targetUserName ="";
    private String avatar ="";
    private String consoleType ="";
    /**
     * This default lasts only until initData, which replaces it with the "message_type" extra,
     * even when that extra is null.
     */
    private String mType = "micro_app_msg";
    //pull to refresh
    private PtrFrameLayout mPtrFrame;

    /**
     * Built lazily by getConfirmClearChatLog, so every tap on the right title-bar button reuses
     * one dialog instance.
     */
    protected SnapConfirmDialog mConfirmClearChatLog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_app_chat);
        initView();
        initListener();
        initData();
        // Marks the conversation's entry in the recent-message list as read once the screen is set
        // up, using the id and type that initData just loaded.
        ImListUtil.setRecentMsgAllReadIfExist(getTargetId(), getMessageType());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent only returns the new Intent after this call, so initData reads the new
        // conversation's extras instead of the old ones.
        setIntent(intent);
        // A zero cursor makes the next database read start again from the newest rows rather than
        // from where the previous conversation's paging stopped.
        localCursorTime = 0L;
        initData();

    }

    public void initView() {
        mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        mListView = (ListView) findViewById(R.id.mListView);
        // Turns off the overscroll glow so the pull-down gesture belongs to the refresh frame
        // alone.
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mPtrFrame=(PtrFrameLayout) findViewById(R.id.mlistview_frame);
        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
    }

    public void initListener() {
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the conversation read before leaving, the same way onCreate does, so the
                // recent list is right after going back.
                ImListUtil.setRecentMsgAllReadIfExist(getTargetId(), getMessageType());

                finish();
            }
        });
        mTitleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only asks for confirmation here; the clear happens in the dialog's OK listener.
                getConfirmClearChatLog().show();
            }
        });

        mPtrFrame = (PtrFrameLayout) findViewById(R.id.mlistview_frame);
        // Sets how stiff the pull feels and how far past the header height the user must drag
        // before a refresh starts.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(300);
        // With pull-to-refresh off, the refresh starts on release rather than as soon as the
        // threshold is crossed. The header then stays visible until refreshComplete is called.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // One ImChatHeader instance is the visible header. A second, separate instance is
        // registered for UI callbacks, so the displayed view does not receive them.
        mPtrFrame.setHeaderView(new ImChatHeader(this));
        mPtrFrame.addPtrUIHandler(new ImChatHeader((this)));
        mPtrFrame.setPtrHandler(new PtrHandler() {
                                    @Override
                                    public void onRefreshBegin(PtrFrameLayout frame) {
                                        // While connected, a pull loads the next older page from the
                                        // server, starting at cursorTime. Offline it just ends.
                                        if (!ImHelper.isImConnected()) {
                                            postRefreshComplete();
                                            return;
                                        }
                                        getDataFromServer();
                                    }

                                    @Override
                                    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                                        // Allows a pull only when the list is scrolled to its top,
                                        // so older history is requested only from the first row.
                                        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
                                    }
                                }
        );
    }

    public void initData() {
        // Reads the conversation identity again on each call. That is why onNewIntent can reuse
        // this method to switch conversations.
        targetUserId = getIntent().getStringExtra("targetUserId");
        targetUserName = getIntent().getStringExtra("targetUserName");
        mType = getIntent().getStringExtra("message_type");
        avatar = getIntent().getStringExtra("officail_accounts_avatar");
        consoleType = getIntent().getStringExtra("officail_accounts_console_type");
        mTitleBar.setTitle(targetUserName);
        initTitle();
        // Subscribes the chat-start topic for this target; onDestroy later subscribes the matching
        // chat-end topic.
        subChatStartHandler();
        // Builds a new adapter over myMessages each time, so a reload through onNewIntent or
        // handler code 10 replaces the previous adapter.
        mChatAdapter = new ChatAdapter(this, myMessages, targetUserId, mType);
        mListView.setAdapter(mChatAdapter);
        // Triggers the first page load; its result comes back through mHandler code 0.
        getMsgData();
    }

    public SnapConfirmDialog getConfirmClearChatLog() {
        // Created on first use only; later calls return the same dialog with its listener already
        // attached.
        if (mConfirmClearChatLog == null) {
            mConfirmClearChatLog = new SnapConfirmDialog(getActivity());
            mConfirmClearChatLog.setContent(R.string.confirm_clear_chatlog);
            mConfirmClearChatLog.setOkButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showLoading();
                    // Clears both server and local history for this target and type; the result
                    // arrives through the callback below.
                    SnapChatManager.getInstance().clearChatLog(targetUserId, mType, new SnapCallBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            hideLoading();
                            // With no history left, the clear button is hidden until a new message
                            // arrives and eventOnReceivedMsg shows it again.
                            hideTitleBarRightLayout();
                            SnapToast.showToast(getActivity(), R.string.clear_chat_log_success);
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            hideLoading();
                            SnapToast.showToast(getActivity(), errorMsg);
                        }
                    });
                }
            });
        }

        return mConfirmClearChatLog;
    }


    @Override
    protected void onDestroy() {
        // Resets the global current-chat markers so other code no longer treats this conversation
        // as the open one.
        ImHelper.CURRENT_CHAT_USERID = "";
        ImHelper.CURRENT_CHAT_TYPE = "";
        // Subscribing the chat-end topic tells the server the conversation was left, pairing with
        // subChatStartHandler in initData.
        subChatEndHandler();
        super.onDestroy();
    }


    public void getMsgData() {
        // For this console type the screen opens a web page and closes itself 500 ms later.
        // Execution does not return here and still continues into the message load below.
        if("typeOaToDo".equals(consoleType)){
            Intent intent = new Intent();
            // setUrlPara swaps the lang query parameter for the language stored in shared
            // preferences before the page is opened.
            intent.putExtra("H5_URL", CordovaWebViewUtil.setUrlPara("https://im.example/co/oapi/forward?appUrl=http%3A%2F%2Foa.example%2Fseeyon%2Fbyjt.do%3Fmethod%3DssoToPage%26pageContent%3Dh5PendingList%26code%3D%7BCODE%7D&lang=zh-CN", "lang",SharePreUtil.getInstance().getLanguageValue()));
            intent.putExtra("snap_webview_clear_cache", true);
            intent.putExtra("H5_COOKIECO_FLAG",true);
            intent.putExtra("H5_TITLE",targetUserName);
            ContactUtils.openH5Activity(getActivity(),intent);
            ImListUtil.setRecentMsgAllReadIfExist(getTargetId(), getMessageType());

            // The short delay lets the web activity start before this one finishes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        }else if("typeOaToWord".equals(consoleType)){
            Intent intent = new Intent();
            intent.putExtra("H5_URL", CordovaWebViewUtil.setUrlPara("https://im.example/co/oapi/forward?appUrl=http%3A%2F%2Foa.example%2Fseeyon%2Fbyjt.do%3Fmethod%3DssoToPage%26pageContent%3Dh5Govdoc%26code%3D%7BCODE%7D&lang=zh-CN", "lang",SharePreUtil.getInstance().getLanguageValue()));
            intent.putExtra("snap_webview_clear_cache", true);
            intent.putExtra("H5_COOKIECO_FLAG",true);
            intent.putExtra("H5_TITLE",targetUserName);
            ContactUtils.openH5Activity(getActivity(),intent);
            ImListUtil.setRecentMsgAllReadIfExist(getTargetId(), getMessageType());

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        }
        // Reads one page of local rows older than localCursorTime for this chat id and type, then
        // converts them to message beans.
        List<ReceivedMessageBodyBean> localMessages = constructMessageList(SnapDBManager.getInstance(getApplicationContext()).obtainMessages(
                MessageUtil.getChatId(targetUserId, mType), getMessageType(),  localCursorTime));

        // Sorting uses the bean's own natural order, which puts the page into the order the
        // adapter expects.
        Collections.sort(localMessages);


        // pull refresh
        cursorTime = "now";
        //如果不连接IM直接返回本地数据
        if (!ImHelper.isImConnected()) {
            // Offline, msgList is filled from the database alone, and the code 0 message redraws
            // the whole list from it.
            msgList.clear();
            msgList.addAll(localMessages);
            Message msg = new Message();
            msg.what = 0;
            mHandler.sendMessage(msg);
            return;
        }

        // The history request is keyed by target id and cursor; a cursor of "now" asks for the
        // newest page.
        Map<String, String> topicParams = new HashMap<String, String>();
        topicParams.put("id", getTargetId());
        topicParams.put("cursor", cursorTime);
        // The handler answers through the subscription. The destination check below is needed
        // because only a reply whose destination matches this exact parameterized topic is used.
        ImProvider.getInstance().subscribeWithParams(Constant.Topic.MOBILE_CHAT_HISTORY.getTopicStr(), topicParams, new IMessageHandler() {
            @Override
            public String unSub() {
                // Builds the same topic string with the parameters filled in, so the subscription
                // can later be found and removed by it.
                return CommonUtils.replaceStr(Constant.Topic.MOBILE_CHAT_HISTORY.getTopicStr(), topicParams);
            }

            @Override
            public void handlMessage(String errorMessage) {

            }

            @Override
            public void handlMessage(ReceivedMessageBean message) {
                // Replies for other cursors or targets are ignored here, leaving the handler
                // registered until a matching one arrives.
                if (message.getDestination().equals(CommonUtils.replaceStr(Constant.Topic.MOBILE_CHAT_HISTORY.getTopicStr(), topicParams))) {
                    try {
                        //正常取得数据

                        ReceivedMessageBodyBean bean = message.getData();
                        // The server page replaces msgList outright; the local rows read above are
                        // not merged in on this path.
                        msgList = bean.getDatas();

                        // Each item is stamped with this screen's type and saved as history, so
                        // later database reads see it.
                        for (ReceivedMessageBodyBean item : msgList) {
                            item.setType(mType);
                            SnapChatManager.getInstance().
                                    saveHistoryMessage(item, getMessageType(), false);
                        }

                        // Code 0 means a full redraw; mHandler clears the adapter and refills it
                        // from the new msgList.
                        Message msg = new Message();
                        msg.what = 0;
                        mHandler.sendMessage(msg);
                        // Removes the one-shot subscription once its reply is handled, so a later
                        // request with the same parameters starts fresh.
                        ImProvider.getInstance().removeHandler(Constant.Topic.MOBILE_CHAT_HISTORY, topicParams);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }

            }
        });
    }

    /**
     * Registers a chat-start subscription for the single target and removes it again if the server
     * reports an error.
     */
    private void subChatStartHandler() {
        List<String> toList = new ArrayList<>();
        toList.add(targetUserId);
        ImProvider.getInstance().subscribe(Constant.Topic.MOBILE_CHAT_START.getTopicStr(), toList, new IMessageHandler() {
            @Override
            public String unSub() {
                // The unsubscribe key is the topic string followed directly by the target id.
                return Constant.Topic.MOBILE_CHAT_START.getTopicStr() + targetUserId;
            }

            @Override
            public void handlMessage(String errorMessage) {
                ImProvider.getInstance().removeHandler(Constant.Topic.MOBILE_CHAT_START, targetUserId);
            }

            @Override
            public void handlMessage(ReceivedMessageBean message) {
            }
        });
    }

    /**
     * Mirrors subChatStartHandler on the chat-end topic; it is called from onDestroy.
     */
    private void subChatEndHandler() {
        List<String> toList = new ArrayList<>();
        toList.add(targetUserId);
        ImProvider.getInstance().subscribe(Constant.Topic.MOBILE_CHAT_END.getTopicStr(), toList, new IMessageHandler() {
            @Override
            public String unSub() {
                return Constant.Topic.MOBILE_CHAT_END.getTopicStr() + targetUserId;
            }

            @Override
            public void handlMessage(String errorMessage) {
                ImProvider.getInstance().removeHandler(Constant.Topic.MOBILE_CHAT_END, targetUserId);
            }

            @Override
            public void handlMessage(ReceivedMessageBean message) {
            }
        });
    }

    @UIEventHandler(UIEventType.ReceivedSingleMsg)
    public void eventOnReceivedMsg(UIEvent event) {
        // This local variable hides the field of the same name; the comparison below uses
        // getTargetId for the field.
        String targetUserId = (String) event.getData("targetUserId");
        String messageType = (String) event.getData("message_type");
        // Accepts the event only when both the sender target and the message type match, so
        // another conversation of the same id but a different type is ignored.
        if (TextUtils.equals(targetUserId, getTargetId()) && TextUtils.equals(messageType, getMessageType())) {
            ReceivedMessageBodyBean message = (ReceivedMessageBodyBean) event.getData("message");
            if (message != null) {

                // Appends to the adapter directly, without touching msgList or the cursors.
                mChatAdapter.add(message);
                if (mTitleBar != null) {
                    // A new message means there is history again, so the clear button comes back.
                    mTitleBar.showRightLayout();
                }
            }
        }
    }

    @Override
    protected void initHandler() {
        // Codes: 10 reloads from scratch, 0 redraws everything, 1 adds an older page after a pull,
        // and 2 appends one message carried in msg.obj.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Message 10 reloads after the chat log was cleared elsewhere. The cursor goes
                    // back to 0 so initData reads from the newest rows again. The load it starts
                    // sends message 0, which redraws the adapter from msgList.
                    case 10:
                        mChatAdapter.getMyMessages().clear();
                        localCursorTime = 0L;
                        initData();
                        break;
                    case 0:
                        //刷新一下数据
                        mChatAdapter.getMyMessages().clear();
                        // The adapter receives msgList before the sort on the next line, so the
                        // sort only fixes the order used to read the cursor.
                        mChatAdapter.addAll(msgList);
                        Collections.sort(msgList);
                        if (msgList.size() > 0) {
                            // The first item after sorting sets both cursors. For example, a first
                            // item at time 1000 makes localCursorTime 1000L and cursorTime "1000",
                            // and the next pages start from there.
                            localCursorTime = msgList.get(0).getTime();
                            cursorTime = String.valueOf(msgList.get(0).getTime());
                            if (mTitleBar != null) {
                                mTitleBar.showRightLayout();
                            }
                        } else {
                            hideTitleBarRightLayout();
                        }
                        // searchFlag keeps the view at the top, which is assumed to be set by the
                        // base screen; otherwise the list jumps to the newest row at the bottom.
                        if (searchFlag) {
                            mListView.setSelection(0);
                        } else {
                            mListView.setSelection(mListView.getCount() - 1);
                        }
                        break;
                    case 1:
                        // Unlike code 0, the adapter is not cleared, so the older page is added to
                        // what is already shown.
                        mChatAdapter.addAll(msgList);
                        Collections.sort(msgList);
                        if (msgList.size() > 0) {
                            localCursorTime = msgList.get(0).getTime();
                            cursorTime = String.valueOf(msgList.get(0).getTime());
                        }
                        mPtrFrame.refreshComplete();
                        // This works out to msgList.size() - 1. With 45 rows after adding a 20-row
                        // page it gives 45 - 25 - 1 = 19, the last row of the new page, which
                        // keeps the reader at the old top.
                        mListView.setSelection(mListView.getCount() - (mListView.getCount() - msgList.size()) - 1);
                        break;
                    case 2:
                        //在聊天界面加一条
                        ReceivedMessageBodyBean entity = (ReceivedMessageBodyBean) msg.obj;
                        // Adds the single message in msg.obj and scrolls to it at the bottom.
                        mChatAdapter.add(entity);
                        mListView.setSelection(mListView.getCount() - 1);
                        break;
                    default:
                        break;
                }
            }
        };
    }


    public void getDataFromDB() {
        // 从本地数据获取
        List<MessageVO> dbMsgList = SnapDBManager.getInstance(getApplicationContext()).obtainMessages(
                MessageUtil.getChatId(targetUserId, mType), getMessageType(), localCursorTime);
        // Twenty rows is a full local page. A shorter page means the database has run out, so the
        // server is asked for more, while exactly 20 is shown as is. A size above 20 matches
        // neither branch and sends nothing.
        if (dbMsgList.size() < 20) {
            // Records that paging has moved on to the server.
            isGetDataFromServer = true;
            final List<ReceivedMessageBodyBean> localDBdatas = constructMessageList(dbMsgList);
            Collections.sort(localDBdatas);
            // The oldest local row becomes the server cursor, so the server continues from where
            // the database stopped.
            if (localDBdatas.size() > 0) {
                cursorTime = String.valueOf(localDBdatas.get(0).getTime());
            }
            //如果不连接IM直接返回本地数据
            if (!ImHelper.isImConnected()) {
                // Offline, the short local page is delivered through code 1 like any other older
                // page.
                msgList = constructMessageList(dbMsgList);
                Message msg = new Message();
                msg.what = 1;
                mHandler.sendMessage(msg);
                return;
            }

            // Asks the server for history before the cursor set above.
            Map<String, String> topicParams = new HashMap<String, String>();
            topicParams.put("id", targetUserId);
            topicParams.put("cursor", cursorTime);
            ImProvider.getInstance().subscribeWithParams(Constant.Topic.MOBILE_CHAT_HISTORY.getTopicStr(), topicParams, new IMessageHandler() {
                @Override
                public String unSub() {
                    return CommonUtils.replaceStr(Constant.Topic.MOBILE_CHAT_HISTORY.getTopicStr(), topicParams);
                }

                @Override
                public void handlMessage(String errorMessage) {

                }

                @Override
                public void handlMessage(ReceivedMessageBean message) {
                    if (message.getDestination().equals(CommonUtils.replaceStr(Constant.Topic.MOBILE_CHAT_HISTORY.getTopicStr(), topicParams))) {
                        try {
                            //正常取得数据

                            ReceivedMessageBodyBean bean = message.getData();
                            msgList = bean.getDatas();
                            // The server page is sorted before the local rows are appended, so the
                            // list holds the server rows first and then the local rows.
                            Collections.sort(msgList);
                            for (ReceivedMessageBodyBean item : msgList) {
                                item.setType(getMessageType());
                                SnapChatManager.getInstance().
                                        saveHistoryMessage(item, getMessageType(), false);
                            }
                            // Joins the short local page with the server page so both show in one
                            // refresh.
                            msgList.addAll(localDBdatas);
                            Message msg = new Message();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                            ImProvider.getInstance().removeHandler(Constant.Topic.MOBILE_CHAT_HISTORY, topicParams);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                }
            });
        } else if (dbMsgList.size() == 20) {
            // A full local page is shown directly without asking the server.
            msgList = constructMessageList(dbMsgList);
            Message msg = new Message();
            msg.what = 1;
            mHandler.sendMessage(msg);
        }
    }

    private void getDataFromServer() {

        // Pages older history from cursorTime, which mHandler moves to the oldest shown message
        // after every load.
        Map<String, String> topicParams = new HashMap<String, String>();
        topicParams.put("id", targetUserId);
        topicParams.put("cursor", cursorTime);
        ImProvider.getInstance().subscribeWithParams(Constant.Topic.MOBILE_CHAT_HISTORY.getTopicStr(), topicParams, new IMessageHandler() {
            @Override
            public String unSub() {
                return CommonUtils.replaceStr(Constant.Topic.MOBILE_CHAT_HISTORY.getTopicStr(), topicParams);
            }

            @Override
            public void handlMessage(String errorMessage) {
                // On an error reply the subscription is dropped and the refresh header is closed,
                // so the spinner does not hang.
                ImProvider.getInstance().removeHandler(Constant.Topic.MOBILE_CHAT_HISTORY, topicParams);
                postRefreshComplete();
            }

            @Override
            public void handlMessage(ReceivedMessageBean message) {
                if (message.getDestination().equals(CommonUtils.replaceStr(Constant.Topic.MOBILE_CHAT_HISTORY.getTopicStr(), topicParams))) {
                    try {
                        //正常取得数据

                        ReceivedMessageBodyBean bean = message.getData();
                        msgList = bean.getDatas();

                        for (ReceivedMessageBodyBean item : msgList) {
                            // The first setType is overwritten by the setType just below, so items
                            // keep this screen's type. The inner message's type is still used as
                            // the store key when saving.
                            item.setType(item.getMessage().getType());
                            // Stores the sender as the recipient on each history item;
                            // canHandleBubbleLongClick accepts either field matching the target.
                            item.setRecipient(item.getSender());
                            item.setRecipientName(item.getSenderName());
                            item.setType(mType);
                            SnapChatManager.getInstance().
                                    saveHistoryMessage(item, item.getMessage().getType(), false);
                        }

                        Message msg = new Message();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                        ImProvider.getInstance().removeHandler(Constant.Topic.MOBILE_CHAT_HISTORY, topicParams);

                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure cleans up the same way as an error reply, so the header
                        // still closes.
                        ImProvider.getInstance().removeHandler(Constant.Topic.MOBILE_CHAT_HISTORY, topicParams);
                        postRefreshComplete();
                    }


                }

            }
        });
    }

    private void postRefreshComplete() {
        // Posting through mHandler runs refreshComplete on the handler's thread, even when this is
        // called from a subscription callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.refreshComplete();
            }
        });
    }

    @Override
    protected boolean canHandleBubbleLongClick(ReceivedMessageBodyBean msg) {
        // Long-click actions apply only to bubbles of this message type whose sender or recipient
        // is the current target.
        return NMafStringUtils.equals(msg.getType(), getMessageType()) && (NMafStringUtils.equals(targetUserId, msg.getSender()) || NMafStringUtils.equals(msg.getRecipient(), targetUserId));
    }

    @Override
    public String getMessageType() {
        return mType;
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
        // Turns the avatar value from the Intent into the medium-size official-account avatar URL.
        return UrlConstant.getOfficialAccountsAvatarUrlMiddle(avatar);
    }


    public  void showDialog(String str){
        final SnapAlertDialog mDialog = new SnapAlertDialog(getActivity());
        // The dialog can't be dismissed with back, only with its OK button.
        mDialog.setCancelable(false);
        mDialog.setContent(str);
        mDialog.setOkButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }
    @UIEventHandler(UIEventType.ClearChatLog)
    public void eventOnClearChatLog(UIEvent event) {
        String targetId = event.getString("targetId");
        String messageType = event.getString("messageType");
        // Reacts only to a clear for this exact target and type, even when the clear was started
        // on another screen.
        if (NMafStringUtils.equals(targetId, targetUserId) && NMafStringUtils.equals(messageType, getMessageType())) {
            // Goes through mHandler code 10, so the reload runs on the handler's thread.
            mHandler.sendEmptyMessage(10);
        }
    }

    @Override
    protected void hideTitleBarRightLayout() {
        // Guarded against null because event and callback code can call this before initView or
        // after teardown.
        if (mTitleBar != null) {
            mTitleBar.hideRightLayout();
        }
    }


}
