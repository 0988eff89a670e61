package com.neusoft.snap.reponse.team.inner;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class TeamDiscussDetail implements Serializable {

    public String id;// ID
    public String feedType;// 信息类别
    /**
     * topic is a String array here, while TeamMainFeed holds topics as a List. Moving values
     * between the two needs a conversion.
     */
    public String[] topic;// 话题
    public String place;// 位置
    public String titleParameter;// 标题
    public String bodyParameter;// 内容
    public String sourceUserId;// 作者ID
    public String sourceUserName;// 作者名称
    public long createTime;// 创建时间(毫秒)

    public String sourceUserCompany;//团队公司
    public String sourceUserDept;//团队部门
    public String sourceUserPosition;//团队职位

    public int commentCount;// 评论人数
    public int likeCount;// 点赞人数

    public boolean likeStatus;// 点赞状态:true - 已赞,false - 未赞

    public List<TeamDiscussComment> comments;// 评论列表


}
