/*
 * Serializable holder for a user name and an organisation id and name; nothing in the class
 * assigns these fields, so they are filled from outside or stay null.
 */
package com.neusoft.report.manuscript.dto;

import java.io.Serializable;

public class UserInfoDto implements Serializable {
    private String orgId;
    private String orgName;
    private String userName;

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getUserName() {
        return userName;
    }
}
