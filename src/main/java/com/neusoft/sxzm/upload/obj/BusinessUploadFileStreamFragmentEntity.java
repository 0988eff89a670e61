/*
 * Plain serializable holder for the reply to one chunk upload; HttpManager hands it to the
 * JsonCallback of both chunk methods. It echoes the chunk's identifiers and position and carries
 * the stored file's URLs and metadata. The accessors store and return values unchanged.
 */
package com.neusoft.sxzm.upload.obj;

import java.io.Serializable;

/**
 * 分片上传接口的返回：最后一片上传后带有 sourceUrl 等文件信息
 */
public class BusinessUploadFileStreamFragmentEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String mobileId;
    private String libraryId;
    private String folderId;
    /**
     * chunks and chunk are text, not numbers, so comparing them, for example chunk "9" against
     * chunks "10", needs parsing first, since as strings "10" sorts before "9".
     */
    private String chunks;
    private String chunk;
    private String md5Value;
    /**
     * A long, so file sizes beyond the int range fit.
     */
    private long size;
    private String fileName;
    /**
     * Stays null until a reply sets it, so code reading it after an intermediate chunk must allow
     * for null.
     */
    private String sourceUrl;
    private String thumbnailUrl;
    private String previewUrl;
    private String publishUrl;
    /**
     * published is a boolean, while publish below is a separate String; neither is derived from
     * the other.
     */
    private boolean published;
    private String publish;
    private String editor;
    private String created;
    /**
     * width, height, hdpi and vdpi are ints that read as 0 whenever nothing has set them, so a
     * real 0 cannot be told apart from an absent value.
     */
    private int width;
    private int height;
    private int hdpi;
    private int vdpi;
    private String comment;
    private String enComment;
    private String recordDate;
    /**
     * The boolean fields use is-prefixed getters (isPublished, isFix, isUpload), unlike
     * BusinessUploadVideoEntity, whose matching getters are getPublished, getIsFix and
     * getIsUpload.
     */
    private boolean fix;
    /**
     * language, like comment, enComment and recordDate, is kept as plain text with no parsing or
     * format check.
     */
    private String language;
    private boolean upload;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    public String getLibraryId() {
        return libraryId;
    }

    public void setLibraryId(String libraryId) {
        this.libraryId = libraryId;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getChunks() {
        return chunks;
    }

    public void setChunks(String chunks) {
        this.chunks = chunks;
    }

    public String getChunk() {
        return chunk;
    }

    public void setChunk(String chunk) {
        this.chunk = chunk;
    }

    public String getMd5Value() {
        return md5Value;
    }

    public void setMd5Value(String md5Value) {
        this.md5Value = md5Value;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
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

    public String getPublishUrl() {
        return publishUrl;
    }

    public void setPublishUrl(String publishUrl) {
        this.publishUrl = publishUrl;
    }

    public boolean isPublished() {
        return published;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHdpi() {
        return hdpi;
    }

    public void setHdpi(int hdpi) {
        this.hdpi = hdpi;
    }

    public int getVdpi() {
        return vdpi;
    }

    public void setVdpi(int vdpi) {
        this.vdpi = vdpi;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getEnComment() {
        return enComment;
    }

    public void setEnComment(String enComment) {
        this.enComment = enComment;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public boolean isFix() {
        return fix;
    }

    public void setFix(boolean fix) {
        this.fix = fix;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }
}
