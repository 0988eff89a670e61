package com.neusoft.snap.reponse.team.inner;

import java.io.Serializable;

/**
 * 讨论的评论
 */
public class TeamDiscussComment implements Serializable {
    public String id;
    public String commenter;// 评论人ID
    public String commenterName;// 评论人名称
    public String content;// 评论内容
    public long time;// 评论时间(毫秒)
}
