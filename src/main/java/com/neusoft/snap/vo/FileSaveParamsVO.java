/*
 * Carries the five values of a request to save a drive file into a folder, all as strings, given
 * together through the constructor and then read or replaced through the paired getters and
 * setters.
 */
package com.neusoft.snap.vo;

/**
 * 转存网盘文件参数
 */
public class FileSaveParamsVO {
    private String id;
    private String name;
    private String parentId;
    /**
     * Byte count is kept as text, so any caller that needs a number must parse it and handle null
     * or non-numeric input itself.
     */
    private String sizeInBytes;
    private String isImage;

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

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getSizeInBytes() {
        return sizeInBytes;
    }

    public void setSizeInBytes(String sizeInBytes) {
        this.sizeInBytes = sizeInBytes;
    }

    public String getIsImage() {
        return isImage;
    }

    public void setIsImage(String isImage) {
        this.isImage = isImage;
    }

    /**
     * This is the only constructor, so every instance is built with all five values at once; none
     * of them is checked, and any may be null.
     */
    public FileSaveParamsVO(String id, String name, String parentId, String sizeInBytes, String isImage) {
        this.id = id;
        this.name = name;
        this.parentId = parentId;
        this.sizeInBytes = sizeInBytes;
        this.isImage = isImage;
    }
}
