/*
 * Describes one official account with its id, name, type, avatar, introduction, organization,
 * follow and notification status, and sort letters, all as strings. Each field has a plain getter
 * and setter, so values pass through unchanged.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 公众号
 */
public class OfficialAccountsVO implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String type;
    private String avatar;
    private String introduction;
    private String organization;
    /**
     * followStatus and notificationStatus are raw strings; nothing here limits their values, so
     * callers compare the text and must handle null.
     */
    private String followStatus;
    private String notificationStatus;
    /**
     * Stored only as given; nothing here derives it from name, so it stays null until set, and any
     * sorting by it must handle that null in the caller.
     */
    private String sortLetters;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(String followStatus) {
        this.followStatus = followStatus;
    }

    public String getNotificationStatus() {
        return notificationStatus;
    }

    public void setNotificationStatus(String notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
