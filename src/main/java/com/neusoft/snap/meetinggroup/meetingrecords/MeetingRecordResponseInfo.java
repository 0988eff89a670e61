/*
 * Holds the parsed meeting-record response: the result code, the year and total count shown in the
 * page header, the meeting entries for the list, a comma-separated string of admin user ids, the
 * meeting name and the creator id.
 */
package com.neusoft.snap.meetinggroup.meetingrecords;

import com.neusoft.nmaf.network.http.Response;

import java.util.List;

/**
 * 会议记录页面 响应
 */

public class MeetingRecordResponseInfo extends Response{
    /**
     * The data model compares this with "0" to tell success from failure, so a missing code counts
     * as failure.
     */
    public String code;
    String year;
    String sum;
    List<MeetingRecordInfo> meetings;
    String adminUserIds;
    String meetingName;
    String creatorId;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public List<MeetingRecordInfo> getMeetings() {
        return meetings;
    }

    public void setMeetings(List<MeetingRecordInfo> meetings) {
        this.meetings = meetings;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Returns the adminUserIds field; the page splits it on commas to decide whether the current
     * user may start a meeting again.
     */
    public String getnUserIds() {
        return adminUserIds;
    }

    public void setnUserIds(String nUserIds) {
        this.adminUserIds = nUserIds;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }
}
