/*
 * Describes a chat group and fits it into the selection model of SelectBaseVO. The group's own
 * fields (id, name, type and the rest) are set apart from the inherited target fields. The
 * overridden target getters fall back to the group fields whenever the inherited value is still
 * null, so a group can be handed to selection code without copying its id, name or type into the
 * target fields.
 */
package com.neusoft.snap.vo;

import java.util.List;

/**
 * 群组
 */
public class TalkGroupVO extends SelectBaseVO {
    private String id;
    private String name;
    private String type;
    private String avatar;
    private int count;
    private String creatorId;
    private String label;
    private String labelColor;
    private String notifyStatus;
    private boolean groupBelongFlag;
    private List<String> searchMatchMems;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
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

    public String getNotifyStatus() {
        return notifyStatus;
    }

    public void setNotifyStatus(String notifyStatus) {
        this.notifyStatus = notifyStatus;
    }

    public boolean isGroupBelongFlag() {
        return groupBelongFlag;
    }

    public void setGroupBelongFlag(boolean groupBelongFlag) {
        this.groupBelongFlag = groupBelongFlag;
    }

    public List<String> getSearchMatchMems() {
        return searchMatchMems;
    }

    public void setSearchMatchMems(List<String> searchMatchMems) {
        this.searchMatchMems = searchMatchMems;
    }

    /**
     * 未单独设置时，选中对象即该群组
     */
    @Override
    public String getTargetId() {
        // An explicitly set target id wins, even an empty string; the group id is returned only
        // while the inherited value is null.
        return super.getTargetId() != null ? super.getTargetId() : id;
    }

    @Override
    public String getTargetName() {
        return super.getTargetName() != null ? super.getTargetName() : name;
    }

    /**
     * 未单独设置时，由群组类型得到消息类型："3" 为 teamGroup，"groupMeeting" 为 groupMeeting，其余为 group
     */
    @Override
    public String getTargetType() {
        // For example, with no target type set, type "3" gives "teamGroup", type "groupMeeting"
        // gives "groupMeeting", and type "2" or a null type gives "group".
        if (super.getTargetType() != null) {
            return super.getTargetType();
        }
        return "3".equals(type) ? "teamGroup" : "groupMeeting".equals(type) ? "groupMeeting" : "group";
    }
}
