package com.neusoft.snap.reponse.team.inner;

import java.io.Serializable;
import java.util.List;

public class TeamMainFeed implements Serializable {
    public String discussId;
    public String id;// ID
    public String teamId;
    public String feedType;// 信息类别
    public List<String> topic;// 话题
    public String place;// 位置
    public String titleParameter;// 标题
    public String bodyParameter;// 内容
    public String sourceUserId;// 作者ID
    public String sourceUserName;// 作者名称
    /**
     * createTime is a String here, but a long in milliseconds in TeamDiscussDetail. Convert when
     * moving between them.
     */
    public String createTime;// 创建时间
    public String sourceUserCompany;//团队公司
    public String sourceUserDept;//团队部门
    public String sourceUserPosition;//团队职位

    public int commentCount;// 评论人数
    public int likeCount;// 点赞人数
    public boolean likeStatus;// 点赞状态:true - 已赞,false - 未赞
}
