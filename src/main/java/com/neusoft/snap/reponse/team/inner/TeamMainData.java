/*
 * Serializable bundle for a team's main page: team identity and counts, recommended topics, feed
 * items as TeamMainFeed, and admin ids, all as public fields with no logic.
 */
package com.neusoft.snap.reponse.team.inner;

import java.io.Serializable;
import java.util.List;

public class TeamMainData implements Serializable {
    public String teamId;
    public String avatar;// 团队头像URL
    public String teamName;// 团队名称
    public String creatorId;// 创建人ID
    public int fileCount; // 文件数量
    public int memberCount; // 成员数量
    public List<String> recommendTopics;// 推荐话题
    public List<TeamMainFeed> feeds;// 讨论
    public List<String> adminUserIds;// 管理员
}
