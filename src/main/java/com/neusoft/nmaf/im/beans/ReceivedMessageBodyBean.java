/*
 * Single serializable body type for received websocket payloads: chat messages, conversations and
 * groups. A list payload is nested in datas as further instances of this class. The six-argument
 * constructor builds an outgoing message locally, taking the sender's name from the current user
 * and storing the text and optional file in the nested message bean. Instances sort by time, with
 * a missing time counted as 0, and are equal when their ids match, so ordering and equality look
 * at different fields. Helper methods format the time and check whether the current user is
 * mentioned.
 */
package com.neusoft.nmaf.im.beans;

import com.neusoft.nmaf.im.UserProfileManager;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 收到的 websocket 消息体（单条消息、会话或群组信息，列表时放在 datas 中）
 */
public class ReceivedMessageBodyBean implements Serializable, Comparable<ReceivedMessageBodyBean> {

    /**
     * Fixed so serialized instances stay readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The only field that equals and hashCode look at.
     */
    private String id;
    private String type;
    private String sender;
    private String senderName;
    private String senderAvatar;
    private String recipient;
    private String recipientName;
    private String avatar;
    private String name;
    private String userId;
    private String creatorId;
    private String dept;
    private String discussionGroupId;
    private String discussionGroupName;
    private String label;
    private String labelColor;
    private String code;
    /**
     * Top-level text field, separate from the text held in message; the local-message constructor
     * fills only the latter.
     */
    private String msg;
    private String value;
    private String state;
    private String contactId;
    private String imPermit;
    private String pos;
    private String conferenceType;
    private String teleconfrenceId;
    private String videoConferenceUri;
    private String members;
    private String members4VideoId;
    private String membersNames;
    private String strMsg;
    private String draft;
    /**
     * Boxed and nullable: when it is null, getStrTime returns an empty string and compareTo uses
     * 0.
     */
    private Long time;
    /**
     * Unlike time, a primitive that defaults to 0.
     */
    private long chatTime;
    private long topTime;
    private long draftTime;
    private int count;
    private int companyCount;
    private int onlineCount;
    private int unreadCount;
    private int unreadGroupCount;
    private int localMsgStatus;
    private int msgCount;
    private int readState;
    private int topFlag;
    /**
     * Boxed, so null when not set.
     */
    private Integer messageType;
    /**
     * Starts at 0 rather than null.
     */
    private Integer newMsgCtr = 0;
    /**
     * Boxed and null when not set.
     */
    private Integer online;
    private boolean securityFlag;
    private boolean starFlag;
    private boolean longClick;
    /**
     * Created eagerly, so getMessage is non-null unless setMessage(null) is called.
     */
    private ReceivedMessageBaseBean message = new ReceivedMessageBaseBean();
    /**
     * Null until setDatas is called; holds the nested items when the payload is a list.
     */
    private List<ReceivedMessageBodyBean> datas;
    /**
     * These three lists start empty and have no setters here; their getters return the live lists,
     * so changes made by callers show up in the bean.
     */
    private List<ReceivedMessageDeptBean> depts = new ArrayList<ReceivedMessageDeptBean>();
    private List<String> userIdList = new ArrayList<String>();
    private List<String> starUserIds = new ArrayList<String>();
    /**
     * Null by default; isAtMe treats null as no mentions.
     */
    private List<String> referUserIdList;

    public ReceivedMessageBodyBean() {
    }

