/*
 * Runs a one-to-one chat with the user named in the launching intent, using the message type
 * "user". Message pages come from the local database, or from an IM server topic once the local
 * store runs short. Either loader leaves its page in msgList and posts a code to mHandler, which
 * merges the page into mChatAdapter, moves the paging cursors and scrolls. Outgoing messages are
 * built by SnapChatManager, shown in the adapter at once and then sent, while annotated UI event
 * handlers add incoming messages, swap in server acknowledgements or reload the list. Opening and
 * destroying the screen publish start and end topics for this user, and stopping it saves unsent
 * input as a draft.
 */
package com.neusoft.snap.activities.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.IMessageHandler;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.ImProvider;
import com.neusoft.nmaf.im.SnapChatManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.utils.CommonUtils;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.search.SearchChatRecordActivity;
import com.neusoft.snap.adapters.ChatAdapter;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.ImListUtil;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.SnapToast;
import com.neusoft.snap.utils.SnapUtils;
import com.neusoft.snap.views.AudioRecorderButton;
import com.neusoft.snap.views.RecordPlayClickListener;
import com.neusoft.snap.views.ptr.ImChatHeader;
import com.neusoft.snap.views.ptr.PtrDefaultHandler;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHandler;
import com.neusoft.snap.vo.MessageVO;
import com.neusoft.snap.vo.RecentChatVO;
import com.snap.emoji.EmojiconEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单聊界面
 */
public class ChatActivity extends BaseChatActivity implements View.OnClickListener {

    //聊天气泡中的动图是否正在显示
    public static boolean SHOW_GIF = false;

