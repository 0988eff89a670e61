/*
 * One meeting record in a team's list: the team and discussion ids, two time values, the meeting
 * switch value, a theme and a user name. All are strings read through getters.
 */
package com.neusoft.snap.meetinggroup.meetingrecords;

import java.io.Serializable;

/**
 * 会议记录
 */
public class MeetingRecordInfo implements Serializable {
    private String teamId;
    private String discussionId;
    /**
     * time and createTime are both kept as strings, so any ordering or date math on them needs
     * parsing first.
     */
    private String time;
    private String createTime;
    private String meetingSwitch;
    private String theme;
    private String userName;

    public String getTeamId() {
        return teamId;
    }

    public String getDiscussionId() {
        return discussionId;
    }

    public String getTime() {
        return time;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getMeetingSwitch() {
        return meetingSwitch;
    }

    public String getTheme() {
        return theme;
    }

    public String getUserName() {
        return userName;
    }
}
