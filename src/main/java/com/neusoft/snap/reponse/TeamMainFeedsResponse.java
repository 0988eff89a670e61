package com.neusoft.snap.reponse;

import com.neusoft.snap.reponse.team.inner.TeamMainFeed;

import java.io.Serializable;
import java.util.List;

public class TeamMainFeedsResponse implements Serializable {
    private String code;
    private String msg;
    private String timeStamp;
    private List<TeamMainFeed> feeds;

    public String getCode() {
        return code;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public List<TeamMainFeed> getFeeds() {
        return feeds;
    }
}
