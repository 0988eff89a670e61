/*
 * Wrapper for a meeting detail's pictures; MeetingDetailBodyInfo.getImages returns it and
 * getImages here gives the entry list.
 */
package com.neusoft.snap.meetinggroup.meetingdetail;

import java.io.Serializable;
import java.util.List;

/**
 * 会议图片
 */
public class MeetingDetailImage implements Serializable {
    private List<MeetingDetailImgeInfo> images;

    public List<MeetingDetailImgeInfo> getImages() {
        return images;
    }
}
