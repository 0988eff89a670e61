package com.neusoft.snap.reponse;

import com.neusoft.snap.reponse.team.inner.TeamDiscussContent;

import java.io.Serializable;

public class TeamDiscussContentResponse implements Serializable {
    public TeamDiscussContent content;
}
