/*
 * Serializable node in a tree of publish-channel columns, holding one column's ids, names, type,
 * position, page link, flags, images, stack, blocks and child nodes. The tree is built only
 * through children, a list of this same type, so one root can hold a whole channel. No method here
 * walks or checks the tree, so callers must recurse themselves. The selection flag is read through
 * both the getIsSelect/setIsSelect pair and isSelect, which share one field.
 */
package com.neusoft.sxzm.draft.obj;

import java.io.Serializable;
import java.util.List;

/**
 * 发布渠道栏目树节点（报纸栏目、网站/客户端栏目）
 */
public class StoryRatifyChannelColumnEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String uuid;
    private String name;
    private String fullName;
    private String code;
    private String type;
    private String channelId;
    /**
     * Plain string; nothing here checks it against another node's uuid.
     */
    private String parentId;
    private String position;
    private String pageId;
    /**
     * Starts false, as does writeable.
     */
    private boolean columnonepage;
    private boolean writeable;
    private String iconUrl;
    private String coverImageUrl;
    private String comment;
    /**
     * Null unless setStack is called.
     */
    private StackEntity stack;
    /**
     * Null until set; the stored list is returned as is.
     */
    private List<BlockEntity> blocks;
    /**
     * Child nodes of the same type; null until set, so code walking the tree must treat null like
     * an empty list.
     */
    private List<StoryRatifyChannelColumnEntity> children;
    /**
     * Starts false; read through either getIsSelect or isSelect.
     */
    private boolean isSelect;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public boolean isColumnonepage() {
        return columnonepage;
    }

    public void setColumnonepage(boolean columnonepage) {
        this.columnonepage = columnonepage;
    }

    public boolean isWriteable() {
        return writeable;
    }

    public void setWriteable(boolean writeable) {
        this.writeable = writeable;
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

    public StackEntity getStack() {
        return stack;
    }

    public void setStack(StackEntity stack) {
        this.stack = stack;
    }

    public List<BlockEntity> getBlocks() {
        return blocks;
    }

    public void setBlocks(List<BlockEntity> blocks) {
        this.blocks = blocks;
    }

    public List<StoryRatifyChannelColumnEntity> getChildren() {
        return children;
    }

    public void setChildren(List<StoryRatifyChannelColumnEntity> children) {
        this.children = children;
    }

    /**
     * Same value as isSelect(); this get-prefixed form pairs with setIsSelect for code that looks
     * accessors up by getX/setX names.
     */
    public boolean getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    /**
     * Returns the same field as getIsSelect, in the usual isX form for boolean properties.
     */
    public boolean isSelect() {
        return isSelect;
    }
}
