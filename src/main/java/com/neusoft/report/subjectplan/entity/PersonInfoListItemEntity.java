/*
 * One person entry with two ids, two names, an avatar URL, a duty role and a group id;
 * PersonInfoListDto holds a list of these under themeUserInfo.
 */
package com.neusoft.report.subjectplan.entity;

import java.io.Serializable;

public class PersonInfoListItemEntity implements Serializable {
    private String dutyRole;
    /**
     * groupId is the only field without a setter, so it can't be changed through this class.
     */
    private String groupId;
    private String headUrl;
    /**
     * personId and userId are separate String fields; a caller must use the one its lookup
     * expects.
     */
    private String personId;
    /**
     * personName and trueName are held apart, so any display has to choose which one to show.
     */
    private String personName;
    private String trueName;
    private String userId;

    public String getDutyRole() {
        return dutyRole;
    }

    public void setDutyRole(String dutyRole) {
        this.dutyRole = dutyRole;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
