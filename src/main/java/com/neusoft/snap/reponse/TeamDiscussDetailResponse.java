package com.neusoft.snap.reponse;

import com.neusoft.snap.reponse.team.inner.TeamDiscussDetail;

import java.io.Serializable;

public class TeamDiscussDetailResponse implements Serializable {
    public String code;
    public String msg;
    public TeamDiscussDetail discussion;
}
