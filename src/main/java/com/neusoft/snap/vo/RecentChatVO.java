/*
 * Holds one row of the recent-chat list: the peer or group, the last message and its display
 * forms, unread count, pin, draft, label and at-mention data. A row is filled through one of two
 * constructors or field by field through setters. Identity is narrower than the data, because
 * equals and hashCode look only at targetId and msgType. Two rows for the same peer and message
 * type therefore count as one in sets, maps and list lookups, even when their times or counts
 * differ.
 */
package com.neusoft.snap.vo;

import android.text.TextUtils;

import com.neusoft.nmaf.utils.NMafStringUtils;

public class RecentChatVO {
    /**
     * Boxed so it can stay null; the shorter constructor never sets it, so rows built that way
     * have no id until setId is called.
     */
    private Long id;        // 消息编号
    private String targetId;   // 对方id
    private String targetName; // 对方名字
    private String message;    // 消息
    private String subType;  //消息子业务类型
    private String langJson;  //多语言json
    private long time;        // 时间
    private String msgType;   // 消息类型
    private int newMsgCount;  // 新消息数量
    private int online;       // 是否在线
    private String discussionGroupId;  // 群聊id
    private String dept; //部门
    private String pos; //职位
    private String creatorId; //创建人
    private int localSendState; //本地发送状态
    /**
     * Starts as an empty string, but the full constructor overwrites it with whatever is passed,
     * including null; the shorter constructor keeps the empty default.
     */
    private String avatarUploadTime = "";  //头像上传时间
    /**
     * Both constructors assign this from their avatar argument, so the empty default holds only
     * for the no-argument constructor.
     */
    private String avatar = "";
    private long topTime; //置顶时间
    private int topFlag; //置顶标志
    private String draft; //草稿内容
    private long draftTime; //草稿生成时间
    /**
     * Filled from msg_show in the full constructor or through setMsgShow; the shorter constructor
     * leaves it null.
     */
    private String msgShow;
    /**
     * Likewise filled only from msg_url_type or setMsgUrlType.
     */
    private String msgUrlType;
    /**
     * label and labelColor are set by both constructors, so a null argument replaces the empty
     * default.
     */
    private String label = "";
    private String labelColor = "";
    /**
     * Set by both constructors from msg_base_body.
     */
    private String msgBaseBody;

    //有at时，记录相关人物信息，非空时显示at提示
    private String recentAtMeInfos = "";

    public RecentChatVO() {

    }


    /**
     * Parameter order does not follow field order: lang_json and msg_show sit between subType and
     * time, and the last three are label, labelColor, msg_base_body. Every field is assigned, so
     * passing null for recentAtMeInfos, avatarUploadTime, avatar, label or labelColor replaces
     * their empty-string defaults.
     */
    public RecentChatVO(Long id, String targetId, String targetName, String message, String subType, String lang_json, String msg_show, long time, String msgType, int newMsgCount, int online, String discussionGroupId, String dept, String pos, String creatorId, int localSendState, String recentAtMeInfos, String avatarUploadTime, String avatar, long topTime, int topFlag, String draft, long draftTime, String msg_url_type,String label,String labelColor,String msg_base_body) {
        this.id = id;
        this.targetId = targetId;
        this.targetName = targetName;
        this.message = message;
        this.subType = subType;
        this.langJson = lang_json;
        this.msgShow = msg_show;
        this.time = time;
        this.msgType = msgType;
        this.newMsgCount = newMsgCount;
        this.online = online;
        this.discussionGroupId = discussionGroupId;
        this.dept = dept;
        this.pos = pos;
        this.creatorId = creatorId;
        this.localSendState = localSendState;
        this.recentAtMeInfos = recentAtMeInfos;
        this.avatarUploadTime = avatarUploadTime;
        this.avatar = avatar;
        this.topTime = topTime;
        this.topFlag = topFlag;
        this.draft = draft;
        this.draftTime = draftTime;
        this.msgUrlType = msg_url_type;
        this.label = label;
        this.labelColor = labelColor;
        this.msgBaseBody = msg_base_body;
    }

