/*
 * Holds one cover image's data as plain strings and a local file, with getters only for the file,
 * preview URL, tags, type and URL; the other fields can be set but not read back here. The file
 * field is transient, so a serialized copy arrives with it null while every string and the tag
 * list travel.
 */
package com.neusoft.business.entity;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class BusinessCoverEntityNew implements Serializable {
    /**
     * Transient: after a serialize round trip this reads null, so a receiver must not expect the
     * local file to survive.
     */
    private transient File file;
    private String previewUrl;
    private List<String> tags;
    private String type;
    private String url;
    private String coverImageUrl;
    private String damsStoryId;
    private String filename;
    /**
     * Height and width are strings, not numbers, so any size arithmetic has to parse them first
     * and handle null.
     */
    private String height;
    private String thumbnailUrl;
    private String width;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public void setDamsStoryId(String damsStoryId) {
        this.damsStoryId = damsStoryId;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
