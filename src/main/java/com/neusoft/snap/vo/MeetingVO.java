/*
 * Describes one meeting: its name, theme, place, two timestamps, user name, a switch flag, group
 * links and two member lists. Every field has a getter and setter that store or return the value
 * directly, and the lists are kept by reference, not copied.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;
import java.util.List;

/**
 * 会议
 */
public class MeetingVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String meetingName;
    private String theme;
    private String place;
    /**
     * time and createTime are primitive longs, so they read 0 until set and compare as numbers
     * rather than as text.
     */
    private long time;
    private long createTime;
    private String userName;
    private String meetingSwitch;
    /**
     * groupType, discussionId and teamId are independent strings; nothing here requires that only
     * one id be set or that it match groupType.
     */
    private String groupType;
    private String discussionId;
    private String teamId;
    /**
     * Nothing here keeps members and memberNames the same length or in the same order; any pairing
     * between them depends on the code that fills them.
     */
    private List<String> members;
    private List<String> memberNames;

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMeetingSwitch() {
        return meetingSwitch;
    }

    public void setMeetingSwitch(String meetingSwitch) {
        this.meetingSwitch = meetingSwitch;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getDiscussionId() {
        return discussionId;
    }

    public void setDiscussionId(String discussionId) {
        this.discussionId = discussionId;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public List<String> getMembers() {
        // Returns the stored list itself, so changes made through it alter this meeting's members.
        return members;
    }

    public void setMembers(List<String> members) {
        this.members = members;
    }

    public List<String> getMemberNames() {
        return memberNames;
    }

    public void setMemberNames(List<String> memberNames) {
        this.memberNames = memberNames;
    }
}
