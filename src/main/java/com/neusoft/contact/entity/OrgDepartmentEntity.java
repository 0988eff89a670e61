/*
 * Serializable record of one department: an int id and the strings orgId, orgName and parentOrgId.
 * Each has a plain getter and setter that store the value as given, null included.
 */
package com.neusoft.contact.entity;

import java.io.Serializable;

/**
 * 组织机构部门（FinalDb 表）
 */
public class OrgDepartmentEntity implements Serializable {
    private int id;
    private String orgId;
    private String orgName;
    private String parentOrgId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getParentOrgId() {
        return parentOrgId;
    }

    public void setParentOrgId(String parentOrgId) {
        this.parentOrgId = parentOrgId;
    }
}
