/*
 * Result of creating or issuing a meeting: the id of the resulting group and the id of its
 * creator.
 */
package com.neusoft.snap.meetinggroup.createmeetinggroup;

import java.io.Serializable;

/**
 * 创建/下发会议返回值
 */
public class MeetingInfo implements Serializable {
    private String groupId;
    private String creatorId;

    public String getGroupId() {
        return groupId;
    }

    public String getCreatorId() {
        return creatorId;
    }
}
