/*
 * A user within a group: read-only id and name, plus a string selection marker that callers may
 * change through its setter.
 */
package com.neusoft.business.entity;

import java.io.Serializable;

public class BusinessGroupUserEntity implements Serializable {
    private String isSelect;
    private String name;
    private String userId;

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }
}
