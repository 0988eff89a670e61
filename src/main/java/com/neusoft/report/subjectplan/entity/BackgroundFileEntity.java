/*
 * Describes one file by id, type, URL and thumbnail. The type, URL and thumbnail have setters, so
 * callers can change how the file is referenced, while fileId can be read but not set through this
 * class.
 */
package com.neusoft.report.subjectplan.entity;

import java.io.Serializable;

public class BackgroundFileEntity implements Serializable {
    private String fileId;
    private String fileThumbnail;
    private String fileType;
    private String fileUrl;

    public String getFileId() {
        return fileId;
    }

    public String getFileThumbnail() {
        return fileThumbnail;
    }

    public void setFileThumbnail(String fileThumbnail) {
        this.fileThumbnail = fileThumbnail;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
