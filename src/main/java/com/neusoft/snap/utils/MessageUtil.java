package com.neusoft.snap.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.neusoft.nmaf.im.Constant;
import com.neusoft.nmaf.im.ImHelper;
import com.neusoft.nmaf.im.ImProvider;
import com.neusoft.nmaf.im.SnapChatManager;
import com.neusoft.nmaf.im.SnapSdkMain;
import com.neusoft.nmaf.im.UserProfileManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBaseBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageMsgJsonBean;
import com.neusoft.nmaf.im.constant.UrlConstant;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonHttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.NMafStringUtils;
import com.neusoft.snap.R;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.im.ApplyGroupActivity;
import com.neusoft.snap.activities.im.TalkGroupChatActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.meetinggroup.MeetingGroupChatActivity;
import com.neusoft.snap.onlinedisk.util.CommonUtil;
import com.neusoft.snap.vo.MessageVO;
import com.neusoft.snap.vo.RecentChatVO;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for IM messages: chat keys, type checks, processing of received and reconnect
 * batches, display text and recent-list conversion.
 */
public class MessageUtil {
    private static final Context mAppContext = SnapApplication.getApplication();

    /**
     * Builds a key that is the same whichever order the two ids are given. Example: ("b7", "a3")
     * and ("a3", "b7") both give "a3-b7". Equal ids give "x-x", and a null on either side gives
     * null.
     */
    public static String constructBothId(String user1Id, String user2Id) {
        if (user1Id == null || user2Id == null) {
            return null;
        }
        // the lexicographically smaller id comes first
        String bothId;
        // compareTo orders by UTF-16 code units, so the order is case-sensitive: "B" sorts before
        // "a".
        if (user1Id.compareTo(user2Id) > 0) {
            bothId = user2Id;
        } else {
            bothId = user1Id;
        }

        // When the ids are equal, bothId equals user1Id, so otherId becomes user2Id and the key
        // repeats the id.
        String otherId = user1Id;
        if (bothId.equals(user1Id)) {
            otherId = user2Id;
        }

        return bothId + "-" + otherId;
    }

    /**
     * Group-like and official account chats are keyed by the recipient and micro app chats by the
     * sender. Every other type, including none, pairs sender and recipient as in constructBothId.
     */
    public static String getBothId(ReceivedMessageBodyBean bodyBean) {
        if (NMafStringUtils.equals("group", bodyBean.getType())) {
            return bodyBean.getRecipient();
        } else if (NMafStringUtils.equals("teamGroup", bodyBean.getType())) {
            return bodyBean.getRecipient();
        } else if (NMafStringUtils.equals("groupMeeting", bodyBean.getType())) {
            return bodyBean.getRecipient();
        } else if (NMafStringUtils.equals("public_account_0", bodyBean.getType())) {
            return bodyBean.getRecipient();
        } else if (NMafStringUtils.equals("public_account_1", bodyBean.getType())) {
            return bodyBean.getRecipient();
        } else if (NMafStringUtils.equals("micro_app_msg", bodyBean.getType())) {
            return bodyBean.getSender();
        } else {
            return constructBothId(bodyBean.getSender(), bodyBean.getRecipient());
        }
    }

    /**
     * Body JSON that does not parse to a bean is dropped. Each parsed body must carry a message
     * and file bean. Read state, type, count and label from the row override the values in the
     * JSON.
     */
    public static List<ReceivedMessageBodyBean> constructMessageList(List<MessageVO> messageVOs) {
        List<ReceivedMessageBodyBean> receivedMessageBodyBeans = new ArrayList<>();
        for (MessageVO messageVO : messageVOs) {
            ReceivedMessageBodyBean bodyBean = MyJsonUtils.fromJson(messageVO.getBody(), ReceivedMessageBodyBean.class);
            if (bodyBean != null) {
                // MessageBaseBean.fmfb - read flag
                bodyBean.getMessage().getFmfb().setVoiceState(messageVO.getReadState());
                // BodyBean - msg info
                bodyBean.setType(messageVO.getMsgType());
                bodyBean.setMsgCount(messageVO.getMsgCount());
                bodyBean.setLabel(messageVO.getLabel());
                bodyBean.setLabelColor(messageVO.getLabelColor());
                receivedMessageBodyBeans.add(bodyBean);
            }
        }
        return receivedMessageBodyBeans;
    }

