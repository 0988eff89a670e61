package com.neusoft.snap.reponse;

import com.neusoft.snap.reponse.team.inner.TeamInfo;

import java.io.Serializable;
import java.util.List;

public class TeamInfoResponse implements Serializable {
    public String code;
    public String msg;
    public List<TeamInfo> data;
}
