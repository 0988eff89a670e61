package com.neusoft.snap.reponse.team.inner;

import java.io.Serializable;

public class TeamInfoMember implements Serializable {
    public String userId;
    public String name;
    public String pos;
    public String imPermit;
}
