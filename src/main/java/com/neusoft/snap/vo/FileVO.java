/*
 * Describes one drive file or folder as a set of strings, filled field by field through setters
 * and sortable newest first. Several fields have a setter but no getter, so once set they can be
 * read back only through serialization or reflection. compareTo orders by uploadTime alone, so two
 * items with the same uploadTime compare as 0 even when every other field differs.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 网盘文件/文件夹
 */
public class FileVO implements Comparable<FileVO>, Serializable {
    /**
     * Pins the serialized form at version 1; changing it makes earlier serialized instances fail
     * to load.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String uid;
    private String name;
    private String type;
    private String fileType;
    private String path;
    /**
     * Size is kept as text, so ordering or arithmetic on it needs parsing first.
     */
    private String sizeInBytes;
    private String uploadTime;
    private String description;
    private String owner;
    private String creator;
    private String creatorName;
    private String publisherName;
    /**
     * parent, compressed, fileAmount and orderNumber have setters but no getters in this class.
     */
    private String parent;
    private String preview;
    private String downloadUrl;
    private String compressed;
    private String isImage;
    private String fileAmount;
    private String orderNumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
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

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSizeInBytes() {
        return sizeInBytes;
    }

    public void setSizeInBytes(String sizeInBytes) {
        this.sizeInBytes = sizeInBytes;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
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

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getPublisherName() {
        return publisherName;
    }

    public void setPublisherName(String publisherName) {
        this.publisherName = publisherName;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setCompressed(String compressed) {
        this.compressed = compressed;
    }

    public String getIsImage() {
        return isImage;
    }

    public void setIsImage(String isImage) {
        this.isImage = isImage;
    }

    public void setFileAmount(String fileAmount) {
        this.fileAmount = fileAmount;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    /**
     * 按上传时间倒序
     */
    @Override
    public int compareTo(FileVO another) {
        // Compares the other item's time to this one's, the reverse of natural order, so newer
        // entries sort first. Example: this "2" and other "1" give "1".compareTo("2") = -1, which
        // places this item before the other. Strings are compared character by character, so the
        // result follows time order only when all times share one fixed-width format.
        // String.valueOf turns a null time into the text "null", which sorts after any digit-led
        // time and so comes first.
        return String.valueOf(another.uploadTime).compareTo(String.valueOf(uploadTime));
    }
}
