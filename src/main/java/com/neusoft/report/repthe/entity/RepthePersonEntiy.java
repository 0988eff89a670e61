/*
 * Read-only Serializable pair of a user id and a true name, both assigned only from outside the
 * class.
 */
package com.neusoft.report.repthe.entity;

import java.io.Serializable;

public class RepthePersonEntiy implements Serializable {
    private String trueName;
    private String userId;

    public String getTrueName() {
        return trueName;
    }

    public String getUserId() {
        return userId;
    }
}
