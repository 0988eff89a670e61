/*
 * Describes one video file attached to a manuscript as a serializable bean of string fields, read
 * and written only through getters and setters. It has the same identity, name and URL fields as
 * the audio bean, plus three more URL fields. Every field is set on its own, and no getter falls
 * back to another field.
 */
package com.neusoft.sxzm.bean;

import java.io.Serializable;

/**
 * 稿件中的视频
 */
public class BusinessVideoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String uuid;
    private String damsStoryId;
    /**
     * fileName and filename are two separate fields; writing one never updates the other, so
     * readers must check whichever one their data source fills.
     */
    private String fileName;
    private String filename;
    private String url;
    private String m3u8Url;
    private String publishUrl;
    private String sourceUrl;
    /**
     * thumbnailUrl, previewUrl and firstFrameUrl are stored separately from url; a missing one
     * stays null and is not replaced by any other URL.
     */
    private String thumbnailUrl;
    private String previewUrl;
    private String firstFrameUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDamsStoryId() {
        return damsStoryId;
    }

    public void setDamsStoryId(String damsStoryId) {
        this.damsStoryId = damsStoryId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getM3u8Url() {
        return m3u8Url;
    }

    public void setM3u8Url(String m3u8Url) {
        this.m3u8Url = m3u8Url;
    }

    public String getPublishUrl() {
        return publishUrl;
    }

    public void setPublishUrl(String publishUrl) {
        this.publishUrl = publishUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getFirstFrameUrl() {
        return firstFrameUrl;
    }

    public void setFirstFrameUrl(String firstFrameUrl) {
        this.firstFrameUrl = firstFrameUrl;
    }
}