    /**
     * Shorter form that leaves id null; online, topTime, topFlag and draftTime at zero; pos,
     * draft, msgShow and msgUrlType null; and recentAtMeInfos and avatarUploadTime at their empty
     * defaults. Its tail order is avatar, msg_base_body, label, labelColor, unlike the full
     * constructor where msg_base_body comes last, so arguments moved between the two must be
     * reordered.
     */
    public RecentChatVO(String targetId, String targetName, String message, String subType, String lang_json, long time, String msgType, int newMsgCount, String discussionGroupId, String dept, String creatorId ,int localSendState,String avatar,String msg_base_body, String label,String labelColor) {
        this.targetId = targetId;
        this.targetName = targetName;
        this.message = message;
        this.subType = subType;
        this.langJson = lang_json;
        this.time = time;
        this.msgType = msgType;
        this.newMsgCount = newMsgCount;
        this.discussionGroupId = discussionGroupId;
        this.dept = dept;
        this.creatorId = creatorId;
        this.localSendState = localSendState;
        this.avatar = avatar;
        this.msgBaseBody = msg_base_body;
        this.label = label;
        this.labelColor = labelColor;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(String labelColor) {
        this.labelColor = labelColor;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

    public String getRecentAtMeInfos() {
        return recentAtMeInfos;
    }

    public void setRecentAtMeInfos(String recentAtMeInfos) {
        this.recentAtMeInfos = recentAtMeInfos;
    }

    /**
     * Returns NMafStringUtils.isNotEmpty(recentAtMeInfos); setRecentAtMeInfos and the full
     * constructor are the only ways this class changes the result.
     */
    public boolean isShowAtMe() {
        return NMafStringUtils.isNotEmpty(recentAtMeInfos);
    }

    /**
     * Equality uses only targetId and msgType via TextUtils.equals, which treats two nulls as
     * equal. Example: rows (targetId u1, msgType chat, time 100) and (u1, chat, time 200) are
     * equal, so List.indexOf or remove given the newer row finds the older one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass instance never equals a plain
        // RecentChatVO.
        if (o == null || getClass() != o.getClass()) return false;

        RecentChatVO that = (RecentChatVO) o;

        if (!TextUtils.equals(targetId, that.targetId)) return false;
        if (!TextUtils.equals(msgType, that.msgType)) return false;

        return true;
    }

    /**
     * Mirrors equals by hashing the same two fields, with null counting as 0, so equal rows share
     * a hash; changing either field while the object is in a HashSet or is a HashMap key makes it
     * unfindable there.
     */
    @Override
    public int hashCode() {
        int result = targetId != null ? targetId.hashCode() : 0;
        result = 31 * result + (msgType != null ? msgType.hashCode() : 0);
        return result;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public int getNewMsgCount() {
        return newMsgCount;
    }

    public void setNewMsgCount(int newMsgCount) {
        this.newMsgCount = newMsgCount;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getDiscussionGroupId() {
        return discussionGroupId;
    }

    public void setDiscussionGroupId(String discussionGroupId) {
        this.discussionGroupId = discussionGroupId;
    }

    public String getDept() {
        return dept;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public int getLocalSendState() {
        return localSendState;
    }

    public void setLocalSendState(int localSendState) {
        this.localSendState = localSendState;
    }

    public String getAvatarUploadTime() {
        return avatarUploadTime;
    }

    public void setAvatarUploadTime(String avatarUploadTime) {
        this.avatarUploadTime = avatarUploadTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public long getDraftTime() {
        return draftTime;
    }

    public void setDraftTime(long draftTime) {
        this.draftTime = draftTime;
    }

    public String getMsgShow() {
        return msgShow;
    }

    public void setMsgShow(String msgShow) {
        this.msgShow = msgShow;
    }

    public String getMsgUrlType() {
        return msgUrlType;
    }

    public void setMsgUrlType(String msgUrlType) {
        this.msgUrlType = msgUrlType;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getLangJson() {
        return langJson;
    }

    public void setLangJson(String langJson) {
        this.langJson = langJson;
    }

    public String getMsgBaseBody() {
        return msgBaseBody;
    }

    public void setMsgBaseBody(String msgBaseBody) {
        this.msgBaseBody = msgBaseBody;
    }
}
