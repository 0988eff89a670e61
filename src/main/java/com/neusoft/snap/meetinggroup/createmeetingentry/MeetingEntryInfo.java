/*
 * One entry offered when creating a meeting, identified by id and carrying a display name and a
 * type string, all read-only.
 */
package com.neusoft.snap.meetinggroup.createmeetingentry;

import java.io.Serializable;

/**
 * 创建会议入口
 */
public class MeetingEntryInfo implements Serializable {
    private String id;
    private String name;
    private String type;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
