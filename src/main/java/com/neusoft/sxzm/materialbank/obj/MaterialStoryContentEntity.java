/*
 * Carries the full content of one material story for serialization: identifiers and library, type
 * and status text, timestamps as strings, body text and link, authorship and classification lists,
 * recording details, a default cover, lists of attached images, videos and audios, and a usage
 * history. It reuses ImageEntitiy, VideoEntity, AudioEntity and
 * MaterialBankVideoEntity.DefaultCover, so changes to those types change what this one holds and
 * serializes. Every accessor reads or writes its field directly, and the class derives no field
 * from another.
 */
package com.neusoft.sxzm.materialbank.obj;

import java.io.Serializable;
import java.util.List;

/**
 * 资源（素材）稿件
 */
public class MaterialStoryContentEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String storyId;
    private String library;
    private String oid;
    private String title;
    /**
     * type and ogcsType are two separate text fields; nothing here derives one from the other.
     */
    private String type;
    private String ogcsType;
    /**
     * status is free text; no set of allowed values is checked here.
     */
    private String status;
    /**
     * created and updated are plain text that is never parsed here and has no enforced format, so
     * comparing them as strings is only correct if every writer uses one sortable format.
     */
    private String created;
    private String updated;
    /**
     * Stored as given rather than counted from htmlContent; defaults to 0.
     */
    private int wordCount;
    /**
     * Defaults to false, so a newly built story is not disabled.
     */
    private boolean disabled;
    private String sourceId;
    /**
     * Raw body text; this class neither parses nor changes it.
     */
    private String htmlContent;
    private String linkUrl;
    private String comment;
    /**
     * author and authorList are set independently; nothing here keeps the single name and the list
     * in step.
     */
    private String author;
    private List<String> authorList;
    /**
     * category, keywords and tags are null until set, and any duplicates in each list are kept as
     * given.
     */
    private List<String> category;
    private List<String> keywords;
    private List<String> tags;
    /**
     * A String, not a boolean, so under JavaBeans naming its bean property is isOriginal, and any
     * text value is accepted.
     */
    private String isOriginal;
    private String organization;
    private String recordAddress;
    /**
     * recordDate is text, like created, with no parsing or format check.
     */
    private String recordDate;
    private String recordTitle;
    /**
     * A single cover, whereas MaterialBankVideoEntity keeps a list of covers; nothing here copies
     * one into the other.
     */
    private MaterialBankVideoEntity.DefaultCover defaultCover;
    private List<ImageEntitiy> images;
    private List<VideoEntity> videos;
    private List<AudioEntity> audios;
    /**
     * Usage history entries; null until set and kept in whatever order the caller supplies.
     */
    private List<RefInfoEntity> refInfo;

    public String getStoryId() {
        return storyId;
    }

    public void setStoryId(String storyId) {
        this.storyId = storyId;
    }

    public String getLibrary() {
        return library;
    }

    public void setLibrary(String library) {
        this.library = library;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOgcsType() {
        return ogcsType;
    }

    public void setOgcsType(String ogcsType) {
        this.ogcsType = ogcsType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public List<String> getAuthorList() {
        return authorList;
    }

    public void setAuthorList(List<String> authorList) {
        this.authorList = authorList;
    }

    public List<String> getCategory() {
        return category;
    }

    public void setCategory(List<String> category) {
        this.category = category;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getIsOriginal() {
        return isOriginal;
    }

    public void setIsOriginal(String isOriginal) {
        this.isOriginal = isOriginal;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getRecordAddress() {
        return recordAddress;
    }

    public void setRecordAddress(String recordAddress) {
        this.recordAddress = recordAddress;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public String getRecordTitle() {
        return recordTitle;
    }

    public void setRecordTitle(String recordTitle) {
        this.recordTitle = recordTitle;
    }

    public MaterialBankVideoEntity.DefaultCover getDefaultCover() {
        return defaultCover;
    }

    public void setDefaultCover(MaterialBankVideoEntity.DefaultCover defaultCover) {
        this.defaultCover = defaultCover;
    }

    public List<ImageEntitiy> getImages() {
        return images;
    }

    public void setImages(List<ImageEntitiy> images) {
        this.images = images;
    }

    public List<VideoEntity> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoEntity> videos) {
        this.videos = videos;
    }

    public List<AudioEntity> getAudios() {
        return audios;
    }

    public void setAudios(List<AudioEntity> audios) {
        this.audios = audios;
    }

    /**
     * Returns the stored list itself, so adding to it changes this story's history.
     */
    public List<RefInfoEntity> getRefInfo() {
        return refInfo;
    }

    public void setRefInfo(List<RefInfoEntity> refInfo) {
        this.refInfo = refInfo;
    }

    /** 使用记录 */
    public static class RefInfoEntity implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * A static nested class, so each record serializes without an enclosing story. It holds
         * the user name, the from and to locations as text, and a created time string.
         */
        private String userName;
        private String fromLocation;
        private String toLocation;
        /**
         * Text, like the outer created field, and not parsed here.
         */
        private String created;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getFromLocation() {
            return fromLocation;
        }

        public void setFromLocation(String fromLocation) {
            this.fromLocation = fromLocation;
        }

        public String getToLocation() {
            return toLocation;
        }

        public void setToLocation(String toLocation) {
            this.toLocation = toLocation;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }
    }
}
