/*
 * Plain bean for one queued photo, which BusinessUploadPhotoEntityDao stores in its table. It
 * carries a subset of BusinessUploadFileEntity's fields, without type, title, first frame or chunk
 * counters.
 */
package com.neusoft.sxzm.upload.obj;

import java.io.Serializable;

/**
 * 待上传图片（greenDAO 表 BUSINESS_UPLOAD_PHOTO_ENTITY）
 */
public class BusinessUploadPhotoEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Null until insert; the DAO's updateKeyAfterInsert then stores the new row id here.
     */
    private Long id;
    private String mobileId;
    private String libraryID;
    private String folderId;
    private String fileName;
    private String picturePath;
    private String md5;
    /**
     * A primitive, so it defaults to 0 and is always written to the NOT NULL UPLOAD_STATUS column,
     * even if never set.
     */
    private int uploadStatus;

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

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }
}
