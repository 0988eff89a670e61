/*
 * Holds a business-card message: userId and userName are set only by the constructor and cannot
 * change, while departName is optional and stays null until setDepartName is called.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 名片消息
 */
public class CardVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String userId;
    private String userName;
    private String departName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public CardVO(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }
}
