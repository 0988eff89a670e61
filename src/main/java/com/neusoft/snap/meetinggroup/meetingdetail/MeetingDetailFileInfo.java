/*
 * One attachment of a meeting detail with its uid, type, name, upload time, size and description,
 * all read-only.
 */
package com.neusoft.snap.meetinggroup.meetingdetail;

import java.io.Serializable;

/**
 * 会议附件条目
 */
public class MeetingDetailFileInfo implements Serializable {
    private String uid;
    private String type;
    private String name;
    /**
     * The upload time is kept as text, in whatever form it was filled.
     */
    private String uploadTime;
    /**
     * An int, so the size it can hold tops out at 2147483647 bytes.
     */
    private int sizeInBytes;
    private String description;

    public String getUid() {
        return uid;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public int getSizeInBytes() {
        return sizeInBytes;
    }

    public String getDescription() {
        return description;
    }
}
