/*
 * Describes one node of a column tree through plain getters and setters. Nodes nest through
 * children, so walking the tree means recursing into each node's children list. parentId and
 * channelId refer to other records by id and are not resolved here.
 */
package com.neusoft.sxzm.draft.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 预览栏目树节点
 */
public class StoryPreviewColumnsEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String uuid;
    private String name;
    private String fullName;
    private String code;
    private String channelId;
    private String parentId;
    /**
     * position is a String, so sorting by it compares text: "10" sorts before "9" unless the value
     * is parsed to a number first.
     */
    private String position;
    private String iconUrl;
    private String coverImageUrl;
    private String comment;
    /**
     * Child nodes of the same type; the field starts null and stays so unless set, so a recursive
     * walk should check for null before iterating.
     */
    private List<StoryPreviewColumnsEntity> children;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public List<StoryPreviewColumnsEntity> getChildren() {
        return children;
    }

    /**
     * The setter keeps the given list itself, so later changes to that list also change this node.
     */
    public void setChildren(List<StoryPreviewColumnsEntity> children) {
        this.children = children;
    }
}
