/*
 * Tracks one image of a manuscript: identifiers (id, mobile id, story id, md5), several URL
 * variants, caption, type and file name, plus three UI flags for selection and upload progress.
 * Image type and source URL are read-only, and the file name can be set but not read back. Upload
 * progress is kept in two independent booleans, uploading and uploadSuccess, so a caller reading
 * both can tell idle, in flight and failed apart only if each transition updates both.
 */
package com.neusoft.business.entity;

import java.io.Serializable;

public class BusinessManuscriptImageEntity implements Serializable {
    private String caption;
    private String damsStoryId;
    private String id;
    private String imageType;
    private String md5Value;
    private String mobileId;
    private String previewUrl;
    private String sourceUrl;
    private String thumbnailUrl;
    private String url;
    /**
     * Starts false, so a new image is unselected until setChecked(true) is called.
     */
    private boolean checked;
    /** An image counts as uploaded until a failed upload marks it. */
    private boolean uploadSuccess = true;
    /**
     * Independent of uploadSuccess: ending an upload must clear this flag too, or the image reads
     * as still in flight.
     */
    private boolean uploading;
    private String filename;

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getDamsStoryId() {
        return damsStoryId;
    }

    public void setDamsStoryId(String damsStoryId) {
        this.damsStoryId = damsStoryId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageType() {
        return imageType;
    }

    public String getMd5Value() {
        return md5Value;
    }

    public void setMd5Value(String md5Value) {
        this.md5Value = md5Value;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isUploadSuccess() {
        return uploadSuccess;
    }

    public void setUploadSuccess(boolean uploadSuccess) {
        this.uploadSuccess = uploadSuccess;
    }

    public boolean isUploading() {
        return uploading;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
