/*
 * Describes one message from an official account. It carries article fields such as title, brief
 * and URL, file fields such as name, size and download URL, and the sending account's id, name and
 * avatar. Only the article and account fields have getters; id and the file fields can be set but
 * not read back through this class.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * 公众号文章消息
 */
public class OfficialAccountsMsgVO implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * id is separate from articleId; the two are set independently and nothing links them.
     */
    private String id;
    private String articleId;
    private String type;
    private String title;
    /**
     * brief is stored as given, with no length limit applied here.
     */
    private String brief;
    private String avatar;
    private String url;
    /**
     * time is a long while uploadTime is a string; nothing here converts between them or keeps
     * them in step.
     */
    private long time;
    private String name;
    private String uploadTime;
    private String description;
    private String downloadUrl;
    private String sizeInBytes;
    /**
     * The three account fields are plain strings copied in by their setters, with no check that
     * they belong to one account.
     */
    private String pubAccountId;
    private String pubAccountName;
    private String pubAccountAvatar;

    public void setId(String id) {
        this.id = id;
    }

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setSizeInBytes(String sizeInBytes) {
        this.sizeInBytes = sizeInBytes;
    }

    public String getPubAccountId() {
        return pubAccountId;
    }

    public void setPubAccountId(String pubAccountId) {
        this.pubAccountId = pubAccountId;
    }

    public String getPubAccountName() {
        return pubAccountName;
    }

    public void setPubAccountName(String pubAccountName) {
        this.pubAccountName = pubAccountName;
    }

    public String getPubAccountAvatar() {
        return pubAccountAvatar;
    }

    public void setPubAccountAvatar(String pubAccountAvatar) {
        this.pubAccountAvatar = pubAccountAvatar;
    }
}
