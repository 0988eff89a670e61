package com.neusoft.snap.reponse;

import com.neusoft.snap.reponse.team.inner.TeamMainData;

import java.io.Serializable;
import java.util.List;

public class TeamMainResponse implements Serializable {
    private String code;
    private String msg;
    private List<TeamMainData> data;

    public String getCode() {
        return code;
    }

    public List<TeamMainData> getData() {
        return data;
    }
}
