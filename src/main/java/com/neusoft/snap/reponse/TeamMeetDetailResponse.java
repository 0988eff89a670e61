package com.neusoft.snap.reponse;

import com.neusoft.snap.reponse.team.inner.TeamMeetDetail;

import java.io.Serializable;

public class TeamMeetDetailResponse implements Serializable {
    public String code;
    public String msg;
    public TeamMeetDetail discussion;
}
