/*
 * Public-field bean holding a response code and an array of tag strings.
 */
package com.neusoft.snap.reponse.team.inner;

import java.io.Serializable;

/**
 * 新建团队，选择标签使用bean
 */
public class TeamSearchTagDataResp implements Serializable {
    public String code;
    public String[] data;
}
