/*
 * Read-only Serializable pair of an organisation id and name, assigned only from outside the
 * class.
 */
package com.neusoft.report.repthe.entity;

import java.io.Serializable;

public class GroupItemEntity implements Serializable {
    private String orgId;
    private String orgName;

    public String getOrgId() {
        return orgId;
    }

    public String getOrgName() {
        return orgName;
    }
}