    /**
     * type must be non-null. For group-like types the id passed in is already the chat key and is
     * returned as is. Other types pair it with the current user.
     */
    public static String getBothId (String senderId, String type) {
        if (type.equals("group")
                || type.equals("teamGroup")
                || "groupMeeting".equals(type)
                || type.equals("public_account_1")
                || type.equals("public_account_0")
                || type.equals("micro_app_msg")) {
            return senderId;
        } else {
            // senderId(recipientId) is just ChatId
            return constructBothId(UserProfileManager.getInstance().getCurrentUserId(), senderId);
        }
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null sender with no current user id also
     * returns true.
     */
    public static boolean isSendMsg(ReceivedMessageBodyBean bean) {
        if (TextUtils.equals(bean.getSender(), UserProfileManager.getInstance().getCurrentUserId())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads the stored unread count for this chat and writes nothing. Personal chats are keyed by
     * getUserId(), so the bean must already have its peer in userId. The stored long is cast to
     * int.
     */
    public static int getUnReadCount(ReceivedMessageBodyBean bodyBean) {
        String userId = UserProfileManager.getInstance().getCurrentUserId();
        String bothId;

        if (bodyBean.getType().equals("group")
                || bodyBean.getType().equals("teamGroup")
                || "groupMeeting".equals(bodyBean.getType())
                || bodyBean.getType().equals("public_account_1")
                || bodyBean.getType().equals("public_account_0")){
            bothId = bodyBean.getRecipient();
        } else if (TextUtils.equals("micro_app_msg", bodyBean.getType())) {
            bothId = bodyBean.getSender();
        } else {
            bothId = MessageUtil.constructBothId(userId, bodyBean.getUserId());
        }
        return (int) SnapDBManager.getInstance(SnapApplication.getApplication()).obtainUnreadCount(bothId,
                bodyBean.getType());
    }

    /**
     * Returns "" for a missing bean or message, but passes a null text through.
     */
    public static String getMsgContent(ReceivedMessageBodyBean bean) {
        if (bean != null) {
            if (bean.getMessage() != null) {
                return bean.getMessage().getMsg();
            }
        }
        return "";
    }

    /**
     * A random UUID string, 36 characters including four hyphens.
     */
    public static String generateNewMessageId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Returns the id of the chat partner or group. Official account types are treated here as
     * one-to-one, as the side that is not the current user. An empty type counts as personal.
     * Groups fall back to discussionGroupId when the recipient is empty. Unlisted types return "".
     */
    public static String getTargetIdByMsg(ReceivedMessageBodyBean bean) {
        if (bean == null) {
            return "";
        }

        String talkerUserId = "";
        String targetUserId = "";
        String type = bean.getType();

        if (TextUtils.equals("user", type)
                || TextUtils.isEmpty(type)
                || TextUtils.equals("security", type)
                || TextUtils.equals("public_account_0", type)
                || TextUtils.equals("public_account_1", type)) {
            talkerUserId = UserProfileManager.getInstance().getCurrentUserId();

            if (TextUtils.equals(talkerUserId, bean.getSender())) {
                targetUserId = bean.getRecipient();
            } else {
                targetUserId = bean.getSender();
            }
        } else if (TextUtils.equals("group", type)
                || TextUtils.equals("teamGroup", type)
                || "groupMeeting".equals(type)) {
            if (TextUtils.isEmpty(bean.getRecipient())) {
                targetUserId = bean.getDiscussionGroupId();
            } else {
                targetUserId = bean.getRecipient();
            }
        } else if (TextUtils.equals("micro_app_msg", type)) {
            targetUserId = bean.getSender();
        }

        return targetUserId;
    }

    /**
     * Returns a display name, although the variable is named targetUserId. Unlike
     * getTargetIdByMsg, official accounts are grouped with groups here, so keep both lists in step
     * when adding a type.
     */
    public static String getTargetNameByMsg(ReceivedMessageBodyBean bean) {
        if (bean == null) {
            return "";
        }

        String talkerUserId = "";
        String targetUserId = "";
        String type = bean.getType();

        if (TextUtils.equals("user", type)
                || TextUtils.isEmpty(type)
                || TextUtils.equals("security", type)) {
            talkerUserId = UserProfileManager.getInstance().getCurrentUserId();

            if (TextUtils.equals(talkerUserId, bean.getSender())) {
                targetUserId = bean.getRecipientName();
            } else {
                targetUserId = bean.getSenderName();
            }
        } else if (TextUtils.equals("group", type)
                || TextUtils.equals("teamGroup", type)
                || "groupMeeting".equals(type)
                || TextUtils.equals("public_account_0", type)
                || TextUtils.equals("public_account_1", type)) {
            if (TextUtils.isEmpty(bean.getRecipientName())) {
                targetUserId = bean.getName();
            } else {
                targetUserId = bean.getRecipientName();
            }
        } else if (TextUtils.equals("micro_app_msg", type)) {
            if (TextUtils.isEmpty(bean.getSenderName())) {
                targetUserId = bean.getName();
            } else {
                targetUserId = bean.getSenderName();
            }
        }

        return targetUserId;
    }

    /**
     * type must be non-null. The personal branch reads the id through getCurrentUserInfo(), so a
     * current user info object must exist.
     */
    public static String getChatId(String senderId, String type) {
        if (type.equals("group")
                || type.equals("teamGroup")
                || type.equals("groupMeeting")
                || type.equals("public_account_1")
                || type.equals("public_account_0")
                || type.equals("micro_app_msg")) {
            // group --> group_id
            // team group --> group_id
            // meeting group --> group_id
            // official accounts --> OA_id
            // micro app --> mainMsg_userId
            return senderId;
        } else {
            // normal personal chat
            String userId = UserProfileManager.getInstance().getCurrentUserInfo().getUserId();
            return constructBothId(userId, senderId);
        }
    }

    /**
     * type must be non-null. Unlike getTargetIdByMsg, an empty type is not treated as personal and
     * yields "". Official accounts are keyed by sender here.
     */
    public static String getChatId(ReceivedMessageBodyBean bodyBean) {
        if (bodyBean == null) {
            return "";
        }

        String chatId = "";
        String type = bodyBean.getType();

        if (type.equals("user") || type.equals("security")) {
            // normal personal chat
            chatId = constructBothId(bodyBean.getRecipient(), bodyBean.getSender());
        } else if (type.equals("group") || type.equals("teamGroup") || type.equals("groupMeeting")){
            chatId = bodyBean.getRecipient();
        } else if (TextUtils.equals("micro_app_msg", type)
                || "public_account_1".equals(type)
                || "public_account_0".equals(type)) {
            chatId = bodyBean.getSender();
        }

        return chatId;
    }

    /**
     * For teamGroup and groupMeeting, the bean's own avatar, when present, is passed to
     * getUserAvatarUrlSmall; otherwise the group avatar is used. Plain groups always use
     * discussionGroupId, not the recipient. Official accounts use the middle size and micro apps
     * the large size.
     */
    public static String getAvatarUrlByMsg(ReceivedMessageBodyBean bodyBean) {
        if (bodyBean == null) {
            return "";
        }

        String avatarUrl = "";
        String targetId = "";
        String type = bodyBean.getType();
        String senderAvatar = bodyBean.getAvatar();

        if (TextUtils.equals(UserProfileManager.getInstance().getCurrentUserId(), bodyBean.getSender())) {
            targetId = bodyBean.getRecipient();
        } else {
            targetId = bodyBean.getSender();
        }

        if (TextUtils.equals("user", type)
                || TextUtils.isEmpty(type)) {
            avatarUrl = UrlConstant.getUserAvatarUrlSmall(targetId);
        } else if (TextUtils.equals("group", type)) {
            avatarUrl = UrlConstant.getGroupAvatarUrl(bodyBean.getDiscussionGroupId());
        } else if (TextUtils.equals("teamGroup", type)
                || TextUtils.equals("groupMeeting", type)) {
            avatarUrl = TextUtils.isEmpty(senderAvatar) ? UrlConstant.getGroupAvatarUrl(bodyBean.getDiscussionGroupId()) : UrlConstant.getUserAvatarUrlSmall(senderAvatar);
        } else if (TextUtils.equals("public_account_0", type)
                || TextUtils.equals("public_account_1", type)) {
            avatarUrl = UrlConstant.getOfficialAccountsAvatarUrlMiddle(senderAvatar);
        } else if (TextUtils.equals("micro_app_msg", type)) {
            avatarUrl = UrlConstant.getOfficialAccountsAvatarUrlLarge(bodyBean.getAvatar());
        }

        return avatarUrl;
    }

    /**
     * Built-in senders are matched on sender or on userId. Beans rebuilt from recent rows carry
     * the id in both.
     */
    public static boolean isSystemWorkMsg(ReceivedMessageBodyBean bodyBean) {
        return (NMafStringUtils.equals(bodyBean.getSender(), getSystemWorkMsgSenderUserId()))
                || (NMafStringUtils.equals(bodyBean.getUserId(), getSystemWorkMsgSenderUserId()));
    }

    public static boolean isOhywwaMsg(ReceivedMessageBodyBean bodyBean) {
        return (NMafStringUtils.equals(bodyBean.getSender(), getOhywwaMsgSenderUserId()))
                || (NMafStringUtils.equals(bodyBean.getUserId(), getOhywwaMsgSenderUserId()));
    }

    public static boolean isMailMsg(ReceivedMessageBodyBean bodyBean) {
        return (NMafStringUtils.equals(bodyBean.getSender(), getMailMsgSenderUserId()))
                || (NMafStringUtils.equals(bodyBean.getUserId(), getMailMsgSenderUserId()));
    }

    public static boolean isMeetingMsg(ReceivedMessageBodyBean bodyBean) {
        return (NMafStringUtils.equals(bodyBean.getSender(), getMeetingMsgSenderUserId()))
                || (NMafStringUtils.equals(bodyBean.getUserId(), getMeetingMsgSenderUserId()));
    }

    public static boolean isTaskMsg(ReceivedMessageBodyBean bodyBean) {
        return (NMafStringUtils.equals(bodyBean.getSender(), getTaskMsgSenderUserId()))
                || (NMafStringUtils.equals(bodyBean.getUserId(), getTaskMsgSenderUserId()));
    }

    /**
     * Matched on sender only, unlike the other built-in sender checks.
     */
    public static boolean isFriendMsg(ReceivedMessageBodyBean bodyBean) {
        return (NMafStringUtils.equals(bodyBean.getSender(), getFriendMsgSenderUserId()));
    }

    public static boolean isAnnouncementMsg(ReceivedMessageBodyBean bodyBean) {
        return (NMafStringUtils.equals(bodyBean.getSender(), getAnnouncementMsgSenderUserId()))
                || (NMafStringUtils.equals(bodyBean.getUserId(), getAnnouncementMsgSenderUserId()));
    }

    public static boolean isMsgToDoMsg(ReceivedMessageBodyBean bodyBean) {
        return (NMafStringUtils.equals(bodyBean.getSender(), getToDoMsgSenderUserId()))
                || (NMafStringUtils.equals(bodyBean.getUserId(), getToDoMsgSenderUserId()));
    }

    public static boolean isOaToDoMsg(ReceivedMessageBodyBean bodyBean) {
        return (NMafStringUtils.equals("typeOaToDo", bodyBean.getType()));
    }

    public static boolean isOaToWordMsg(ReceivedMessageBodyBean bodyBean) {
        return (NMafStringUtils.equals("typeOaToWord", bodyBean.getType()));
    }

    public static boolean isOaMsg(ReceivedMessageBodyBean bodyBean) {
        return (NMafStringUtils.equals("typeOaMessage", bodyBean.getType()));
    }

    public static boolean isOfficialAccountsMsg(ReceivedMessageBodyBean bodyBean) {
        if (bodyBean == null) {
            return false;
        }

        if (TextUtils.equals("public_account_0", bodyBean.getType())
                || TextUtils.equals("public_account_1", bodyBean.getType())) {
            return true;
        }
        return false;
    }

    public static boolean isFixedOfficialAccountsMsg(ReceivedMessageBodyBean bodyBean) {
        if (bodyBean == null) {
            return false;
        }

        if (TextUtils.equals("public_account_0", bodyBean.getType())) {
            return true;
        }
        return false;
    }

    /**
     * Clears the map first, so it reflects only contactList. Keys are userId and type joined with
     * no separator, e.g. "g1" + "group" → "g1group".
     */
    public static void constructContatcMap(ConcurrentHashMap<String, ReceivedMessageBodyBean> contactMap, List<ReceivedMessageBodyBean> contactList) {
        contactMap.clear();
        for (ReceivedMessageBodyBean bodyBean : contactList) {
            contactMap.put(bodyBean.getUserId() + bodyBean.getType(), bodyBean);
        }
    }

    public static boolean isMicroAppMessage(ReceivedMessageBodyBean bodyBean) {
        if (bodyBean == null) {
            return false;
        }

        if (TextUtils.equals("micro_app_msg", bodyBean.getType())) {
            return true;
        }
        return false;
    }

    /**
     * Assumes a non-null message when the bean is non-null.
     */
    public static boolean isAIMessage(ReceivedMessageBodyBean bodyBean) {
        if (bodyBean == null) {
            return false;
        }

        return "ai".equals(bodyBean.getMessage().getType());

    }

    /**
     * An empty sender counts as system whatever the message type. The message is only read when
     * the sender is non-empty.
     */
    public static boolean isSystemMessage(ReceivedMessageBodyBean bodyBean) {
        if (bodyBean == null) {
            return false;
        }

        if (TextUtils.isEmpty(bodyBean.getSender()) || TextUtils.equals(bodyBean.getMessage().getType(), "system")) {
            return true;
        }
        return false;
    }

    public static boolean isRecallMessage(ReceivedMessageBodyBean bodyBean) {
        if (bodyBean == null) {
            return false;
        }

        if (TextUtils.equals(bodyBean.getMessage().getType(), "system")
                && TextUtils.equals(bodyBean.getMessage().getSubType(), "recall")) {
            return true;
        }

        return false;
    }

    public static boolean isImPermitMessage(ReceivedMessageBodyBean bodyBean) {
        if (bodyBean != null
                && bodyBean.getMessage() != null
                && TextUtils.equals(bodyBean.getMessage().getType(), "system")
                && TextUtils.equals(bodyBean.getMessage().getSubType(), "contact_no_im_permit")) {
            return true;
        }

        return false;
    }

    /**
     * Decides whether the chat this message belongs to is the one on screen, so its unread count
     * can stay at 0. An empty type is treated as "user". public_account_1 also counts as current
     * while the official accounts list is open, i.e. when both globals equal "public_account".
     * Types not listed are never current. Keep the branches in step with the string overload
     * below.
     */
    public static boolean isCurrentChat(ReceivedMessageBodyBean bodyBean) {
        if (bodyBean == null) {
            return false;
        }

        String id = getTargetIdByMsg(bodyBean);
        String type;
        if (TextUtils.isEmpty(bodyBean.getType())) {
            type = "user";
        } else {
            type = bodyBean.getType();
        }

        if (TextUtils.equals("user", type)
                || TextUtils.equals("group", type)
                || TextUtils.equals("teamGroup", type)
                || TextUtils.equals("groupMeeting", type)
                || TextUtils.equals("security", type)
                || TextUtils.equals("micro_app_msg", type)
                || TextUtils.equals("public_account_0", type)) {
            if (!TextUtils.equals(ImHelper.CURRENT_CHAT_USERID, id) || !TextUtils.equals(ImHelper.CURRENT_CHAT_TYPE, type)) {
                return false;
            }
        } else if (TextUtils.equals("public_account_1", type)) {
            if (!(TextUtils.equals(ImHelper.CURRENT_CHAT_USERID, id) && TextUtils.equals(ImHelper.CURRENT_CHAT_TYPE, type))
                    && !(TextUtils.equals(ImHelper.CURRENT_CHAT_USERID, "public_account") && TextUtils.equals(ImHelper.CURRENT_CHAT_TYPE, "public_account"))){
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * Same rule as the bean overload, but the type is not normalised: a null or empty type always
     * returns false.
     */
    public static boolean isCurrentChat(String targetId, String type) {
        if (TextUtils.equals("user", type)
                || TextUtils.equals("group", type)
                || TextUtils.equals("teamGroup", type)
                || TextUtils.equals("groupMeeting", type)
                || TextUtils.equals("security", type)
                || TextUtils.equals("micro_app_msg", type)
                || TextUtils.equals("public_account_0", type)) {
            if (!TextUtils.equals(ImHelper.CURRENT_CHAT_USERID, targetId) || !TextUtils.equals(ImHelper.CURRENT_CHAT_TYPE, type)) {
                return false;
            }
        } else if (TextUtils.equals("public_account_1", type)) {
            if (!(TextUtils.equals(ImHelper.CURRENT_CHAT_USERID, targetId) && TextUtils.equals(ImHelper.CURRENT_CHAT_TYPE, type))
                    && !(TextUtils.equals(ImHelper.CURRENT_CHAT_USERID, "public_account") && TextUtils.equals(ImHelper.CURRENT_CHAT_TYPE, "public_account"))){
                return false;
            }
        } else {
            return false;
        }

        return true;
    }

    /**
     * The response handler is empty, so the result and any failure are ignored.
     */
    public static void screenShotConfirm(String notificationSenderId, String type) {
        RequestParams params = new RequestParams();
        params.put("notificationSenderId", notificationSenderId);
        params.put("type", type);

        SnapHttpClient.getDirect(UrlConstant.getScreenShotConfirmUrl(), params, new JsonHttpResponseHandler() {
        });
    }

    /**
     * The bean's userId must hold the peer id; the stored count is cast to int.
     */
    public static void updateSecurityUnReadCount(ReceivedMessageBodyBean bean) {
        String bothId = MessageUtil.constructBothId(UserProfileManager.getInstance().getCurrentUserId(), bean.getUserId());
        int securityUnreadCount = (int) SnapDBManager.getInstance(SnapApplication.getApplication())
                .obtainUnreadCount(bothId,
                        "security");
        bean.setNewMsgCtr(securityUnreadCount);
    }

    /**
     * Order matters here. The type is normalised first because the target id and name lookups
     * branch on it, and an empty type counts as "user". userId and name are set before
     * handleNewMsgCtr, which saves the bean. The recall text is replaced before saving so the
     * stored text is the tip.
     */
    public static void handleSingleMsg(ReceivedMessageBodyBean bean) {

        String type;
        if (TextUtils.isEmpty(bean.getType())) {
            type = "user";
        } else {
            type = bean.getType();
        }
        bean.setType(type);
        String id = getTargetIdByMsg(bean);
        String talkerNickName = getTargetNameByMsg(bean);

        bean.setUserId(id);
        bean.setName(talkerNickName);
        handleRecallMsg(bean);
        handleNewMsgCtr(bean, id, type);

        UIEvent event = new UIEvent();
        event.setType(UIEventType.ReceivedSingleMsg);
        event.putData("targetUserId", id);
        event.putData("message_type", type);
        event.putData("message", bean);
        event.putData("unpushMsg", false);
        UIEventManager.getInstance().broadcast(event);
    }

    /**
     * Only incoming messages count and are saved here. An incoming message for the open chat gets
     * 0; otherwise it gets the stored count plus one, e.g. 4 stored → 5. Own messages get 0 and
     * are not saved by this method.
     */
    public static void handleNewMsgCtr(ReceivedMessageBodyBean bean, String targetId, String msgType) {
        if (!isSendMsg(bean)) {
            if (isCurrentChat(targetId, msgType)) {
                bean.setNewMsgCtr(0);
            } else {
                bean.setNewMsgCtr(ImListUtil.getNewCount(targetId, msgType) + 1);
            }
            SnapChatManager.getInstance().saveReceivedMessage(bean, msgType, true);
        } else {
            bean.setNewMsgCtr(0);
        }
    }

    /**
     * Recall messages get their text replaced with a localized tip. When others recall, the tip
     * includes the sender's display name. The message must be non-null.
     */
    public static void handleRecallMsg(ReceivedMessageBodyBean bean) {
        ReceivedMessageBaseBean baseBean = bean.getMessage();
        if (TextUtils.equals(baseBean.getType(), "system")
                && TextUtils.equals(baseBean.getSubType(), "recall")) {
            if (TextUtils.equals(UserProfileManager.getInstance().getCurrentUserId(), bean.getSender())) {
                baseBean.setMsg(SnapApplication.context.getString(R.string.recall_msg_tip_self));
            } else {
                baseBean.setMsg(String.format(SnapApplication.context.getString(R.string.recall_msg_tip_others), bean.getSenderName()));
            }
        }
    }

    /**
     * Marks the stored message with this id as a "question". Nothing is changed when the id is
     * empty.
     */
    public static void handleAIQuestionMsg (ReceivedMessageBodyBean singleReceivedMessage) {
        if (isAIMessage(singleReceivedMessage)) {
            String msgId = singleReceivedMessage.getMessage().getId();
            if (TextUtils.isEmpty(msgId)) {
                return;
            }
            String bothId = getBothId(singleReceivedMessage);
            SnapDBManager.getInstance(SnapApplication.context).updateMessageType(bothId, "question", msgId);
        }
    }

    /**
     * The server list is authoritative. It is saved first, then every local recent row not equal
     * to one of its entries is deleted. Matching uses RecentChatVO.equals, in n×m comparisons. A
     * null or empty list changes nothing, so local rows are kept rather than cleared.
     */
    public static void handleRecentChatList (List<ReceivedMessageBodyBean> recentChatList) {
        if (recentChatList != null && !recentChatList.isEmpty()) {
            List<RecentChatVO> recentChatVOs = MessageUtil.getRecentList(recentChatList);

            SnapDBManager.getInstance(mAppContext).batchSaveRecentByChatList(
                    recentChatVOs);

            List<RecentChatVO> recentChatVOs1 = SnapDBManager
                    .getInstance(mAppContext).obtainRecent();
            List<RecentChatVO> recentChatVOs2 = new ArrayList<>();

            for (RecentChatVO vo1 : recentChatVOs1) {
                boolean isExist = false;
                for (RecentChatVO vo2 : recentChatVOs) {
                    if (vo1.equals(vo2)) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    recentChatVOs2.add(vo1);
                }
            }

            SnapDBManager.getInstance(mAppContext).batchDeleteRecent(
                    recentChatVOs2);
        }
    }

    /**
     * Saves the official account entries, then removes official account rows whose ids are not in
     * this list. A null or empty list removes nothing.
     */
    public static void handleOfficailAccountsOptionalRecentChatList(List<ReceivedMessageBodyBean> officialAccoutsChatList) {
        if (officialAccoutsChatList != null && !officialAccoutsChatList.isEmpty()) {
            Set<String> OfficialAccountsIdSet = new HashSet<>();
            List<RecentChatVO> recentChatVOs = new ArrayList<>();

            for (ReceivedMessageBodyBean bodyBean : officialAccoutsChatList) {
                RecentChatVO recentChatVO = new RecentChatVO(bodyBean.getUserId(),
                        bodyBean.getName(), bodyBean.getMessage().getMsg(), bodyBean.getMessage().getSubType(), bodyBean.getMessage().getLangJson(),
                        bodyBean.getChatTime(), bodyBean.getType(),
                        bodyBean.getNewMsgCtr(), bodyBean.getDiscussionGroupId(),
                        bodyBean.getDept(), bodyBean.getCreatorId(), 0,
                        bodyBean.getAvatar(),
                        MyJsonUtils.toJsonStr(bodyBean.getMessage()),
                        bodyBean.getLabel(), bodyBean.getLabelColor());
                recentChatVO.setTopTime(bodyBean.getTopTime());
                recentChatVO.setTopFlag(bodyBean.getTopFlag());
                recentChatVO.setMsgUrlType(bodyBean.getMessage().getType());
                recentChatVOs.add(recentChatVO);
                OfficialAccountsIdSet.add(bodyBean.getUserId());
            }

            SnapDBManager.getInstance(mAppContext).batchSaveRecentOfficailAccounts(recentChatVOs);
            SnapDBManager.getInstance(mAppContext).updateRecentRemoveNoUsedOfficailAccountOptional(OfficialAccountsIdSet);
        }

    }

    /**
     * Same counting rule as handleNewMsgCtr, inlined for the "security" type. Incoming messages
     * send a receipt to the sender before saving. Own messages instead mark the existing row as
     * sent (status 0), keyed by both-id and message id, storing the bean as JSON. The event is
     * broadcast in both cases.
     */
    public static void handleSecurityMsg(ReceivedMessageBodyBean bean) {
        String currentUserId = UserProfileManager.getInstance().getCurrentUserId();
        String targetId;
        if (TextUtils.equals(currentUserId, bean.getSender())) {
            targetId = bean.getRecipient();
        } else {
            targetId = bean.getSender();
        }
        String senderName;
        if (TextUtils.equals(currentUserId, bean.getSender())) {
            senderName = bean.getRecipientName();
        } else {
            senderName = bean.getSenderName();
        }

        bean.setType("security");
        bean.setUserId(targetId);
        bean.setName(senderName);

        if (!isSendMsg(bean)) {
            if (isCurrentChat(targetId, "security")) {
                bean.setNewMsgCtr(0);
            } else {
                bean.setNewMsgCtr(ImListUtil.getNewCount(targetId, "security") + 1);
            }
        } else {
            bean.setNewMsgCtr(0);
        }
        if (!isSendMsg(bean)) {
            ImProvider.getInstance().sendConfirmMsg(bean.getSender(), bean.getId());
            SnapChatManager.getInstance().saveReceivedMessage(bean, "security", true);
        } else {
            // own message: mark it as sent
            bean.setMessageType(1);
            String bothId = constructBothId(currentUserId, targetId);
            SnapDBManager.getInstance(mAppContext).updateMessageStatus(
                    0, bothId, bean.getId(),
                    bean.getTime(), new Gson().toJson(bean));
        }
        UIEvent event = new UIEvent();
        event.setType(UIEventType.ReceivedSecurityMsg);
        event.putData("targetUserId", targetId);
        event.putData("message_type", "security");
        event.putData("message", bean);
        UIEventManager.getInstance().broadcast(event);
    }

    /**
     * The type is written back unchanged. The chat is keyed by the recipient, which is also copied
     * into the discussion group id and name.
     */
    public static void handleGroupMsg(ReceivedMessageBodyBean bean) {
        String id = bean.getRecipient();
        String talkerNickName = bean.getRecipientName();
        String type = bean.getType();
        bean.setType(type);
        bean.setUserId(id);
        bean.setName(talkerNickName);
        bean.setDiscussionGroupId(bean.getRecipient());
        bean.setDiscussionGroupName(bean.getRecipientName());
        handleRecallMsg(bean);

        handleNewMsgCtr(bean, id, type);

        UIEvent event = new UIEvent();
        event.setType(UIEventType.ReceivedGroupMsg);
        event.putData("targetUserId", id);
        event.putData("message_type", type);
        event.putData("message", bean);
        event.putData("unpushMsg", false);
        UIEventManager.getInstance().broadcast(event);
    }

    /**
     * bean.getType() here holds the kind of change, not the chat type; the chat type comes from
     * the type parameter. The else-if order matters: removal of the current user must be tested
     * before the generic "user" member change, or the current user would stay subscribed to a
     * group they left.
     */
    public static void handleGroupChangeMsg(ReceivedMessageBodyBean bean, String msgDiscussionGroupId, String type) {
        String currentUserId = UserProfileManager.getInstance().getCurrentUserId();
        String changeType = bean.getType();
        String changeValue = bean.getValue();
        if (TextUtils.equals(changeType, "dissolved")
                || (TextUtils.equals(changeType, "user") && TextUtils
                .equals(changeValue, currentUserId))) {
            // Handlers are removed before unsubscribing, and local data is deleted, before the
            // exit event goes out. Listeners therefore already see the group gone.
            ImProvider.getInstance().removeHandler(Constant.Topic.RECEIVE_GROUP_CHANGE, msgDiscussionGroupId);
            ImProvider.getInstance().removeHandler(Constant.Topic.RECEIVE_SINGLE_MSG_FOR_GROUP, msgDiscussionGroupId);
            ImProvider.getInstance().unSubscribe(Constant.Topic.RECEIVE_SINGLE_MSG_FOR_GROUP, msgDiscussionGroupId);
            ImProvider.getInstance().unSubscribe(Constant.Topic.RECEIVE_GROUP_CHANGE, msgDiscussionGroupId);
            SnapUtils.clearImageCacheByUrl(UrlConstant.getGroupAvatarUrl(msgDiscussionGroupId));
            SnapDBManager.getInstance(mAppContext).deleteRecent(msgDiscussionGroupId, type);
            SnapDBManager.getInstance(mAppContext).deleteGroupMsgByGroupId(msgDiscussionGroupId);

            UIEvent groupExitEvent = new UIEvent();
            String reason = TextUtils.equals(changeType, "dissolved") ? ResourcesUtil
                    .getString(R.string.title_group_dissolved)
                    : ResourcesUtil.getString(R.string.title_group_removed);
            groupExitEvent.setType(UIEventType.GroupExitMsg);
            groupExitEvent.putData("group_exit_reason_msg", reason);
            groupExitEvent.putData("groupId", msgDiscussionGroupId);
            groupExitEvent.putData("GROUP_TYPE", type);
            UIEventManager.getInstance().broadcast(groupExitEvent);
        } else if (TextUtils.equals(changeType, "name") && !TextUtils.isEmpty(changeValue)) {
            UIEvent groupEvent = new UIEvent();
            groupEvent.setType(UIEventType.GroupNameChangeMsg);
            groupEvent.putData("groupId", msgDiscussionGroupId);
            groupEvent.putData("group_new_name", changeValue);
            UIEventManager.getInstance().broadcast(groupEvent);
        } else if (TextUtils.equals(changeType, "user")) {
            SnapUtils.clearImageCacheByUrl(UrlConstant.getGroupAvatarUrl(msgDiscussionGroupId));
            UIEvent memChangeEvent = new UIEvent();
            memChangeEvent.putData("groupId", msgDiscussionGroupId);
            memChangeEvent.setType(UIEventType.GroupMemChangeMsg);
            UIEventManager.getInstance().broadcast(memChangeEvent);
        }else if (TextUtils.equals(changeType, "creator")) {
            UIEvent creatorChangeEvent = new UIEvent();
            creatorChangeEvent.setType(UIEventType.GroupCreatorChangeChangeMsg);
            creatorChangeEvent.putData("groupId", msgDiscussionGroupId);
            creatorChangeEvent.putData("creatorId", changeValue);
            UIEventManager.getInstance().broadcast(creatorChangeEvent);
        }
    }

    /**
     * Handles a batch of single-chat messages fetched after reconnecting. The list is sorted
     * first, so the last index holds the message flagged as last when saving. Only that index is
     * passed isLastMsg true; if it is null, no saved message gets the flag. Messages already
     * stored are skipped, except recalls, which must be processed again so the stored text becomes
     * the recall tip.
     */
    public static void handleSingleUnPushedMsg(List<ReceivedMessageBodyBean> receivedMessage) {
        if (receivedMessage == null || receivedMessage.size() == 0) {
            return;
        }
        boolean isLastMsg = false;
        Collections.sort(receivedMessage);
        String currentUserId = UserProfileManager.getInstance().getCurrentUserId();

        for (int i = 0; i < receivedMessage.size(); i++) {
            ReceivedMessageBodyBean bean = receivedMessage.get(i);

            if (bean != null) {
                if (i == receivedMessage.size() - 1) {
                    isLastMsg = true;
                }

                String msgId = bean.getId();

                if (!SnapDBManager.getInstance(SnapApplication.getApplication())
                        .isMsgExist(msgId)
                        || TextUtils.equals(bean.getMessage()
                        .getSubType(), "recall")) {
                    String type = bean.getType();

                    // Every type except micro_app_msg is stored as "user" here, so security and
                    // other single types in this batch are saved under the plain personal chat.
                    if (!TextUtils.equals("micro_app_msg", type)) {
                        type = "user";
                    }
                    bean.setType(type);

                    // Incoming messages take the sender as the chat peer. For own messages userId
                    // is left as received, and only "user" messages update the existing row to
                    // sent.
                    if (!isSendMsg(bean)) {
                        bean.setName(bean.getSenderName());
                        bean.setUserId(bean.getSender());
                        bean.setAvatar(bean.getSenderAvatar());
                    } else {
                        if (TextUtils.equals("user", type)) {
                            bean.setMessageType(1);
                            String bothId = constructBothId(currentUserId,
                                    bean.getRecipient());
                            SnapDBManager.getInstance(mAppContext).updateMessageStatus(
                                    0, bothId, bean.getId(),
                                    bean.getTime(), new Gson().toJson(bean));
                        }
                    }
                    handleRecallMsg(bean);
                    SnapChatManager.getInstance().saveUnPushedMessage(bean, type, isLastMsg);

                    String id;
                    // The event target is taken from sender and recipient, not from userId,
                    // because userId is set only for incoming messages.
                    if (TextUtils.equals(currentUserId, bean.getSender())) {
                        id = bean.getRecipient();
                    } else {
                        id = bean.getSender();
                    }
                    UIEvent event = new UIEvent();
                    event.setType(UIEventType.ReceivedSingleMsg);
                    event.putData("targetUserId", id);
                    event.putData("message_type", type);
                    event.putData("unpushMsg", true);
                    event.putData("message", bean);
                    UIEventManager.getInstance().broadcast(event);
                }
            }
        }
    }

    /**
     * Group version of the reconnect batch. It is not sorted, so the caller's order decides which
     * message is treated as last. The recipient is overwritten with the discussion group id before
     * anything keys on it. Unlike the live group path, userId becomes the sender here.
     */
    public static void handleGroupUnPushedMsg(List<ReceivedMessageBodyBean> groupMsgList) {
        if (groupMsgList == null || groupMsgList.size() == 0) {
            return;
        }
        boolean isLastMsg = false;
        for (int i = 0; i < groupMsgList.size(); i++) {
            ReceivedMessageBodyBean bean = groupMsgList.get(i);
            if (bean != null) {
                if (i == groupMsgList.size() - 1) {
                    isLastMsg = true;
                }

                String msgId = bean.getId();
                if (!SnapDBManager.getInstance(SnapApplication.getApplication())
                        .isMsgExist(msgId)
                        || TextUtils.equals(bean.getMessage()
                        .getSubType(), "recall")) {
                    String currentUserId = UserProfileManager.getInstance()
                            .getCurrentUserInfo().getUserId();

                    bean.setRecipient(bean.getDiscussionGroupId());
                    bean.setRecipientName(bean.getDiscussionGroupName());
                    bean.setName(bean.getDiscussionGroupName());
                    bean.setUserId(bean.getSender());
                    // Requires a non-null sender. Own messages update the stored row keyed by the
                    // group id, not by a both-id.
                    if (bean.getSender().equals(currentUserId)) {
                        bean.setMessageType(1);
                        String messages = MyJsonUtils.toJsonStr(bean);
                        SnapDBManager.getInstance(mAppContext).updateMessageStatus(
                                0, bean.getRecipient(),
                                bean.getId(), bean.getTime(), messages);
                    }
                    handleRecallMsg(bean);
                    SnapChatManager.getInstance().saveUnPushedMessage(bean, bean.getType(), isLastMsg);

                    UIEvent event = new UIEvent();
                    String type = bean.getType();
                    // Official account messages in this batch are announced as single-message
                    // events; every other type goes out as a group event.
                    if (TextUtils.equals("public_account_1", bean.getType())
                            || TextUtils.equals("public_account_0", bean.getType())) {
                        event.setType(UIEventType.ReceivedSingleMsg);
                        event.putData("targetUserId", bean.getRecipient());
                        event.putData("message_type", type);
                        event.putData("message", bean);
                        event.putData("unpushMsg", true);
                        UIEventManager.getInstance().broadcast(event);
                    } else {
                        event.setType(UIEventType.ReceivedGroupMsg);
                        event.putData("targetUserId", bean.getRecipient());
                        event.putData("message_type", type);
                        event.putData("message", bean);
                        event.putData("unpushMsg", true);
                        UIEventManager.getInstance().broadcast(event);
                    }
                }
            }
        }
    }

    /**
     * The first match wins, so order matters. "ai" is tested before system. System, which includes
     * any empty sender, is tested before the sender-based work, meeting, mail and task checks.
     * Message-type checks come before the file origin field. Any exception, such as a missing
     * message or file bean, yields "unknow".
     */
    public static String getMsgBodyType(ReceivedMessageBodyBean messageToDealBean) {
        String bodyType = "unknow";
        try {
            if ("ai".equals(messageToDealBean.getMessage().getType())) {
                return "ai";
            }
            if (isSystemMessage(messageToDealBean)) {
                return "system";
            }

            if (isSystemWorkMsg(messageToDealBean)) {
                return "sys_work_msg";
            }

            if (isMeetingMsg(messageToDealBean)) {
                return "meeting_msg";
            }

            if (isMailMsg(messageToDealBean)) {
                return "mail_msg";
            }

            if (isOfficialAccountsMsg(messageToDealBean)) {
                return "public_account_msg";
            }

            if (isMicroAppMessage(messageToDealBean)) {
                return "micro_app_msg";
            }

            if (isTaskMsg(messageToDealBean)) {
                return "task";
            }

            if ("meeting".equals(messageToDealBean.getMessage().getType())) {
                return "meeting";
            }

            if ("discussion".equals(messageToDealBean.getMessage().getType())) {
                return "discussion";
            }

            if ("url".equals(messageToDealBean.getMessage().getType())) {
                return "url";
            }

            // An empty origin returns "" directly. Image and file also return directly. The
            // remaining origins fall through to the end. An unrecognised or null origin leaves
            // "unknow".
            if ("".equals(messageToDealBean.getMessage().getFmfb()
                    .getFrom())) {
                return "";
            } else if ("image".equals(messageToDealBean.getMessage().getFmfb()
                    .getFrom())) {
                return "image";
            } else if ("file".equals(messageToDealBean.getMessage().getFmfb().getFrom())) {
                return "file";
            } else if ("CloudFile".equals(messageToDealBean.getMessage()
                    .getFmfb().getFrom())) {
                bodyType = "CloudFile";
            } else if ("location".equals(messageToDealBean.getMessage()
                    .getFmfb().getFrom())) {
                bodyType = "location";
            } else if ("contact".equals(messageToDealBean.getMessage()
                    .getFmfb().getFrom())
                    || TextUtils.equals("GroupQRCard",
                    messageToDealBean.getMessage().getFmfb().getFrom())) {
                bodyType = "contact";
            } else if ("video".equals(messageToDealBean.getMessage()
                    .getFmfb().getFrom())) {
                bodyType = "video";
            } else if ("folder".equals(messageToDealBean.getMessage()
                    .getFmfb().getFrom())) {
                bodyType = "folder";
            } else if ("public_account".equals(messageToDealBean.getMessage()
                    .getFmfb().getFrom())) {
                bodyType = "public_account";
            } else if ("public_account_article".equals(messageToDealBean.getMessage()
                    .getFmfb().getFrom())) {
                bodyType = "public_account_article";
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return bodyType;
    }

    /**
     * These system subtype checks assume a non-null message whenever the bean is non-null.
     */
    public static boolean isCreateGroupMsg(ReceivedMessageBodyBean bodyBean) {
        if (bodyBean == null) {
            return false;
        }

        if (TextUtils.equals(bodyBean.getMessage().getType(), "system")
                && TextUtils.equals(bodyBean.getMessage().getSubType(), "group_create")) {
            return true;
        }

        return false;
    }

    public static boolean isGroupAddMemMsg(ReceivedMessageBodyBean bodyBean) {
        if (bodyBean == null) {
            return false;
        }

        if (TextUtils.equals(bodyBean.getMessage().getType(), "system")
                && TextUtils.equals(bodyBean.getMessage().getSubType(), "add_member")) {
            return true;
        }

        return false;
    }

    public static boolean isEditGroupNameMsg(ReceivedMessageBodyBean bodyBean) {
        if (bodyBean == null) {
            return false;
        }

        if (TextUtils.equals(bodyBean.getMessage().getType(), "system")
                && TextUtils.equals(bodyBean.getMessage().getSubType(), "edit_group_name")) {
            return true;
        }

        return false;
    }

    public static boolean isQuitGroupMsg(ReceivedMessageBodyBean bodyBean) {
        if (bodyBean == null) {
            return false;
        }

        if (TextUtils.equals(bodyBean.getMessage().getType(), "system")
                && TextUtils.equals(bodyBean.getMessage().getSubType(), "quit_group")) {
            return true;
        }

        return false;
    }

    public static boolean isFriendAcceptMessage(ReceivedMessageBodyBean bodyBean) {
        if (bodyBean != null
                && bodyBean.getMessage() != null
                && TextUtils.equals("add_friend", bodyBean.getMessage().getType())
                && TextUtils.equals("accept", bodyBean.getMessage().getSubType())) {
            return true;
        }

        return false;
    }

    public static boolean isDissolveGroupMsg(ReceivedMessageBodyBean bodyBean) {
        if (bodyBean == null) {
            return false;
        }

        if (TextUtils.equals(bodyBean.getMessage().getType(), "system")
                && TextUtils.equals(bodyBean.getMessage().getSubType(), "dissolve_group")) {
            return true;
        }

        return false;
    }

    public static boolean isGroupInviteMemMsg(ReceivedMessageBodyBean bodyBean) {
        if (bodyBean == null) {
            return false;
        }

        if (TextUtils.equals(bodyBean.getMessage().getType(), "system")
                && TextUtils.equals(bodyBean.getMessage().getSubType(), "add_member_by_invite")) {
            return true;
        }

        return false;
    }

    public static boolean isSkillLikedMsg(ReceivedMessageBodyBean bodyBean) {
        if (bodyBean == null) {
            return false;
        }

        if (isMicroAppMessage(bodyBean)
                && TextUtils.equals(bodyBean.getMessage().getSubType(), "skillSupport")) {
            return true;
        }
        return false;
    }

    public static boolean isTransferGroupMsg(ReceivedMessageBodyBean bodyBean) {
        if (bodyBean == null) {
            return false;
        }

        if (TextUtils.equals(bodyBean.getMessage().getType(), "system")
                && TextUtils.equals(bodyBean.getMessage().getSubType(), "transfer_creator")) {
            return true;
        }

        return false;
    }

    public static boolean isUploadFileMsg(ReceivedMessageBodyBean bodyBean) {
        if (bodyBean == null) {
            return false;
        }

        if (TextUtils.equals(bodyBean.getMessage().getType(), "system")
                && TextUtils.equals(bodyBean.getMessage().getSubType(), "upload_file")) {
            return true;
        }

        return false;
    }

    private static boolean isGroupTaskSysMsg(ReceivedMessageBodyBean bodyBean) {
        if (bodyBean == null) {
            return false;
        }

        if (TextUtils.equals(bodyBean.getMessage().getType(), "system")
                && TextUtils.equals(bodyBean.getMessage().getSubType(), "task_create")) {
            return true;
        }

        return false;
    }

    /**
     * Returns null for a null bean, or when the copy throws, e.g. with no message or file bean.
     */
    public static ReceivedMessageFileBean createMsgFileBean(ReceivedMessageBodyBean bean) {
        ReceivedMessageFileBean fileBean = null;

        try {
            if (bean != null) {
                ReceivedMessageFileBean fmfb = bean.getMessage().getFmfb();
                fileBean = new ReceivedMessageFileBean();
                fileBean.setId(fmfb.getId());
                fileBean.setContent(fmfb.getContent());
                fileBean.setVoiceState(fmfb.getVoiceState());
                fileBean.setContact(fmfb.getContact());
                fileBean.setCreateTime(fmfb.getCreateTime());
                fileBean.setCreatorName(fmfb.getCreatorName());
                fileBean.setDownloadUrl(fmfb.getDownloadUrl());
                fileBean.setExt(fmfb.getExt());
                fileBean.setFrom(fmfb.getFrom());
                fileBean.setHaveOriginal(fmfb.getHaveOriginal());
                fileBean.setImageHeight(fmfb.getImageHeight());
                fileBean.setImageWidth(fmfb.getImageWidth());
                fileBean.setInfo(fmfb.getInfo());
                fileBean.setLocation(fmfb.getLocation());
                fileBean.setMarkId(fmfb.getMarkId());
                fileBean.setMthumbnailHeight(fmfb.getMthumbnailHeight());
                fileBean.setMthumbnailWidth(fmfb.getMthumbnailWidth());
                fileBean.setName(fmfb.getName());
                fileBean.setOwner(fmfb.getOwner());
                fileBean.setOwnerName(fmfb.getOwnerName());
                fileBean.setOriginalHight(fmfb.getOriginalHight());
                fileBean.setOriginalWidth(fmfb.getOriginalWidth());
                fileBean.setPathId(fmfb.getPathId());
                fileBean.setPreviewUrl(fmfb.getPreviewUrl());
                fileBean.setRealPath(fmfb.getRealPath());
                fileBean.setSecond(fmfb.getSecond());
                fileBean.setSelfFlag(fmfb.isSelfFlag());
                fileBean.setuId(fmfb.getuId());
                fileBean.setshareId(fmfb.getshareId());
                fileBean.setSize(fmfb.getSize());
                fileBean.setVideoImage(fmfb.getVideoImage());
                fileBean.setVideoImageRealPath(fmfb.getVideoImageRealPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return fileBean;
    }

    /**
     * Returns null for a null bean or on an exception. The file bean is rebuilt separately and may
     * itself be null.
     */
    public static ReceivedMessageBaseBean createMsgBaseBean(ReceivedMessageBodyBean bean) {
        ReceivedMessageBaseBean baseBean = null;
        try {
            if (bean != null) {
                ReceivedMessageBaseBean msgBase = bean.getMessage();
                baseBean = new ReceivedMessageBaseBean();
                baseBean.setAvatar(msgBase.getAvatar());
                baseBean.setType(msgBase.getType());
                baseBean.setMsg(msgBase.getMsg());
                baseBean.setId(msgBase.getId());
                baseBean.setAppid(msgBase.getAppid());
                baseBean.setFriendId(msgBase.getFriendId());
                baseBean.setFun(msgBase.getFun());
                baseBean.setFunname(msgBase.getFunname());
                baseBean.setMsgJson(msgBase.getMsgJson());
                baseBean.setRedirectUrl(msgBase.getRedirectUrl());
                baseBean.setSubType(msgBase.getSubType());
                baseBean.setTitle(msgBase.getTitle());
                baseBean.setLangJson(msgBase.getLangJson());
                baseBean.setOfficialAcountsBeanList(msgBase.getOfficialAcountsBeanList());
                baseBean.setFmfb(createMsgFileBean(bean));
                baseBean.setUrl(msgBase.getUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return baseBean;
    }

    /**
     * With no stored permission, the new value is stored, and the event and the deletion of all
     * local chats and messages happen only when the value grants nothing. With a stored value, any
     * change is broadcast, and local data is deleted only when permission is lost.
     */
    public static void handleImRefreshMsg(String imPermit) {
        if (TextUtils.isEmpty(UserProfileManager.getInstance().getCurrentUserInfo().getImPermit())) {
            UserProfileManager.getInstance().setImPermission(imPermit);
            if (!MessageUtil.haveImPermission(imPermit)) {
                UserProfileManager.getInstance().setImPermission(imPermit);
                UIEvent event = new UIEvent();
                event.setType(UIEventType.RefreshIMPermission);
                event.putData("IM_REFRESH_MSG", imPermit);
                UIEventManager.getInstance().broadcast(event);
                SnapDBManager.getInstance(SnapApplication.getApplication()).deleteAllRecent();
                SnapDBManager.getInstance(SnapApplication.getApplication()).deleteAllMessages();
            }
        } else {
            if (!TextUtils.equals(imPermit, UserProfileManager.getInstance().getCurrentUserInfo().getImPermit())) {
                UserProfileManager.getInstance().setImPermission(imPermit);
                UIEvent event = new UIEvent();
                event.setType(UIEventType.RefreshIMPermission);
                event.putData("IM_REFRESH_MSG", imPermit);
                UIEventManager.getInstance().broadcast(event);
                if (!MessageUtil.haveImPermission(imPermit)) {
                    SnapDBManager.getInstance(SnapApplication.getApplication()).deleteAllRecent();
                    SnapDBManager.getInstance(SnapApplication.getApplication()).deleteAllMessages();
                }
            }
        }
    }

    /**
     * The network check runs before the request. When offline, setChatTopFailed is called without
     * setChatTopStart.
     */
    public static void setChatTop(final String msgType, final String targetId, final boolean topFlag, final SetChatTopCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("type", msgType);
        params.put("contactId", targetId);
        params.put("deviceType", "android");
        String url;
        if (topFlag) {
            url = UrlConstant.getRecentTopUrl();
        } else {
            url = UrlConstant.getRecentCancelTopUrl();
        }
        if (!CommonUtil.isNetworkAvailable()) {
            callBack.setChatTopFailed(ResourcesUtil.getString(R.string.network_error));
            return;
        }
        SnapHttpClient.postDirect(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                callBack.setChatTopStart();
            }

            @Override
            public void onSuccess(JSONObject rsp) {
                try {
                    // Missing "msg" or "code" throws JSONException and is reported as a failed
                    // operation. Success is the string code "0".
                    String msg = rsp.getString("msg");
                    String code = rsp.getString("code");
                    if (TextUtils.equals(code, "0")) {
                        //本地写入
                        int topFlagStatus = 0;
                        if (topFlag) {
                            topFlagStatus = 1;
                        }
                        // The stored top time and the event's topTime are separate clock reads and
                        // can differ by a few milliseconds.
                        long topTime = System.currentTimeMillis();
                        SnapDBManager.getInstance(SnapApplication.getApplication()).updateRecentTop(targetId, msgType, topFlagStatus, topTime);
                        //发送置顶状态改变的通知
                        UIEvent event = new UIEvent(UIEventType.RecentTopMsg);
                        event.putData("targetUserId", targetId);
                        event.putData("message_type", msgType);
                        event.putData("topFlag", topFlagStatus);
                        event.putData("topTime", System.currentTimeMillis());
                        UIEventManager.getInstance().broadcast(event);
                        callBack.setChatTopSuccess(msg);
                    } else {
                        callBack.setChatTopFailed(msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.setChatTopFailed(ResourcesUtil.getString(R.string.operate_failed));
                }
            }

            @Override
            public void onFailure(Throwable throwable, String rsp) {
                callBack.setChatTopFailed(ResourcesUtil.getString(R.string.operate_failed));
            }
        });
    }

    /**
     * Only the exact string "1" grants permission; null, empty or any other value does not.
     */
    public static boolean haveImPermission(String imPermission) {
        if (TextUtils.equals("1", imPermission)) {
            return true;
        }
        return false;
    }

    public static void registerPush(Context context) {
        NMafStringUtils.equals(Build.MANUFACTURER, "HUAWEI");
    }

    /**
     * Uploads only when both a context and a push token exist.
     */
    public static void registerPush() {
        if (SnapApplication.context != null && !TextUtils.isEmpty(SnapApplication.pushToken)) {
            MessageUtil.registerPush(SnapApplication.context, SnapApplication.pushToken);
        }
    }

    /**
     * Build.MANUFACTURER is matched exactly and case-sensitively to choose the channel tag sent
     * with the token. Any other value is sent as "OTHER".
     */
    public static void registerPush(Context context, String deviceToken) {
        if (NMafStringUtils.equals(Build.MANUFACTURER, "HUAWEI")) {
            SnapSdkMain.uploadDeviceTokenSync(deviceToken, "HUAWEI");
        } else if (NMafStringUtils.equals(Build.MANUFACTURER, "Xiaomi")) {
            SnapSdkMain.uploadDeviceTokenSync(deviceToken, "Xiaomi");
        } else {
            SnapSdkMain.uploadDeviceTokenSync(deviceToken, "OTHER");
        }
    }

    /**
     * Whether the current process is the app's main process.
     */
    private static boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public static String getRealImageUrlFromPath(ReceivedMessageFileBean fileBean) {
        String url = fileBean.getRealPath();

        if (url.startsWith("/")) {
            File file = new File(url);
            if (!file.exists()) {
                fileBean.setRealPath("");
                url = fileBean.getRealPath();
            } else {
                url = ImageDownloader.Scheme.FILE.wrap(url);
            }

        }
        return url;
    }

    /**
     * Null or empty input returns null, not an empty list. A parse exception ends the loop and
     * returns the beans parsed so far.
     */
    public static List<ReceivedMessageBodyBean> getMsgBodyBeanList(ArrayList<MessageVO> messageVOs) {
        List<ReceivedMessageBodyBean> msgBodyBeans = new ArrayList<ReceivedMessageBodyBean>();
        try {
            Gson gson = new Gson();
            if (messageVOs != null && !messageVOs.isEmpty()) {
                for (MessageVO vo : messageVOs) {
                    ReceivedMessageBodyBean bean = gson.fromJson(
                            vo.getBody(), ReceivedMessageBodyBean.class);
                    msgBodyBeans.add(bean);
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msgBodyBeans;
    }

    /**
     * One entry per message in the same order, and the result shares indices with
     * getImageHaveOrigList. Every message needs a file bean, and missing local files come back as
     * "".
     */
    public static List<String> getImageList(List<ReceivedMessageBodyBean> messages) {
        List<String> imageList = new ArrayList<String>();
        for (ReceivedMessageBodyBean msgBodyBean : messages) {
            String url = MessageUtil.getRealImageUrlFromPath(msgBodyBean.getMessage().getFmfb());
            imageList.add(url);
        }

        return imageList;
    }

    /**
     * Holds getHaveOriginal() for each message, at the same index as getImageList.
     */
    public static int[] getImageHaveOrigList(List<ReceivedMessageBodyBean> messages) {
        int[] haveOriginals = new int[messages.size()];
        int i = 0;
        for (ReceivedMessageBodyBean msgBodyBean : messages) {
            haveOriginals[i] = msgBodyBean.getMessage().getFmfb().getHaveOriginal();
            i++;
        }

        return haveOriginals;
    }

    /**
     * Without langJson the stored text is shown unchanged. Otherwise the first matching subtype
     * rebuilds localized text from langJson. A parse error, or fewer than two names where two are
     * read, leaves the stored text.
     */
    public static String getSystemMsgContent(ReceivedMessageBodyBean bodyBean) {
        String currentUserId = UserProfileManager.getInstance().getCurrentUserId();

        if (bodyBean != null && bodyBean.getMessage() != null) {
            String content = bodyBean.getMessage().getMsg();

            String langJson = bodyBean.getMessage().getLangJson();

            if (langJson == null) {
                // langJson为空，则显示原content
                return content;
            }

            // A create message rebuilds its text only for group, teamGroup and groupMeeting chats;
            // other chat types keep the stored text.
            if (isCreateGroupMsg(bodyBean)) {
                String type = bodyBean.getType();
                if (TextUtils.equals("group", type)) {
                    try {
                        JSONArray jsonArray = MyJsonUtils.getJSONArray(new JSONObject(langJson), "userNameList");
                        List<String> list = MyJsonUtils.toStringList(jsonArray);
                        String memberMention = NMafStringUtils.mergeStr(list, ",", "");
                        if (TextUtils.equals(currentUserId, bodyBean.getCreatorId())) {
                            content = String.format(ResourcesUtil.getString(R.string.sys_add_group_message1), memberMention);
                        } else {
                            content = String.format(ResourcesUtil.getString(R.string.sys_add_group_message2), memberMention);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (TextUtils.equals("teamGroup", type)
                        || TextUtils.equals("groupMeeting", type)) {
                    String groupName;
                    if (TextUtils.isEmpty(bodyBean.getDiscussionGroupName())) {
                        groupName = bodyBean.getName();
                    } else {
                        groupName = bodyBean.getDiscussionGroupName();
                    }
                    if (TextUtils.equals(currentUserId, bodyBean.getCreatorId())) {
                        content = String.format(ResourcesUtil.getString(R.string.sys_add_team_group_message1), groupName);
                    } else {
                        content = String.format(ResourcesUtil.getString(R.string.sys_add_team_group_message2), groupName);
                    }
                }
            } else if (isGroupAddMemMsg(bodyBean)) {
                try {
                    JSONObject jsonObject = new JSONObject(langJson);
                    JSONArray jsonArray = MyJsonUtils.getJSONArray(jsonObject, "userNameList");
                    String inviter = MyJsonUtils.getString(jsonObject, "userName");
                    List<String> list = MyJsonUtils.toStringList(jsonArray);
                    String memberMention = NMafStringUtils.mergeStr(list, ",", "");
                    content = String.format(ResourcesUtil.getString(R.string.sys_group_add_member_message), inviter, memberMention);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (isGroupInviteMemMsg(bodyBean)) {
                try {
                    JSONArray jsonArray = MyJsonUtils.getJSONArray(new JSONObject(langJson), "userNameList");
                    List<String> list = MyJsonUtils.toStringList(jsonArray);
                    String invited_members = NMafStringUtils.mergeStr(list, ",", "");
                    content = String.format(ResourcesUtil.getString(R.string.sys_group_add_member_message2), invited_members);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (isEditGroupNameMsg(bodyBean)) {
                try {
                    JSONObject jsonObject = new JSONObject(langJson);
                    JSONArray jsonArray = MyJsonUtils.getJSONArray(jsonObject, "groupNameList");
                    String editor = MyJsonUtils.getString(jsonObject, "userName");
                    List<String> groupNameList = MyJsonUtils.toStringList(jsonArray);
                    content = String.format(ResourcesUtil.getString(R.string.sys_edit_group_name_message), editor, groupNameList.get(0), groupNameList.get(1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (isQuitGroupMsg(bodyBean)) {
                try {
                    JSONObject jsonObject = new JSONObject(langJson);
                    String quiter = MyJsonUtils.getString(jsonObject, "userName");
                    content = String.format(ResourcesUtil.getString(R.string.sys_quit_group_message), quiter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (isDissolveGroupMsg(bodyBean)) {
                try {
                    JSONObject jsonObject = new JSONObject(langJson);
                    String dissolver = MyJsonUtils.getString(jsonObject, "userName");
                    content = String.format(ResourcesUtil.getString(R.string.sys_dissolve_group_message), dissolver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (isTransferGroupMsg(bodyBean)) {
                try {
                    JSONArray jsonArray = MyJsonUtils.getJSONArray(new JSONObject(langJson), "userNameList");
                    List<String> nameList = MyJsonUtils.toStringList(jsonArray);
                    content = String.format(ResourcesUtil.getString(R.string.sys_transfer_group_message), nameList.get(0), nameList.get(1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (isUploadFileMsg(bodyBean)) {
                try {
                    JSONObject jsonObject = new JSONObject(langJson);
                    String uploader = MyJsonUtils.getString(jsonObject, "userName");
                    String fileName = MyJsonUtils.getString(jsonObject, "fileName");
                    content = String.format(ResourcesUtil.getString(R.string.sys_transfer_upload_file), uploader, fileName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (isGroupTaskSysMsg(bodyBean)) {
                try {
                    JSONObject jsonObject = new JSONObject(langJson);
                    String container = MyJsonUtils.getString(jsonObject, "userName");
                    content = String.format(ResourcesUtil.getString(R.string.task_group_sys_msg), container);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (isRecallMessage(bodyBean)) {
                try {
                    JSONObject jsonObject = new JSONObject(langJson);
                    String recallUserId = MyJsonUtils.getString(jsonObject, "userId");
                    String recallUserName = MyJsonUtils.getString(jsonObject, "userName");
                    if (TextUtils.equals(recallUserId, currentUserId)) {
                        content = ResourcesUtil.getString(R.string.sys_recall_message_you);
                    } else {
                        content = String.format(ResourcesUtil.getString(R.string.sys_recall_message_others), recallUserName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return content;
        }

        return "";
    }

    /**
     * The file origin field is checked first. The checks for friend accept, meeting, discussion,
     * task and url are only reached when a file bean exists and its origin matched none above. A
     * missing file bean returns the raw text.
     */
    public static String getRecentShowMsg (ReceivedMessageBodyBean bodyBean) {
        String showMsgContent = MessageUtil.getMsgContent(bodyBean);
        if (bodyBean != null && bodyBean.getMessage() != null) {
            //多媒体类型消息展示内容过滤，
            ReceivedMessageFileBean fileBean = bodyBean.getMessage().getFmfb();
            if (fileBean == null) {
                return showMsgContent;
            }
            String msgUrlType = fileBean.getFrom();
            if (TextUtils.equals(msgUrlType, "image")) {
                showMsgContent = ResourcesUtil.getString(R.string.msg_body_image);
            } else if (TextUtils.equals(msgUrlType, "file")) {
                showMsgContent = ResourcesUtil.getString(R.string.msg_body_voice);
            } else if (TextUtils.equals(msgUrlType, "CloudFile")) {
                showMsgContent = ResourcesUtil.getString(R.string.msg_body_file);
            } else if (TextUtils.equals(msgUrlType, "folder")) {
                showMsgContent = ResourcesUtil.getString(R.string.msg_body_share_dir);
            } else if (TextUtils.equals(msgUrlType, "location")) {
                showMsgContent = ResourcesUtil.getString(R.string.msg_body_location);
            } else if (TextUtils.equals(msgUrlType, "video")) {
                showMsgContent = ResourcesUtil.getString(R.string.msg_body_video);
            } else if (TextUtils.equals(msgUrlType, "contact")) {
                showMsgContent = ResourcesUtil.getString(R.string.msg_body_card);
            } else if (TextUtils.equals(msgUrlType, "GroupQRCard")) {
                showMsgContent = ResourcesUtil.getString(R.string.msg_body_group_card);
            } else if (TextUtils.equals(msgUrlType, "public_account_article")) {
                showMsgContent = ResourcesUtil.getString(R.string.msg_body_official_account_article);
            } else if (TextUtils.equals(msgUrlType, "public_account")) {
                showMsgContent = ResourcesUtil.getString(R.string.msg_body_official_card_recommend);
            } else if (MessageUtil.isFriendAcceptMessage(bodyBean)) {
                showMsgContent = ResourcesUtil.getString(R.string.friend_welcome_msg);
            } else if ("meeting".equals(bodyBean.getMessage().getType())) {
                showMsgContent = MessageUtil.getMeetingTitleMsg(bodyBean);
            } else if ("discussion".equals(bodyBean.getMessage().getType())) {
                showMsgContent = MessageUtil.getDiscussionTitleMsg(bodyBean);
            } else if (MessageUtil.isTaskMsg(bodyBean)) {
                showMsgContent = MessageUtil.getTaskNoticeMsg(bodyBean);
            } else if ("url".equals(bodyBean.getMessage().getType())) {
                ReceivedMessageMsgJsonBean msgJsonBean = bodyBean.getMessage().getMsgJson();
                if (msgJsonBean != null) {
                    showMsgContent = ResourcesUtil.getString(R.string.msg_web_url) + msgJsonBean.title;
                }
            }
        }
        return showMsgContent;
    }

    /**
     * A null subtype returns the raw text. A contact with langJson uses "userName" when present,
     * otherwise the first two names of "userNameList". Unknown subtypes and exceptions return "".
     */
    public static String getAIReminderMsg(ReceivedMessageBodyBean bodyBean) {
        if (bodyBean == null || bodyBean.getMessage() == null || !MessageUtil.isAIMessage(bodyBean)) {
            return "";
        }

        try {
            String type = bodyBean.getMessage().getSubType();
            if (type == null) {
                return bodyBean.getMessage().getMsg();
            }
            if ("file".equals(type)) {
                return ResourcesUtil.getString(R.string.ai_file_message);
            } else if ("contact".equals(type)) {
                String langJson = bodyBean.getMessage().getLangJson();
                if (TextUtils.isEmpty(langJson)) {
                    if (bodyBean.getMessage().getMsg().contains(ResourcesUtil.getString(R.string.ai_key_word_expert))) {
                        return ResourcesUtil.getString(R.string.ai_contacts_expert);
                    } else {
                        return ResourcesUtil.getString(R.string.ai_contacts_message);
                    }
                } else {
                    JSONObject jsonObject = new JSONObject(langJson);
                    if (jsonObject.has("userName")) {
                        String name = MyJsonUtils.getString(jsonObject, "userName");
                        return String.format(ResourcesUtil.getString(R.string.ai_contacts_message2), name);
                    } else {
                        List<String> nameList = MyJsonUtils.toStringList(MyJsonUtils.getJSONArray(jsonObject, "userNameList"));
                        return String.format(ResourcesUtil.getString(R.string.ai_contacts_message3), nameList.get(0),
                                nameList.get(1));
                    }
                }
            } else if ("contacts".equals(type)) {
                if (bodyBean.getMessage().getMsg().contains(ResourcesUtil.getString(R.string.ai_key_word_expert))) {
                    return ResourcesUtil.getString(R.string.ai_contacts_expert);
                } else {
                    return ResourcesUtil.getString(R.string.ai_contacts_message);
                }
            } else if ("microapp".equals(type)) {
                return ResourcesUtil.getString(R.string.ai_microapp_message);
            } else if ("OhwyaaArticle".equals(type) || "OhwyaaArticles".equals(type)) {
                return ResourcesUtil.getString(R.string.ai_article_message);
            } else if ("group".equals(type) || "groups".equals(type)) {
                return ResourcesUtil.getString(R.string.ai_group_message);
            } else if ("multiple".equals(type)) {
                return ResourcesUtil.getString(R.string.ai_multi_type_message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Only "contacts" has a description; "num" defaults to 0 when absent.
     */
    public static String getAIDescMsg(ReceivedMessageBodyBean bodyBean) {
        if (bodyBean == null || bodyBean.getMessage() == null || !MessageUtil.isAIMessage(bodyBean)) {
            return "";
        }

        String type = bodyBean.getMessage().getSubType();
        if (type == null) {
            return bodyBean.getMessage().getFmfb() != null ? bodyBean.getMessage().getFmfb().getName() : "";
        }

        if ("contacts".equals(type)) {
            try {
                String langJson = bodyBean.getMessage().getLangJson();
                JSONObject jsonObject = new JSONObject(langJson);
                int num = MyJsonUtils.getInt(jsonObject, "num", 0);
                String name = MyJsonUtils.getString(jsonObject, "userName");
                if (bodyBean.getMessage().getMsg().contains(ResourcesUtil.getString(R.string.ai_key_word_expert))) {
                    return String.format(ResourcesUtil.getString(R.string.ai_contacts_message5), num, name);
                } else {
                    return String.format(ResourcesUtil.getString(R.string.ai_contacts_message4), num, name);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Without langJson the operation and user name come from msgJson. With langJson the subtype
     * decides, and a parse failure still formats the text, with an empty user name.
     */
    public static String getMeetingTitleMsg(ReceivedMessageBodyBean bodyBean) {
        if (bodyBean == null || bodyBean.getMessage() == null) {
            return "";
        }
        if (!"meeting".equals(bodyBean.getMessage().getType())) {
            return "";
        }

        String type = bodyBean.getMessage().getSubType();
        String langJson = bodyBean.getMessage().getLangJson();
        String userName = "";

        try {
            if (langJson == null) {
                ReceivedMessageMsgJsonBean meetingMsg = bodyBean.getMessage().getMsgJson();

                if (meetingMsg != null) {
                    String operation = meetingMsg.operation;
                    userName = meetingMsg.userName;

                    if (TextUtils.equals("create", operation)) {
                        return String.format(ResourcesUtil.getString(R.string.msg_meeting_create), userName);
                    } else if (TextUtils.equals("update", operation)) {
                        return String.format(ResourcesUtil.getString(R.string.msg_meeting_update), userName);
                    } else if (TextUtils.equals("cancel", operation)) {
                        return String.format(ResourcesUtil.getString(R.string.msg_meeting_cancel), userName);
                    }
                }

                return "";
            }

            JSONObject object = new JSONObject(langJson);
            userName = MyJsonUtils.getString(object, "userName");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.equals("create", type)) {
            return String.format(ResourcesUtil.getString(R.string.msg_meeting_create), userName);
        } else if (TextUtils.equals("update", type)) {
            return String.format(ResourcesUtil.getString(R.string.msg_meeting_update), userName);
        } else if (TextUtils.equals("cancel", type)) {
            return String.format(ResourcesUtil.getString(R.string.msg_meeting_cancel), userName);
        }

        return "";
    }

    /**
     * Without langJson the theme comes from msgJson. With langJson, "themeIsNull" equal to "1"
     * shows a placeholder. Any error returns "".
     */
    public static String getMeetingTheme(ReceivedMessageBodyBean bean) {
        if (bean == null || bean.getMessage() == null) {
            return "";
        }
        if (!"meeting".equals(bean.getMessage().getType())) {
            return "";
        }

        String langJson = bean.getMessage().getLangJson();

        if (langJson == null) {
            ReceivedMessageMsgJsonBean meetingMsg = bean.getMessage().getMsgJson();
            return meetingMsg != null ? meetingMsg.theme : "";
        }

        String title = "";
        try {
            JSONObject jsonObject = new JSONObject(langJson);
            String nullTheme = MyJsonUtils.getString(jsonObject, "themeIsNull");
            if (TextUtils.equals("1", nullTheme)) {//主题为空时
                title = ResourcesUtil.getString(R.string.chat_meet_no_title);
            } else {
                ReceivedMessageMsgJsonBean msgJsonBean = bean.getMessage().getMsgJson();
                title = msgJsonBean.theme;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return title;
    }

    /**
     * Without langJson the create text is shown with the sender name whatever the subtype. With
     * langJson only "create" produces text.
     */
    public static String getDiscussionTitleMsg(ReceivedMessageBodyBean bodyBean) {
        if (null == bodyBean || null == bodyBean.getMessage()) {
            return "";
        }
        if (!"discussion".equals(bodyBean.getMessage().getType())) {
            return "";
        }

        String type = bodyBean.getMessage().getSubType();
        String langJson = bodyBean.getMessage().getLangJson();
        String userName = "";

        if (langJson == null) {
            return String.format(ResourcesUtil.getString(R.string.msg_discussion_create), bodyBean.getSenderName());
        }

        try {
            JSONObject object = new JSONObject(langJson);
            userName = MyJsonUtils.getString(object, "userName");//从langjson中拿到userName
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.equals("create", type)) {
            return String.format(ResourcesUtil.getString(R.string.msg_discussion_create), userName);
        }

        return "";
    }

    /**
     * A null subtype returns the raw text. "create" reads the first two names from "userNameList".
     * Unknown subtypes and parse errors return "".
     */
    public static String getTaskNoticeMsg(ReceivedMessageBodyBean bodyBean) {
        if (bodyBean == null || bodyBean.getMessage() == null) {
            return "";
        }
        if (!MessageUtil.isTaskMsg(bodyBean)) {
            return "";
        }

        try {
            String type = bodyBean.getMessage().getSubType();
            if (type == null) {
                return bodyBean.getMessage().getMsg();
            }
            String langJson = bodyBean.getMessage().getLangJson();
            JSONObject jsonObject = new JSONObject(langJson);
            if ("create".equals(type)) {
                List<String> nameList = MyJsonUtils.toStringList(MyJsonUtils.getJSONArray(jsonObject, "userNameList"));
                return String.format(ResourcesUtil.getString(R.string.task_msg_notice_create), nameList.get(0), nameList.get(1));
            } else if ("update".equals(type)) {
                String userName = MyJsonUtils.getString(jsonObject, "userName");
                return String.format(ResourcesUtil.getString(R.string.task_msg_notice_update), userName);
            } else if ("comment".equals(type)) {
                String userName = MyJsonUtils.getString(jsonObject, "userName");
                return String.format(ResourcesUtil.getString(R.string.task_msg_notice_comment), userName);
            } else if ("remind".equals(type)) {
                String userName = MyJsonUtils.getString(jsonObject, "userName");
                return String.format(ResourcesUtil.getString(R.string.task_msg_notice_remind), userName);
            } else if ("done".equals(type)) {
                String userName = MyJsonUtils.getString(jsonObject, "userName");
                return String.format(ResourcesUtil.getString(R.string.task_msg_notice_done), userName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Skill-liked micro app messages get fixed content; other micro app messages keep their text.
     */
    public static String getMicroContentMsg(ReceivedMessageBodyBean bodyBean) {
        if (bodyBean == null || bodyBean.getMessage() == null) {
            return "";
        }
        if (!MessageUtil.isMicroAppMessage(bodyBean)) {
            return "";
        }

        String content = "";
        try {
            content = bodyBean.getMessage().getMsg();
            if (isSkillLikedMsg(bodyBean)) {
                content = ResourcesUtil.getString(R.string.skill_liked_msg_content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return content;
    }

    /**
     * Skill-liked titles are formatted with the liker's name from langJson; if parsing fails, the
     * message title is kept.
     */
    public static String getMicroTitleMsg(ReceivedMessageBodyBean bodyBean) {
        if (bodyBean == null || bodyBean.getMessage() == null) {
            return "";
        }
        if (!MessageUtil.isMicroAppMessage(bodyBean)) {
            return "";
        }

        String content = "";
        try {
            content = bodyBean.getMessage().getTitle();
            if (isSkillLikedMsg(bodyBean)) {
                String langJson = bodyBean.getMessage().getLangJson();
                String userName = MyJsonUtils.getString(new JSONObject(langJson), "userName");
                content = String.format(ResourcesUtil.getString(R.string.skill_liked_msg_title), userName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return content;
    }

    /**
     * Rebuilds a list entry from a stored recent row. The stored message body must parse to a
     * non-null bean, since its text is set right away. Sender is copied from userId so the
     * sender-based is*Msg checks below recognise built-in senders.
     */
    public static ReceivedMessageBodyBean makeMessageBodyBean(RecentChatVO vo) {
        ReceivedMessageBodyBean bodyBean = new ReceivedMessageBodyBean();

        bodyBean.setUserId(vo.getTargetId());
        bodyBean.setName(vo.getTargetName());
        bodyBean.setMessage(MyJsonUtils.fromJson(vo.getMsgBaseBody(),
                ReceivedMessageBaseBean.class));
        bodyBean.getMessage().setMsg(vo.getMessage());
        bodyBean.setTime(vo.getTime());
        bodyBean.setType(vo.getMsgType());
        bodyBean.setLabel(vo.getLabel());
        bodyBean.setLabelColor(vo.getLabelColor());
        bodyBean.setNewMsgCtr(vo.getNewMsgCount());
        bodyBean.setDiscussionGroupId(vo.getDiscussionGroupId());
        bodyBean.setCreatorId(vo.getCreatorId());
        bodyBean.setDept(vo.getDept());
        bodyBean.setLocalMsgStatus(vo.getLocalSendState());
        bodyBean.setSender(bodyBean.getUserId());
        bodyBean.setSenderName(bodyBean.getName());
        bodyBean.setAvatar(vo.getAvatar());

        // built-in senders use a local drawable id as avatar
        if (isSystemWorkMsg(bodyBean)) {
            bodyBean.setAvatar("2131232683");
            bodyBean.setSenderName(ResourcesUtil.getString(R.string.tab_work));
            bodyBean.setName(ResourcesUtil.getString(R.string.tab_work));
        } else if (isMeetingMsg(bodyBean)) {
            bodyBean.setAvatar("2131232615");
            bodyBean.setSenderName(ResourcesUtil.getString(R.string.msg_meeting_name));
            bodyBean.setName(ResourcesUtil.getString(R.string.msg_meeting_name));
        } else if (isMailMsg(bodyBean)) {
            bodyBean.setAvatar("2131232611");
            bodyBean.setSenderName(ResourcesUtil.getString(R.string.msg_mail_name));
            bodyBean.setName(ResourcesUtil.getString(R.string.msg_mail_name));
        } else if (isTaskMsg(bodyBean)) {
            bodyBean.setAvatar("2131232666");
            bodyBean.setSenderName(ResourcesUtil.getString(R.string.msg_task_name));
            bodyBean.setName(ResourcesUtil.getString(R.string.msg_task_name));
        } else if (isSkillLikedMsg(bodyBean)) {
            bodyBean.setSenderName(ResourcesUtil.getString(R.string.skill_liked_name));
            bodyBean.setName(ResourcesUtil.getString(R.string.skill_liked_name));
        } else if (TextUtils.equals("public_account", bodyBean.getType())) {
            bodyBean.setAvatar("2131231240");
            bodyBean.setSenderName(SnapApplication.getApplication()
                    .getResources().getString(R.string.official_accounts_dynamic));
            bodyBean.setName(SnapApplication.getApplication().getResources()
                    .getString(R.string.official_accounts_dynamic));
        } else {
            // An at-me entry gets a mention list holding only the current user, and its sender
            // name is replaced by the row's at-me text.
            if (vo.isShowAtMe()) {
                bodyBean.setReferUserIdList(Arrays.asList(UserProfileManager.getInstance().getCurrentUserId()));
                bodyBean.setSenderName(vo.getRecentAtMeInfos());
            }
            // Security entries take their unread count from the database, not from the row.
            if (NMafStringUtils.equals(bodyBean.getType(), "security")) {
                MessageUtil.updateSecurityUnReadCount(bodyBean);
            }
        }

         /* 置顶会话另外设置 */
        bodyBean.setTopTime(vo.getTopTime());
        bodyBean.setTopFlag(vo.getTopFlag());
        bodyBean.setDraft(vo.getDraft());
        bodyBean.setDraftTime(vo.getDraftTime());

        // Row values overwrite the subtype and langJson parsed from the stored body, after every
        // branch above.
        bodyBean.getMessage().setSubType(vo.getSubType());
        bodyBean.getMessage().setLangJson(vo.getLangJson());

        return bodyBean;
    }

    /**
     * Type "3" opens a team group and "1" or "group" a plain group; teamGroup is rewritten so the
     * globals hold the name used by isCurrentChat. The globals are set before the activity starts,
     * so messages arriving for this group already count as read. When not a member, the apply
     * screen gets the type unchanged.
     */
    public static void gotoGroup(Context context, boolean isInGroup, String discussionGroupId, String type, String groupName, String creatorId, String avatar) {
        if (isInGroup) {
            Intent intent = new Intent();
            if (TextUtils.equals(type, "3")) {
                intent.setClass(SnapApplication.context, TalkGroupChatActivity.class);
                intent.putExtra("team_group_flag", true);
                intent.putExtra("team_group_avatar", avatar);
                type = "teamGroup";
            } else if (TextUtils.equals(type, "groupMeeting")) {
                intent.setClass(SnapApplication.context, MeetingGroupChatActivity.class);
                intent.putExtra("team_group_avatar", avatar);
                type = "groupMeeting";
            } else if (TextUtils.equals(type, "1") || TextUtils.equals(type, "group")) {
                intent.setClass(SnapApplication.context, TalkGroupChatActivity.class);
                intent.putExtra("team_group_flag", false);
                intent.putExtra("team_group_avatar", avatar);
                type = "group";
            }

            intent.putExtra("discussionGroupId", discussionGroupId);
            intent.putExtra("name", groupName);
            intent.putExtra("creatorId", creatorId);

            ImHelper.CURRENT_CHAT_USERID = discussionGroupId;
            ImHelper.CURRENT_CHAT_TYPE = type;

            context.startActivity(intent);
        } else {
            Intent intent = new Intent(SnapApplication.context, ApplyGroupActivity.class);
            intent.putExtra("groupId", discussionGroupId);
            intent.putExtra("GROUP_TYPE", type);
            intent.putExtra("groupName", groupName);
            context.startActivity(intent);
        }
    }

    /**
     * Converts each bean to a recent row, storing the full message as JSON so makeMessageBodyBean
     * can rebuild it. Every bean needs a non-null message.
     */
    public static List<RecentChatVO> getRecentList(List<ReceivedMessageBodyBean> recentChatList) {
        List<RecentChatVO> recentChatVOs = new ArrayList<RecentChatVO>();

        for (ReceivedMessageBodyBean msgBodyBean : recentChatList) {

            RecentChatVO recentChatVO = new RecentChatVO(msgBodyBean.getUserId(),
                    msgBodyBean.getName(), msgBodyBean.getMessage().getMsg(), msgBodyBean.getMessage().getSubType(), msgBodyBean.getMessage().getLangJson(),
                    msgBodyBean.getChatTime(), msgBodyBean.getType(),
                    msgBodyBean.getNewMsgCtr(), msgBodyBean.getDiscussionGroupId(),
                    msgBodyBean.getDept(), msgBodyBean.getCreatorId(), 0,
                    msgBodyBean.getAvatar(),
                    MyJsonUtils.toJsonStr(msgBodyBean.getMessage()),
                    msgBodyBean.getLabel(), msgBodyBean.getLabelColor());
            recentChatVO.setTopTime(msgBodyBean.getTopTime());
            recentChatVO.setLabel(msgBodyBean.getLabel());
            recentChatVO.setLabelColor(msgBodyBean.getLabelColor());
            recentChatVO.setTopFlag(msgBodyBean.getTopFlag());
            recentChatVO.setMsgUrlType(msgBodyBean.getMessage().getType());
            recentChatVOs.add(recentChatVO);
        }
        return recentChatVOs;
    }

    // ----------------------------------system message sender userid------------------------------------
    public static String getAnnouncementMsgSenderUserId() {
        return "announcement";
    }

    public static String getFriendMsgSenderUserId() {
        return "friend";
    }

    public static String getMailMsgSenderUserId() {
        return "mail";
    }

    public static String getMeetingMsgSenderUserId() {
        return "meeting";
    }

    public static String getOfficalAccountsDynamicMsgUserId() {
        return "public_account";
    }

    public static String getOhywwaMsgSenderUserId() {
        return "ohwyaa";
    }

    public static String getSystemWorkMsgSenderUserId() {
        return "work";
    }

    public static String getTaskMsgSenderUserId() {
        return "task";
    }

    public static String getToDoMsgSenderUserId() {
        return "toDo";
    }

    /**
     * Callers should not assume setChatTopStart precedes setChatTopFailed; the offline path skips
     * it.
     */
    public interface SetChatTopCallBack {
        void setChatTopStart();

        void setChatTopSuccess(String successMsg);

        void setChatTopFailed(String errMsg);

    }

}
