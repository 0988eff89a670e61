/*
 * Describes one group with its id, name, description, owner, four state fields, publicity and a
 * small logo, all kept as strings. Values go in and out through paired getters and setters, with
 * no checks or conversions.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 群组信息
 */
public class GroupsInfoVO implements Serializable {
    /**
     * Fixes the serialized version at 1; changing it breaks the reading of earlier serialized
     * instances.
     */
    private static final long serialVersionUID = 1L;
    private String groupId;
    private String name;
    private String description;
    private String owner;
    /**
     * adminState, applyState, followState, memberState and publicity are raw strings. Nothing here
     * limits them to a set of values, so callers must compare the text and handle null.
     */
    private String adminState;
    private String applyState;
    private String followState;
    private String memberState;
    private String publicity;
    /**
     * The logo reference is stored as given, with no format or size enforced here.
     */
    private String groupSmallLogo;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getAdminState() {
        return adminState;
    }

    public void setAdminState(String adminState) {
        this.adminState = adminState;
    }

    public String getApplyState() {
        return applyState;
    }

    public void setApplyState(String applyState) {
        this.applyState = applyState;
    }

    public String getFollowState() {
        return followState;
    }

    public void setFollowState(String followState) {
        this.followState = followState;
    }

    public String getMemberState() {
        return memberState;
    }

    public void setMemberState(String memberState) {
        this.memberState = memberState;
    }

    public String getPublicity() {
        return publicity;
    }

    public void setPublicity(String publicity) {
        this.publicity = publicity;
    }

    public String getGroupSmallLogo() {
        return groupSmallLogo;
    }

    public void setGroupSmallLogo(String groupSmallLogo) {
        this.groupSmallLogo = groupSmallLogo;
    }
}
