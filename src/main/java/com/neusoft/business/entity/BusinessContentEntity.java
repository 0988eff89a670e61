/*
 * Serializable record of one piece of content: text and HTML body, title and summary, media size
 * and duration, cover and photo lists, channels, keywords and several stream and publish URLs.
 * Sending it as an Intent extra or through other Java serialization requires every nested type and
 * every value in properties to be serializable too. Only accessUrl, htmlContent, liveUrl and
 * publishUrl have setters; every other field is filled only through deserialization or reflection.
 */
package com.neusoft.business.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusinessContentEntity implements Serializable {
    private String accessUrl;
    private ArrayList<String> category;
    private List<BusinessChannelsEntity> channels;
    private String comment;
    private String containsImage;
    private String content;
    private ArrayList<BusinessCoverEntity> covers;
    /**
     * Duration, height and width are kept as strings, so callers parse them before doing
     * arithmetic.
     */
    private String duration;
    private String fileId;
    private String firstFrameFullUrl;
    private String firstFrameUrl;
    private String height;
    /**
     * Edited HTML body; besides the URL fields, this is the only field with a setter.
     */
    private String htmlContent;
    private ArrayList<String> keywords;
    private String language;
    /**
     * The only primitive field, so it reads 0 when the source gives no level.
     */
    private int level;
    private String library;
    private String linkUrl;
    private String liveUrl;
    private String origination;
    private List<BusinessManuscriptGalleryEntity> photos;
    /**
     * Declared as a concrete HashMap, like category, covers and keywords as ArrayList, so
     * deserialized data must use these exact collection types.
     */
    private HashMap<String, Object> properties;
    private String publishUrl;
    private String pullUrl;
    private String pushUrl;
    private String replayUrl;
    private String signature;
    private String storyId;
    private String summary;
    private String targetType;
    private String title;
    private String width;

    public String getAccessUrl() {
        return accessUrl;
    }

    public void setAccessUrl(String accessUrl) {
        this.accessUrl = accessUrl;
    }

    /**
     * Getters hand back the stored collections themselves, so changing a returned list changes
     * this entity.
     */
    public ArrayList<String> getCategory() {
        return category;
    }

    public List<BusinessChannelsEntity> getChannels() {
        return channels;
    }

    public String getComment() {
        return comment;
    }

    public String getContainsImage() {
        return containsImage;
    }

    public String getContent() {
        return content;
    }

    public ArrayList<BusinessCoverEntity> getCovers() {
        return covers;
    }

    public String getDuration() {
        return duration;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFirstFrameFullUrl() {
        return firstFrameFullUrl;
    }

    public String getFirstFrameUrl() {
        return firstFrameUrl;
    }

    public String getHeight() {
        return height;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public ArrayList<String> getKeywords() {
        return keywords;
    }

    public String getLanguage() {
        return language;
    }

    public int getLevel() {
        return level;
    }

    public String getLibrary() {
        return library;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getOrigination() {
        return origination;
    }

    public List<BusinessManuscriptGalleryEntity> getPhotos() {
        return photos;
    }

    public HashMap<String, Object> getProperties() {
        return properties;
    }

    public String getPublishUrl() {
        return publishUrl;
    }

    public void setPublishUrl(String publishUrl) {
        this.publishUrl = publishUrl;
    }

    public String getPullUrl() {
        return pullUrl;
    }

    public String getPushUrl() {
        return pushUrl;
    }

    public String getReplayUrl() {
        return replayUrl;
    }

    public String getSignature() {
        return signature;
    }

    public String getStoryId() {
        return storyId;
    }

    public String getSummary() {
        return summary;
    }

    public String getTargetType() {
        return targetType;
    }

    public String getTitle() {
        return title;
    }

    public String getWidth() {
        return width;
    }
}
