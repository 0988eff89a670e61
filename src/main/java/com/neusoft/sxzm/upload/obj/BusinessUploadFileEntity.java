/*
 * Plain bean for one locally queued upload, photo or video, which BusinessUploadFileEntityDao
 * writes to and reads from its table column by column. It tracks where the file lives, which
 * library and folder it targets, and how far its chunked upload has got. The getters and setters
 * store values as given, with no checks.
 */
package com.neusoft.sxzm.upload.obj;

import java.io.Serializable;

/**
 * 待上传文件（greenDAO 表 BUSINESS_UPLOAD_FILE_ENTITY），fileType 0 图片、1 视频；uploadStatus 0 暂停，1 上传中，2 完成，3 失败，4 等待
 */
public class BusinessUploadFileEntity implements Serializable {
    /**
     * Kept at 1L, so serialized copies stay readable after fields are added; any field absent from
     * the stream takes its Java default.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Null until the row is inserted; the DAO then writes the new row id here through
     * updateKeyAfterInsert.
     */
    private Long id;
    private String mobileId;
    private String libraryID;
    private String folderId;
    private String fileName;
    private String picturePath;
    private String firstFramePath;
    private String md5;
    private String title;
    private int fileType;
    /**
     * The primitive counters and flags default to 0 or false and map to NOT NULL columns, so they
     * are always written, even when never set.
     */
    private int uploadStatus;
    private int uploadedAllNum;
    private int uploadedFragmentNum;
    private boolean alreadyUpload;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMobileId() {
        return mobileId;
    }

    public void setMobileId(String mobileId) {
        this.mobileId = mobileId;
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

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String getFirstFramePath() {
        return firstFramePath;
    }

    public void setFirstFramePath(String firstFramePath) {
        this.firstFramePath = firstFramePath;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public int getUploadedAllNum() {
        return uploadedAllNum;
    }

    public void setUploadedAllNum(int uploadedAllNum) {
        this.uploadedAllNum = uploadedAllNum;
    }

    public int getUploadedFragmentNum() {
        return uploadedFragmentNum;
    }

    public void setUploadedFragmentNum(int uploadedFragmentNum) {
        this.uploadedFragmentNum = uploadedFragmentNum;
    }

    public boolean isAlreadyUpload() {
        return alreadyUpload;
    }

    public void setAlreadyUpload(boolean alreadyUpload) {
        this.alreadyUpload = alreadyUpload;
    }

    /**
     * Returns the same picturePath field as getPicturePath; the DAO reads and writes through
     * getPicturePath only.
     */
    public String getPicturPath() {
        return picturePath;
    }
}