    /**
     * Filled from the intent by readIntent. getStringExtra yields null for a missing extra, so
     * these can end up null rather than empty.
     */
    private String userId = "";
    private String userName = "";
    private String avatarUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        provider = ImProvider.getInstance();
        mSnapDBManager = SnapDBManager.getInstance(SnapApplication.getApplication());
        // readIntent must run before initViews, because the title and the adapter use userName and
        // userId. initViews must run before initData and the draft restore, which need
        // mChatAdapter, mListView and editUserComment.
        readIntent(getIntent());
        initViews();
        // initData posts its first page to mHandler, so the handler built in initHandler has to
        // exist by this point.
        initData();
        // Restores a draft passed by the caller, then moves the cursor to the end of it.
        editUserComment.setText(getIntent().getStringExtra("DRAFT"));
        editUserComment.setSelection(editUserComment.getText().length());
        isFriend(userId);
        // Marks this conversation's recent messages as read on entry, as doGoBack does on exit.
        ImListUtil.setRecentMsgAllReadIfExist(userId, getMessageType());
        // Tells the server that this chat is open; the matching end topic is sent from onDestroy.
        subChatHandler(Constant.Topic.MOBILE_CHAT_START);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 同一个人保留当前页面，换人则重新打开
        if (NMafStringUtils.equals(intent.getStringExtra("userId"), userId)) {
            super.onNewIntent(intent);
        } else {
            // readIntent is only called from onCreate. Finishing and starting again lets a fresh
            // instance read the new user from the new intent.
            finish();
            startActivity(intent);
        }
    }

    private void readIntent(Intent intent) {
        userId = intent.getStringExtra("userId");
        userName = intent.getStringExtra("name");
        avatarUrl = intent.getStringExtra("avatarUrl");
        // searchFlag and msgTime default to false and 0. When searchFlag is set, initData loads
        // messages by msgTime instead of from the local cursor.
        searchFlag = intent.getBooleanExtra("searchFlag", false);
        msgTime = intent.getLongExtra("time", 0L);
    }

    private void initViews() {
        mTitleBar = (SnapTitleBar) findViewById(com.sxzm.bdzh.R.id.title_bar);
        mTitleBar.setTitle(userName);
        mTitleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doGoBack();
            }
        });
        // 聊天设置
        mTitleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChatDetailInfoActivity.class);
                intent.putExtra("targetUserId", userId);
                intent.putExtra("targetUserName", userName);
                intent.putExtra("isFriend", isFriendFlag);
                startActivity(intent);
            }
        });
        // 查找本会话的聊天记录
        mTitleBar.setSecondRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchChatRecordActivity.class);
                intent.putExtra("searchStr", "");
                // Passes a copy of the adapter's current messages, so the search screen gets a
                // snapshot taken at the moment of the tap.
                intent.putExtra("msg_list", new ArrayList<ReceivedMessageBodyBean>(mChatAdapter.getMyMessages()));
                startActivity(intent);
            }
        });
        initTitle();

        mChatAdapter = new ChatAdapter(this, myMessages, userId, getMessageType());
        mListView = (ListView) findViewById(R.id.mListView);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setAdapter(mChatAdapter);
        mPtrFrame = (PtrFrameLayout) findViewById(R.id.mlistview_frame);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // Two separate ImChatHeader objects are created: one is the header view and the other
        // receives the pull state callbacks.
        mPtrFrame.setHeaderView(new ImChatHeader(this));
        mPtrFrame.addPtrUIHandler(new ImChatHeader(this));
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-down loads an older page with code 2, and the handler answers that code by
                // calling refreshComplete.
                loadHistory(2);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        waitLayout = (LinearLayout) findViewById(R.id.chat_wait_layout);
        waitTextView = (TextView) findViewById(R.id.chat_wait_text);
        chatLayout = (LinearLayout) findViewById(R.id.chat_layout);
        btnChatVoice = (Button) findViewById(R.id.btn_chat_voice);
        btnChatKeyboard = (Button) findViewById(R.id.btn_chat_keyboard);
        btnChatAdd = (Button) findViewById(R.id.btn_chat_add);
        btnChatSend = (Button) findViewById(R.id.btn_chat_send);
        layoutMore = (LinearLayout) findViewById(R.id.layout_more);
        layoutAdd = (LinearLayout) findViewById(R.id.layout_add);
        tvPicture = (TextView) findViewById(R.id.tv_picture);
        tvCamera = (TextView) findViewById(R.id.tv_camera);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        tvCard = (TextView) findViewById(R.id.tv_card);
        tvVideo = (TextView) findViewById(R.id.tv_video);
        // All ten views share this activity as their click listener. onClick tells them apart by
        // id, so a view added here also needs a branch there.
        for (View v : new View[]{btnChatVoice, btnChatKeyboard, btnChatAdd, btnChatSend,
                tvPicture, tvCamera, tvLocation, tvCard, tvVideo, findViewById(R.id.tv_sec_chat)}) {
            v.setOnClickListener(this);
        }

        btnSpeak = (AudioRecorderButton) findViewById(R.id.btn_speak);
        btnSpeak.setAudioFinshRecoderListener(new AudioRecorderButton.AudioFinshRecoderListener() {
            @Override
            public void onFinish(double seconds, String filePath) {
                // A finished recording becomes a voice message built from the file path and its
                // length in seconds, and it is sent like any other message.
                sendMessage(SnapChatManager.getInstance().createSendMsgOfVoice(userId, userName, getMessageType(), filePath, seconds));
            }
        });

        editUserComment = (EmojiconEditText) findViewById(R.id.edit_user_comment);
        editUserComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 有内容时显示发送按钮，否则显示加号
                btnChatSend.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                btnChatAdd.setVisibility(TextUtils.isEmpty(s) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        dynamicAddSkinEnableView(mTitleBar, "background", R.color.top_bar_normal_bg);
    }

    private void initData() {
        List<MessageVO> messageList;
        // The conversation key combines userId with the message type; loadHistory uses the same
        // key for later local pages.
        String bothId = MessageUtil.getChatId(userId, getMessageType());
        if (searchFlag) {
            messageList = mSnapDBManager.obtainMessagesByTime(bothId, getMessageType(), msgTime);
        } else {
            // Reads from localCursorTime, which the handler moves after every page and sets to 0
            // before a reload.
            messageList = mSnapDBManager.obtainMessages(bothId, getMessageType(), localCursorTime);
        }
        msgList = constructMessageList(messageList);
        // 本地不足一页时，下拉改为向服务器取历史
        isGetDataFromServer = messageList.size() < 20;
        // Code 0 makes the handler clear the adapter before adding the page, so the same path also
        // serves reloads.
        mHandler.sendEmptyMessage(0);
    }

    /**
     * 取更早的消息：本地够一页用本地，否则向服务器取
     */
    private void loadHistory(final int what) {
        // There are three outcomes: a local page while the last local read was a full page, an
        // empty page when the IM connection is down, or a one-shot server request. Each outcome
        // ends by posting what, so the pull-to-refresh header gets released.
        if (!isGetDataFromServer) {
            List<MessageVO> messageList = mSnapDBManager.obtainMessages(MessageUtil.getChatId(userId, getMessageType()),
                    getMessageType(), localCursorTime);
            // For example, a local read of 12 messages sets the flag, so the next pull asks the
            // server; a read of 20 keeps paging locally.
            isGetDataFromServer = messageList.size() < 20;
            msgList = constructMessageList(messageList);
            mHandler.sendEmptyMessage(what);
            return;
        }
        if (!ImHelper.isImConnected()) {
            // The empty page still has to be posted, otherwise refreshComplete would never run and
            // the header would stay open.
            msgList = new ArrayList<ReceivedMessageBodyBean>();
            mHandler.sendEmptyMessage(what);
            return;
        }
        final Map<String, String> topicParams = new HashMap<String, String>();
        topicParams.put("id", userId);
        // cursorTime is the string form of the time the handler last took from a page, and it
        // tells the server where to continue.
        topicParams.put("cursor", cursorTime);
        // The topic string is filled with topicParams by CommonUtils.replaceStr. The result is
        // both the key that unSub returns and the filter for replies.
        final String destination = CommonUtils.replaceStr(Constant.Topic.MOBILE_CHAT_HISTORY.getTopicStr(), topicParams);
        provider.subscribeWithParams(Constant.Topic.MOBILE_CHAT_HISTORY.getTopicStr(), topicParams, new IMessageHandler() {
            @Override
            public String unSub() {
                return destination;
            }

            @Override
            public void handlMessage(ReceivedMessageBean message) {
                // Replies for another destination on the same topic, such as one with another
                // cursor, are ignored and leave this handler registered.
                if (!destination.equals(message.getDestination())) {
                    return;
                }
                List<ReceivedMessageBodyBean> datas = message.getData().getDatas();
                msgList = datas == null ? new ArrayList<ReceivedMessageBodyBean>() : datas;
                for (ReceivedMessageBodyBean r : msgList) {
                    // Each server message is tagged with this chat's type and stored locally
                    // before it is displayed.
                    r.setType(getMessageType());
                    SnapChatManager.getInstance().saveHistoryMessage(r, getMessageType(), false);
                }
                mHandler.sendEmptyMessage(what);
                // Removing the handler after the first matching reply makes the request one-shot;
                // the next pull subscribes again with the new cursor.
                provider.removeHandler(Constant.Topic.MOBILE_CHAT_HISTORY, topicParams);
            }

            @Override
            public void handlMessage(String message) {
                // A reply delivered as a plain string yields an empty page. It is still posted so
                // the refresh completes, and it also ends the subscription.
                msgList = new ArrayList<ReceivedMessageBodyBean>();
                mHandler.sendEmptyMessage(what);
                provider.removeHandler(Constant.Topic.MOBILE_CHAT_HISTORY, topicParams);
            }
        });
    }

    /**
     * 通知服务器单聊页面打开/关闭
     */
    private void subChatHandler(final Constant.Topic topic) {
        List<String> toList = new ArrayList<String>();
        toList.add(userId);
        // Subscribes for userId on the given topic. The handler unregisters itself on the first
        // reply in either form, so each call acts as a single notification.
        provider.subscribe(topic.getTopicStr(), toList, new IMessageHandler() {
            @Override
            public String unSub() {
                // The unsubscribe key is the topic string followed by userId.
                return topic.getTopicStr() + userId;
            }

            @Override
            public void handlMessage(ReceivedMessageBean message) {
                provider.removeHandler(topic, userId);
            }

            @Override
            public void handlMessage(String message) {
                provider.removeHandler(topic, userId);
            }
        });
    }

    @Override
    protected void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_RELOAD_MSG:
                        // Zeroes the local cursor before initData rereads the conversation;
                        // initData's code 0 page then replaces the adapter's contents.
                        localCursorTime = 0;
                        initData();
                        break;
                    // No break: after clearing, case 0 falls through into the case 2 code, so the
                    // first load and reloads share the merging, cursor and scrolling steps.
                    case 0:
                        // 首次加载：整体替换
                        mChatAdapter.getMyMessages().clear();
                    case 2:
                        // 下拉加载更早的消息
                        mChatAdapter.addAll(msgList);
                        // msgList is sorted after it has been handed to the adapter, and its first
                        // element after sorting supplies both cursors. An empty page leaves both
                        // cursors unchanged.
                        Collections.sort(msgList);
                        if (msgList.size() > 0) {
                            localCursorTime = msgList.get(0).getTime();
                            cursorTime = String.valueOf(msgList.get(0).getTime());
                        }
                        if (msg.what == 2) {
                            mPtrFrame.refreshComplete();
                            // After a pull, the selection moves to the last row of the new page,
                            // for example index 19 after 20 messages. Math.max keeps it at 0 for
                            // an empty page.
                            mListView.setSelection(Math.max(msgList.size() - 1, 0));
                        } else {
                            // On first load, a search result opens at the top row; otherwise the
                            // list opens at the bottom row.
                            mListView.setSelection(searchFlag ? 0 : mListView.getCount() - 1);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_chat_send) {
            String content = editUserComment.getText().toString();
            // trim makes whitespace-only input count as empty, but the length limit below counts
            // the untrimmed text.
            if (content.trim().length() == 0) {
                SnapToast.showToast(this, getString(R.string.chat_content_empty));
                return;
            }
            if (content.length() > Constant.MSG_MAX_LENGTH) {
                showMaxLengthTipDialog(getString(R.string.tip_msg_max_length));
                return;
            }
            // 链接按网页消息发送，其余按文本
            sendMessage(SnapUtils.isUrl(content)
                    ? SnapChatManager.getInstance().createSendMsgOfWebUrl(userId, userName, getMessageType(), content)
                    : SnapChatManager.getInstance().createSendMsgOfText(userId, userName, getMessageType(), content));
            // Clearing the box fires the text watcher, which hides the send button and shows the
            // add button again.
            editUserComment.setText("");
        } else if (id == R.id.btn_chat_add) {
            hideSoftInputView();
            // layoutMore's visibility decides the toggle and layoutAdd follows it, so both panels
            // open and close together.
            boolean show = layoutMore.getVisibility() != View.VISIBLE;
            layoutMore.setVisibility(show ? View.VISIBLE : View.GONE);
            layoutAdd.setVisibility(show ? View.VISIBLE : View.GONE);
        } else if (id == R.id.btn_chat_voice) {
            hideSoftInputView();
            switchVoice();
        } else if (id == R.id.btn_chat_keyboard) {
            editUserComment.setVisibility(View.VISIBLE);
            btnSpeak.setVisibility(View.GONE);
            btnChatKeyboard.setVisibility(View.GONE);
            btnChatVoice.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_picture) {
            selectImageFromLocal();
        } else if (id == R.id.tv_camera) {
            goToCamera();
        } else if (id == R.id.tv_location) {
            selectLoactionFromMap();
        } else if (id == R.id.tv_card) {
            selectCard();
        } else if (id == R.id.tv_video) {
            getSmallVideo();
        } else if (id == R.id.tv_sec_chat) {
            // 与对方私聊
            Intent intent = new Intent(getActivity(), SecurityChatActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("name", userName);
            intent.putExtra("from", 4);
            intent.putExtra("tag", "private");
            startActivity(intent);
        }
    }

    private void sendMessage(ReceivedMessageBodyBean dataBody) {
        // The bubble is added before sending so it appears at once. The server acknowledgement
        // later replaces it in eventOnReceivedSendMsgAck.
        mChatAdapter.add(dataBody);
        mListView.setSelection(mListView.getCount() - 1);
        SnapChatManager.getInstance().sendChatMessage(dataBody);
        // Closes the attachment panel after any send.
        layoutMore.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result that is not RESULT_OK is ignored, whatever the request.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The camera case comes before the null-intent check because the photo path is read from
        // SharePreUtil, not from the intent. All later branches need the intent.
        if (requestCode == ACTIVITY_RESULT_CAMERA) {
            mFromBackground = false;
            sendImageMsg(SharePreUtil.getInstance().getChatCameraPicPath());
        } else if (intent == null) {
            return;
        } else if (requestCode == ACTIVITY_RESULT_LOCATION) {
            String name = intent.getStringExtra("name");
            // Without a place name nothing is sent; missing coordinates default to 0.
            if (TextUtils.isEmpty(name)) {
                SnapToast.showToast(getActivity(), R.string.unable_to_get_loaction);
                return;
            }
            sendMessage(SnapChatManager.getInstance().createSendMsgOfLocation(userId, userName, getMessageType(),
                    intent.getDoubleExtra("latitude", 0), intent.getDoubleExtra("longitude", 0),
                    intent.getStringExtra("address"), name, "baidu"));
        } else if (requestCode == ACTIVITY_RESULT_SMALL_VIDEO) {
            sendMessage(SnapChatManager.getInstance().createSendMsgOfVideo(userId, userName, getMessageType(),
                    intent.getStringExtra("video_uri"), intent.getStringExtra("video_screenshot")));
        } else if (requestCode == ACTIVITY_RESULT_LOCAL_VIDEO) {
            // 本地视频，压缩后发送（同 TalkGroupChatActivity）
            final String shot = intent.getStringExtra("video_screenshot"), uri = intent.getStringExtra("video_uri"),
                    dir = intent.getStringExtra("video_dir"), toId = userId, toName = userName;
            // Loading stays visible until a runnable on the UI thread hides it after compression,
            // whether compression returned or threw URISyntaxException.
            showLoading();
            SnapToast.showToast(getActivity(), getString(R.string.sending_video_please_wait));
            // The final copies above let this worker thread and its UI runnables read the values
            // after this method has returned.
            new Thread() {
                @Override
                public void run() {
                    int width, height;
                    android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(uri);
                        width = Integer.parseInt(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        height = Integer.parseInt(retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    } catch (Exception e) {
                        // If the metadata cannot be read or parsed, width and height stay 0 and
                        // are still passed to the compressor.
                        width = 0;
                        height = 0;
                    } finally {
                        // release has its own try, so a failure there cannot replace the outcome
                        // of the metadata read.
                        try {
                            retriever.release();
                        } catch (Exception ignored) {
                        }
                    }
                    try {
                        // Compression runs on this worker thread, off the UI thread; 1200000 is
                        // the bitrate argument passed to the compressor.
                        final String path = com.iceteck.silicompressorr.SiliCompressor.with(ChatActivity.this).compressVideo(uri, dir, width, height, 1200000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                // An empty output path means no video message is sent; the loading
                                // view is hidden either way.
                                if (!path.isEmpty()) {
                                    sendMessage(SnapChatManager.getInstance().createSendMsgOfVideo(toId, toName, getMessageType(), path, shot));
                                }
                            }
                        });
                    } catch (java.net.URISyntaxException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                            }
                        });
                    }
                }
            }.start();
        } else if (requestCode == 66) {
            // 图片选择器返回的图片
            ArrayList<String> outputList = (ArrayList<String>) intent.getSerializableExtra("outputList");
            // Request code 66 returns a list of chosen image paths. Each one is sent as a separate
            // image message, and a missing list sends nothing.
            if (outputList != null) {
                for (String path : outputList) {
                    sendImageMsg(path);
                }
            }
        }
    }

    @UIEventHandler(UIEventType.ReceivedSingleMsg)
    public void eventOnReceivedSingleMsg(UIEvent event) {
        // Only messages for this user and type are shown. The contains check relies on the bean's
        // equals and keeps a message that is already listed from appearing twice.
        if (TextUtils.equals(event.getString("targetUserId"), userId)
                && TextUtils.equals(event.getString("message_type"), getMessageType())) {
            ReceivedMessageBodyBean message = (ReceivedMessageBodyBean) event.getData("message");
            if (message != null && !mChatAdapter.getMyMessages().contains(message)) {
                mChatAdapter.add(message);
                mListView.setSelection(mListView.getCount() - 1);
            }
        }
    }

    @UIEventHandler(UIEventType.ReceivedSendMsgAck)
    public void eventOnReceivedSendMsgAck(UIEvent event) {
        if (!TextUtils.equals(event.getString("targetUserId"), userId)
                || !TextUtils.equals(event.getString("message_type"), getMessageType())) {
            return;
        }
        // 用服务器回执替换本地那条，找不到则追加
        ReceivedMessageBodyBean message = (ReceivedMessageBodyBean) event.getData("message");
        // The list is changed directly rather than through the adapter, so it is sorted to put an
        // appended acknowledgement in its place, and notifyDataSetChanged then redraws the list.
        List<ReceivedMessageBodyBean> messages = mChatAdapter.getMyMessages();
        int index = messages.indexOf(message);
        if (index >= 0) {
            messages.set(index, message);
        } else {
            messages.add(message);
        }
        Collections.sort(messages);
        mChatAdapter.notifyDataSetChanged();
    }

    @UIEventHandler(UIEventType.SendMsgFail)
    public void eventOnSendMsgFail(UIEvent event) {
        ReceivedMessageBodyBean message = (ReceivedMessageBodyBean) event.getData("message");
        // canHandleBubbleLongClick serves here as the filter for this conversation, and isSendMsg
        // limits the reaction to outgoing messages. The reload rereads the list from the database.
        if (message != null && canHandleBubbleLongClick(message) && MessageUtil.isSendMsg(message)) {
            SnapToast.showToast(getActivity(), event.getString("errmsgstr"));
            mHandler.sendEmptyMessage(MSG_RELOAD_MSG);
        }
    }

    @UIEventHandler(UIEventType.ClearChatLog)
    public void eventOnClearChatLog(UIEvent event) {
        if (NMafStringUtils.equals(event.getString("targetId"), userId)
                && NMafStringUtils.equals(event.getString("messageType"), getMessageType())) {
            // A cleared log for this conversation triggers the same reload from the database.
            mHandler.sendEmptyMessage(MSG_RELOAD_MSG);
        }
    }

    @UIEventHandler(UIEventType.WebSocketConnSuccess)
    public void eventOnSocketConnSuccess(UIEvent event) {
        // Announces the open chat again after the IM connection is restored.
        subChatHandler(Constant.Topic.MOBILE_CHAT_START);
    }

    @Override
    protected boolean canHandleBubbleLongClick(ReceivedMessageBodyBean msg) {
        // A message belongs to this chat when its type is "user" and userId is its sender or its
        // recipient.
        return NMafStringUtils.equals(msg.getType(), getMessageType())
                && (NMafStringUtils.equals(userId, msg.getSender()) || NMafStringUtils.equals(userId, msg.getRecipient()));
    }

    @Override
    public String getMessageType() {
        // This constant keys the database queries, the chat id, outgoing messages and the event
        // filters of this screen.
        return "user";
    }

    @Override
    public String getTargetId() {
        return userId;
    }

    @Override
    public String getTargetName() {
        return userName;
    }

    @Override
    public String getAvatarUrl() {
        return avatarUrl;
    }

    private void hideSoftInputView() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(editUserComment.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // Hardware back goes through doGoBack, so it stops playback and marks messages read just
        // like the title bar's back button.
        doGoBack();
    }

    private void doGoBack() {
        // A voice clip that is still playing is stopped before the screen closes.
        if (RecordPlayClickListener.isPlaying) {
            RecordPlayClickListener.currentPlayListener.stopPlayRecord();
        }
        ImListUtil.setRecentMsgAllReadIfExist(userId, getMessageType());
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        btnSpeak.onPause();
    }

    @Override
    protected void onStop() {
        // 未发送的内容存为草稿
        RecentChatVO chat = new RecentChatVO();
        // Runs on every stop, including when another screen covers this one, and passes the text
        // to updateDraft even when it is empty.
        chat.setTargetId(userId);
        chat.setTargetName(userName);
        chat.setMsgType(getMessageType());
        chat.setAvatar(avatarUrl);
        SnapChatManager.getInstance().updateDraft(editUserComment.getText().toString(), chat);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Resets ImHelper's current chat user and type to empty strings before the end of the chat
        // is announced.
        ImHelper.CURRENT_CHAT_USERID = "";
        ImHelper.CURRENT_CHAT_TYPE = "";
        subChatHandler(Constant.Topic.MOBILE_CHAT_END);
        super.onDestroy();
    }
}
