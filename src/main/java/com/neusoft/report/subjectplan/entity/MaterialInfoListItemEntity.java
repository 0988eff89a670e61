/*
 * One material file with id, original name, thumbnail and URL. MaterialInfoListItemEntityDB has
 * the same file fields under the same names plus a row id and a themeId, so values can move
 * between the two classes through matching getters and setters.
 */
package com.neusoft.report.subjectplan.entity;

import java.io.Serializable;

public class MaterialInfoListItemEntity implements Serializable {
    /**
     * fileId is a String, the same type as the fileId column in the table class.
     */
    private String fileId;
    private String fileNameOrg;
    private String fileThumbnail;
    private String fileUrl;
    private String fileName;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileNameOrg() {
        return fileNameOrg;
    }

    public void setFileNameOrg(String fileNameOrg) {
        this.fileNameOrg = fileNameOrg;
    }

    public String getFileThumbnail() {
        return fileThumbnail;
    }

    public void setFileThumbnail(String fileThumbnail) {
        this.fileThumbnail = fileThumbnail;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
