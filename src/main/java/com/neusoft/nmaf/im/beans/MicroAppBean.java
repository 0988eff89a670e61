/*
 * Serializable holder for a micro-app message's user id, avatar and token type.
 */
package com.neusoft.nmaf.im.beans;

import java.io.Serializable;

/**
 * 微应用消息中的应用信息
 */
public class MicroAppBean implements Serializable {

    /**
     * Fixed so serialized instances stay readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String avatar;
    private int tokenType;

    public String getUserId() {
        return userId;
    }

    public int getTokenType() {
        return tokenType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }
}
