/*
 * Carries a single uuid string with a getter and setter, and is Serializable with a fixed version
 * id of 1.
 */
package com.neusoft.sxzm.draft.dto;

import java.io.Serializable;

/**
 * 访问令牌（JWT）载荷，取当前用户 uuid
 */
public class AccessTokenDto implements Serializable {
    private static final long serialVersionUID = 1L;
    private String uuid;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
