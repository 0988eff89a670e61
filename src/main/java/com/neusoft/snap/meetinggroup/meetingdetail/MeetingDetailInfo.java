/*
 * Top-level meeting detail whose whole content sits in bodyParameter, a MeetingDetailBodyInfo
 * reached through getBodyParameter.
 */
package com.neusoft.snap.meetinggroup.meetingdetail;

import java.io.Serializable;

/**
 * 会议详情（discussion）
 */
public class MeetingDetailInfo implements Serializable {
    private MeetingDetailBodyInfo bodyParameter;

    public MeetingDetailBodyInfo getBodyParameter() {
        return bodyParameter;
    }
}
