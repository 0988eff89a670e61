package com.neusoft.snap.reponse;

import com.neusoft.snap.reponse.team.inner.TeamDiscussComment;

import java.io.Serializable;

public class TeamCommentResponse implements Serializable {
    public String code;
    public String msg;
    public TeamDiscussComment comment;
}
