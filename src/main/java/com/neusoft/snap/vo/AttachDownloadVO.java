/*
 * Describes one downloadable attachment together with its article: identity, type, article id,
 * title, brief, avatar, page and download URLs, two time values and a size. Every field has a
 * plain getter and setter with no checks, so any field may be null except time, which defaults to
 * 0.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 附件下载信息
 */
public class AttachDownloadVO implements Serializable {
    /**
     * Fixed at 1, so Java serialization reads older data with added fields left null and removed
     * fields dropped, while a changed field type fails the read.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String type;
    private String articleId;
    private String title;
    private String brief;
    private String avatar;
    /**
     * url and downloadUrl are separate fields, and setting one never changes the other.
     */
    private String url;
    /**
     * time is a numeric long and uploadTime is text; neither is derived from the other, so both
     * must be set if both are read.
     */
    private long time;
    private String uploadTime;
    private String description;
    private String downloadUrl;
    /**
     * The size is kept as a string, so callers must parse it and handle null or non-numeric
     * values.
     */
    private String sizeInBytes;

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

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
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

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getSizeInBytes() {
        return sizeInBytes;
    }

    public void setSizeInBytes(String sizeInBytes) {
        this.sizeInBytes = sizeInBytes;
    }
}
