package com.neusoft.snap.reponse.team.inner;

import java.io.Serializable;
import java.util.List;

/**
 * 会议讨论详情，bodyParameter 为会议内容json
 */
public class TeamMeetDetail implements Serializable {
    public String id;
    public String feedType;
    public String bodyParameter;
    public String sourceUserId;
    public String sourceUserName;
    public long createTime;
    public int commentCount;// 评论人数
    public int likeCount;// 点赞人数
    public boolean likeStatus;// 点赞状态
    public List<TeamDiscussComment> comments;// 评论列表
}
