/*
 * Serializable holder for one team's details: ids, name, avatar, counts, status flags, creator,
 * members and admin ids. It uses public fields and has no behavior, so the lists stay null unless
 * whoever fills it assigns them.
 */
package com.neusoft.snap.reponse.team.inner;

import java.io.Serializable;
import java.util.List;

public class TeamInfo implements Serializable {
    public String teamId;
    public String type;
    public String avatar; // 团队头像URL

    public boolean starGroup;
    public boolean dissolveStatus;
    public boolean fiveMeeting;

    public String teamName; // 团队名称

    public int taskAmount; // 任务总数
    public int memberCount; // 成员数量
    public int messageTop;
    public int notifyStatus;

    public String introduce; // 团队介绍
    public String renameStatus;

    public String creatorId; // 创建人ID
    public String creatorName; // 创建人名字

    public List<TeamInfoMember> members;

    public List<String> adminUserIds;
}
