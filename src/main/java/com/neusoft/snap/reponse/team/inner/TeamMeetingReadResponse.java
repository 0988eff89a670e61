package com.neusoft.snap.reponse.team.inner;

import java.io.Serializable;
import java.util.List;

public class TeamMeetingReadResponse implements Serializable {
    public String code;
    public String msg;
    public List<TeamMeetingReadMember> data;
}
