package com.neusoft.nmaf.im;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.neusoft.httpbaselibrary.utils.SPUtilHttpLibrary;
import com.neusoft.nmaf.base.NMafApplication;
import com.neusoft.nmaf.im.beans.BaseFileBean;
import com.neusoft.nmaf.im.beans.BaseMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBaseBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.im.beans.SendMessageBean;
import com.neusoft.nmaf.im.beans.StompCommandBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.CommonUtils;
import com.neusoft.nmaf.utils.ContactUtils;
import com.neusoft.nmaf.utils.MyImageUtils;
import com.neusoft.nmaf.utils.MyKeyValuesStore;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.im.BaseChatActivity;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.activities.im.MicroAppChatActivity;
import com.neusoft.snap.activities.im.OfficialAccountsChatActivity;
import com.neusoft.snap.activities.im.TalkGroupChatActivity;
import com.neusoft.snap.activities.qrcode.QrcodeLoginResultActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.CheckNetUtil;
import com.neusoft.snap.utils.ImListUtil;
import com.neusoft.snap.utils.MessageUtil;
import com.neusoft.snap.utils.MyJsonUtils;
import com.neusoft.snap.utils.ResourcesUtil;
import com.neusoft.snap.utils.SharePreUtil;
import com.neusoft.snap.utils.SnapHttpClient;
import com.neusoft.snap.utils.SnapUtils;
import com.neusoft.snap.vo.FileVO;
import com.neusoft.snap.vo.MessageVO;
import com.neusoft.snap.vo.RecentChatVO;
import com.neusoft.snap.vo.TalkGroupVO;
import com.sxzm.bdzh.R;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLEncoder;
import java.nio.channels.NotYetConnectedException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

