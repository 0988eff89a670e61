package com.neusoft.snap.reponse.team.inner;

import java.io.Serializable;

public class TeamMeetingReadMember implements Serializable {
    public String memberId;
    public String memberName;
    public String readedStatus;
}
