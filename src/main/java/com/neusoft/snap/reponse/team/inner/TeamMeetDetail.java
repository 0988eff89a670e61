package com.neusoft.snap.reponse.team.inner;

import com.neusoft.snap.reponse.TeamMeetContent;

import java.io.Serializable;
import java.util.List;

/**
 * 会议讨论详情
 */
public class TeamMeetDetail implements Serializable {
    public String id;
    public String feedType;
    public TeamMeetContent bodyParameter;// 会议内容
    public String sourceUserId;
    public String sourceUserName;
    public long createTime;
    public int commentCount;// 评论人数
    public int likeCount;// 点赞人数
    public boolean likeStatus;// 点赞状态
    public List<TeamDiscussComment> comments;// 评论列表
}
