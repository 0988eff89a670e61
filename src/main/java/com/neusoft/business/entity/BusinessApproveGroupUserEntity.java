/*
 * Serializable holder for a user's name and user ID; only getters are shown, and nothing in the
 * class sets the fields.
 */
package com.neusoft.business.entity;

import java.io.Serializable;

public class BusinessApproveGroupUserEntity implements Serializable {
    private String name;
    private String userId;

    public String getName() {
        return name;
    }

    public String getUserId() {
        return userId;
    }
}
