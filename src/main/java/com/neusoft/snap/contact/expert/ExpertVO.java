/*
 * Serializable expert entry holding userId, userName, pos and dept strings, read through getters
 * only. Nothing in the class assigns them.
 */
package com.neusoft.snap.contact.expert;

import java.io.Serializable;

/**
 * 专家
 */
public class ExpertVO implements Serializable {
    private String userId;
    private String userName;
    private String pos;
    private String dept;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPos() {
        return pos;
    }

    public String getDept() {
        return dept;
    }
}
