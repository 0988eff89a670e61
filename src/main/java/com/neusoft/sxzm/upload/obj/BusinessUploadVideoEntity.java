/*
 * Serializable bean for one entry in the upload queue, combining local data (paths, duration, md5,
 * chunk counters, status) with server data (URLs, editor, dimensions, publishing fields, chunk
 * reply) in one object. Many field names and types match BusinessUploadFileStreamFragmentEntity,
 * so a chunk reply can be copied over one field at a time. The accessors store and return values
 * as given. Nothing here links the counters to the status or checks any range.
 */
package com.neusoft.sxzm.upload.obj;

import java.io.Serializable;

/**
 * 上传队列中的文件（greenDAO 表 BUSINESS_UPLOAD_VIDEO_ENTITY），uploadStatus：0 暂停，1 上传中，2 完成，3 失败，4 等待
 */
public class BusinessUploadVideoEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * A boxed Long, so it can be null until a key is assigned; fileID, fileSteamId and mobileId
     * are separate String identifiers.
     */
    private Long id;
    private String fileID;
    private String libraryID;
    private String folderId;
    private String fileName;
    private String videoPath;
    private String firstFramePath;
    /**
     * A long with no unit fixed by this class; it stays 0 until set.
     */
    private long duration;
    private String title;
    /**
     * Held as text, so no date format is enforced.
     */
    private String uploadDate;
    private String md5;
    /**
     * Both counters are plain ints with no check that uploadedFragmentNum stays at or below
     * uploadedAllNum; code computing progress from them must handle uploadedAllNum being 0.
     */
    private int uploadedFragmentNum;
    private int uploadedAllNum;
    /**
     * The status codes listed in the class comment are not enforced; any int can be stored.
     */
    private int uploadStatus;
    /**
     * Not checked here; HttpManager's finish call treats a fileType of 0 as photo and any other
     * value as video.
     */
    private int fileType;
    private String thumbnailUrl;
    /**
     * A long, so sizes past 2,147,483,647 fit.
     */
    private long size;
    private String previewUrl;
    private String sourceUrl;
    private String editor;
    private String created;
    private String publishUrl;
    /**
     * Its getter is getPublished, not isPublished as on the chunk reply, so copying code must use
     * the right name on each side.
     */
    private boolean published;
    /**
     * publish is a String, separate from the boolean published.
     */
    private String publish;
    private int width;
    private int height;
    private int hdpi;
    private int vdpi;
    private String comment;
    private String enComment;
    private String recordDate;
    /**
     * The field is isFix and its accessors are getIsFix and setIsFix, while the chunk reply names
     * the same value fix, with isFix and setFix.
     */
    private boolean isFix;
    private String language;
    /**
     * chunks and chunk are Strings, as in the chunk reply, so they need parsing before any numeric
     * comparison.
     */
    private String chunks;
    private String chunk;
    /**
     * Its accessors are getIsUpload and setIsUpload; the chunk reply calls this value upload.
     */
    private boolean isUpload;
    private String fileSteamId;
    private String mobileId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileID() {
        return fileID;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public String getLibraryID() {
        return libraryID;
    }

    public void setLibraryID(String libraryID) {
        this.libraryID = libraryID;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getFirstFramePath() {
        return firstFramePath;
    }

    public void setFirstFramePath(String firstFramePath) {
        this.firstFramePath = firstFramePath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(String uploadDate) {
        this.uploadDate = uploadDate;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getUploadedFragmentNum() {
        return uploadedFragmentNum;
    }

    public void setUploadedFragmentNum(int uploadedFragmentNum) {
        this.uploadedFragmentNum = uploadedFragmentNum;
    }

    public int getUploadedAllNum() {
        return uploadedAllNum;
    }

    public void setUploadedAllNum(int uploadedAllNum) {
        this.uploadedAllNum = uploadedAllNum;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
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

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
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

    public String getPublishUrl() {
        return publishUrl;
    }

    public void setPublishUrl(String publishUrl) {
        this.publishUrl = publishUrl;
    }

    public boolean getPublished() {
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

    public boolean getIsFix() {
        return isFix;
    }

    public void setIsFix(boolean isFix) {
        this.isFix = isFix;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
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

    public boolean getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    public String getFileSteamId() {
        return fileSteamId;
    }

    public void setFileSteamId(String fileSteamId) {
        this.fileSteamId = fileSteamId;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
    }

    /**
     * Declaring the full constructor removes Java's implicit no-argument one, so this explicit
     * constructor is what allows an empty instance: reference fields null, numbers 0, booleans
     * false.
     */
    public BusinessUploadVideoEntity() {
    }

    /**
     * Takes all 38 fields in declaration order. Many adjacent parameters share a type:
     * uploadedFragmentNum and uploadedAllNum are both int, and libraryID through firstFramePath
     * are all String. Passing two of them in the wrong order still compiles and silently swaps
     * their values.
     */
    public BusinessUploadVideoEntity(Long id, String fileID, String libraryID, String folderId, String fileName, String videoPath, String firstFramePath, long duration, String title, String uploadDate, String md5, int uploadedFragmentNum, int uploadedAllNum, int uploadStatus, int fileType, String thumbnailUrl, long size, String previewUrl, String sourceUrl, String editor, String created, String publishUrl, boolean published, String publish, int width, int height, int hdpi, int vdpi, String comment, String enComment, String recordDate, boolean isFix, String language, String chunks, String chunk, boolean isUpload, String fileSteamId, String mobileId) {
        // Each argument is assigned straight in, with no null or range checks; the Long id may be
        // null.
        this.id = id;
        this.fileID = fileID;
        this.libraryID = libraryID;
        this.folderId = folderId;
        this.fileName = fileName;
        this.videoPath = videoPath;
        this.firstFramePath = firstFramePath;
        this.duration = duration;
        this.title = title;
        this.uploadDate = uploadDate;
        this.md5 = md5;
        this.uploadedFragmentNum = uploadedFragmentNum;
        this.uploadedAllNum = uploadedAllNum;
        this.uploadStatus = uploadStatus;
        this.fileType = fileType;
        this.thumbnailUrl = thumbnailUrl;
        this.size = size;
        this.previewUrl = previewUrl;
        this.sourceUrl = sourceUrl;
        this.editor = editor;
        this.created = created;
        this.publishUrl = publishUrl;
        this.published = published;
        this.publish = publish;
        this.width = width;
        this.height = height;
        this.hdpi = hdpi;
        this.vdpi = vdpi;
        this.comment = comment;
        this.enComment = enComment;
        this.recordDate = recordDate;
        this.isFix = isFix;
        this.language = language;
        this.chunks = chunks;
        this.chunk = chunk;
        this.isUpload = isUpload;
        this.fileSteamId = fileSteamId;
        this.mobileId = mobileId;
    }
}
