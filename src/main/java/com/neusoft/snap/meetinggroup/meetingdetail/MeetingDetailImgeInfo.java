/*
 * One picture of a meeting detail, known only by its uid string.
 */
package com.neusoft.snap.meetinggroup.meetingdetail;

import java.io.Serializable;

/**
 * 会议图片条目
 */
public class MeetingDetailImgeInfo implements Serializable {
    private String uid;

    public String getUid() {
        return uid;
    }
}
