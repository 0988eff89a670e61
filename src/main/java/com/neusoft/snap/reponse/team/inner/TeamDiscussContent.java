package com.neusoft.snap.reponse.team.inner;

import java.io.Serializable;

/**
 * 讨论内容：文字和以逗号分隔的图片id
 */
public class TeamDiscussContent implements Serializable {
    public String text;
    public String imgList;
}
