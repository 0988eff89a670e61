/*
 * Serializable holder pairing one website or client column with its blocks and a check flag, so
 * columns and blocks can be listed together. Fields are plain get/set pairs with no checks.
 */
package com.neusoft.sxzm.draft.obj;

import java.io.Serializable;
import java.util.List;

/**
 * 网站/客户端栏目及区块
 */
public class StoryRatifyChannelColumnBlocksEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String uuid;
    private String name;
    private String fullName;
    private String code;
    /**
     * Starts false; only setCheck changes it.
     */
    private boolean check;
    /**
     * Null until set; the getter hands back the stored list itself, so a caller's changes to it
     * show up here.
     */
    private List<BlockEntity> blocks;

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

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public List<BlockEntity> getBlocks() {
        return blocks;
    }

    public void setBlocks(List<BlockEntity> blocks) {
        this.blocks = blocks;
    }
}