    /** 本地创建的待发送消息（发送人是当前用户，带上其姓名） */
    public ReceivedMessageBodyBean(String id, String sender, String recipient, long time, String msg, ReceivedMessageFileBean file) {
        this.id = id;
        this.sender = sender;
        // Takes the current user's name whatever sender id is passed.
        this.senderName = UserProfileManager.getInstance().getCurrentUserInfo().getUserName();
        this.recipient = recipient;
        // Autoboxed into the nullable time, so a message built here starts with a non-null time.
        this.time = time;
        // The text goes into the nested message bean, not into the top-level msg field.
        message.setMsg(msg);
        // A null file leaves the message bean's file unset.
        if (file != null) {
            message.setFmfb(file);
        }
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getChatTime() {
        return chatTime;
    }

    public String getCode() {
        return code;
    }

    public String getConferenceType() {
        return conferenceType;
    }

    public String getContactId() {
        return contactId;
    }

    public int getCount() {
        return count;
    }

    public String getCreatorId() {
        return creatorId;
    }

    /**
     * Returns null unless setDatas was called with a list.
     */
    public List<ReceivedMessageBodyBean> getDatas() {
        return datas;
    }

    public String getDept() {
        return dept;
    }

    public List<ReceivedMessageDeptBean> getDepts() {
        return depts;
    }

    public String getDiscussionGroupId() {
        return discussionGroupId;
    }

    public String getDiscussionGroupName() {
        return discussionGroupName;
    }

    public String getId() {
        return id;
    }

    public String getImPermit() {
        return imPermit;
    }

    public String getLabel() {
        return label;
    }

    public String getLabelColor() {
        return labelColor;
    }

    public int getLocalMsgStatus() {
        return localMsgStatus;
    }

    public ReceivedMessageBaseBean getMessage() {
        // Returns the nested bean itself, so changes to it apply to this message.
        return message;
    }

    public Integer getMessageType() {
        return messageType;
    }

    public int getMsgCount() {
        return msgCount;
    }

    public String getName() {
        return name;
    }

    /**
     * 0 unless changed; null only after setNewMsgCtr(null).
     */
    public Integer getNewMsgCtr() {
        return newMsgCtr;
    }

    public Integer getOnline() {
        return online;
    }

    public String getPos() {
        return pos;
    }

    public int getReadState() {
        return readState;
    }

    public String getRecipient() {
        return recipient;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public List<String> getReferUserIdList() {
        return referUserIdList;
    }

    public boolean getSecurityFlag() {
        return securityFlag;
    }

    public String getSender() {
        return sender;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public String getSenderName() {
        return senderName;
    }

    public boolean getStarFlag() {
        return starFlag;
    }

    public List<String> getStarUserIds() {
        return starUserIds;
    }

    public String getState() {
        return state;
    }

    public String getStrMsg() {
        return strMsg;
    }

    public String getTeleconfrenceId() {
        return teleconfrenceId;
    }

    /**
     * May return null; see the time field.
     */
    public Long getTime() {
        return time;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public long getTopTime() {
        return topTime;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public List<String> getUserIdList() {
        return userIdList;
    }

    public String getValue() {
        return value;
    }

    public boolean isLongClick() {
        return longClick;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChatTime(long chatTime) {
        this.chatTime = chatTime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCompanyCount(int companyCount) {
        this.companyCount = companyCount;
    }

    public void setConferenceType(String conferenceType) {
        this.conferenceType = conferenceType;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setDatas(List<ReceivedMessageBodyBean> datas) {
        this.datas = datas;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public void setDiscussionGroupId(String discussionGroupId) {
        this.discussionGroupId = discussionGroupId;
    }

    public void setDiscussionGroupName(String discussionGroupName) {
        this.discussionGroupName = discussionGroupName;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public void setDraftTime(long draftTime) {
        this.draftTime = draftTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImPermit(String imPermit) {
        this.imPermit = imPermit;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLabelColor(String labelColor) {
        this.labelColor = labelColor;
    }

    public void setLocalMsgStatus(int localMsgStatus) {
        this.localMsgStatus = localMsgStatus;
    }

    public void setLongClick(boolean longClick) {
        this.longClick = longClick;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public void setMembers4VideoId(String members4VideoId) {
        this.members4VideoId = members4VideoId;
    }

    public void setMembersNames(String membersNames) {
        this.membersNames = membersNames;
    }

    /**
     * Replaces the eagerly created message bean; passing null makes getMessage return null.
     */
    public void setMessage(ReceivedMessageBaseBean message) {
        this.message = message;
    }

    public void setMessageType(Integer messageType) {
        this.messageType = messageType;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewMsgCtr(Integer newMsgCtr) {
        this.newMsgCtr = newMsgCtr;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    /**
     * Stores the given list itself; null is allowed, and isAtMe reads it as no mentions.
     */
    public void setReferUserIdList(List<String> referUserIdList) {
        this.referUserIdList = referUserIdList;
    }

    public void setSecurityFlag(boolean securityFlag) {
        this.securityFlag = securityFlag;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public void setStarFlag(boolean starFlag) {
        this.starFlag = starFlag;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStrMsg(String strMsg) {
        this.strMsg = strMsg;
    }

    public void setTeleconfrenceId(String teleconfrenceId) {
        this.teleconfrenceId = teleconfrenceId;
    }

    /**
     * Accepts null, which both getStrTime and compareTo handle.
     */
    public void setTime(Long time) {
        this.time = time;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setUnreadGroupCount(int unreadGroupCount) {
        this.unreadGroupCount = unreadGroupCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setVideoConferenceUri(String videoConferenceUri) {
        this.videoConferenceUri = videoConferenceUri;
    }

    /** 消息时间的显示文本 */
    public String getStrTime() {
        // Formats as yyyy-MM-dd HH:mm in the device time zone. A new formatter is made on each
        // call, so no SimpleDateFormat instance is shared between threads, since that class is not
        // thread-safe.
        return time == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(time));
    }

    /** @ 成员中是否有当前用户 */
    public boolean isAtMe() {
        // Looks up the current user's id in the mention list with equals; a null list gives false.
        return referUserIdList != null && referUserIdList.contains(UserProfileManager.getInstance().getCurrentUserId());
    }

    /** 按时间先后排序 */
    @Override
    public int compareTo(ReceivedMessageBodyBean o) {
        // A null time counts as 0, so such messages sort before any message with a positive time.
        long t1 = time == null ? 0 : time;
        long t2 = o.time == null ? 0 : o.time;
        // Compares the values instead of subtracting them, so times far apart cannot overflow the
        // int result; e.g. 5 vs 9 gives -1 and 9 vs 9 gives 0.
        return t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
    }

    /** 同一 id 视为同一条消息 */
    @Override
    public boolean equals(Object o) {
        // An object is equal to itself even when its id is null.
        if (this == o) {
            return true;
        }
        // A null id never matches another object, so beans without an id are equal only to
        // themselves.
        return o instanceof ReceivedMessageBodyBean && id != null && id.equals(((ReceivedMessageBodyBean) o).id);
    }

    @Override
    public int hashCode() {
        // Null ids hash to 0, which stays consistent with equals comparing ids only.
        return id == null ? 0 : id.hashCode();
    }
}
