/*
 * Wrapper for a meeting detail's attachments; MeetingDetailBodyInfo.getFiles returns it and
 * getFiles here gives the entry list.
 */
package com.neusoft.snap.meetinggroup.meetingdetail;

import java.io.Serializable;
import java.util.List;

/**
 * 会议附件
 */
public class MeetingDetailFile implements Serializable {
    private List<MeetingDetailFileInfo> files;

    public List<MeetingDetailFileInfo> getFiles() {
        return files;
    }
}
