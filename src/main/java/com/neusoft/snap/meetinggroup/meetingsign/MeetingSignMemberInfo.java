/*
 * Holds one member's sign-in record as parsed from the server: id, display name, the sign-in time
 * kept as the raw string, and an integer status. The adapter and presenter read status 1 as signed
 * in. Being Serializable, instances can be put into Intents or Bundles.
 */
package com.neusoft.snap.meetinggroup.meetingsign;

import java.io.Serializable;

public class MeetingSignMemberInfo implements Serializable {
    private String mMemberId;
    private String mMemberName;
    private String mSignedTime;
    private int mSignedStatus;

    public String getMemberId() {
        return mMemberId;
    }

    public void setMemberId(String memberId) {
        mMemberId = memberId;
    }

    public String getMemberName() {
        return mMemberName;
    }

    public void setMemberName(String memberName) {
        mMemberName = memberName;
    }

    public String getSignedTime() {
        return mSignedTime;
    }

    public void setSignedTime(String signedTime) {
        mSignedTime = signedTime;
    }

    public int getSignedStatus() {
        return mSignedStatus;
    }

    public void setSignedStatus(int signedStatus) {
        mSignedStatus = signedStatus;
    }
}