import org.apache.http.cookie.Cookie;
import org.java_websocket.client.DefaultSSLWebSocketClientFactory;
import org.java_websocket.client.WebSocketClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ImProvider {
    private static final String TAG = "snap_im_provider";
    public static final long HEART_BEAT_INTERVAL = 20000;
    private static final int GET_UNREAD_FRIEND_REQUEST = 0;
    private static final int NOTIFICTION_SCREENSHOT_CONFIRM = 1;
    private static final int GET_UNPUSH_MSG = 2;
    private static final int UPDATE_AVATARS = 3;
    private static final int UPDATE_INFO = 4;
    private static final Constant.WebsocketVersion DEF_SOCKET_VERSION = Constant.WebsocketVersion.V17;

    private Timer timer;
    private List<ImListener> listImListeners = Collections.synchronizedList(new ArrayList<ImListener>());
    private ConcurrentMap<String, Set<IMessageHandler>> msgHandlers = new ConcurrentHashMap<String, Set<IMessageHandler>>();
    private WebSocketClient mWebSocketClient = null;
    private List<ReceivedMessageBodyBean> mGroupList = Collections.synchronizedList(new ArrayList<ReceivedMessageBodyBean>());
    private static final String WEB_READ_STATE = "open";

    final Set<String> updateAvatarIds = new HashSet<String>();

    // websockets订阅的频道
    private static Map<String, String> subids = new ConcurrentHashMap<String, String>();

    private final MyHandler mHandler = new MyHandler();
    private static final ExecutorService SEND_EXECUTOR = Executors.newSingleThreadExecutor();
    @SuppressWarnings("deprecation")
    private final Context mContext = SnapApplication.getApplication();

    private Map<String, ReceivedMessageBodyBean> mapSendMsgs;

    public boolean isRegisteredHandlers() {
        return msgHandlers.size() > 0;
    }

    private Timer getTimer() {

        if (timer == null) {
            timer = new Timer();
        }
        return timer;
    }

    public void addImListener(ImListener imListener) {
        listImListeners.add(imListener);
    }

    public void removeImListener(ImListener imListener) {
        listImListeners.remove(imListener);
    }

    private class HeartBeatTimerTask extends TimerTask {

        @Override
        public void run() {

            try {

                sendHeartBeat();
            } catch (Exception e) {
                e.printStackTrace();
                cancelTimerTask();
                ImHelper.setIsImConnected(false);
            }
        }
    }

    private void sendHeartBeat() {
        mWebSocketClient.send("[\"SEND\\ndestination:/app/mobile-heartbeat\\n\\n\\u0000\"]");
        mWebSocketClient.send("[\"\\n\"]");
    }

    public void openconnection() {

        if (mWebSocketClient.getConnection() == null) {
            mWebSocketClient.connect();
        } else if (mWebSocketClient.getConnection().isConnecting() == false) {
            mWebSocketClient.close();
            mWebSocketClient.connect();
        }
    }

    public void close() {
        if (mWebSocketClient != null && mWebSocketClient.getConnection() != null
                && !mWebSocketClient.getConnection().isClosed()) {
            mWebSocketClient.close();
        }
        //清空已订阅频道的订阅id
        if(subids!=null && subids.size() > 0){
            for(String key:subids.keySet()){
                subids.put(key, "");
            }
        }
        cancelTimerTask();
    }

    public void clearAllTopics() {
        msgHandlers.clear();
        subids.clear();
    }

    private void startHeartBeatTimer() {
        cancelTimerTask();
        getTimer().scheduleAtFixedRate(new HeartBeatTimerTask(), 0, HEART_BEAT_INTERVAL);
    }

    synchronized public void cancelTimerTask() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    public void removeAllSubids() {
        subids.clear();
    }

    public boolean isWebSocketConnected() {
        return mWebSocketClient != null && mWebSocketClient.getConnection() != null &&
                this.mWebSocketClient.getConnection().isOpen();
    }

    public boolean isWebSocketConnecting() {
        return mWebSocketClient != null && mWebSocketClient.getConnection() != null &&
                this.mWebSocketClient.getConnection().isConnecting();
    }

    // 建立连接后的订阅请求
    private void subScribeTopics() {
        // 重新订阅之前的频道
        if (subids != null && subids.size() > 0) {
            Iterator<String> itor = subids.keySet().iterator();
            while (itor.hasNext()) {
                String topic = itor.next();
                doSubScribe(topic);
            }
        }

        if (isChatting())
            ImHelper.subChatStartHandler();

        addHandler(initContactsHandler);
        addHandler(singleMsgHandler);
        addHandler(getGroupListHandler);
        addHandler(securityMsgHandler);
        addHandler(newGroupHandler);
        addHandler(refreshMsgHandler);
        addHandler(unReadMsgHandler);
        addHandler(teleConfrenceMsgHandler);
        addHandler(friendMsgHandler);
        addHandler(groupQuestMsgHandler);
        addHandler(offlineMsgHandler);
    }

    // 订阅频道
    public void subscribe(String topic) {
        subscribe(topic, null, null);
    }

    // 订阅频道，收到消息后订阅一次性处理器
    public void subscribe(String topic, IMessageHandler handler) {
        subscribe(topic, null, handler);
    }

    // 订阅频道，params为频道中的参数，如{username}、{appName}等
    public void subscribe(String topic, List<String> params) {
        subscribe(topic, params, null);
    }

    // 订阅频道，params为频道中的参数(如{username}、{appName}等)，同时添加一个消息处理器
    public void subscribe(String topic, List<String> params, IMessageHandler handler) {
        if (handler != null) {
            addOneMsgHandler(handler);
        }

        if (params != null) {
            topic += CommonUtils.List2String(params);
        }

        doSubScribe(topic);
    }

    // 接受频道消息
    private void doSubScribe(String topic) {

        // 应用里的内容，不保存唯一值
        boolean needSave = !isAppRequestTopic(topic);

        boolean needSend = true;
        String subid = null;
        if (needSave) {
            // 这个频道曾经订阅过，就不用再订阅了
            subid = subids.get(topic);
            if (subid != null && !"".equals(subid)) {
                needSend = false;
            } else {
                // 否则生成唯一的订阅id
                subid = createSubId();
                subids.put(topic, subid);
            }

        } else {// 应用里的内容，不保存唯一值
            subid = createSubId();
        }

        // 发送订阅消息
        if (needSend) {
            if (isWebSocketConnected()) {
                websocketSend(Constant.createStompCommand(new StompCommandBean("SUBSCRIBE", subid, topic)));
            }
        }
    }

    private boolean isAppRequestTopic(String topic) {
        if (topic == null)
            return false;

        return topic.startsWith("/app");
    }

    // 订阅根据params的值替换掉topic中对应的变量
    public void subscribeWithParams(String topic, Map<String, String> params) {
        subscribeWithParams(topic, params, null);
    }

    // 订阅根据params的值替换掉topic中对应的变量, 同时添加一个消息处理器
    public void subscribeWithParams(String topic, Map<String, String> params, IMessageHandler handler) {
        if (handler != null) {
            addOneMsgHandler(handler);
        }

        if (params != null) {
            for (String key : params.keySet()) {
                topic = topic.replaceAll("\\{" + key + "\\}", params.get(key));
            }
        }

        doSubScribe(topic);
    }

    public void unSubscribe(Constant.Topic ct) {
        unSubscribe(ct, null);
    }

    public void unSubscribe(Constant.Topic ct, String suffix) {
        doUnSubscribe(ct.getTopicStr(), suffix);
    }

    public void unSubscribe(Constant.App ct, String suffix) {
        doUnSubscribe(ct.getAppStr());
    }

    // 退订频道
    private void doUnSubscribe(String topic, String suffix) {
        if (suffix != null && !suffix.isEmpty()) {
            topic += suffix;
        }
        doUnSubscribe(topic);
    }

    private void doUnSubscribe(String topic) {

        for (String topicStr : subids.keySet()) {

            if (topicStr.equals(topic)) {
                if (!isAppRequestTopic(topic)) {
                    websocketSend(Constant.createStompCommand(new StompCommandBean("UNSUBSCRIBE", subids.get(topicStr), "")));
                    subids.remove(topicStr);
                }
            }
        }
    }

    public void unSubscribe(Constant.Queue cq, String suffix) {
        doUnSubscribe(cq.getQueueStr(), suffix);
    }

    public void unSubscribeMap(Constant.Topic ct, Map<String, String> params) {
        String topic = CommonUtils.replaceStr(ct.getTopicStr(), params);
        doUnSubscribe(topic);
    }

    // 删除最近联系人
    public void sendDeleteRecentContact(Map<String, String> params) {
        String appstr = CommonUtils.replaceStr(Constant.App.DELETE_RENCENT_CONTACT.getAppStr(),
                params);
        websocketSend(new SendMessageBean("SEND", appstr, null,
                new BaseMessageBean(mContext.getString(R.string.chat_delete_contacts))).toString());
    }

    private void websocketSend(final String str) {
        SEND_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (str != null)
                        mWebSocketClient.send(str);
                } catch (NotYetConnectedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // 发送信息
    public void sendMessage(String recipient, String msg, BaseFileBean file, String type, String msgId) {
        String destination;

        if ("user".equals(type)) {
            destination = Constant.Topic.SEND_DESTINATION.getTopicStr();
        } else if ("group".equals(type) || "teamGroup".equals(type) || "groupMeeting".equals(type)) {
            destination = Constant.Topic.SEND_MSG_FOR_GROUP.getTopicStr();
        } else if ("security".equals(type)) {
            destination = Constant.App.SECURITY_CHAT_SENDMSG.getAppStr();
        } else {
            destination = null;
        }

        sendMessage(recipient, destination, msg, null, file, msgId);
    }

    public void sendmessage(String recipient, String msg, String type) {

        sendMessage(recipient, msg, null,
                type, null);
    }

    private void sendMessage(String recipient, String destination, String msg, IMessageHandler handler,
                             BaseFileBean file, String msgId) {

        if (handler != null) {
            addOneMsgHandler(handler);
        }
        BaseMessageBean messageBody = new BaseMessageBean(msgId, msg, file);
        String message = new SendMessageBean("SEND", destination, recipient, messageBody).toString();
        websocketSend(message);
    }

    // 机密密聊，发送回执
    public void sendConfirmMsg(String recipient, String msgid) {
        String destination = Constant.App.SECURITY_CHAT_CONFIRM.getAppStr() + msgid;
        sendMessage(recipient, destination, msgid, null, null, null);
    }

    // 机密密聊，邀请
    public void sendInviteMsg(String recipient) {
        String destination = Constant.App.SECURITY_CHAT_INVITE.getAppStr()
                + recipient;
        sendMessage(recipient, destination, recipient, null, null, null);
    }

    // 添加一个接受websocket的消息处理器
    public boolean addHandler(IMessageHandler handler) {
        subscribe(handler.unSub(), handler);
        return true;
    }

    // 移除一个接受websocket的消息处理器
    public boolean removeHandler(IMessageHandler handler) {
        return removeOneMsgHandler(handler);
    }

    // 移除频道对应的消息处理器
    public void removeHandler(Constant.Topic topic) {
        removeAllMsgHandlersOfOneTopic(topic.getTopicStr());
    }

    public void removeHandler(Constant.Topic ct, String params) {
        String topic = ct.getTopicStr() + params;
        removeAllMsgHandlersOfOneTopic(topic);
    }

    public void removeHandler(Constant.App ct, String params) {
        String topic = ct.getAppStr() + params;
        removeAllMsgHandlersOfOneTopic(topic);
    }

    public void removeHandler(Constant.Queue cq, String params) {
        String topic = cq.getQueueStr() + params;
        removeAllMsgHandlersOfOneTopic(topic);
    }

    public void removeHandler(Constant.Topic topic, Map<String, String> params) {
        String topicstr = topic.getTopicStr();
        for (String key : params.keySet()) {
            topicstr = topicstr.replaceAll("\\{" + key + "\\}", params.get(key));
        }
        removeAllMsgHandlersOfOneTopic(topicstr);
    }

    // 按socket版本创建客户端
    public void init(List<Cookie> cookies) {
        WebsocketClientCreater wcc = new WebsocketClientCreater(cookies);
        switch (DEF_SOCKET_VERSION.getVersion()) {
            case 10:
                mWebSocketClient = wcc.default10WebSocketClient(mWebSocketLintener);
                break;
            case 17:
                mWebSocketClient = wcc.default17WebSocketClient(mWebSocketLintener);

                try {
                    SSLContext sslContext;
                    sslContext = SSLContext.getInstance("TLS");
                    // 使用系统默认的证书校验
                    sslContext.init(null, null, new SecureRandom());

                    mWebSocketClient.setWebSocketFactory(new DefaultSSLWebSocketClientFactory(sslContext));
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;
            case 75:
                mWebSocketClient = wcc.default75WebSocketClient(mWebSocketLintener);
                break;
            case 76:
                mWebSocketClient = wcc.default76WebSocketClient(mWebSocketLintener);
                break;
        }
    }

    private static ImProvider provider = null;

    public static ImProvider getInstance() {
        if (provider == null) {
            provider = new ImProvider();
        }
        return provider;
    }

    private static String createSubId() {
        // 生成随机的订阅id
        return "android-" + CommonUtils.getRandomStr(6);
    }

    public static void clearInstance() {
        provider = null;
    }

    private final WebsocketClientCreater.WebSocketLintener mWebSocketLintener = new WebsocketClientCreater.WebSocketLintener() {
        @Override
        public void onOpen() {
        }

        @Override
        public void onMessage(String message) {
            try {
                notifyHandler(message);
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            ImHelper.setImConnecting(false);
            if (ImHelper.isImLogined()) {
                ImHelper.setIsImConnected(false);
            }
            Iterator<ImListener> itor = new ArrayList<>(listImListeners).iterator();
            while (itor.hasNext()) {
                ImListener listener = itor.next();
                listener.connectClosed(code, reason, remote);
            }
            // 停止心跳计时器
            cancelTimerTask();
        }

        @Override
        public void onError(Exception ex) {
            ex.printStackTrace();
            CrashReport.postCatchedException(ex);
            ImHelper.setImConnecting(false);
            if (ImHelper.isImLogined()) {
                ImHelper.setIsImConnected(false);
            }
            Iterator<ImListener> itor = new ArrayList<>(listImListeners).iterator();
            while (itor.hasNext()) {
                ImListener listener = itor.next();
                listener.connectError(ex);
            }
            //发出去的消息失败
            for (ReceivedMessageBodyBean msg : getMapSendMsgs().values()) {
                onSendMsgError(msg, ResourcesUtil.getString(R.string.network_error));
            }
            getMapSendMsgs().clear();
            // 停止心跳计时器
            cancelTimerTask();
        }
    };

    @SuppressWarnings("static-access")
    public void notifyHandler(String message) {

        if (message.startsWith("a[\"MESSAGE")) {

            // 解析数据
            ReceivedMessageBean rmb = EscapeUtil.str2Bean(message);

            // 消息过滤
            String destination = rmb.getDestination();

            String userId = UserProfileManager.getInstance().getCurrentUserId();
            ReceivedMessageBodyBean messageBodyBean = rmb.getData();

            TextUtils.equals(destination, Constant.Topic.TOPIC_PANELMINIMUM.getTopicStr());
            // 发送消息后服务器返回的最终回执
            if (TextUtils.equals(destination, Constant.Topic.RECEIVE_SINGLE_MSG.getTopicStr())
                    || destination.startsWith(Constant.Topic.RECEIVE_SINGLE_MSG_FOR_GROUP.getTopicStr())) {
                if (TextUtils.equals(messageBodyBean.getSender(), userId)) { // 发送者等于登录者
                    ReceivedMessageBodyBean tempMsg = messageBodyBean;
                    if (getMapSendMsgs().containsKey(messageBodyBean.getId())) {
                        tempMsg = getMapSendMsgs().get(messageBodyBean.getId());
                        getMapSendMsgs().remove(messageBodyBean.getId());
                    }

                    if (TextUtils.equals(destination, Constant.Topic.RECEIVE_SINGLE_MSG.getTopicStr())) {
                        tempMsg.setType("user");
                    } else if (destination.startsWith(Constant.Topic.RECEIVE_SINGLE_MSG_FOR_GROUP.getTopicStr())) {
                        tempMsg.setType(messageBodyBean.getType());
                    }
                    ReceivedMessageBaseBean messageBaseBean = tempMsg
                            .getMessage();

                    // IM权限群消息记录
                    if (MessageUtil.isImPermitMessage(tempMsg)) {
                        getSnapDBManager().updateImPermissionMessage(
                                messageBaseBean.getId(),
                                tempMsg.getTime() - 1);
                    }
                    tempMsg.getMessage().setMsgJson(messageBodyBean.getMessage().getMsgJson());
                    tempMsg.getMessage().setType(messageBodyBean.getMessage().getType());
                    tempMsg.setMessage(messageBodyBean.getMessage());
                    tempMsg.getMessage().setMsg(messageBodyBean.getMessage().getMsg());
                    tempMsg.setMessageType(1);
                    tempMsg.setTime(messageBodyBean.getTime());
                    tempMsg.setState(messageBodyBean.getState());
                    tempMsg.setLocalMsgStatus(0);

                    String bothid = MessageUtil.getBothId(tempMsg);
                    String body = MyJsonUtils.toJsonStr(tempMsg);
                    MessageUtil.handleRecallMsg(tempMsg);
                    getSnapDBManager().updateMessageStatus(tempMsg.getLocalMsgStatus(), bothid, tempMsg.getId(), tempMsg.getTime(), body);
                    updateRecentMsg(tempMsg);
                    UIEvent uiEvent = new UIEvent(UIEventType.ReceivedSendMsgAck);
                    uiEvent.putData("message_type", tempMsg.getType());
                    uiEvent.putData("msgId", tempMsg.getId());
                    uiEvent.putData("targetUserId", tempMsg.getRecipient());
                    uiEvent.putData("message", tempMsg);
                    UIEventManager.getInstance().broadcast(uiEvent);
                    rmb.setData(tempMsg);
                } else {
                    // 未设置免打扰或被@，且不是AI消息、不在当前聊天页面时才提醒
                    if ((!isInNotifyGroup(TextUtils.isEmpty(messageBodyBean.getDiscussionGroupId()) ? messageBodyBean.getRecipient() : messageBodyBean.getDiscussionGroupId())
                            || (messageBodyBean.getReferUserIdList() != null && messageBodyBean.getReferUserIdList().contains(UserProfileManager.getInstance().getCurrentUserId())))
                            && !MessageUtil.isAIMessage(messageBodyBean)
                            && !MessageUtil.isCurrentChat(messageBodyBean)) {
                        boolean isStarFlag = messageBodyBean.getStarFlag();
                        if (destination.startsWith(Constant.Topic.RECEIVE_SINGLE_MSG_FOR_GROUP.getTopicStr())) {
                            if (messageBodyBean.getStarUserIds() != null && messageBodyBean.getStarUserIds().contains(userId)) {
                                isStarFlag = true;
                            } else {
                                isStarFlag = false;
                            }
                        }
                        SnapUtils.viberateAndPlayTone(isStarFlag);
                    }
                }
            } else if (TextUtils.equals(destination, Constant.Queue.SECURITY_CHAT_RECEIVEMSG.getQueueStr())) {
                messageBodyBean.setType("security");
                if (!TextUtils.equals(messageBodyBean.getSender(), userId) && !MessageUtil.isCurrentChat(messageBodyBean)) {
                    // 收到别人的消息
                    SnapUtils.viberateAndPlayTone(messageBodyBean.getStarFlag());
                }
            }
            // 判断是否收到AI消息并执行对应操作
            MessageUtil.handleAIQuestionMsg(messageBodyBean);

            for (String topicKey : msgHandlers.keySet()) {
                if (topicKey.indexOf(destination) > -1) {
                    Set<IMessageHandler> handlers = msgHandlers
                            .get(topicKey);
                    if (handlers != null && handlers.size() > 0) {

                        Iterator<IMessageHandler> itor = new ArrayList<>(handlers).iterator();
                        while (itor.hasNext()) {
                            IMessageHandler handler = itor.next();
                            if (NMafStringUtils.isNotEmpty(messageBodyBean.getStrMsg())) {
                                handler.handlMessage(messageBodyBean.getStrMsg());
                                continue;
                            }
                            handler.handlMessage(rmb);
                        }
                    }
                }
            }

        } else if (message.equals("\n")) {
            // doNothing
        } else if (message.equals("o")) {
            // 建立连接后的首次
            mWebSocketClient
                    .send("[\"CONNECT\\naccept-version:1.1,1.0\\nheart-beat:"
                            + HEART_BEAT_INTERVAL + "," + HEART_BEAT_INTERVAL + "\\nlogin:snap\\npasscode:YOUR_STOMP_PASSCODE\\n\\n\\u0000\"]");
        }
        // 连接成功后收到该消息
        else if (message.indexOf("CONNECTED") >= 0) {

            ImHelper.setIsImConnected(true);
            // 开启心跳计时器
            startHeartBeatTimer();

            Iterator<ImListener> itor = new ArrayList<>(listImListeners).iterator();
            while (itor.hasNext()) {
                ImListener listener = itor.next();
                listener.connectSuccess(message);
            }

            UIEvent uiEvent = new UIEvent(UIEventType.WebSocketConnSuccess);
            UIEventManager.getInstance().broadcast(uiEvent);

            // 订阅频道
            subScribeTopics();

            mHandler.sendEmptyMessage(UPDATE_INFO);

            //设置建立链接成功，并链接通畅
            ImHelper.setDoRetryConn(true);
            ImHelper.setImConnecting(false);
        }

    }

    /**
     * 群消息
     */
    private void subOneGroupMsgHandler(final String groupId, final String groupType) {

        IMessageHandler singleMsgForGroupHandler = new IMessageHandler() {
            @Override
            public String unSub() {

                return Constant.Topic.RECEIVE_SINGLE_MSG_FOR_GROUP.getTopicStr()
                        + groupId;
            }

            @Override
            public void handlMessage(ReceivedMessageBean rmb) {
                if (rmb.getDestination().equals(
                        Constant.Topic.RECEIVE_SINGLE_MSG_FOR_GROUP
                                .getTopicStr() + groupId)) {

                    ReceivedMessageBodyBean rmbb = rmb.getData();
                    String recordId = rmbb.getId();
                    // 订阅该消息的推送确认
                    subRemoveUnPushedMsgHandler("group", recordId);
                    // 处理接受到的消息
                    MessageUtil.handleGroupMsg(rmbb);
                }
            }

            @Override
            public void handlMessage(String strMsg) {
            }
        };

        IMessageHandler groupChangeHandler = new IMessageHandler() {

            @Override
            public String unSub() {
                return Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr()
                        + groupId;
            }

            @Override
            public void handlMessage(ReceivedMessageBean rmb) {

                if (rmb.getDestination().equals(
                        Constant.Topic.RECEIVE_GROUP_CHANGE.getTopicStr()
                                + groupId)) {
                    MessageUtil.handleGroupChangeMsg(
                            rmb.getData(), groupId, groupType);
                }
            }

            @Override
            public void handlMessage(String strMsg) {
            }
        };
        provider.addHandler(singleMsgForGroupHandler);
        provider.addHandler(groupChangeHandler);
    }

    /**
     * 订阅消息推送确认，收到确认后移除对应的处理器
     */
    private void subRemoveUnPushedMsgHandler(String type, String recordId) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("recordId", recordId);
        params.put("type", type);

        IMessageHandler confirmMsgHandler = new IMessageHandler() {
            @Override
            public String unSub() {
                return CommonUtils.replaceStr(Constant.Topic.CONFIRM_SINGLE_MSG.getTopicStr(), params);
            }

            @Override
            public void handlMessage(ReceivedMessageBean rmb) {
                if (rmb.getDestination().equals(
                        CommonUtils.replaceStr(Constant.Topic.CONFIRM_SINGLE_MSG.getTopicStr(), params))) {
                    provider.removeHandler(Constant.Topic.CONFIRM_SINGLE_MSG, params);
                }
            }

            @Override
            public void handlMessage(String strMsg) {
            }
        };
        provider.addHandler(confirmMsgHandler);
    }

    // 初始化最近联系人的订阅类
    private IMessageHandler initContactsHandler = new IMessageHandler() {

        @Override
        public String unSub() {
            return Constant.Topic.GET_LAST_CHAT_LIST.getTopicStr();
        }

        @Override
        public void handlMessage(ReceivedMessageBean rmb) {
            if (rmb.getDestination().startsWith(
                    Constant.Topic.GET_LAST_CHAT_LIST.getTopicStr())) {

                removeHandler(Constant.Topic.GET_LAST_CHAT_LIST);

                List<ReceivedMessageBodyBean> datas = rmb.getData().getDatas();

                for (ReceivedMessageBodyBean msg : datas) {
                    String msgType = msg.getType();
                    if (TextUtils.equals("security", msgType)) {
                        MessageUtil.updateSecurityUnReadCount(msg);
                    }

                    if (TextUtils.equals("group", msgType)
                            || TextUtils.equals("teamGroup", msgType)
                            || "groupMeeting".equals(msgType)) {
                        if (TextUtils.isEmpty(msg.getAvatar())) {
                            updateAvatarIds.add(msg.getUserId() + "_discussionGroup");
                        } else {
                            updateAvatarIds.add(msg.getAvatar() + "_user_mobile_middle");
                        }
                    } else {
                        updateAvatarIds.add(msg.getUserId() + "_user_mobile_middle");
                    }
                }
                MessageUtil.handleRecentChatList(datas);
                UIEvent uiEvent = new UIEvent(UIEventType.RefreshImList);
                UIEventManager.getInstance().broadcast(uiEvent);
                mHandler.sendEmptyMessage(GET_UNPUSH_MSG);
                mHandler.sendEmptyMessage(UPDATE_AVATARS);
            }
        }

        @Override
        public void handlMessage(String strMsg) {
        }
    };

    // 预览聊天信息的订阅类
    private IMessageHandler singleMsgHandler = new IMessageHandler() {

        @Override
        public String unSub() {
            return Constant.Topic.RECEIVE_SINGLE_MSG.getTopicStr();
        }

        @Override
        public void handlMessage(ReceivedMessageBean rmb) {

            if (rmb.getDestination().equals(
                    Constant.Topic.RECEIVE_SINGLE_MSG.getTopicStr())
                    && !rmb.getContentLength().equals("0")) {

                // 处理新消息推送
                ReceivedMessageBodyBean rmbb = rmb.getData();
                String recordId = rmbb.getId();
                // 订阅该消息的推送确认
                subRemoveUnPushedMsgHandler("single", recordId);
                // 处理接受到的消息
                MessageUtil.handleSingleMsg(rmbb);
            }

        }

        @Override
        public void handlMessage(String strMsg) {
        }
    };

    private IMessageHandler getGroupListHandler = new IMessageHandler() {

        @Override
        public String unSub() {
            return Constant.Topic.GET_GROUP_LIST.getTopicStr();
        }

        @Override
        public void handlMessage(ReceivedMessageBean receivedMessage) {
            if (receivedMessage.getDestination().equals(
                    Constant.Topic.GET_GROUP_LIST.getTopicStr())) {

                synchronized (mGroupList) {
                    List<ReceivedMessageBodyBean> groups = receivedMessage
                            .getData().getDatas();
                    if (groups != null) {
                        for (ReceivedMessageBodyBean group : groups) {
                            if (!mGroupList.contains(group)) {
                                mGroupList.add(group);
                            }
                        }
                    }
                }

                Set<String> groupIds = new HashSet<String>();
                for (ReceivedMessageBodyBean group : mGroupList) {
                    String groupId = group.getId();
                    groupIds.add(groupId);

                    String groupType = ImListUtil.getGroupMsgType(group.getType());
                    subOneGroupMsgHandler(groupId, groupType);
                }

                SnapDBManager.getInstance(mContext).deleteGroupMsgNotCurrent(
                        groupIds);

                provider.removeHandler(this);
            }

        }

        @Override
        public void handlMessage(String strMsg) {
        }
    };

    private IMessageHandler teleConfrenceMsgHandler = new IMessageHandler() {

        @Override
        public String unSub() {
            return Constant.Topic.TELE_CONFRENCE.getTopicStr();
        }

        @Override
        public void handlMessage(ReceivedMessageBean receivedMessage) {
            if (receivedMessage.getDestination().equals(
                    Constant.Topic.TELE_CONFRENCE.getTopicStr())
                    && !receivedMessage.getContentLength().equals("0")) {
                ReceivedMessageBodyBean messageBody = receivedMessage.getData();
                if (messageBody == null)
                    return;

                String conferenceId = messageBody.getTeleconfrenceId();
                String conferenceCreatorName = messageBody.getName();
                String conferenceType = messageBody.getConferenceType();

                UIEvent uiEvent = new UIEvent();
                uiEvent.setType(UIEventType.ConferenceMsg);
                uiEvent.putData("conferenceId", conferenceId);
                uiEvent.putData("conferenceType", conferenceType);
                uiEvent.putData("conferenceCreatorName", conferenceCreatorName);
                UIEventManager.getInstance().broadcast(uiEvent);
            }
        }

        @Override
        public void handlMessage(String strMsg) {
        }
    };

    // 好友请求回复、删除 的推送订阅类
    private IMessageHandler friendMsgHandler = new IMessageHandler() {

        @Override
        public String unSub() {
            return Constant.Topic.RECEIVE_FRIEND_MSG.getTopicStr();
        }

        @Override
        @SuppressWarnings("static-access")
        public void handlMessage(ReceivedMessageBean receivedMessage) {
            if (receivedMessage.getDestination().equals(
                    Constant.Topic.RECEIVE_FRIEND_MSG.getTopicStr())
                    && !receivedMessage.getContentLength().equals("0")) {
                final ReceivedMessageBodyBean messageBody = receivedMessage
                        .getData();
                mHandler
                        .sendEmptyMessage(GET_UNREAD_FRIEND_REQUEST);
                final UIEvent uiEvent = new UIEvent();
                if (TextUtils.equals(
                        "accept",
                        messageBody.getMessage().getType())) {
                    SnapDBManager.getInstance(mContext).updateContactRelation("2", messageBody.getSender());
                    uiEvent.setType(UIEventType.FriendMsgAccept);
                    uiEvent.putData("data",
                            messageBody);
                    UIEventManager.getInstance().broadcast(
                            uiEvent);
                } else if (TextUtils
                        .equals("delete",
                                messageBody.getMessage()
                                        .getType())) {
                    SnapDBManager.getInstance(mContext).updateContactRelation("0", messageBody.getSender());
                    uiEvent.setType(UIEventType.FriendMsgDelete);
                    uiEvent.putData("data",
                            messageBody);
                    UIEventManager.getInstance().broadcast(
                            uiEvent);
                }
            }
        }

        @Override
        public void handlMessage(String strMsg) {
        }
    };

    private IMessageHandler groupQuestMsgHandler = new IMessageHandler() {

        @Override
        public String unSub() {
            return Constant.Topic.RECEIVE_GROUP_REQUEST_MSG.getTopicStr();
        }

        @Override
        public void handlMessage(ReceivedMessageBean receivedMessage) {
            int count = receivedMessage.getData().getCount();
            ContactUtils.displayContactAllUnRead(2,
                    count);
            UIEvent uiEvent = new UIEvent();
            uiEvent.setType(UIEventType.GetUnReadGroupApply);
            uiEvent.putData("unReadCount",
                    count);
            UIEventManager.getInstance().broadcast(uiEvent);
        }

        @Override
        public void handlMessage(String strMsg) {
        }
    };

    // 被挤下线的消息处理
    private IMessageHandler offlineMsgHandler = new IMessageHandler() {

        @Override
        public String unSub() {
            return Constant.Topic.MOBILE_OFFLINE.getTopicStr();
        }

        @Override
        public void handlMessage(ReceivedMessageBean receivedMessage) {
            if (receivedMessage.getDestination().equals(
                    Constant.Topic.MOBILE_OFFLINE.getTopicStr())) {
                UIEvent uiEvent = new UIEvent();
                uiEvent.setType(UIEventType.OfflineMsg);
                UIEventManager.getInstance().broadcast(uiEvent);
            }
        }

        @Override
        public void handlMessage(String strMsg) {
            // 不是本机的设备标识时才下线
            if (!NMafStringUtils.equals(strMsg, SnapUtils.getDeviceToken(mContext))) {
                UIEvent uiEvent = new UIEvent();
                uiEvent.setType(UIEventType.OfflineMsg);
                UIEventManager.getInstance().broadcast(uiEvent);
            }
        }
    };

    // 可信聊天 的消息处理
    private IMessageHandler securityMsgHandler = new IMessageHandler() {

        @Override
        public String unSub() {
            return Constant.Queue.SECURITY_CHAT_RECEIVEMSG.getQueueStr();
        }

        @Override
        public void handlMessage(ReceivedMessageBean receivedMessage) {
            if (receivedMessage.getDestination().equals(
                    Constant.Queue.SECURITY_CHAT_RECEIVEMSG
                            .getQueueStr())
                    && !receivedMessage.getContentLength().equals("0")) {
                ReceivedMessageBodyBean messageBodyBean = receivedMessage
                        .getData();
                if (messageBodyBean != null)
                    MessageUtil.handleSecurityMsg(messageBodyBean);
            }
        }

        @Override
        public void handlMessage(String strMsg) {
        }
    };

    // 新建群组的推送订阅类
    private IMessageHandler newGroupHandler = new IMessageHandler() {

        @Override
        public String unSub() {
            return Constant.Topic.GET_NEW_GROUPS.getTopicStr();
        }

        @Override
        public void handlMessage(ReceivedMessageBean receivedMessage) {
            if (receivedMessage.getDestination().equals(
                    Constant.Topic.GET_NEW_GROUPS.getTopicStr())) {
                String userId = UserProfileManager.getInstance().getCurrentUserId();
                ReceivedMessageBodyBean messageBody = receivedMessage.getData();
                if (messageBody == null)
                    return;

                if (messageBody.getUserIdList().contains(userId)) {
                    String groupId = messageBody.getId();
                    SnapUtils.clearImageCacheByUrl(UrlConstant.getGroupAvatarUrl(groupId));
                    String groupName = messageBody.getName();
                    String groupType = ImListUtil.getGroupMsgType(messageBody.getType());
                    String creatorId = messageBody.getCreatorId();

                    ReceivedMessageBodyBean group = new ReceivedMessageBodyBean();
                    group.setTime(System.currentTimeMillis());
                    group.setDiscussionGroupId(groupId);
                    group.setName(groupName);
                    group.setRecipientName(groupName);
                    group.setCreatorId(creatorId);
                    group.setId(groupId);
                    group.setType(groupType);
                    group.setRecipient(group.getId());
                    group.setAvatar(messageBody.getAvatar());
                    group.setLabel(messageBody.getLabel());
                    group.setLabelColor(messageBody.getLabelColor());
                    group.getMessage().setType(messageBody.getMessage().getType());
                    group.getMessage().setSubType(messageBody.getMessage().getSubType());
                    group.getMessage().setLangJson(messageBody.getMessage().getLangJson());
                    // 自己创建的群不计未读
                    if (TextUtils.equals(userId, creatorId)) {
                        group.setNewMsgCtr(0);
                    } else {
                        group.setNewMsgCtr(1);
                    }
                    String msg = messageBody.getMessage().getMsg();
                    group.getMessage().setMsg(msg);

                    synchronized (mGroupList) {
                        if (!mGroupList.contains(group)) {
                            mGroupList.add(group);
                        }
                    }

                    RecentChatVO vo = new RecentChatVO(group.getRecipient(), group.getRecipientName(), msg,
                            group.getMessage().getSubType(), group.getMessage().getLangJson(),
                            group.getTime(), group.getType(), group.getNewMsgCtr(), groupId,
                            group.getDept(), group.getCreatorId(), 0, group.getAvatar(),
                            MyJsonUtils.toJsonStr(group.getMessage()), messageBody.getLabel(), messageBody.getLabelColor());
                    SnapDBManager.getInstance(mContext).saveRecent(vo, true, false);
                    SnapTalkGroupManager.getInstance().addNewTalkGroupToFile(group);
                    subOneGroupMsgHandler(groupId, groupType);

                    UIEvent uiEvent = new UIEvent();
                    uiEvent.setType(UIEventType.NewGroupMsg);
                    uiEvent.putData("targetUserId", groupId);
                    uiEvent.putData("message_type", groupType);
                    uiEvent.putData("message", group);
                    UIEventManager.getInstance().broadcast(uiEvent);
                }
            }
        }

        @Override
        public void handlMessage(String strMsg) {
        }
    };

    private IMessageHandler unReadMsgHandler = new IMessageHandler() {

        @Override
        public String unSub() {
            return Constant.Topic.GET_CHAT_USER_STATE.getTopicStr();
        }

        @Override
        public void handlMessage(ReceivedMessageBean receivedMessage) {
            ReceivedMessageBodyBean messageBodyBean = receivedMessage
                    .getData();

            UIEvent uiEvent = new UIEvent();
            if (messageBodyBean.getState().equals(WEB_READ_STATE)) {
                String userId = messageBodyBean.getContactId();
                String messageType = messageBodyBean.getType();
                if (TextUtils.isEmpty(userId)
                        || TextUtils.isEmpty(messageType)) {
                    return;
                }
                uiEvent.setType(UIEventType.RecentAllRead);
                uiEvent.putData("targetUserId", userId);
                uiEvent.putData("message_type",
                        messageType);
                UIEventManager.getInstance().broadcast(uiEvent);
            }
        }

        @Override
        public void handlMessage(String strMsg) {
        }
    };

    private IMessageHandler refreshMsgHandler = new IMessageHandler() {

        @SuppressWarnings("static-access")
        @Override
        public String unSub() {
            return Constant.Topic.RECEIVE_REFRESH_MSG.getTopicStr();
        }

        @Override
        public void handlMessage(ReceivedMessageBean receivedMessage) {
            final ReceivedMessageBodyBean messageBody = receivedMessage
                    .getData();

            UIEvent uiEvent = new UIEvent();
            if (TextUtils.equals(
                    "refresh_public_account_follow_status",
                    messageBody.getType())) {
                String publicAccountid = messageBody.getContactId();
                String followstatus = messageBody.getState();
                uiEvent.setType(UIEventType.OfficialAccountsFollowStatusMsg);
                uiEvent.putData("id",
                        publicAccountid);
                uiEvent.putData(
                        "OFFICIAL_ACCOUNT_FOLLOW_STATUS",
                        followstatus);
                UIEventManager.getInstance().broadcast(uiEvent);

                if (TextUtils.equals(followstatus,
                        "0")) {
                    SnapDBManager.getInstance(mContext).deleteRecent(publicAccountid,
                            "public_account_0");

                    SnapDBManager.getInstance(mContext).deleteRecent(publicAccountid,
                            "public_account_1");

                    SnapDBManager.getInstance(mContext)
                            .deleteMsgByOfficailAccountsId(publicAccountid);
                }
            } else if (TextUtils.equals(
                    "refresh_public_account_name",
                    messageBody.getType())) {
                String publicAccountid = messageBody.getContactId();
                String publicAccountName = messageBody.getValue();

                SnapDBManager.getInstance(mContext).updateRecentName(
                        publicAccountid, publicAccountName);
                uiEvent.setType(UIEventType.OfficialAccountsRenameMsg);
                uiEvent.putData("id",
                        publicAccountid);
                uiEvent.putData("OFFICIAL_ACCOUNT_NAME",
                        publicAccountName);
                UIEventManager.getInstance().broadcast(uiEvent);

            } else if (TextUtils.equals(
                    "refresh_microblog_publish",
                    messageBody.getType())) {
                SharePreUtil.getInstance().setMicroBlogCount(1);
                uiEvent.setType(UIEventType.RefreshMicroBlog);
                UIEventManager.getInstance().broadcast(uiEvent);

            } else if (TextUtils.equals(
                    "notification_screenshot",
                    messageBody.getType())) {

                String targetUserId = messageBody.getSender();
                String messageType = messageBody.getType();

                Message message = mHandler.obtainMessage();
                message.what = NOTIFICTION_SCREENSHOT_CONFIRM;
                Bundle bundle = new Bundle();
                bundle.putString("targetUserId", targetUserId);
                bundle.putString("message_type", messageType);
                message.setData(bundle);
                mHandler.sendMessage(message);

                try {
                    String msg = messageBody.getMessage().getMsg();
                    String name = messageBody.getValue();
                    if (!TextUtils.isEmpty(name)) {
                        msg = String
                                .format(ResourcesUtil
                                        .getString(R.string.security_chat_screenshot_notification_msg), name);
                    }
                    uiEvent.setType(UIEventType.SrceenShotMsg);
                    uiEvent.putData("message", msg);
                    UIEventManager.getInstance().broadcast(uiEvent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (TextUtils.equals("notification_logon_request",
                    messageBody.getType())) {
                QrcodeLoginResultActivity
                        .startActivity(
                                SnapApplication.getApplication(),
                                messageBody.getValue(),
                                "pc");

            } else if (TextUtils.equals("refresh_im_permit",
                    messageBody.getType())) {

                try {
                    String content = messageBody.getValue();
                    MessageUtil.handleImRefreshMsg(content);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (TextUtils.equals("refresh_pan_permit", messageBody.getType())) {
                String panPermission = messageBody.getValue();
                UserProfileManager.getInstance().setPanPermission(panPermission);

            }

            if (!TextUtils.equals("android", messageBody.getSender())) {
                if (TextUtils.equals(messageBody.getType(),
                        "refresh_avatar")) {
                    // 修改用户头像，清除头像缓存
                    ContactUtils.clearUserIvatarCache(UserProfileManager.getInstance()
                            .getCurrentUserId());
                    UIEvent uiEvent1 = new UIEvent();
                    uiEvent1.setType(UIEventType.UpdateUserInfoMsg);
                    UIEventManager.getInstance().broadcast(uiEvent1);
                } else if (TextUtils.equals(messageBody.getType(),
                        "refresh_recent")) {
                    String id = messageBody.getContactId();
                    String messageType = messageBody.getValue();
                    uiEvent.setType(UIEventType.RecentTopMsg);
                    uiEvent.putData("targetUserId", id);
                    uiEvent.putData("message_type", messageType);
                    uiEvent.putData("topFlag",
                            messageBody.getTopFlag());
                    uiEvent.putData("topTime",
                            messageBody.getTopTime());
                    UIEventManager.getInstance().broadcast(uiEvent);
                } else if (TextUtils.equals(messageBody.getType(),
                        "refresh_delete_single_recored")
                        || TextUtils.equals(messageBody.getType(),
                        "refresh_clear_single_recored")
                        || TextUtils.equals(messageBody.getType(),
                        "refresh_delete_group_recored")
                        || TextUtils.equals(messageBody.getType(),
                        "refresh_clear_group_recored")) {

                    String msgTimeOrId = messageBody.getValue();
                    String chatTargetId = messageBody
                            .getContactId();
                    String chatType = TextUtils.isEmpty(messageBody.getCode()) ? "user" : messageBody.getCode();
                    if (TextUtils.isEmpty(msgTimeOrId)
                            || TextUtils.isEmpty(chatTargetId)
                            || TextUtils.isEmpty(chatType)) {
                        return;
                    }
                    uiEvent.setType(UIEventType.RecentAllRead);
                    uiEvent.putData("targetUserId", chatTargetId);
                    uiEvent.putData("message_type", chatType);
                    UIEventManager.getInstance().broadcast(uiEvent);

                    if (TextUtils.equals(messageBody.getType(),
                            "refresh_clear_single_recored")
                            || TextUtils.equals(messageBody.getType(),
                            "refresh_clear_group_recored")) {

                        ImProvider.getInstance().clearSingleLocalMessageByTime(chatTargetId, msgTimeOrId, chatType);

                    } else {
                        ImProvider.getInstance().deleteSingleLocalChatMessage(chatTargetId, msgTimeOrId, chatType);
                    }


                } else if (TextUtils.equals(messageBody.getType(),
                        "refresh_recent_delete")) {
                    String chatType = messageBody.getValue();
                    String id = messageBody.getContactId();
                    SnapDBManager.getInstance(mContext).deleteRecent(id, chatType);
                    uiEvent.setType(UIEventType.ClearChatRecent);
                    uiEvent.putData("targetId", id);
                    uiEvent.putData("messageType",
                            chatType);
                    UIEventManager.getInstance().broadcast(uiEvent);
                } else if (TextUtils.equals(messageBody.getType(),
                        "dangjian_meeting")) {

                    final String type = messageBody.getCode();
                    String meeting_msg = messageBody.getMessage().getMsg();
                    String meeting_id = messageBody.getValue();
                    uiEvent.setType(UIEventType.RefreshMeetingState);
                    uiEvent.putData("type", type);
                    uiEvent.putData("id", meeting_id);
                    uiEvent.putData("meeting_msg", meeting_msg);
                    UIEventManager.getInstance().broadcast(uiEvent);
                }
            }
        }

        @Override
        public void handlMessage(String strMsg) {
        }
    };

    // 添加一个消息处理器
    private boolean addOneMsgHandler(IMessageHandler handler) {
        if (handler == null)
            return false;

        String topic = handler.unSub();
        if (topic == null)
            return false;

        Set<IMessageHandler> set = msgHandlers.get(topic);
        if (set == null) {
            set = Collections.synchronizedSet(new HashSet<IMessageHandler>());
            msgHandlers.put(topic, set);
        }
        boolean is_not_have_handler = true;
        for (IMessageHandler h : set) {
            if (isSameHandler(handler, h)) { // 若topic相同且handler也相同
                is_not_have_handler = false;
                break;
            }
        }

        if (is_not_have_handler) { // 当前set中没有相同的handler时添加到set中
            set.add(handler);
            return true;
        }

        return false;
    }

    /**
     * 判断两个handler是否相同
     */
    private boolean isSameHandler(IMessageHandler h1, IMessageHandler h2) {
        // 如果都是群消息的handler的话那就用topic是否相同做比较，topic相同就是相同
        if (h1 != null && h2 != null && h1.unSub() != null
                && h2.unSub() != null
                && h1.unSub().startsWith(
                Constant.Topic.RECEIVE_SINGLE_MSG_FOR_GROUP.getTopicStr())
                && h2.unSub()
                .startsWith(
                        Constant.Topic.RECEIVE_SINGLE_MSG_FOR_GROUP
                                .getTopicStr())) {
            return TextUtils.equals(h1.unSub(), h2.unSub());
        }
        return h2 == h1;
    }

    // 移除指定的处理器
    private boolean removeOneMsgHandler(IMessageHandler handler) {
        if (handler == null)
            return false;

        String unSub = handler.unSub();
        if (unSub == null)
            return false;

        Set<IMessageHandler> set = msgHandlers.get(unSub);
        if (set != null) {
            set.remove(handler);
            if (set.size() == 0) {
                msgHandlers.remove(unSub);
            }
        }

        return false;
    }

    // 移除整个topic的消息处理器
    private void removeAllMsgHandlersOfOneTopic(String topic) {
        doUnSubscribe(topic);
        if (topic != null && !topic.isEmpty()) {
            if (msgHandlers.containsKey(topic)) {
                msgHandlers.remove(topic);
            }
        }
    }

    class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case NOTIFICTION_SCREENSHOT_CONFIRM:
                    // 通知对方
                    Bundle bundle = msg.getData();
                    String targetUserId = bundle.getString("targetUserId");
                    String messageType = bundle.getString("message_type");
                    MessageUtil.screenShotConfirm(targetUserId, messageType);
                    break;
                case UPDATE_INFO:
                    ContactUtils.getConfrenceMsg();

                    ContactUtils.getUnReadFriendRequest();

                    ContactUtils.filledFriendsData();

                    ContactUtils.getRefreshMsg();

                    break;
                case GET_UNPUSH_MSG:
                    getUnPushedSingleMessages();

                    break;
                case GET_UNREAD_FRIEND_REQUEST:
                    ContactUtils.getUnReadFriendRequest();
                    break;
                case UPDATE_AVATARS:
                    updateAvatar(updateAvatarIds);
                    break;
            }
        }
    }

    private SnapDBManager getSnapDBManager() {
        return SnapDBManager.getInstance(mContext);
    }

    /**
     * 重发聊天消息
     */
    public void reSendChatMessage(ReceivedMessageBodyBean messageBody) {
        String messageId = messageBody.getId();

        getMapSendMsgs().remove(messageId);
        getSnapDBManager().deleteMessages(messageId); // 删除此消息
        messageId = MessageUtil.generateNewMessageId();
        messageBody.setId(messageId);
        messageBody.setLocalMsgStatus(2);
        sendChatMessage(messageBody);
    }

    /**
     * 删除聊天记录
     */
    public void deleteChatMessage(final ReceivedMessageBodyBean msg,
                                  final SnapCallBack callBack) {

        final String errstr = mContext.getString(R.string.delete_msg_fail);
        String targetId = "";

        String type = "";

        RequestParams params = new RequestParams();

        if (NMafStringUtils.equals(msg.getType(), "user")
                || TextUtils.equals("micro_app_msg", msg.getType())) {

            if (MessageUtil.isSendMsg(msg)) {
                targetId = msg.getRecipient();
            } else {
                targetId = msg.getSender();
            }

            type = UrlConstant.getImUrl() + "mobile/record/delete/single";
        } else if (NMafStringUtils.equals(msg.getType(), "group")
                || NMafStringUtils.equals(msg.getType(), "teamGroup")
                || NMafStringUtils.equals(msg.getType(), "groupMeeting")
                || NMafStringUtils.equals(msg.getType(), "public_account_1")
                || NMafStringUtils.equals(msg.getType(), "public_account_0")) {
            if (MessageUtil.isSendMsg(msg)) {
                targetId = msg.getRecipient();
            } else {
                targetId = msg.getRecipient();
            }
            type = UrlConstant.getImUrl() + "mobile/record/delete/group";
        }
        params.put("chatObjectId", targetId);
        params.put("recordId", msg.getId()); // id为消息id
        params.put("deviceType", "android");

        if (msg.getLocalMsgStatus() == 0) { // 本地状态为0表示消息已到达服务器，需要通知服务器删除

            final String targetId1 = targetId;

            SnapHttpClient.getClient().post(mContext, type, params,
                    new JsonHttpResponseHandler() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            String code = MyJsonUtils.getString(response, "code");
                            if (NMafStringUtils.equals(code, "0")) { // 成功
                                MessageVO vo = getSnapDBManager()
                                        .obtainTheLastMessage(targetId1, msg.getType());
                                String msgBuddy = vo.getBody();
                                ReceivedMessageBodyBean temp = MyJsonUtils
                                        .fromJson(msgBuddy,
                                                ReceivedMessageBodyBean.class);
                                boolean isLastItem = NMafStringUtils.equals(temp.getId(), msg.getId()); // 被删除的项是否为最后项

                                getMapSendMsgs().remove(msg.getId());
                                getSnapDBManager().deleteMessages(msg.getId());
                                if (isLastItem) {
                                    ReceivedMessageBodyBean lastMsg = null;
                                    MessageVO lastMessage = getSnapDBManager().obtainTheLastMessage(targetId1, msg.getType());
                                    if (lastMessage != null) {
                                        lastMsg = MyJsonUtils.fromJson(lastMessage.getBody(), ReceivedMessageBodyBean.class);
                                        updateRecentMsg(lastMsg);
                                    } else {
                                        getSnapDBManager().deleteRecentChatMsgBody(targetId1, msg.getType());
                                    }
                                    UIEvent uiEvent = new UIEvent(UIEventType.RefreshRecentChatLastMsg);
                                    uiEvent.putData("targetId", targetId1);
                                    uiEvent.putData("messageType", msg.getType());
                                    uiEvent.putData("lastMsg", lastMsg);
                                    UIEventManager.getInstance().broadcast(
                                            uiEvent);
                                }
                                UIEventManager.getInstance().sendSuccessCallBack(callBack,
                                        msg);
                            } else {
                                UIEventManager.getInstance().sendErrorCallBack(callBack,
                                        -1, errstr);
                            }
                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onFailure(Throwable e, String errorResponse) {
                            UIEventManager.getInstance().sendErrorCallBack(callBack,
                                    -1, errstr);
                        }
                    }
            );
        } else {
            MessageVO vo = getSnapDBManager().obtainTheLastMessage(targetId,
                    msg.getType());
            String msgBuddy = vo.getBody();
            ReceivedMessageBodyBean temp = MyJsonUtils.fromJson(msgBuddy,
                    ReceivedMessageBodyBean.class);
            boolean isLastItem = NMafStringUtils.equals(temp.getId(), msg.getId()); // 被删除的项是否为最后项

            getMapSendMsgs().remove(msg.getId());
            getSnapDBManager().deleteMessages(msg.getId());
            if (isLastItem) { // 删除最后一项时，更新最近联系人的body项
                ReceivedMessageBodyBean lastMsg = null;
                MessageVO lastMessage = getSnapDBManager().obtainTheLastMessage(targetId, msg.getType());
                if (lastMessage != null) {
                    lastMsg = MyJsonUtils.fromJson(lastMessage.getBody(), ReceivedMessageBodyBean.class);
                    updateRecentMsg(lastMsg);
                } else {
                    getSnapDBManager().deleteRecentChatMsgBody(targetId, msg.getType());

                }
                UIEvent event = new UIEvent(UIEventType.RefreshRecentChatLastMsg);
                event.putData("targetId", targetId);
                event.putData("messageType", msg.getType());
                event.putData("lastMsg", lastMsg);
                UIEventManager.getInstance().broadcast(event);


            }
            UIEventManager.getInstance().sendSuccessCallBack(callBack,
                    msg);
        }
    }

    /**
     * 清空聊天记录
     */
    public void clearChatLog(final String targetId, final String messageType,
                             final SnapCallBack callBack) {
        final String errstr = mContext.getString(R.string.clear_msg_fail);
        RequestParams params = new RequestParams();
        String type = "";
        if (NMafStringUtils.equals(messageType, "user")
                || NMafStringUtils.equals(messageType, "micro_app_msg")) {
            type = UrlConstant.getImUrl() + "mobile/record/clear/single";
        } else if (NMafStringUtils.equals(messageType, "group")
                || NMafStringUtils.equals(messageType, "teamGroup")
                || NMafStringUtils.equals(messageType, "groupMeeting")
                || NMafStringUtils.equals(messageType, "public_account")
                || NMafStringUtils.equals(messageType, "public_account_1")) {
            type = UrlConstant.getImUrl() + "mobile/record/clear/group";
        }
        params.put("chatObjectId", targetId);
        params.put("deviceType", "android");

        SnapHttpClient.getClient().post(mContext, type, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                String code = MyJsonUtils.getString(response, "code");
                if (NMafStringUtils.equals(code, "0")) {
                    getSnapDBManager().clearChatLog(targetId, messageType);

                    UIEvent uiEvent = new UIEvent();
                    uiEvent.setType(UIEventType.ClearChatLog);
                    uiEvent.putData("messageType",
                            messageType);
                    uiEvent.putData("targetId", targetId);
                    UIEventManager.getInstance().broadcast(uiEvent);

                    Map<String, String> result = new HashMap<String, String>();
                    result.put("messageType", messageType);
                    result.put("targetId", targetId);
                    UIEventManager.getInstance().sendSuccessCallBack(callBack,
                            result);
                } else {
                    UIEventManager.getInstance().sendErrorCallBack(callBack,
                            -1, errstr);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                UIEventManager.getInstance().sendErrorCallBack(callBack,
                        -1, errstr);

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }

        });
    }

    public void forwardChatMessage(final ReceivedMessageBodyBean message) {
        // 1 存储消息
        saveSendMessage(message);
        // 2 更新最后一条信息
        updateRecentMsg(message);

        getMapSendMsgs().put(message.getId(), message);

        final String errstr = mContext.getString(R.string.chat_send_failed);

        ReceivedMessageFileBean fileBean = message.getMessage().getFmfb();

        try {
            if (!NMafStringUtils.equals(fileBean.getFrom(), "") && !TextUtils.equals(fileBean.getFrom(), "GroupQRCard") // 群二维码
                    && !TextUtils.equals(fileBean.getFrom(), "public_account") // 公众号
                    && !TextUtils.equals(fileBean.getFrom(), "public_account_article") // 公众号文章
                    && !TextUtils.equals(fileBean.getFrom(), "url") // 一般链接
                    && !TextUtils.equals(fileBean.getFrom(), "interviewer_card")) { // 面试官名片
                if (NMafStringUtils.equals(fileBean.getFrom(), "image")) {//转发图片消息直接发送
                    doWebSocketSendChatMessage(message);
                } else if (NMafStringUtils.equals(fileBean.getFrom(), "CloudFile")) {

                    RequestParams params = new RequestParams();
                    String type = "";
                    if (NMafStringUtils.equals(message.getType(), "user")) {
                        params.put("id", fileBean.getId());
                        params.put("filename", URLEncoder.encode(fileBean.getName()));
                        params.put("pathId", "0");
                        params.put("sizeInBytes", fileBean.getSize());
                        params.put("user1", UserProfileManager.getInstance().getCurrentUserInfo().getUserId());
                        params.put("user2", message.getRecipient());
                        params.put("isImage", 0);
                    } else if (NMafStringUtils.equals(message.getType(), "group")
                            || NMafStringUtils.equals(message.getType(), "teamGroup")
                            || NMafStringUtils.equals(message.getType(), "groupMeeting")) {

                        params.put("id", fileBean.getId());
                        params.put("filename", URLEncoder.encode(fileBean.getName()));
                        params.put("pathId", "0");
                        params.put("sizeInBytes", fileBean.getSize());
                        params.put("groupId", message.getDiscussionGroupId());
                        params.put("isImage", 0);
                    }

                    if (MyImageUtils.isImageMessageByExt(fileBean.getExt())) {
                        type = UrlConstant.getPanGroupUrl() + "uploadimage";
                        message.getMessage().setMsg(
                                mContext.getString(R.string.msg_body_image));
                        fileBean.setFrom("image");//转发图片消息按普通图片消息处理
                        //image 的宽高需要设置
                        fileBean.setImageHeight(100);
                        fileBean.setImageWidth(100);
                    } else {
                        type = UrlConstant.getPanGroupUrl() + "uploadfile";
                        fileBean.setFrom("CloudFile");
                        message.getMessage().setMsg(
                                mContext.getString(R.string.msg_body_file));
                    }

                    SnapHttpClient.getDirect(type, params,
                            new JsonHttpResponseHandler() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(int statusCode,
                                                      JSONObject response) {
                                    try {
                                        int code = response.getInt("errcode");
                                        String errmsg = MyJsonUtils.getString(response, "errmsg");
                                        if (code != 0 && -6 != code) { // 返回-6时也继续发送
                                            onSendMsgError(message, errmsg);
                                        } else {
                                            String uid = response.getString("uid");
                                            message.getMessage().getFmfb().setuId(uid);
                                            doWebSocketSendChatMessage(message);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                        onSendMsgError(message, errstr);
                                    }
                                }

                                @Override
                                public void onFinish() {
                                }

                                @Override
                                public void onFailure(Throwable e,
                                                      String errorResponse) {
                                    onSendMsgError(message, errstr);
                                }
                            }
                    );
                } else {
                    doWebSocketSendChatMessage(message);
                }
            } else {
                doWebSocketSendChatMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onSendMsgError(message, errstr);
        }
    }

    /**
     * 发送聊天消息
     */
    public void sendChatMessage(final ReceivedMessageBodyBean message) {

        // 存储消息
        saveSendMessage(message);
        // 更新最后一条信息
        updateRecentMsg(message);

        // 记录发送中的消息
        getMapSendMsgs().put(message.getId(), message);

        final String errstr = mContext.getString(R.string.chat_send_failed);

        ReceivedMessageFileBean fileBean = message.getMessage().getFmfb();

        try {
            if (!NMafStringUtils.equals(fileBean.getFrom(), "")
                    && !NMafStringUtils.equals(fileBean.getFrom(), "location")
                    && !NMafStringUtils.equals(fileBean.getFrom(), "contact")
                    && !TextUtils.equals(fileBean.getFrom(), "GroupQRCard")
                    && !TextUtils.equals(fileBean.getFrom(), "public_account")
                    && !TextUtils.equals(fileBean.getFrom(), "public_account_article")
                    && !TextUtils.equals(message.getMessage().getType(), "url")
                    && !NMafStringUtils.equals(fileBean.getFrom(), "interviewer_card")) {
                if (NMafStringUtils.equals(fileBean.getFrom(), "file")) {
                    RequestParams params = new RequestParams();
                    params.put("creator", UserProfileManager.getInstance().getCurrentUserInfo().getUserId());
                    params.put("mfile", new File(fileBean.getThumbnailPath()));

                    SnapHttpClient.postFile(mContext, "mobile/file/voice/upload", params, new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode,
                                              JSONObject response) {
                            try {
                                int code = response.getInt("code");

                                if (code == 0) {
                                    String fileId = response.getJSONObject("data").getString("fileId");
                                    fileBean.setId(fileId);
                                    doWebSocketSendChatMessage(message);
                                } else {
                                    onSendMsgError(message, errstr);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                onSendMsgError(message, errstr);
                            }
                        }

                        @Override
                        public void onFailure(Throwable e, String errorResponse) {
                            onSendMsgError(message, errstr);

                        }

                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onStart() {
                        }


                    });
                } else if (NMafStringUtils.equals(fileBean.getFrom(), "video")) {
                    // 先发视频帧图片
                    if (!MyImageUtils.isValidImageFile(fileBean.getVideoImageRealPath())) {
                        onSendMsgError(message, mContext.getString(R.string.chat_send_failed_error1));
                        return;
                    }

                    RequestParams params = new RequestParams();
                    params.put("creator", UserProfileManager.getInstance().getCurrentUserInfo().getUserId());
                    params.put("name", "image");
                    params.put("image", new File(fileBean.getVideoImageRealPath()));

                    SnapHttpClient.postFile(mContext, "image/upload", params,
                            new JsonHttpResponseHandler() {

                                @Override
                                public void onSuccess(int statusCode,
                                                      JSONObject response) {
                                    try {
                                        int code = response.getInt("code");

                                        if (code == 0) {
                                            JSONObject data = MyJsonUtils.getJSONObject(response, "data");
                                            String videoImageId = data.getString("imageId");
                                            // video
                                            // image设置
                                            fileBean.setVideoImage(videoImageId);
                                            // 再发视频
                                            RequestParams paramsB = new RequestParams();
                                            paramsB.put(
                                                    "creator",
                                                    UserProfileManager
                                                            .getInstance()
                                                            .getCurrentUserInfo()
                                                            .getUserId());
                                            paramsB.put("mfiles", new File(fileBean.getRealPath()));
                                            paramsB.put("needCompress", false);
                                            SnapHttpClient.postFile(mContext, "file/upload", paramsB,
                                                    new JsonHttpResponseHandler() {
                                                        @Override
                                                        public void onSuccess(
                                                                int statusCode,
                                                                JSONObject response) {
                                                            try {
                                                                int code = MyJsonUtils.getInt(response, "code", -1);
                                                                JSONArray array = MyJsonUtils.getJSONArray(response, "data");
                                                                JSONObject item_data = MyJsonUtils
                                                                        .getJSONObjectOfArray(array,
                                                                                0);

                                                                if (code == 0) {
                                                                    String publicloudId = MyJsonUtils.getString(item_data, "fileId");
                                                                    // id
                                                                    fileBean.setId(publicloudId);
                                                                    doWebSocketSendChatMessage(message);

                                                                } else {
                                                                    onSendMsgError(
                                                                            message,
                                                                            errstr);
                                                                }

                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                onSendMsgError(
                                                                        message,
                                                                        errstr);
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(
                                                                Throwable e,
                                                                String errorResponse) {
                                                            onSendMsgError(
                                                                    message,
                                                                    errstr);

                                                        }

                                                    }
                                            );
                                        } else {
                                            onSendMsgError(message, errstr);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        onSendMsgError(message, errstr);
                                    }
                                }

                                @Override
                                public void onFailure(Throwable e, String errorResponse) {
                                    onSendMsgError(message, errstr);
                                }
                            });
                } else if (NMafStringUtils.equals(fileBean.getFrom(), "image")) {
                    // 验证图片文件是否可以发送
                    if (!MyImageUtils.isValidImageFile(fileBean.getThumbnailPath())) {
                        onSendMsgError(message, mContext.getString(R.string.chat_send_failed_error2));
                        return;
                    }
                    RequestParams params = new RequestParams();
                    params.put("creator", UserProfileManager.getInstance().getCurrentUserInfo().getUserId());
                    params.put("name", "image");
                    params.put("image", new File(fileBean.getThumbnailPath()));
                    params.put("imgType", fileBean.getHaveOriginal()); // 是否是原图
                    SnapHttpClient.postFile(mContext, "image/upload", params,
                            new JsonHttpResponseHandler() {

                                @Override
                                public void onSuccess(int statusCode,
                                                      JSONObject response) {
                                    try {
                                        int code = response.getInt("code");
                                        if (code == 0) {
                                            String imageId = response.getJSONObject("data").getString("imageId");
                                            int imageWidth = response.getJSONObject("data").getInt("imageWidth");
                                            int imageHeight = response.getJSONObject("data").getInt("imageHeight");
                                            int thumbnailWidth = response.getJSONObject("data").getInt("mthumbnailWidth");
                                            int thumbnailHeight = response.getJSONObject("data").getInt("mthumbnailHeight");
                                            fileBean.setId(imageId);
                                            fileBean.setImageWidth(imageWidth);
                                            fileBean.setImageHeight(imageHeight);
                                            fileBean.setMthumbnailWidth(thumbnailWidth);
                                            fileBean.setMthumbnailHeight(thumbnailHeight);
                                            doWebSocketSendChatMessage(message);

                                        } else {
                                            onSendMsgError(message, errstr);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        onSendMsgError(message, errstr);

                                    }

                                }

                                @Override
                                public void onFinish() {
                                }

                                @Override
                                public void onFailure(Throwable e, String errorResponse) {
                                    onSendMsgError(message, errstr);
                                }
                            });

                } else if (NMafStringUtils.equals(fileBean.getFrom(), "CloudFile")) {
                    if (fileBean.getId().equals("UPLOAD")) {
                        // 先上传文件
                        uploadFile("simpleupload", "0", new File(fileBean.getPathId()), fileBean, message);
                    } else {
                        sendFileData(message, errstr, fileBean);
                    }

                } else if (NMafStringUtils.equals(fileBean.getFrom(), "folder")) {

                    RequestParams paramsDir = new RequestParams();
                    paramsDir.put("dirId", fileBean.getId());
                    paramsDir.put("shareToId", message.getRecipient());
                    if (NMafStringUtils.equals(message.getType(),
                            "user")) {
                        paramsDir.put("shareType", "0");
                        // 单聊
                    } else if (NMafStringUtils.equals(message.getType(),
                            "group")
                            || NMafStringUtils.equals(message.getType(),
                            "teamGroup")
                            || NMafStringUtils.equals(message.getType(),
                            "groupMeeting")) {
                        paramsDir.put("shareType", "1");
                        // 群聊、讨论组、会议
                    }
                    SnapHttpClient.getDirect(UrlConstant.getPanBaseUrl()
                                    + "fileDirShare/share", paramsDir,
                            new JsonHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode,
                                                      JSONObject response) {
                                    try {
                                        int code = MyJsonUtils.getInt(response, "errcode", -1);
                                        String errmsg = MyJsonUtils.getString(response, "errmsg");
                                        if (code != 0) {
                                            onSendMsgError(message, errmsg);
                                        } else {
                                            String shareId = MyJsonUtils.getString(response,
                                                    "shareId");
                                            message.getMessage()
                                                    .getFmfb()
                                                    .setshareId(shareId);
                                            doWebSocketSendChatMessage(message);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        onSendMsgError(message, errstr);
                                    }
                                }

                                @Override
                                public void onFailure(Throwable e,
                                                      String errorResponse) {

                                    onSendMsgError(message, errstr);
                                }
                            }
                    );
                }
            } else {
                doWebSocketSendChatMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onSendMsgError(message, errstr);
        }

    }

    /**
     * 发送文件数据
     */
    private void sendFileData(final ReceivedMessageBodyBean message, final String errstr, final ReceivedMessageFileBean fileBean) {
        String type;
        RequestParams params = new RequestParams();
        if (NMafStringUtils.equals(message.getType(), "user")) {

            params.put("id", fileBean.getId());
            params.put("filename", URLEncoder.encode(fileBean.getName()));
            params.put("pathId", "0");
            params.put("sizeInBytes", fileBean.getSize());
            params.put("user1", UserProfileManager.getInstance().getCurrentUserInfo().getUserId());
            params.put("user2", message.getRecipient());
            params.put("isImage", 0);
        } else if (NMafStringUtils.equals(message.getType(), "group")
                || NMafStringUtils.equals(message.getType(), "teamGroup")
                || NMafStringUtils.equals(message.getType(), "groupMeeting")) {

            params.put("id", fileBean.getId());
            params.put("filename", URLEncoder.encode(fileBean.getName()));
            params.put("pathId", "0");
            params.put("sizeInBytes", fileBean.getSize());
            params.put("groupId", message.getDiscussionGroupId());
            params.put("isImage", 0);
        }

        if (MyImageUtils.isImageMessageByExt(fileBean.getExt())) {
            type = UrlConstant.getPanGroupUrl() + "uploadimage";
            message.getMessage().setMsg(
                    mContext.getString(R.string.msg_body_image));
            fileBean.setFrom("image");
            //image 的宽高需要设置
            fileBean.setImageHeight(100);
            fileBean.setImageWidth(100);
        } else {
            type = UrlConstant.getPanGroupUrl() + "uploadfile";
            fileBean.setFrom("CloudFile");

            message.getMessage().setMsg(
                    mContext.getString(R.string.msg_body_file));
        }
        SnapHttpClient.getDirect(type, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int statusCode,
                                          JSONObject response) {
                        try {
                            int code = response.getInt("errcode");
                            if (code != 0 && -6 != code) { // 返回-6时也继续发送
                                onSendMsgError(message,
                                        MyJsonUtils.getString(response, "errmsg"));
                            } else {
                                String uid = response.getString("uid");
                                message.getMessage().getFmfb().setuId(uid);
                                doWebSocketSendChatMessage(message);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                            onSendMsgError(message, errstr);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFailure(Throwable e,
                                          String errorResponse) {

                        onSendMsgError(message, errstr);
                    }
                }
        );
    }


    /**
     * 上传文件
     *
     * @param relativePath 相对路径
     * @param pathId       目录id
     * @param file         文件
     */
    private void uploadFile(String relativePath, String pathId, File file,
                            final ReceivedMessageFileBean fmfb,
                            final ReceivedMessageBodyBean rmsg) {
        if (!CheckNetUtil.isNetworkAvailable()) {
            Toast.makeText(
                    mContext,
                    mContext.getResources().getString(
                            R.string.network_error), Toast.LENGTH_SHORT).show();
            onSendMsgError(rmsg, mContext.getString(R.string.network_error));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("pathId", pathId);

        try {
            params.put("mfiles", file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            onSendMsgError(rmsg, mContext.getString(R.string.upload_failed));
            return;
        }

        final UIEvent event = new UIEvent();
        event.setType(UIEventType.UploadProgressNotice);

        SnapHttpClient.postPan(relativePath, params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onProgress(long bytesWritten, long totalSize) {
                        super.onProgress(bytesWritten, totalSize);
                        if (bytesWritten > totalSize) {
                            return;
                        }

                        event.putData("type", 2);
                        event.putData(
                                "progressMsg",
                                (mContext.getString(R.string.upload_file))
                                        + String.valueOf((int) (100 * ((bytesWritten * 1.0) / (1.0 * totalSize))))
                                        + "%");
                        UIEventManager.getInstance().broadcast(event);
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        super.onSuccess(statusCode, response);
                        try {
                            String code = response.getString("errcode");
                            String errmsg = response.getString("errmsg");
                            if ("0".equals(code)) {
                                Toast.makeText(
                                        mContext,
                                        mContext.getString(R.string.upload_file_successfully),
                                        Toast.LENGTH_SHORT).show();
                                parseData(response, fmfb, rmsg);
                                // 更新当前界面
                                UIEvent uiEvent = new UIEvent();
                                uiEvent.setType(UIEventType.UpdateTeamMainMsg);
                                UIEventManager.getInstance().broadcast(uiEvent);
                            } else {
                                Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
                                onSendMsgError(rmsg, errmsg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorResponse) {
                        Log.i("tag", String.valueOf(errorResponse));
                        onSendMsgError(rmsg, mContext.getString(R.string.upload_failed));
                        Log.e("wm_upload", "/" + e);
                    }

                    @Override
                    public void onFinish() {
                        // 自动消失
                        event.putData("type", 3);
                        UIEventManager.getInstance().broadcast(event);
                    }
                });
    }


    private void parseData(JSONObject jsonObject,
                           ReceivedMessageFileBean fmfb,
                           final ReceivedMessageBodyBean rmsg) {
        JSONObject fileInfo = MyJsonUtils.getJSONObject(jsonObject, "file");
        FileVO fileVo = new FileVO();
        try {
            fileVo.setFileType("file");
            fileVo.setCompressed(fileInfo.getString("compressed"));
            fileVo.setDescription(fileInfo.getString("description"));
            fileVo.setId(fileInfo.getString("id"));
            fileVo.setUid(fileInfo.getString("uid"));
            fileVo.setName(fileInfo.getString("name"));
            fileVo.setOwner(fileInfo.getString("owner"));
            fileVo.setPath(fileInfo.getString("path"));
            fileVo.setPreview(fileInfo.getString("preview"));
            fileVo.setPublisherName(fileInfo.getString("publisherName"));
            fileVo.setSizeInBytes(fileInfo.getString("sizeInBytes"));
            fileVo.setType(fileInfo.getString("type"));
            fileVo.setUid(fileInfo.getString("uid"));
            fileVo.setUploadTime(fileInfo.getString("uploadTime"));
            fileVo.setIsImage(fileInfo.getString("isImage"));
            fmfb.setId(fileInfo.getString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
            onSendMsgError(rmsg, mContext.getString(R.string.chat_send_failed));
            return;
        }
        sendFileData(rmsg, mContext.getString(R.string.chat_send_failed), fmfb);
    }

    /**
     * 消息错误时 更改发送状态
     */
    private void onSendMsgError(final ReceivedMessageBodyBean messageBody,
                                final String errmsgstr) {

        messageBody.setLocalMsgStatus(1);
        String bothid = MessageUtil.getBothId(messageBody);
        String body = MyJsonUtils.toJsonStr(messageBody);

        getMapSendMsgs().remove(messageBody.getId());
        getSnapDBManager().updateMessageStatus(messageBody.getLocalMsgStatus(), bothid,
                messageBody.getId(), messageBody.getTime(), body);
        updateRecentMsg(messageBody);

        UIEvent event = new UIEvent(UIEventType.SendMsgFail);
        event.putData("message", messageBody);
        event.putData("errmsgstr", errmsgstr);
        UIEventManager.getInstance().broadcast(event);
    }

    public Map<String, ReceivedMessageBodyBean> getMapSendMsgs() {
        if (mapSendMsgs == null) {
            mapSendMsgs = new ConcurrentHashMap<String, ReceivedMessageBodyBean>();
        }
        return mapSendMsgs;
    }

    private boolean isMessageSupported(String msgType) {
        return NMafStringUtils.equals(msgType, "user")
                || NMafStringUtils.equals(msgType, "group")
                || NMafStringUtils.equals(msgType, "teamGroup")
                || NMafStringUtils.equals(msgType, "groupMeeting");

    }

    public void doWebSocketSendChatMessage(
            final ReceivedMessageBodyBean messageBody) {
        if (isWebSocketConnected() && CheckNetUtil.isNetworkAvailable()) { // 进入IM，执行发送
            if (!isMessageSupported(messageBody.getType())) {
                throw new RuntimeException(mContext.getString(R.string.chat_send_failed_error3) + messageBody.getType());
            }
            String type = null;

            if ("user".equals(messageBody.getType())) {
                type = Constant.Topic.SEND_DESTINATION.getTopicStr();
            } else if ("group".equals(messageBody.getType())
                    || "teamGroup".equals(messageBody.getType())
                    || "groupMeeting".equals(messageBody.getType())) {
                type = Constant.Topic.SEND_MSG_FOR_GROUP.getTopicStr();
            } else if ("security"
                    .equals(messageBody.getType())) {
                type = Constant.App.SECURITY_CHAT_SENDMSG.getAppStr();
            }
            ReceivedMessageFileBean rmfb = messageBody
                    .getMessage().getFmfb();
            BaseFileBean file = null;
            if (!NMafStringUtils.equals(rmfb.getFrom(), "")) {

                file = new BaseFileBean();
                // file
                file.setId(rmfb.getId());
                file.setName(rmfb.getName());
                file.setSize(rmfb.getSize());
                file.setExt(rmfb.getExt());
                file.setFrom(rmfb.getFrom()); // image file video
                file.setuId(rmfb.getuId());
                file.setPathId(rmfb.getPathId());
                file.setshareId(rmfb.getshareId());
                file.setOwner(rmfb.getOwner());
                file.setOwnerName(rmfb.getOwnerName());

                // video
                file.setSecond(rmfb.getSecond());
                // images
                file.setImageWidth(rmfb.getImageWidth());
                file.setImageHeight(rmfb.getImageHeight());
                file.setMthumbnailWidth(rmfb.getMthumbnailWidth());
                file.setMthumbnailHeight(rmfb.getMthumbnailHeight());
                file.setHaveOriginal(rmfb.getHaveOriginal());

                // location
                file.setLocation(rmfb.getLocation());
                // contact
                file.setContact(rmfb.getContact());
                // video
                file.setVideoImage(rmfb.getVideoImage());

                file.setInfo(rmfb.getInfo());
                file.setContent(rmfb.getContent());

            }
            BaseMessageBean messsageBody = new BaseMessageBean(messageBody.getId(), messageBody.getMessage().getMsg(), file);
            messsageBody.setType(messageBody.getMessage().getType());
            messsageBody.setMsgJson(messageBody.getMessage().getMsgJson());
            SendMessageBean sendMessageBody = new SendMessageBean("SEND", type, messageBody.getRecipient(), messsageBody);
            sendMessageBody.setReferUserIdList(messageBody.getReferUserIdList());
            sendMessageBody.setMsgJson(messageBody.getMessage().getMsgJson());
            sendMessageBody.setType(messageBody.getMessage().getType());
            String str = sendMessageBody.toString();
            websocketSend(str);

        } else {
            onSendMsgError(messageBody,
                    mContext.getString(R.string.network_error));
        }
    }

    private void saveSendMessage(ReceivedMessageBodyBean messageBody) {

        MessageVO vo = new MessageVO(messageBody);

        if (MyImageUtils.isImageMessageByExt(messageBody.getMessage().getFmfb().getExt())) {
            vo.setMediaType("image");

        }

        vo.setDate(new Date().getTime());
        vo.setReadState(1);
        vo.setSendState(messageBody.getLocalMsgStatus());
        vo.setBothId(MessageUtil.getBothId(messageBody));

        getSnapDBManager().addMessageIfNotExist(vo);
    }

    /**
     * 最近聊天更新自己所发的消息
     *
     * @param msgBody 消息体
     */
    public void updateRecentMsg(ReceivedMessageBodyBean msgBody) {
        if (msgBody != null) {
            String targetId = null;
            String name = null;
            String discussionGroupId = msgBody.getDiscussionGroupId();
            if (NMafStringUtils.equals(msgBody.getType(), "user")
                    || TextUtils.equals(msgBody.getType(), "micro_app_msg")) {
                if (MessageUtil.isSendMsg(msgBody)) {
                    targetId = msgBody.getRecipient();
                    name = msgBody.getRecipientName();
                } else {
                    targetId = msgBody.getSender();
                    name = msgBody.getSenderName();
                }

            } else if (NMafStringUtils.equals(msgBody.getType(), "group")
                    || NMafStringUtils.equals(msgBody.getType(), "teamGroup")
                    || NMafStringUtils.equals(msgBody.getType(), "groupMeeting")
                    || NMafStringUtils.equals(msgBody.getType(), "public_account_0")
                    || NMafStringUtils.equals(msgBody.getType(), "public_account_1")) {
                targetId = msgBody.getRecipient();
                name = msgBody.getRecipientName();
                discussionGroupId = msgBody.getRecipient();
            } else if (NMafStringUtils.equals(msgBody.getType(), "public_account")) {
                targetId = msgBody.getSender();
                name = msgBody.getSenderName();

            } else {
                throw new RuntimeException(mContext.getString(R.string.chat_send_failed_error3) + msgBody.getType());
            }

            RecentChatVO vo = new RecentChatVO(targetId, name,
                    msgBody.getMessage().getMsg(), msgBody.getMessage().getSubType(), msgBody.getMessage().getLangJson(), msgBody.getTime(), msgBody.getType(),
                    msgBody.getNewMsgCtr(), discussionGroupId,
                    msgBody.getDept(), msgBody.getCreatorId(),
                    msgBody.getLocalMsgStatus(), msgBody.getAvatar(), MyJsonUtils.toJsonStr(msgBody.getMessage()), msgBody.getLabel(), msgBody.getLabelColor());
            if (msgBody.getMessage().getMsgJson() != null) {
                vo.setMsgShow(msgBody.getMessage().getMsgJson().title);
            }
            getSnapDBManager().saveRecent(vo, false, false);
        }
    }

    /**
     * 删除本地的单条聊天消息
     */
    public void deleteSingleLocalChatMessage(String targetID, String deleteMsg,
                                             String messageType) {
        MessageVO recentMsgVo = getSnapDBManager()
                .obtainTheLastMessage(targetID, messageType);
        if (recentMsgVo == null) {
            return;
        }
        ReceivedMessageBodyBean recentMsgBean = MyJsonUtils.fromJson(
                recentMsgVo.getBody(), ReceivedMessageBodyBean.class);

        String chatId = targetID;
        if (messageType.equals("user")
                || messageType.equals("security")) {
            String userId = UserProfileManager.getInstance().getCurrentUserId();
            chatId = MessageUtil.constructBothId(userId, targetID);

        }

        MessageVO messageVO = getSnapDBManager().obtainMessagesById(chatId,
                messageType, deleteMsg);
        getMapSendMsgs().remove(deleteMsg);
        getSnapDBManager().deleteMessages(deleteMsg);
        boolean isLastItem = NMafStringUtils.equals(recentMsgBean.getId(),
                deleteMsg); // 被删除的项是否为最后项
        if (isLastItem) {
            ReceivedMessageBodyBean lastMessage = null;
            MessageVO lastMsgVO = getSnapDBManager().obtainTheLastMessage(targetID, messageType);
            if (lastMsgVO != null) {
                lastMessage = MyJsonUtils.fromJson(lastMsgVO.getBody(), ReceivedMessageBodyBean.class);
                updateRecentMsg(lastMessage);
            } else {
                getSnapDBManager().deleteRecentChatMsgBody(targetID, messageType);
            }
            UIEvent uiEvent = new UIEvent(UIEventType.RefreshRecentChatLastMsg);
            uiEvent.putData("targetId", targetID);
            uiEvent.putData("messageType", messageType);
            uiEvent.putData("lastMsg", lastMessage);
            UIEventManager.getInstance().broadcast(uiEvent);
        }

        Activity topActivity = NMafApplication.getApplication()
                .getAppManager().currentActivity();
        if (!(topActivity instanceof BaseChatActivity)) {
            return;
        }
        if (targetID.equals(((BaseChatActivity) topActivity).getTargetId())) {

            List<ReceivedMessageBodyBean> list = null;
            if (messageVO != null) {
                ReceivedMessageBodyBean b = MyJsonUtils.fromJson(
                        messageVO.getBody(), ReceivedMessageBodyBean.class);
                list = new ArrayList<ReceivedMessageBodyBean>();
                if (b != null) {
                    list.add(b);
                }
            }


            if (list != null && list.size() > 0) {
                UIEvent uiEvent = new UIEvent(UIEventType.RefreshChatMessage);
                uiEvent.putData("messageType",
                        messageType);
                uiEvent.putData("targetId", targetID);
                uiEvent.putData("deletedMsgBodyBean", list);
                UIEventManager.getInstance().broadcast(uiEvent);
            }

        }
    }

    public void deleteMultipleLocalChatMessage(String targetId,
                                               ArrayList<String> deleteMsgIds,
                                               String messageType) {
        Activity topActivity = NMafApplication.getApplication()
                .getAppManager().currentActivity();
        if (!(topActivity instanceof BaseChatActivity)) {
            SnapDBManager.getInstance(topActivity).deleteMultipleMessages(
                    deleteMsgIds);
            return;
        }
        if (topActivity instanceof BaseChatActivity
                && targetId
                .equals(((BaseChatActivity) topActivity).getTargetId())) {
            List<ReceivedMessageBodyBean> list = null;
            int msgcount = deleteMsgIds.size();
            String chatId = targetId;
            if (messageType.equals("user")
                    || messageType.equals("security")) {
                String userId = UserProfileManager.getInstance().getCurrentUserId();
                chatId = MessageUtil.constructBothId(userId, targetId);

            }
            for (int i = 0; i < msgcount; i++) {
                String msgid = deleteMsgIds.get(i);
                MessageVO vo = getSnapDBManager().obtainMessagesById(chatId,
                        messageType, msgid);

                if (vo != null) {
                    ReceivedMessageBodyBean b = MyJsonUtils.fromJson(
                            vo.getBody(), ReceivedMessageBodyBean.class);
                    if (list == null) {
                        list = new ArrayList<ReceivedMessageBodyBean>();
                    }
                    if (b != null) {
                        list.add(b);
                    }
                }
                getMapSendMsgs().remove(msgid);
            }
            SnapDBManager.getInstance(topActivity).deleteMultipleMessages(
                    deleteMsgIds);

            if (list != null && list.size() > 0) {
                UIEvent uiEvent = new UIEvent(UIEventType.RefreshChatMessage);
                uiEvent.putData("deletedMsgBodyBean", list);
                uiEvent.putData("messageType",
                        messageType);
                uiEvent.putData("targetId", targetId);
                UIEventManager.getInstance().broadcast(uiEvent);
            }

        } else {
            SnapDBManager.getInstance(topActivity).deleteMultipleMessages(
                    deleteMsgIds);
        }

    }

    public void clearSingleLocalMessageByTime(String targetId, String time,
                                              String messageType) {
        getSnapDBManager().clearChatLogByTime(targetId, messageType, time);
        UIEvent uiEvent = new UIEvent();
        uiEvent.setType(UIEventType.ClearChatLog);
        uiEvent.putData("messageType", messageType);
        uiEvent.putData("targetId", targetId);
        UIEventManager.getInstance().broadcast(uiEvent);
    }

    public void clearMultipleLocalMessageByTime(String targetId,
                                                String messageType, String time) {
        getSnapDBManager().clearChatLogByTime(targetId, messageType, time);
        Activity topActivity = NMafApplication.getApplication()
                .getAppManager().currentActivity();
        if (!(topActivity instanceof BaseChatActivity)) {
            return;
        }
        if (targetId.equals(((BaseChatActivity) topActivity).getTargetId())) {
            UIEvent uiEvent = new UIEvent();
            uiEvent.setType(UIEventType.ClearChatLog);
            uiEvent.putData("messageType", messageType);
            uiEvent.putData("targetId", targetId);
            UIEventManager.getInstance().broadcast(uiEvent);
        }
    }

    private void deleteLocalMessage(JSONArray dataArray) {
        if (dataArray == null) {
            return;
        }
        int len = dataArray.length();
        String targetId = null;
        ArrayList<String> deleteMsgIds = null;
        String msgType = null;
        JSONArray msgArray = null;
        for (int i = 0; i < len; i++) {
            try {
                JSONObject obj = dataArray.getJSONObject(i);
                if (obj.has("id")) {
                    targetId = obj.getString("id");
                }
                if (obj.has("value")) {
                    msgArray = obj.getJSONArray("value");
                }
                deleteMsgIds = null;
                if (obj.has("type")) {
                    msgType = obj.getString("type");
                }
                int count = msgArray.length();
                for (int k = 0; k < count; k++) {
                    String msgid = msgArray.optString(k);
                    if (SnapDBManager.getInstance(mContext).isMsgExist(msgid)) {
                        if (deleteMsgIds == null) {
                            deleteMsgIds = new ArrayList<String>();
                        }
                        deleteMsgIds.add(msgid);
                    }
                }
                if (TextUtils.isEmpty(msgType)) {
                    msgType = "user";
                }
                if (deleteMsgIds != null && deleteMsgIds.size() > 0) {
                    deleteMultipleLocalChatMessage(targetId, deleteMsgIds,
                            msgType);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private void clearLocalMessage(JSONArray dataArray) {
        if (dataArray == null) {
            return;
        }
        int len = dataArray.length();
        String targetId = null;
        String time = null;
        String msgType = null;

        for (int i = 0; i < len; i++) {
            try {
                JSONObject obj = dataArray.getJSONObject(i);
                if (obj.has("id")) {
                    targetId = obj.getString("id");
                }
                if (obj.has("value")) {
                    time = obj.getString("value");
                }
                if (obj.has("type")) {
                    msgType = obj.getString("type");
                }
                if (TextUtils.isEmpty(msgType)) {
                    msgType = "user";
                }

                clearMultipleLocalMessageByTime(targetId, msgType, time);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 获取群未推送消息
     */
    private void getUnPushedGroupMessages() {
        final Map<String, String> groupMsgIdMap = new HashMap<String, String>();
        final List<ReceivedMessageBodyBean> unPushedGroupList = new ArrayList<ReceivedMessageBodyBean>();
        ImHelper.getImHttpClient().get(UrlConstant.getUnPushedGroupMsgUrl(), new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                String code = MyJsonUtils.getString(response, "code");
                if ("0".equals(code)) {
                    JSONArray dataArray = MyJsonUtils.getJSONArray(
                            response, "data");
                    try {
                        if (dataArray == null) {
                            dataArray = new JSONArray();
                        }
                        int len = dataArray.length();

                        // data为空时，把撤回消息中的value合并进来处理
                        if (len == 0) {
                            JSONArray recallArray = MyJsonUtils.getJSONArray(response, "recall");
                            if (recallArray != null) {
                                int recallLen = recallArray.length();
                                JSONObject recallIdObj = null;
                                for (int i = 0; i < recallLen; i++) {
                                    recallIdObj = (JSONObject) recallArray.get(i);
                                    JSONArray recallIdInfo = recallIdObj.getJSONArray("value");
                                    int recallIdInfoLen = recallIdInfo.length();
                                    for (int j = 0; j < recallIdInfoLen; j++) {
                                        dataArray.put(recallIdInfo.get(j));
                                    }
                                }
                            }
                        }
                        for (int i = 0; i < dataArray.length(); i++) {
                            ReceivedMessageBodyBean msg = new ReceivedMessageBodyBean();
                            EscapeUtil.wair(msg, new ReceivedMessageBaseBean(), (JSONObject) dataArray.get(i));
                            unPushedGroupList.add(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Collections.sort(unPushedGroupList);

                    for (ReceivedMessageBodyBean msg : unPushedGroupList) {
                        String groupId = msg.getDiscussionGroupId();
                        String groupIdAndRecordId = groupId + ":" + msg.getId();
                        groupMsgIdMap.put(groupId, groupIdAndRecordId);
                    }
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            MessageUtil.handleGroupUnPushedMsg(unPushedGroupList);

                            UIEvent event = new UIEvent(UIEventType.RefreshImList);
                            UIEventManager.getInstance().broadcast(event);
                        }
                    }).start();

                    ArrayList<String> ids = new ArrayList<String>();
                    for (String id : groupMsgIdMap.keySet()) {
                        ids.add(groupMsgIdMap.get(id));
                    }

                    RequestParams params = new RequestParams();
                    String idArray = NMafStringUtils.mergeStr(ids, ",", "");
                    params.put("groupLastRecordIds", idArray);
                    ImHelper.getImHttpClient().post(UrlConstant.getConfirmUnPushedMsgUrl(),
                            params, new JsonHttpResponseHandler() {

                                @Override
                                public void onSuccess(int statusCode,
                                                      JSONObject response) {
                                    super.onSuccess(statusCode, response);
                                }

                                @Override
                                public void onFailure(Throwable e,
                                                      String errorResponse) {
                                    super.onFailure(e, errorResponse);
                                }
                            }
                    );

                    JSONArray deleteArray = MyJsonUtils.getJSONArray(response,
                            "delete");
                    if (deleteArray != null && deleteArray.length() > 0) {
                        deleteLocalMessage(deleteArray);
                    }
                    JSONArray clearArray = MyJsonUtils.getJSONArray(response,
                            "clear");
                    if (clearArray != null && clearArray.length() > 0) {
                        clearLocalMessage(clearArray);
                    }

                }
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                super.onFailure(e, errorResponse);
                RequestParams params = new RequestParams();
                String idArray = "";
                params.put("groupLastRecordIds", idArray);
                ImHelper.getImHttpClient().post(UrlConstant.getConfirmUnPushedMsgUrl(),
                        params, new JsonHttpResponseHandler() {

                            @Override
                            public void onSuccess(int statusCode,
                                                  JSONObject response) {
                                super.onSuccess(statusCode, response);
                            }

                            @Override
                            public void onFailure(Throwable e,
                                                  String errorResponse) {
                                super.onFailure(e, errorResponse);
                            }
                        }
                );
            }

            @Override
            public void onFinish() {
                super.onFinish();
                //通知未推送消息已获取完毕
                UIEvent event = new UIEvent(UIEventType.GetUnPushedMsg);
                UIEventManager.getInstance().broadcast(event);
            }
        });
    }

    /**
     * 获取单聊未推送消息
     */
    public void getUnPushedSingleMessages() {

        final List<ReceivedMessageBodyBean> unPushedSingleList = new ArrayList<ReceivedMessageBodyBean>();
        ImHelper.getImHttpClient().get(UrlConstant.getUnPushedSingleMsgUrl(), new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
                String code = MyJsonUtils.getString(response, "code");
                if ("0".equals(code)) {
                    JSONArray dataArray = MyJsonUtils.getJSONArray(
                            response, "data");
                    try {
                        if (dataArray == null) {
                            dataArray = new JSONArray();
                        }

                        // data为空时，把撤回消息中的value合并进来处理
                        if (dataArray.length() == 0) {
                            JSONArray recallArray = MyJsonUtils.getJSONArray(response, "recall");
                            if (recallArray != null) {
                                int recallLen = recallArray.length();
                                JSONObject recallIdObj = null;
                                for (int i = 0; i < recallLen; i++) {
                                    recallIdObj = (JSONObject) recallArray.get(i);
                                    JSONArray recallIdInfo = recallIdObj.getJSONArray("value");
                                    int recallIdInfoLen = recallIdInfo.length();
                                    for (int j = 0; j < recallIdInfoLen; j++) {
                                        dataArray.put(recallIdInfo.get(j));
                                    }
                                }
                            }
                        }

                        for (int i = 0; i < dataArray.length(); i++) {
                            ReceivedMessageBodyBean msg = new ReceivedMessageBodyBean();
                            EscapeUtil.wair(msg, new ReceivedMessageBaseBean(), (JSONObject) dataArray.get(i));
                            if (TextUtils.equals(msg.getSender(), "a77578c84bfc41ea87ebd0e8fed9721d") ||
                                    TextUtils.equals(msg.getSender(), "956054cad4d34ae3accde91170ccfcf3")) {
                                String receiverMsgIds = SPUtilHttpLibrary.getMessageIdShareData(mContext, msg.getSender(), "");
                                if (!receiverMsgIds.contains(msg.getId())) {
                                    int singleMsgNum = SPUtilHttpLibrary.getIntShareData(mContext, msg.getSender(), 0) + 1;
                                    SPUtilHttpLibrary.setIntShareData(mContext, msg.getSender(), singleMsgNum, msg.getId());
                                }
                            }
                            unPushedSingleList.add(msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (unPushedSingleList.size() != 0) {
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                MessageUtil.handleSingleUnPushedMsg(unPushedSingleList);

                                UIEvent event = new UIEvent(UIEventType.RefreshImList);
                                UIEventManager.getInstance().broadcast(event);

                            }
                        }).start();
                    }


                    JSONArray deleteArray = MyJsonUtils.getJSONArray(response,
                            "delete");
                    if (deleteArray != null && deleteArray.length() > 0) {
                        deleteLocalMessage(deleteArray);
                    }
                    JSONArray clearArray = MyJsonUtils.getJSONArray(response,
                            "clear");
                    if (clearArray != null && clearArray.length() > 0) {
                        clearLocalMessage(clearArray);
                    }

                }
                getUnPushedGroupMessages();
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                // 继续获取群聊未推送消息
                getUnPushedGroupMessages();
            }
        });
    }

    /**
     * 获取头像上传时间，头像有更新时清除缓存
     */
    private void updateAvatar(Collection<String> avatarIdList) {
        if (avatarIdList == null) {
            return;
        }

        RequestParams params = new RequestParams();
        params.add("avatarIdList", NMafStringUtils.mergeStr(avatarIdList, ",", ""));
        SnapHttpClient.postDirect(UrlConstant.getTenantUrl(UrlConstant.getFileUrl()
                        + "avatar/obtain/uploaddates"), params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            String code = MyJsonUtils
                                    .getString(response, "code");
                            if (code.equals("0")) {
                                JSONArray array = MyJsonUtils.getJSONArray(
                                        response, "data");
                                List<RecentChatVO> discussonGroups = new ArrayList<RecentChatVO>();
                                List<RecentChatVO> recentChats = SnapDBManager
                                        .getInstance(mContext).obtainRecent();

                                for (int i = 0; i < array.length(); i++) {

                                    JSONObject item = array.getJSONObject(i);
                                    String imageId = MyJsonUtils.getString(
                                            item, "imageId");
                                    String uploadTime = MyJsonUtils.getString(
                                            item, "uploadDate");

                                    boolean needUpdateAvatar = false;
                                    String targetId = null;

                                    RecentChatVO updateItem = new RecentChatVO();
                                    if (imageId.endsWith("_discussionGroup")) {
                                        targetId = imageId.substring(0, imageId.indexOf("_discussionGroup"));
                                        updateItem.setTargetId(targetId);
                                        updateItem.setAvatarUploadTime(uploadTime);
                                        for (RecentChatVO recentChat : recentChats) {
                                            if (targetId.equals(recentChat.getTargetId())
                                                    && !uploadTime.equals(recentChat.getAvatarUploadTime())) {
                                                needUpdateAvatar = true;
                                                break;
                                            }
                                        }
                                        if (needUpdateAvatar) {
                                            discussonGroups.add(updateItem);
                                            SnapUtils.clearImageCacheByUrl(UrlConstant.getGroupAvatarUrl(targetId));
                                        }
                                    } else if (imageId.endsWith("_user_mobile_middle")) {
                                        targetId = imageId.substring(0, imageId.indexOf("_user_mobile_middle"));
                                        updateItem.setTargetId(targetId);
                                        updateItem.setAvatarUploadTime(uploadTime);
                                        for (RecentChatVO recentChat : recentChats) {
                                            if ((targetId.equals(recentChat.getTargetId()) || targetId.equals(recentChat.getAvatar()))
                                                    && !uploadTime.equals(recentChat.getAvatarUploadTime())) {
                                                discussonGroups.add(updateItem);
                                                SnapUtils.clearImageCacheByUrl(UrlConstant.getUserAvatarUrlSmall(targetId));

                                                SnapUtils.clearImageCacheByUrl(UrlConstant.getUserAvatarUrlMiddle(targetId));

                                                SnapUtils.clearImageCacheByUrl(UrlConstant.getUserAvatarUrlLarge(targetId));

                                                SnapUtils.clearImageCacheByUrl(UrlConstant.getUserAvatarUrlOriginal(targetId));
                                                break;
                                            }
                                        }
                                    }
                                }

                                SnapDBManager.getInstance(mContext)
                                        .batchUpdateRecentAvatarTime(
                                                discussonGroups);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        error.printStackTrace();
                    }
                });
    }

    public boolean isInNotifyGroup(String chatId) {
        String data = new MyKeyValuesStore("talkgroupdata",
                true).getString("list", "");
        if (!TextUtils.isEmpty(data)) {
            List<TalkGroupVO> list = MyJsonUtils.fromJsonArray(data, TalkGroupVO.class);
            for (TalkGroupVO item : list) {
                if (TextUtils.equals(chatId, item.getId())) {
                    return TextUtils.equals(item.getNotifyStatus(), "0");
                }
            }
        }
        return false;
    }

    public boolean isChatting() {
        boolean isChatting = false;
        Activity topActivity = NMafApplication.getApplication().getAppManager().currentActivity();
        if (topActivity instanceof ChatActivity
                || topActivity instanceof TalkGroupChatActivity
                || topActivity instanceof OfficialAccountsChatActivity
                || topActivity instanceof MicroAppChatActivity) {
            isChatting = true;
        }

        return isChatting;
    }

    private boolean isChatting(ReceivedMessageBodyBean messageBodyBean) {
        boolean isChatting = false;
        Activity topActivity = NMafApplication.getApplication().getAppManager().currentActivity();

        //单聊通知
        if (topActivity instanceof ChatActivity
                && TextUtils.equals(messageBodyBean.getSender(),
                ImHelper.CURRENT_CHAT_USERID)) {
            isChatting = true;
        } else if (topActivity instanceof TalkGroupChatActivity &&
                TextUtils.equals(messageBodyBean.getRecipient(),
                        ImHelper.CURRENT_CHAT_USERID)) {
            isChatting = true;
        }
        return isChatting;
    }
}
